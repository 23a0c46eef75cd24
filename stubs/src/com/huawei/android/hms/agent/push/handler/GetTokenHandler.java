// Stand-in for Huawei's HMSAgent kit (source kit shipped by Huawei, not served by a registry).
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {
    void onResult(int rtnCode, TokenResult tokenResult);
}
