package com.cyrabex.nearmcht.person;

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
import com.cyrabex.nearmcht.person.app.PersonApplication;
import com.cyrabex.nearmcht.register.app.RegisterApplication;
import com.cyrabex.standin.StandInBackend;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test harness: the stand-in backend on a free port, the app pointed at it through the saved server
 * settings, the global, person and register modules started, and the merchant signed in.
 */
public final class StandInSession {

    public static final String MERCHANT = "13800000000";
    public static final String PASSWORD = "123456";

    public final Application app;
    public final StandInBackend backend;

    private StandInSession(Application app, StandInBackend backend) {
        this.app = app;
        this.backend = backend;
    }

    public static StandInSession start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInBackend backend = new StandInBackend().start();
        SpManager sp = SpManager.getInstance(app);
        sp.save("qtServerUrl", backend.url());
        sp.save("haojinServerUrl", backend.url());
        SoLoader.setInTestMode();
        new GlobalApplicationLike(app).onCreate();
        new PersonApplication(app).onCreate();
        new RegisterApplication(app).onCreate();
        UserCache.getInstance(app).clear();
        return new StandInSession(app, backend);
    }

    /** Signs in like the login screen: the user cached and the session set on the network layer. */
    public UserLoginEntity login(String username, String password) {
        UserLoginEntity user = new MultiModuleDataRepositoryImpl(app).login(username, password)
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        UserCache.getInstance(app).cacheUser(user);
        NetWorkUtil.initNetWork(app, user.getSessionid());
        return user;
    }

    public StandInSession login() {
        login(MERCHANT, PASSWORD);
        return this;
    }

    /** Runs the main looper until the condition holds (at most 20 s); false if it never did. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public void stop() {
        StartHarness.closeActivities();
        backend.stop();
    }
}
