/*
 * Holds three distinct int codes, 1 to 3, that name which kind of choice is being made.
 */
package com.cyrabex.nearmcht.register.common;

public class FragmentType {
    /**
     * 选择商户类型
     */
    public static final int CHOOSE_MERCHANT_TYPE = 1;
    /**
     * 选择城市
     */
    public static final int CHOOSE_CITY = 2;
    /**
     * 选择默认项
     */
    public static final int CHOOSE_DEFAULT = 3;
}
