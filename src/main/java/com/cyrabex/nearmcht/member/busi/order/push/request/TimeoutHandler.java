/*
 * Handles a timeout of type -1 by turning off resending on the request and passing it to
 * WSCall.enqueue once more.
 */
package com.cyrabex.nearmcht.member.busi.order.push.request;

import android.content.Context;

/**
 * Description : 超时处理实现类
 */

public class TimeoutHandler implements ITimerHandler {

    @Override
    public void timeoutHandle(Context context, SocketRequest req, int timeoutType) {
        if (req != null && timeoutType == -1 && req.getParam() != null) {
            req.setNeedResend(false);

            WSCall.enqueue(context, req);
        }
    }
}
