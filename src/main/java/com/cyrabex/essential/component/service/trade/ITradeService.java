package com.cyrabex.essential.component.service.trade;

import com.cyrabex.component.lib.service.IComponentService;

/**
 * The trade module's service for other modules (registered by TradeApplication).
 */
public interface ITradeService extends IComponentService {
}
