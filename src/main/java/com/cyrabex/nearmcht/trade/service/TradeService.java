package com.cyrabex.nearmcht.trade.service;

import com.cyrabex.essential.component.service.trade.ITradeService;

/**
 * The trade module's service as other modules find it through the Router.
 */
public class TradeService implements ITradeService {

    public TradeService() {
    }
}
