/*
 * Hands out typed caches from the base library's SharedPreferences cache factory, each under its
 * own fixed key: app config, app init data, and a string-to-string map of service tips. Each
 * getter goes through the factory again, so callers share data only through that key.
 */
package com.cyrabex.essential.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.cache.sp.SpCacheFactory;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.model.AppInitModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheFacade {

    /**
     * Fallback pay channels for a config without any. Each call builds a fresh list, so a caller
     * may change it.
     */
    private static List<String> getDefaultPayTypes() {
        List<String> types = new ArrayList<>(2);
        types.add("wx");
        types.add("alipay");
        return types;
    }

    /**
     * 可用支付渠道配置信息缓存
     */
    public static Cache<AppConfigModel> getAppConigModelCache(Context context) {
        return SpCacheFactory.entityCache(context, AppConfigModel.class)
                .setCacheKey("cacheAppConfig_4_3_1")
                .setObtainValueInterceptor(model -> {
                    // On read, a missing config becomes an empty model and a null or empty
                    // pay-type list becomes [wx, alipay], so readers get a model rather than null.
                    if (model == null) {
                        model = new AppConfigModel();
                    }
                    List<String> types = model.getSupportPayType();
                    if (types == null || types.size() == 0) {
                        model.setSupportPayType(getDefaultPayTypes());
                    }
                    return model;
                })
                .buildCache();
    }

    public static Cache<AppInitModel> getAppInitModelCache(Context context) {
        return SpCacheFactory.entityCache(context, AppInitModel.class)
                .setCacheKey("cache_app_init_notify_change")
                .buildCache();
    }

    public static Cache<Map<String, String>> getMchtServiceTipCache(Context context) {
        // The anonymous TypeToken keeps the generic Map<String, String> type for the entity cache,
        // so it is not a raw Map.
        return SpCacheFactory.entityCache(context, new TypeToken<Map<String, String>>() {
                })
                .setCacheKey("string_service_tip_id")
                .buildCache();
    }
}
