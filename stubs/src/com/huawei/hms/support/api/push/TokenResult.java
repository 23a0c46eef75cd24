// Stand-in for Huawei HMS Push 2.x (com.huawei.hms.support.api.push, served only from Huawei's own
// repository).
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final int statusCode;

    public TokenResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
