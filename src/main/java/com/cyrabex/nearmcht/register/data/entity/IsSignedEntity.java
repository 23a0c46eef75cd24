/*
 * Carries the account check response: a sign-up flag, a user id and a salesperson flag.
 * RegisterRepositoryImp treats a flag of exactly 1 as true and anything else as false.
 */
package com.cyrabex.nearmcht.register.data.entity;

/**
 * <p/>
 * results = {
 * is_signup : 0;
 * userid : 232323;
 * }
 */
public class IsSignedEntity {

    /**
     * is_signup : 0
     * userid : 232323
     */

    private int is_signup;
    private String userid;
    /**
     * Read only by the salesperson phone check; the user check reads is_signup.
     */
    private int is_saleman;//是否是销售人员

    public void setIs_signup(int is_signup) {
        this.is_signup = is_signup;
    }

    public int getIs_signup() {
        return is_signup;
    }

    public String getUserid() {
        return userid;
    }


    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getIs_saleman() {
        return is_saleman;
    }

    public void setIs_saleman(int is_saleman) {
        this.is_saleman = is_saleman;
    }
}
