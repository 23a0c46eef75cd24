/*
 * Gson target for a pushed order's msg: custom-print body plus template order data.
 */
package com.cyrabex.nearmcht.member.busi.order.push.entity;

public class PrintOrderEntity {

    /**
     * 自定义打印时所需参数
     */
    public String body;
    /**
     * 固定打印模板所需参数
     */
    public String order_data;

}
