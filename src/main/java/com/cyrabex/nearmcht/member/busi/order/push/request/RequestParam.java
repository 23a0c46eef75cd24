package com.cyrabex.nearmcht.member.busi.order.push.request;

/**
 * How long to wait for the answer to a request, and who handles the timeout.
 */
public class RequestParam {
    private int timeout;
    private ITimerHandler timeHandler;

    public int getTimeout() {
        return timeout;
    }

    /** @param timeout milliseconds */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ITimerHandler getTimeHandler() {
        return timeHandler;
    }

    public void setTimeHandler(ITimerHandler timeHandler) {
        this.timeHandler = timeHandler;
    }
}
