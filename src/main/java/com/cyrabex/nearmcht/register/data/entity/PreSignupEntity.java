package com.cyrabex.nearmcht.register.data.entity;

/**
 * Answer of the pre-sign-up (/mchnt/user/pre_signup): the id the server gave the new user.
 */
public class PreSignupEntity {

    /**
     * userid : 232323
     */
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
