// Stand-in for the Xiaomi push SDK (shipped only as a jar download, not served by a registry).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
