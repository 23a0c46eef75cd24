package com.cyrabex.nearmcht.member.busi.order.push.request;

import android.content.Context;

/**
 * Description : 定时器处理接口
 */

public interface ITimerHandler {

    /**
     * 超时处理
     * @param context
     * @param req     超时请求
     * @param timeoutType 超时类型:-1从发送到响应之间的时间大于了设置的超时时间
     */
    void timeoutHandle(Context context, SocketRequest req, int timeoutType);
}
