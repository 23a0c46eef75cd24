// Stand-in for Huawei's HMSAgent kit (source kit shipped by Huawei, not served by a registry).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
