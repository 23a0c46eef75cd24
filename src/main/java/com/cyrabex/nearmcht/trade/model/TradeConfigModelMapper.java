package com.cyrabex.nearmcht.trade.model;

import android.content.Context;

import com.cyrabex.essential.data.entity.TradeConfigEntity;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.util.TradeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade types of the trade list filter: those of the cached app config, or, when none are
 * cached, "all" followed by the merchant's supported pay types.
 */
public class TradeConfigModelMapper {

    public static List<TradeConfigEntity> getTradeConfigModels(Context context, boolean cached, AppConfigModel configModel) {
        if (cached && configModel != null && configModel.getTradeConfigs() != null
                && !configModel.getTradeConfigs().isEmpty()) {
            return new ArrayList<>(configModel.getTradeConfigs());
        }
        List<TradeConfigEntity> configs = new ArrayList<>();
        configs.add(new TradeConfigEntity("", context.getString(R.string.trade_all_pay_type)));
        List<String> payTypes = configModel == null ? null : configModel.getSupportPayType();
        if (payTypes != null) {
            for (String payType : payTypes) {
                configs.add(new TradeConfigEntity(payType, TradeUtil.getPayTypeName(context, payType)));
            }
        }
        return configs;
    }
}
