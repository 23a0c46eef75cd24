package com.cyrabex.essential.data.entity;

import com.cyrabex.essential.data.entity.cache.HomeAppConfigModel;

import java.util.List;

/**
 * The app configuration (/mchnt/user/v1/conf): pay types, trade types, home page settings and the
 * trade list's web statistics page (empty: none).
 */
public class AppConfigEntity {

    private List<String> pay_types;
    private List<TradeConfigEntity> trade_types;
    private HomeAppConfigModel home_page;
    private String is_show_tradelist_statistic;

    public List<String> getPay_types() {
        return pay_types;
    }

    public List<TradeConfigEntity> getTrade_types() {
        return trade_types;
    }

    public HomeAppConfigModel getHome_page() {
        return home_page;
    }

    public String getIs_show_tradelist_statistic() {
        return is_show_tradelist_statistic;
    }
}
