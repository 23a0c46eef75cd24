package com.cyrabex.nearmcht.member.busi.order.push.entity;

/**
 * Acknowledges a pushed message (packet type 03) with the message's own id.
 */
public class PushResponse {
    public String pkg_type = "03";
    public String msgid;
    public String apptype;
    public String sign;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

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
