package com.cyrabex.essential.data.entity;

/**
 * A member (customer) as the member info query returns him.
 */
public class MemberEntity {

    public String customer_id;
    public String nickname;
    public String avatar;
    public String mobile;
}
