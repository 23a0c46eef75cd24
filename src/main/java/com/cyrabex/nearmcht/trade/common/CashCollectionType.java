/*
 * Lists payment channels keyed by short string codes. A static map over all constants gives
 * reverse lookup from code to constant, and toString returns the code.
 */
package com.cyrabex.nearmcht.trade.common;

import java.util.HashMap;
import java.util.Map;

public enum CashCollectionType {
    PAY_TYPE_WX("wx"),
    PAY_TYPE_ALIPAY("alipay"),
    PAY_TYPE_STORED_VALUE("prepaid"),
    PAY_TYPE_BAIDDU("baidu"),
    PAY_TYPE_SWIPING_CARD("card"),
    PAY_TYPE_UNION_PAY("unionpay"),
    PAY_TYPE_QQ_PAY("qqpay"),
    PAY_TYPE_STAGE("kufenqi"),
    PAY_TYPE_UNKNOWN("unknown");

    /**
     * Filled in the static block after every constant exists. The codes are distinct, so no entry
     * is overwritten.
     */
    private static Map<String, CashCollectionType> valueMap = new HashMap<String, CashCollectionType>();

    static {
        for (CashCollectionType type : values()) {
            valueMap.put(type.getValue(), type);
        }
    }

    private String value;

    CashCollectionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static CashCollectionType from(String name) {
        // An unknown code returns null, not PAY_TYPE_UNKNOWN. For example, from("card") gives
        // PAY_TYPE_SWIPING_CARD.
        return valueMap.get(name);
    }
}
