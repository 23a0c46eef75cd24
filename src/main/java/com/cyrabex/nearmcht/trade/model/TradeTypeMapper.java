package com.cyrabex.nearmcht.trade.model;

import com.cyrabex.essential.data.entity.TradeConfigEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Turns the configured trade types into the filter's TradeTypes, in the same order.
 */
public class TradeTypeMapper {

    @Inject
    public TradeTypeMapper() {
    }

    public List<TradeType> transfer(List<TradeConfigEntity> configs) {
        List<TradeType> types = new ArrayList<>();
        if (configs != null) {
            for (TradeConfigEntity config : configs) {
                types.add(new TradeType(config.getCode(), config.getName()));
            }
        }
        return types;
    }
}
