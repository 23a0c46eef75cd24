package com.cyrabex.nearmcht.trade.entity;

import com.cyrabex.essential.data.entity.wrapper.ResponseContainer;

/**
 * Pay server answer to closing a scan order.
 */
public class CloseScanOrderEntity extends ResponseContainer {
    public String syssn;
}
