package com.cyrabex.nearmcht.member.busi.order.push.entity;

/**
 * Binds this device to the merchant on the push server (packet type 01); the server answers 05.
 */
public class BindRequest extends WSBaseRequest {
    public String pkg_type = "01";
    public String userid;
    public String apptype;
    public String deviceid;
    public String sign;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /** The signature of the fields set so far. */
    public String getSign() {
        return PushSign.sign(this);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
