/*
 * Drives WebActivity's JavaScript bridge and the HybridUtil intent builder under Robolectric.
 * setUp builds and fully sets up a WebActivity on a bundled test page, and tearDown takes it
 * through pause, stop and destroy. The tests call the dispatcher directly, using call for the
 * newer bridge and dispatchOldH5 for the older JSON form, then idle the main looper so the work
 * posted there runs. Afterwards they check which activities were started, which views changed, or
 * what answers went back to the page.
 */
package com.cyrabex.essential.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrabex.essential.R;
import com.cyrabex.essential.webview.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import in.haojin.nearbymerchant.pay.PaySdkActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgeTest {

    private Application app;
    private ActivityController<WebActivity> controller;
    private WebActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start, resume and makes the activity visible, so its views and
        // dispatcher exist before any test uses them.
        controller = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(app, "file:///android_asset/jsbridge_test.html", "", false)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void jsOpenUriOpensTheInAppScreen() throws Exception {
        // openUri with a link that the manifest declares should start the screen it names.
        activity.getJsCallDispatcher().call("openUri", "{\"uri\":\"nearmcht://view-login\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Resolving through the package manager checks that the started intent actually matches a
        // manifest entry, not just that some intent was sent.
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        assertEquals("com.cyrabex.nearmcht.main.ui.LoginActivity", target.activityInfo.name);

        // a link no manifest entry declares, by either bridge, opens nothing (and does not crash)
        activity.getJsCallDispatcher().call("openUri", "{\"uri\":\"nearmcht://view-no-such-screen\"}");
        // The old bridge's native-page action carries the same undeclared link in path; the answer
        // callback ignores any reply.
        activity.getJsCallDispatcher().dispatchOldH5(new JSONObject().put("scheme", "near-merchant-native://")
                .put("action", "native-page").put("path", "nearmcht://view-no-such-screen"), answer -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // Neither bridge started anything for the undeclared link.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jsPageRefreshSwitchesPullRefreshAndUnknownCallsAreLeft() {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.features_web_refresh);
        // Pull-to-refresh starts out disabled; pageRefresh with close 0 turns it on and close 1
        // turns it off again.
        assertFalse(refresh.isEnabled());
        activity.getJsCallDispatcher().call("pageRefresh", "{\"close\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isEnabled());
        activity.getJsCallDispatcher().call("pageRefresh", "{\"close\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isEnabled());

        // dispatch returns false for a function name that no handler knows, and it starts nothing.
        assertFalse(activity.getJsCallDispatcher().dispatch(
                new com.cyrabex.base.lib.webview.hybird.JsCallData("unknownFunc", "{}")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageFileChooserHandsThePickedFileToThePage() {
        WebView webView = activity.findViewById(R.id.features_web_view);
        List<Uri[]> picked = new ArrayList<>();
        // Below target 30 Android turns the camera's file URI into a media one; Robolectric has no media provider.
        activity.getApplicationInfo().targetSdkVersion = 30;
        // Calls the chrome client's onShowFileChooser directly with minimal params: open mode,
        // images only, no capture. picked::add collects the URIs the page would receive.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The client starts a chooser for a result; the test returns RESULT_OK with the photo URI
        // as data, and the callback must get a one-element array holding that URI.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri photo = Uri.fromFile(new File("/tmp/shop-photo.jpg"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked.size());
        assertEquals(photo, picked.get(0)[0]);
    }

    @Test
    public void linksOpenWebPagesOrDeclaredScreensOnly() {
        // A web link resolves to WebActivity, and the with-session flag passed as true is stored
        // in EXTRA_WITH_SESSION.
        Intent web = HybridUtil.getIntent(app, "https://help.example/a.html", "Help", true);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra(WebActivity.EXTRA_WITH_SESSION, false));

        // A declared app link gives an intent that carries the JSON params under EXTRA_PARAMS. An
        // undeclared link and plain text both give null.
        Intent screen = HybridUtil.getIntent(app, "nearmcht://view-login", "", true, "{\"a\":1}");
        assertEquals("{\"a\":1}", screen.getStringExtra(HybridUtil.EXTRA_PARAMS));
        assertNull(HybridUtil.getIntent(app, "nearmcht://view-no-such-screen", "", true));
        assertNull(HybridUtil.getIntent(app, "just some scanned text", "", true));
    }

    @Test
    public void checkoutThroughOldBridgeAnswersThePageUnpaid() throws Exception {
        List<Object> answers = new ArrayList<>();
        // Old-bridge checkout with amount and goods params must start PaySdkActivity for a result.
        JSONObject call = new JSONObject().put("scheme", "near-merchant-native://").put("action", "checkout")
                .put("params", new JSONObject().put("amount", "100").put("goods", "coffee"));
        activity.getJsCallDispatcher().dispatchOldH5(call, answers::add);

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(forResult);
        assertEquals(PaySdkActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The pay stand-in answers "not paid" (no test made it answer paid).
        PaySdkActivity pay = Robolectric.buildActivity(PaySdkActivity.class, forResult.intent).create().get();
        // PaySdkActivity finishes during create with RESULT_CANCELED, and that result is handed
        // back to WebActivity through receiveResult.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        // Exactly one answer reaches the page. It is a JSON string with respcd 1143 and an empty
        // syssn.
        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(String.valueOf(answers.get(0)));
        assertEquals("1143", answer.getString("respcd"));
        assertEquals("", answer.getString("syssn"));
    }
}
