package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to a Baidu wallet refund.
 */
public class BaiduRefundEntity extends ResponseContainer {
    public String syssn;
    public String orig_syssn;
    public String txamt;
}
