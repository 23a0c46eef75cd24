package com.cyrabex.nearmcht.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.Constant;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.nearmcht.main.manager.NewMessageManager;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.standin.PushServerStandIn;
import com.cyrabex.standin.StandInBackend;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test harness for the start: the host set-up Robolectric lacks (SoLoader's test mode, so that Fresco can
 * start), the router, the user cache and the unread counts made anew before the manifest's application is
 * created (tests run with {@code @LazyApplication(LazyLoad.ON)}), and the stand-in backend the app is
 * pointed at through its saved server settings.
 */
public final class StartHarness {

    /** The order push stand-in the last {@link #pointAtStandIn} started. */
    public static PushServerStandIn push;

    private StartHarness() {
    }

    /** Creates the manifest's application (MerchantApplication) with fresh router, user cache and unread counts. */
    public static Application startApp() throws Exception {
        SoLoader.setInTestMode();
        setStatic(Router.class, "instance", null);
        setStatic(UserCache.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        UserCache.getInstance(app).clear();
        NewMessageManager.getInstance().setNewSystemMsgCount(0);
        NewMessageManager.getInstance().setNewDataMsgCount(0);
        return app;
    }

    /**
     * Starts the stand-in backend and the order push stand-in, saves their addresses as the server and push
     * settings (as the server settings screen does) and has the app apply them.
     */
    public static StandInBackend pointAtStandIn(Application app) throws Exception {
        StandInBackend backend = new StandInBackend().start();
        SpManager sp = SpManager.getInstance(app);
        sp.save("qtServerUrl", backend.url());
        sp.save("haojinServerUrl", backend.url());
        sp.save("haojinServerUrl2", backend.url());
        sp.save("bigMerchantServerUrl", backend.url());
        sp.save("hotfixServerUrl", backend.url());
        GlobalApplicationLike.initServerApiUrl(app);
        if (push != null) {
            push.stop();
        }
        push = new PushServerStandIn(Constant.app_type, Constant.secret_key).start();
        PrinterConfigUtils.savePushUrl(app, push.url());
        return backend;
    }

    /** Signs the stand-in's account in as the login screen does: user cached, session on the network layer. */
    public static UserLoginEntity signIn(Application app, StandInBackend backend) {
        JsonObject account = backend.data.getAsJsonObject("account");
        UserLoginEntity user = new MultiModuleDataRepositoryImpl(app)
                .login(account.get("username").getAsString(), account.get("password").getAsString())
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        UserCache.getInstance(app).cacheUser(user);
        NetWorkUtil.initNetWork(app, user.getSessionid());
        return user;
    }

    /**
     * Closes the screens the test opened as leaving them would (paused, stopped, destroyed): Robolectric
     * never destroys them, so their requests and polling would go on answering into the tests that follow.
     */
    public static void closeActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : EnumSet.complementOf(EnumSet.of(Stage.PRE_ON_CREATE, Stage.DESTROYED))) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (stage != Stage.CREATED && stage != Stage.STOPPED) {
                    instrumentation.callActivityOnStop(activity);
                }
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    /** Runs main-thread work (and frames) until the condition holds (false after the time is up). */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The next started activity of that class, skipping others; null when there is none. */
    public static Intent nextStarted(Application app, Class<?> activity) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The texts (or hints when empty) of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
