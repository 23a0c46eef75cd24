/*
 * Holds the current operator's per-feature permission flags as returned by getUserPermission, one
 * int per feature. Every field is initialised to 1 rather than Java's int default of 0. A flag
 * that is never set after construction therefore reads as 1. Callers that compare against 0 will
 * treat such a flag as granted.
 */
package com.cyrabex.nearmcht.main.data.entity;

public class PermissionEntity {
    /**
     * 退款
     */
    private int refund = 1;

    /**
     * 预付费用户
     */
    private int prepaid = 1;

    /**
     * 卡券
     */
    private int coupon = 1;

    /**
     * 会员卡
     */
    private int card = 1;

    /**
     * 营销
     */
    private int sales = 1;

    /**
     * 会员通
     */
    private int member = 1;
    /**
     * Has no description, unlike the flags above, but follows the same rule of defaulting to 1.
     */
    private int shop_notice = 1;

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(int prepaid) {
        this.prepaid = prepaid;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getShop_notice() {
        return shop_notice;
    }

    public void setShop_notice(int shop_notice) {
        this.shop_notice = shop_notice;
    }

    @Override
    public String toString() {
        // Prints every flag in declaration order, shop_notice included, so an object built from a
        // response can be checked in one line.
        return "PermissionEntity{" + "refund=" + refund + ", prepaid=" + prepaid + ", coupon="
                + coupon + ", card=" + card + ", sales=" + sales + ", member=" + member
                + ", shop_notice=" + shop_notice + '}';
    }
}
