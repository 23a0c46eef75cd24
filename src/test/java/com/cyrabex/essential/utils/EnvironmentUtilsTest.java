/*
 * Checks how EnvironmentUtils turns a saved environment type into the process-wide ConstValue
 * URLs, the OkHttpCookieJar cookie domain and PayConstant.DEBUG, and how saved server URLs then
 * replace those values. Each case saves its inputs through SpManager, builds a fresh
 * EnvironmentUtils and runs its init calls in this order: initDefaultEnvironment, then initPaySdk,
 * and initCustomChangedEnvironment last when saved URLs must win. The assertions read static
 * fields, so each case checks what the init calls it just made left behind.
 */
package com.cyrabex.essential.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.OkHttpCookieJar;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.constants.EnvType;
import com.cyrabex.essential.data.loader.upload.QiniuUploaderTask;
import com.qiniu.android.storage.Configuration;

import in.haojin.nearbymerchant.pay.constant.PayConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The saved environment type picks the server URLs, the cookie domain and the pay SDK's debug mode;
 * saved URLs then win over the environment's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvironmentUtilsTest {

    private Application app;
    private SpManager sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = SpManager.getInstance(app);
    }

    /**
     * Saves the type under the key "evn_type" in its toString form before EnvironmentUtils is
     * built and initialised, so the init calls see it. initPaySdk runs after
     * initDefaultEnvironment, and the DEBUG assertions read what it leaves.
     */
    private EnvironmentUtils switchTo(EnvType type) {
        sp.save("evn_type", type.toString());
        EnvironmentUtils env = new EnvironmentUtils(app);
        env.initDefaultEnvironment();
        env.initPaySdk();
        return env;
    }

    @Test
    public void savedOnlineType() {
        // Puts the statics into the QA state first, so the online values asserted below can only
        // come from the saved type.
        ConstValue.changeEvnToQA();
        EnvironmentUtils env = switchTo(EnvType.ENV_TYPE_ONLINE);
        assertTrue(env.isOnLineEnv());
        assertFalse(env.isOffLineEnv());
        assertFalse(env.isQaEnv());
        assertTrue(ConstValue.IS_STORE_ENV);
        assertEquals("https://o.paysvc.example/", ConstValue.SERVER_BY_QT_URL);
        assertEquals("paysvc.example", OkHttpCookieJar.COOKIE_DOMAIN);
        assertFalse(PayConstant.DEBUG);
    }

    @Test
    public void savedOfflineType() {
        EnvironmentUtils env = switchTo(EnvType.ENV_TYPE_OFFLINE);
        assertTrue(env.isOffLineEnv());
        assertFalse(env.isOnLineEnv());
        assertFalse(env.isQaEnv());
        assertFalse(ConstValue.IS_STORE_ENV);
        assertEquals("https://o.paysvc-test.example/", ConstValue.SERVER_BY_QT_URL);
        assertEquals("https://o.paysvc-test.example/mchnt/tool/upload", ConstValue.SERVER_UPLOAD_FILE_URL);
        assertEquals("paysvc-test.example", OkHttpCookieJar.COOKIE_DOMAIN);
        assertTrue(PayConstant.DEBUG);
    }

    @Test
    public void savedQaType() {
        EnvironmentUtils env = switchTo(EnvType.ENV_TYPE_QA);
        assertTrue(env.isQaEnv());
        assertFalse(env.isOnLineEnv());
        assertFalse(env.isOffLineEnv());
        assertEquals("https://o.qa.paysvc-test.example/", ConstValue.SERVER_BY_QT_URL);
        assertEquals("https://wx.qa.paysvc-test.example", ConstValue.SERVER_BY_HAOJIN_URL);
        assertTrue(PayConstant.DEBUG);
    }

    @Test
    public void withoutSavedTypeTheManifestFlavorDecides() {
        ConstValue.changeEvnToQA();
        EnvironmentUtils env = new EnvironmentUtils(app);
        env.initDefaultEnvironment();
        // the manifest's QF_NET_WORK is "store"
        assertTrue(env.isOnLineEnv());
        assertEquals("https://o.paysvc.example/", ConstValue.SERVER_BY_QT_URL);
    }

    @Test
    public void savedUrlsWinOverTheEnvironment() {
        // Only the QT URL, the big-merchant URL and the certificate flag are saved. The Haojin URL
        // is left out, so its offline value shows what is not replaced.
        sp.save("qtServerUrl", "http://127.0.0.1:1/");
        sp.save("bigMerchantServerUrl", "http://127.0.0.1:2");
        sp.save("verify_https_certificate", true);
        EnvironmentUtils env = switchTo(EnvType.ENV_TYPE_OFFLINE);
        // Runs after the offline defaults are in place, so the saved values replace them.
        env.initCustomChangedEnvironment();

        assertEquals("http://127.0.0.1:1/", ConstValue.SERVER_BY_QT_URL);
        assertEquals("http://127.0.0.1:1/mchnt/tool/upload", ConstValue.SERVER_UPLOAD_FILE_URL);
        assertEquals("http://127.0.0.1:2", ConstValue.GOODS_MANAGE_URL);
        assertEquals("https://wx.paysvc-test.example", ConstValue.SERVER_BY_HAOJIN_URL);
        // Offline leaves IS_STORE_ENV off, so this true comes from the saved
        // verify_https_certificate flag.
        assertTrue(ConstValue.IS_STORE_ENV);
    }

    @Test
    public void qiniuUploadsGoToTheSavedServersPathOverItsScheme() {
        sp.save("haojinServerUrl", "https://127.0.0.1:3");
        new EnvironmentUtils(app).initCustomChangedEnvironment();
        Configuration qiniu = QiniuUploaderTask.configuration;
        assertEquals("https://127.0.0.1:3/qiniu/upload", qiniu.zone.upHost("", qiniu.useHttps, null));
    }
}
