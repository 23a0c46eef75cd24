package com.cyrabex.nearmcht.member.busi.order.push.request;

/**
 * Callbacks from a push connection: incoming messages, sent messages and connection state changes.
 */
public interface ImpsConnection {
    /**
     * 有数据下发
     * @param msg
     */
    void receiveMsg(TcpMessage msg);

    /**
     * 发送消息通知
     * @param msg
     */
    void sentMessage(String msg);

    /**
     *  状态通知
     *  @param status
     *  @param isServiceReconnected
     */
    void connectedNotify(boolean status, boolean isServiceReconnected);
}
