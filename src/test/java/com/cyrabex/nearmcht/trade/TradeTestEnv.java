package com.cyrabex.nearmcht.trade;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.CacheFacade;
import com.cyrabex.essential.cache.ShopAndOperatorCache;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.data.entity.TradeConfigEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.nearmcht.trade.app.TradeApplication;
import com.cyrabex.standin.StandInBackend;
import com.cyrabex.standin.TradeRoutes;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Host set-up of the trade tests: the stand-in backend as the saved server, the merchant signed in,
 * the start of the shared and trade modules, and an app config with pay and trade types.
 */
public class TradeTestEnv {
    public final Application app;
    public final StandInBackend backend;
    public final TradeRoutes routes;

    public TradeTestEnv() throws IOException {
        app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        backend = new StandInBackend().start();
        routes = TradeRoutes.of(backend);
        SpManager.getInstance(app).save("qtServerUrl", backend.url());
        new GlobalApplicationLike(app).onCreate();
        // Shops cached by the test classes that ran before in this sandbox outlive them and would
        // short-circuit the shop list. Start as a fresh process would.
        ShopAndOperatorCache.getInstance().clearAllCache();
        login();
        Router.getInstance().addService(IMemberService.class, new MemberService());
        new TradeApplication(app).onCreate();
        AppConfigModel config = new AppConfigModel();
        config.setSupportPayType(Arrays.asList("wx", "alipay", "qqpay"));
        config.setTradeConfigs(Arrays.asList(new TradeConfigEntity("", "All"), new TradeConfigEntity("wx", "WeChat"),
                new TradeConfigEntity("alipay", "Alipay")));
        CacheFacade.getAppConigModelCache(app).save(config);
    }

    /** Signs in as the login screen does: the stand-in's answer cached and its session set. */
    public void login() {
        UserLoginEntity user = new MultiModuleDataRepositoryImpl(app).login("13800000000", "123456")
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        UserCache.getInstance(app).cacheUser(user);
        NetWorkUtil.initNetWork(app, user.getSessionid());
    }

    public void stop() {
        backend.stop();
    }

    /** Runs main-thread work until the condition holds; fails after timeoutMs. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The newest order the stand-in holds. */
    public TradeRoutes.Trade lastTrade() {
        synchronized (routes) {
            return routes.trades.get(routes.trades.size() - 1);
        }
    }

    public int tradeCount() {
        synchronized (routes) {
            return routes.trades.size();
        }
    }
}
