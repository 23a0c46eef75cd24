package com.cyrabex.nearmcht.trade.entity;

/**
 * The paying customer as the merchant server knows him.
 */
public class PayCustomerInfoEntity {
    public String customer_id;
    public String nickname;
    public String avatar;
}
