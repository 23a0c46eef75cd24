package com.cyrabex.essential.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.network.HRetrofitCreator;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.ConstValue;

/**
 * Retrofit creators per server. Each call reads the base URL from ConstValue at that moment, so an
 * environment switch applies to every service made afterwards.
 */
public class RetrofitCreatorFactory {

    /** o server: the /mchnt merchant paths. */
    public static HRetrofitCreator createOCyrabexInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_QT_URL);
    }

    /** wx server: the /qmm paths. */
    public static HRetrofitCreator createWxCyrabexInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_HAOJIN_URL);
    }

    public static HRetrofitCreator createHaojin2ServerInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_HAOJIN_URL2);
    }

    public static HRetrofitCreator createGoodsManageInstance() {
        return new HRetrofitCreator(ConstValue.GOODS_MANAGE_URL);
    }

    /** push token/bind paths live on the wx server. */
    public static HRetrofitCreator createPushServerInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_HAOJIN_URL);
    }

    /** the qiniu upload token is issued by the wx server. */
    public static HRetrofitCreator createQiNiuInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_HAOJIN_URL);
    }

    /** app init and configuration. */
    public static HRetrofitCreator createAppConfigInstance() {
        return new HRetrofitCreator(ConstValue.SERVER_BY_QT_URL);
    }

    /** payments: the pay URL the login gave the user, else the o server. */
    public static HRetrofitCreator createApiCyrabexInstance(Context context) {
        return new HRetrofitCreator(orQtServer(UserCache.getInstance(context).getPayUrl()));
    }

    /** trade queries: the query URL the login gave the user, else the o server. */
    public static HRetrofitCreator createO2CyrabexInstance(Context context) {
        return new HRetrofitCreator(orQtServer(UserCache.getInstance(context).getPayTradeQueryUrl()));
    }

    private static String orQtServer(String url) {
        return TextUtils.isEmpty(url) ? ConstValue.SERVER_BY_QT_URL : url;
    }
}
