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
import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.main.ui.MainActivity;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.nearmcht.trade.app.TradeApplication;
import com.cyrabex.standin.StandInBackend;
import com.cyrabex.standin.TradeRoutes;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Host set-up of the trade tests: the stand-in backend as the saved server, the merchant signed in,
 * the start of the shared and trade modules, and the app config (pay and trade types) the main screen caches.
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
        StartHarness.signIn(app, backend);
        Router.getInstance().addService(IMemberService.class, new MemberService());
        new TradeApplication(app).onCreate();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the app config the main screen caches", 10000, () -> CacheFacade.getAppConigModelCache(app).isCached());
    }

    public void stop() {
        StartHarness.closeActivities();
        new MemberService().stopOrderPushService(app);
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
