package com.cyrabex.nearmcht.member.busi.order.push.proxy.connection;

import com.cyrabex.nearmcht.member.busi.order.push.request.ImpsConnection;

/**
 * The push connection: connects to a URL, sends text packets and tells its listeners what arrives.
 */
public interface IConnection {

    void connect(String url);

    /** @param isNeedReconnection connect to the same URL again after the reconnect interval */
    void disConnect(boolean isNeedReconnection);

    boolean isConnected();

    boolean sendMessage(String msg);

    void addImpsConnection(ImpsConnection connection);

    void removeAllImpsConnection();
}
