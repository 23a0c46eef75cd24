/*
 * Heartbeat packet: adds pkg_type 02 and apptype to the base request's fields. getSign passes the
 * whole packet to PushSign, which leaves the sign field itself out.
 */
package com.cyrabex.nearmcht.member.busi.order.push.entity;

/**
 * Keeps the push connection alive (packet type 02).
 */
public class HeartbeatRequest extends WSBaseRequest {
    public String pkg_type = "02";
    public String apptype;
    public String sign;

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getSign() {
        return PushSign.sign(this);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
