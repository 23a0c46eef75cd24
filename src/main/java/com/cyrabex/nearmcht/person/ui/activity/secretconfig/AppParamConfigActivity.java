/*
 * Debug screen that fills InfoListActivity's rows with the app's runtime parameters. collect adds
 * them to an insertion-ordered map in a fixed order: version and channel, manifest meta-data,
 * compiled server constants, saved preference values, language and signed-in user.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.nearmcht.person.R;

import java.util.Map;

/**
 * Debug screen: the parameters the app runs with: version, channel and the manifest's meta-data,
 * the environment and server URLs in use (and saved), language and the signed-in user.
 */
public class AppParamConfigActivity extends InfoListActivity {

    /**
     * Each key becomes one row, named the same, holding the value ApkUtil.getMetaValue returns for
     * it.
     */
    private static final String[] META_KEYS = {"QF_NET_WORK", "INIT_APPID", "PUSH_APP_TYPE", "QF_PATCH_APP_KEY",
            "TINKER_SDK_VERSION"};
    /**
     * Read from SpManager with "" as the default, so a key never saved shows an empty value, e.g.
     * "hotfixServerUrl: ".
     */
    private static final String[] SAVED_KEYS = {"evn_type", "haojinServerUrl", "qtServerUrl", "bigMerchantServerUrl",
            "hotfixServerUrl", "https_cer_url"};

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AppParamConfigActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.person_app_param_title;
    }

    @Override
    protected Map<String, String> collect() {
        Context context = getApplicationContext();
        Map<String, String> rows = rows();
        // Combines version name and code; for example, name 1.2.0 with code 120 shows "1.2.0
        // (120)".
        rows.put("version", ApkUtil.getVersionName(context) + " (" + ApkUtil.getVersionCode(context) + ")");
        rows.put("channel", ApkUtil.getChannel(context));
        for (String key : META_KEYS) {
            rows.put(key, ApkUtil.getMetaValue(context, key));
        }
        // These rows show the constants compiled into ConstValue, listed before the saved URLs so
        // both can be compared.
        rows.put("SERVER_BY_QT_URL", ConstValue.SERVER_BY_QT_URL);
        rows.put("SERVER_BY_HAOJIN_URL", ConstValue.SERVER_BY_HAOJIN_URL);
        rows.put("GOODS_MANAGE_URL", ConstValue.GOODS_MANAGE_URL);
        SpManager spManager = SpManager.getInstance(context);
        for (String key : SAVED_KEYS) {
            rows.put(key, spManager.getString(key, ""));
        }
        rows.put("language", LanguageManager.getInstance(context).getCurLanguage());
        UserCache userCache = UserCache.getInstance(context);
        // The user id and op id joined by " / ".
        rows.put("user", userCache.getUserId() + " / " + userCache.getOpId());
        return rows;
    }
}
