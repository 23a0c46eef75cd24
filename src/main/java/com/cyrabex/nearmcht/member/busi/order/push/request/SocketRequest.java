package com.cyrabex.nearmcht.member.busi.order.push.request;

/**
 * A packet to send with its parameters, whether it waits for an answer and may be sent once more after a
 * timeout, and the call that sends it.
 */
public class SocketRequest {
    private final RequestParam param;
    private final TcpMessage message;
    private volatile boolean needRsp;
    private volatile boolean needResend;
    private WSCall call;

    public SocketRequest(RequestParam param, TcpMessage message) {
        this.param = param;
        this.message = message;
    }

    public RequestParam getParam() {
        return param;
    }

    public TcpMessage getMessage() {
        return message;
    }

    public boolean isNeedRsp() {
        return needRsp;
    }

    public void setNeedRsp(boolean needRsp) {
        this.needRsp = needRsp;
    }

    public boolean isNeedResend() {
        return needResend;
    }

    public void setNeedResend(boolean needResend) {
        this.needResend = needResend;
    }

    public WSCall getCall() {
        return call;
    }

    void setCall(WSCall call) {
        this.call = call;
    }

    public String getSequenceNumber() {
        return message.getSequenceId();
    }
}
