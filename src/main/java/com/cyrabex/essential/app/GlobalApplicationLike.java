/*
 * onCreate records the single instance, then runs the shared start-up steps in a fixed order
 * before super.onCreate, so the main-process hook runs only after all of them. initServerApiUrl
 * settles the server URLs before building the statistics config from them. getApplicationComponent
 * builds the Dagger component lazily, once.
 */
package com.cyrabex.essential.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.exception.NearFabric;
import com.cyrabex.base.lib.manager.AppManager;
import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.clientstat.ClientStat;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.constants.Constant;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.di.component.DaggerBaseApplicationComponent;
import com.cyrabex.essential.di.module.BaseApplicationModule;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.essential.utils.EnvironmentUtils;
import com.cyrabex.essential.utils.FrescoUtil;

/**
 * The shared module's start-up: environment (server URLs), network with the saved session, image
 * loading and logging; and the application-wide Dagger component the feature modules build on.
 */
public class GlobalApplicationLike extends AbstractApplicationLike {

    private static GlobalApplicationLike instance;

    private volatile BaseApplicationComponent component;

    public GlobalApplicationLike(Application application) {
        super(application);
    }

    public static GlobalApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first so getInstance works for any code called during the rest of start-up.
        instance = this;
        Application application = getApplication();
        NearFabric.initFabric(application);
        AppManager.register(application);
        // Run early so the URL constants are set before network, image and statistics setup
        // follow.
        initServerApiUrl(application);
        LanguageManager.getInstance(application).applyLanguage(application);
        // Events reported through NearStatistic go to ClientStat.onEvent, which drops them until
        // ClientStat is started; initServerApiUrl above has already started it.
        NearStatistic.setEventWriter(ClientStat.getInstance()::onEvent);
        NetWorkUtil.initNetWork(application, UserCache.getInstance(application).getSessionId());
        FrescoUtil.init(application);
        int appType = ApkUtil.getMetaValueInt(application, "PUSH_APP_TYPE");
        // A missing or non-positive PUSH_APP_TYPE leaves app_type empty; a value of 3 becomes "3".
        Constant.app_type = appType > 0 ? String.valueOf(appType) : "";
        Constant.secret_key = ApkUtil.getMetaValue(application, "PUSH_SECRET_KEY");
        // Called last, so main-process work sees everything above already set up.
        super.onCreate();
    }

    /**
     * Points every server URL at the chosen environment: the saved (or manifest) environment type
     * first, then the URLs saved on the server settings screen; the event statistics follow them.
     */
    public static void initServerApiUrl(Context context) {
        EnvironmentUtils environmentUtils = new EnvironmentUtils(context);
        environmentUtils.initDefaultEnvironment();
        environmentUtils.initCustomChangedEnvironment();
        environmentUtils.initPaySdk();
        // An empty saved value keeps the constant's current value.
        String haojinUrl2 = SpManager.getInstance(context).getString("haojinServerUrl2", "");
        if (!TextUtils.isEmpty(haojinUrl2)) {
            ConstValue.SERVER_BY_HAOJIN_URL2 = haojinUrl2;
        }
        // Event statistics go to the stat path of the (saved) o-server.
        ClientStat.getInstance().init(context,
                new ClientStat.Config(ConstValue.withSlash(ConstValue.SERVER_BY_QT_URL) + "app/stat/upload"));
    }

    public BaseApplicationComponent getApplicationComponent() {
        if (component == null) {
            synchronized (GlobalApplicationLike.class) {
                if (component == null) {
                    // Double-checked locking on the volatile field builds the component once, even
                    // when several threads call at the same time.
                    component = DaggerBaseApplicationComponent.builder()
                            .baseApplicationModule(new BaseApplicationModule(getApplication()))
                            .build();
                }
            }
        }
        return component;
    }
}
