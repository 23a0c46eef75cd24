/*
 * Runs application startup on behalf of the Tinker host application, which names this class as its
 * delegate. onBaseContextAttached installs MultiDex and then, in the main or patch process only,
 * sets up Tinker through TinkerManager. onCreate then starts crash reporting and registers the
 * global module with the Router. It next configures the shared CyrabexPatch client through
 * initTinkerPatch, queries for a patch in the main process, and offers each of the five feature
 * modules to the Router in a fixed order. The shared state is the Router singleton and the
 * CyrabexPatch instance, which both callbacks reach through getApplication().
 */
package com.cyrabex.nearmcht.app.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.cyrabex.base.lib.exception.NearFabric;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.AbstractApplicationLike;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.nearmcht.app.BuildConfig;
import com.cyrabex.nearmcht.app.tinker.TinkerManager;
import com.cyrabex.nearmcht.app.tinker.applicationcallback.TinkerActivityLifecycleCallback;
import com.cyrabex.nearmcht.app.tinker.reporter.PatchQueryListener;
import com.cyrabex.nearmcht.app.tinker.util.LogImp;
import com.cyrabex.nearmcht.main.app.MainApplication;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.person.app.PersonApplication;
import com.cyrabex.nearmcht.register.app.RegisterApplication;
import com.cyrabex.nearmcht.trade.app.TradeApplication;
import com.cyrabex.patch.CyrabexPatch;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * Application lifecycle 回调类
 */
public class AppApplicationLifeCycle extends DefaultApplicationLike {

    /**
     * All six arguments are passed unchanged to DefaultApplicationLike; this class keeps no fields
     * of its own.
     */
    public AppApplicationLifeCycle(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed during base-context attachment, before onCreate, so classes in
        // secondary dex files are loadable by the time any module code runs.
        MultiDex.install(base);

        // Tinker is set up only in the main process and the patch process; any other process of
        // the app starts without it.
        if (ShareTinkerInternals.isInMainProcess(base) || ShareTinkerInternals.isInPatchProcess(base)) {
            initTinker();
        }
    }

    /**
     * Steps run in this order: TinkerManager receives this object before customInstallTinker is
     * given the same object, Tinker.with follows the install, and the log implementation is set
     * last.
     */
    private void initTinker() {
        TinkerManager.setApplicationLike(this);
        TinkerManager.iniFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerManager.customInstallTinker(this);
        Tinker.with(getApplication());
        TinkerLog.setTinkerLogImp(new LogImp());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first in onCreate, before module registration and patch setup.
        NearFabric.initFabric(getApplication());
        // The global module is registered unconditionally, before the patch setup (it applies the
        // saved server settings, the hot-fix server among them) and the feature modules; each
        // feature module below is registered only when its isAutoRegister() returns true.
        Router.getInstance().register(new GlobalApplicationLike(getApplication()));
        // Uses the same process check as onBaseContextAttached, but runs after the global module's
        // registration, so the hot-fix domain that initTinkerPatch reads from ConstValue comes
        // after that setup.
        if (ShareTinkerInternals.isInMainProcess(getApplication())
                || ShareTinkerInternals.isInPatchProcess(getApplication())) {
            initTinkerPatch(getApplication());
        }
        // Activity callbacks are registered, and the configured patch client asked once for a patch
        // of this version, only in the main process, not in the patch process.
        if (ShareTinkerInternals.isInMainProcess(getApplication())) {
            getApplication().registerActivityLifecycleCallbacks(new TinkerActivityLifecycleCallback());
            CyrabexPatch.getInstance(getApplication()).queryPatch();
        }

        // Each feature module object is constructed whether or not it registers. Registration
        // follows the order person, register, member, trade, main.
        AbstractApplicationLike personAppLike = new PersonApplication(getApplication());
        if (personAppLike.isAutoRegister()) {
            Router.getInstance().register(personAppLike);
        }

        AbstractApplicationLike registerAppLike = new RegisterApplication(getApplication());
        if (registerAppLike.isAutoRegister()) {
            Router.getInstance().register(registerAppLike);
        }

        AbstractApplicationLike memberAppLike = new MemberApplication(getApplication());
        if (memberAppLike.isAutoRegister()) {
            Router.getInstance().register(memberAppLike);
        }

        AbstractApplicationLike tradeAppLike = new TradeApplication(getApplication());
        if (tradeAppLike.isAutoRegister()) {
            Router.getInstance().register(tradeAppLike);
        }

        AbstractApplicationLike mainAppLike = new MainApplication(getApplication());
        if (mainAppLike.isAutoRegister()) {
            Router.getInstance().register(mainAppLike);
        }

    }

    /**
     * Configures the shared CyrabexPatch instance but does not query. The condition values are
     * read once, at call time, so a user id that changes later is not reflected here. Because it
     * is public and static and needs only a Context, it can be called again to refresh them.
     */
    public static void initTinkerPatch(Context context) {
        NearLogger.d("init tinker patch library...");

        CyrabexPatch patch = CyrabexPatch.getInstance(context);

        patch.setDomain(ConstValue.SERVER_HOT_FIX_URL);
        // The app key and the Tinker SDK version below are read by key through
        // ApkUtil.getMetaValue. The patch client is initialised with the installed version name.
        patch.initialize(ApkUtil.getMetaValue(context, "QF_PATCH_APP_KEY"), ApkUtil.getVersionName(context));
        patch.addCondition("user_id", UserCache.getInstance(context).getUserId());
        patch.addCondition("channel", ApkUtil.getChannel(context));
        patch.addCondition("sdk_ver", ApkUtil.getMetaValue(context, "TINKER_SDK_VERSION"));
        // Follows the build flag, which is false in this release build.
        patch.setDebuggable(BuildConfig.DEBUG);
        patch.addPatchListener(new PatchQueryListener());
    }

}
