package com.cyrabex.nearmcht.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.standin.StandInBackend;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test harness: the stand-in backend on a free port, the app pointed at it through the saved server
 * settings, the global and member modules started, and the merchant signed in.
 */
public final class MemberStandIn {

    public final Application app;
    public final StandInBackend backend;

    private MemberStandIn(Application app, StandInBackend backend) {
        this.app = app;
        this.backend = backend;
    }

    public static MemberStandIn start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInBackend backend = new StandInBackend().start();
        SpManager sp = SpManager.getInstance(app);
        // All three server settings point at the same backend URL, and they are saved before
        // either module's onCreate runs.
        sp.save("qtServerUrl", backend.url());
        sp.save("haojinServerUrl", backend.url());
        sp.save("haojinServerUrl2", backend.url());
        // Test mode is set before the modules start, so SoLoader does not try to load native
        // libraries under Robolectric.
        SoLoader.setInTestMode();
        new GlobalApplicationLike(app).onCreate();
        new MemberApplication(app).onCreate();
        MemberStandIn session = new MemberStandIn(app, backend);
        // The login blocks for at most 20 seconds. A timeout or a failed login throws out of
        // start, so setUp fails and no session is returned.
        UserLoginEntity user = new MultiModuleDataRepositoryImpl(app).login("13800000000", "123456")
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        UserCache.getInstance(app).cacheUser(user);
        // The user is cached first, then the network layer gets the session id from the same login
        // response.
        NetWorkUtil.initNetWork(app, user.getSessionid());
        return session;
    }

    /** The member state the stand-in holds. */
    public JsonArray list(String name) {
        // The array is the backend's live data, so a test that adds to it changes what the backend
        // serves. Gson returns null for an unknown name rather than an empty array.
        return backend.data.getAsJsonObject("member").getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return backend.data.getAsJsonObject("member").getAsJsonObject(name);
    }

    /** Runs the main looper until the condition holds (at most 20 s); false if it never did. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of about 50 ms give the 20 s ceiling. Each round idles the looper before
        // checking, so even a condition that already holds costs one idle pass.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives threads off the main looper time to deliver responses before the
            // next idle.
            Thread.sleep(50);
        }
        return false;
    }

    public void stop() {
        // Screens are closed while the backend still answers, and only then is the backend
        // stopped.
        StartHarness.closeActivities();
        backend.stop();
    }
}
