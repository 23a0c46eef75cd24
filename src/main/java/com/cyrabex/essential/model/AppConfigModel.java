/*
 * Holds the configuration as three plain fields with paired getters and setters and no logic.
 * Setters keep the references they are given, so a caller that later changes a list it passed also
 * changes what the getters return.
 */
package com.cyrabex.essential.model;

import com.cyrabex.essential.data.entity.TradeConfigEntity;
import com.cyrabex.essential.data.entity.cache.HomeAppConfigModel;

import java.util.List;

/**
 * The cached app configuration: the pay types offered, the trade types and the home page settings.
 */
public class AppConfigModel {

    /**
     * Null until its setter runs; the getter hands back the stored list itself, not a copy.
     */
    private List<String> supportPayType;
    private List<TradeConfigEntity> tradeConfigs;
    private HomeAppConfigModel homeAppConfigModel;

    public List<String> getSupportPayType() {
        return supportPayType;
    }

    public void setSupportPayType(List<String> supportPayType) {
        this.supportPayType = supportPayType;
    }

    public List<TradeConfigEntity> getTradeConfigs() {
        return tradeConfigs;
    }

    public void setTradeConfigs(List<TradeConfigEntity> tradeConfigs) {
        this.tradeConfigs = tradeConfigs;
    }

    public HomeAppConfigModel getHomeAppConfigModel() {
        return homeAppConfigModel;
    }

    public void setHomeAppConfigModel(HomeAppConfigModel homeAppConfigModel) {
        this.homeAppConfigModel = homeAppConfigModel;
    }
}
