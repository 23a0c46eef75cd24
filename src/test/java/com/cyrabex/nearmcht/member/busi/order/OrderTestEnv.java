package com.cyrabex.nearmcht.member.busi.order;

import android.app.Application;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.standin.StandInBackend;
import com.facebook.soloader.SoLoader;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up shared by the order tests: the stand-in backend as the saved server settings, a logged-in
 * merchant, and the shared module started as the app starts it.
 */
public final class OrderTestEnv {
    public static final String SESSION = "order-test-session";

    private OrderTestEnv() {
    }

    public static StandInBackend startBackendAndLogin(Application app) throws Exception {
        StandInBackend backend = new StandInBackend().start();
        SpManager sp = SpManager.getInstance(app);
        sp.save("qtServerUrl", backend.url());
        sp.save("haojinServerUrl", backend.url());
        sp.save("bigMerchantServerUrl", backend.url());
        backend.sessions.put(SESSION, "13800000000");
        UserLoginEntity user = new UserLoginEntity();
        user.setUserid(10001);
        user.setSessionid(SESSION);
        UserCache.getInstance(app).cacheUser(user);
        SoLoader.setInTestMode();
        new GlobalApplicationLike(app).onCreate();
        return backend;
    }

    /** Runs main-thread work until the condition holds (at most timeoutMs); returns whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
