package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to a refund: the refund trade and the refunded amount.
 */
public class RefundEntity extends ResponseContainer {
    public String syssn;
    public String orig_syssn;
    public String txamt;
    public String sysdtm;
}
