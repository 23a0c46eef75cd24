/*
 * Tests login data and config values cached through UserCache and CacheFacade in a Robolectric
 * app. A fixed login JSON is parsed with Gson and cached, then read back through getters that
 * derive values such as the currency symbol, time zone and bind user id, and changed through the
 * update methods. setUp clears the singleton cache so each test starts logged out. The
 * config-cache tests check what empty storage yields and that saved values come back through a
 * freshly fetched cache.
 */
package com.cyrabex.essential.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.model.AppConfigModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Round trips of the user cache and the config caches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCacheTest {

    /**
     * The expected values below come from these fields: session s1, user 10001, an empty bind_id,
     * the JP channel with sign JPY and offset +0900, and hasSetManagePassword 0.
     */
    private static final String LOGIN_JSON = "{\"sessionid\":\"s1\",\"userid\":10001,\"mobile\":\"13800000000\","
            + "\"shop_info\":{\"shopname\":\"Corner Store\",\"address\":\"1 Main St\"},"
            + "\"profile\":{\"cate\":\"bigmerchant\",\"bind_id\":\"\"},"
            + "\"channel_info\":{\"currency\":392,\"rate\":1,\"country\":\"JP\",\"currency_sign\":\"JPY\",\"timezone\":\"+0900\"},"
            + "\"opinfo\":{\"opuid\":\"0001\",\"opname\":\"Cashier Li\"},\"hasSetManagePassword\":0}";

    private Application app;
    private UserCache userCache;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        userCache = UserCache.getInstance(app);
        // UserCache is a shared instance, so without clearing, the user cached by one test would
        // still be logged in at the next.
        userCache.clear();
    }

    @Test
    public void cachedUserRoundTripAndUpdates() {
        userCache.cacheUser(new Gson().fromJson(LOGIN_JSON, UserLoginEntity.class));

        assertTrue(userCache.hasLogin());
        assertEquals("s1", userCache.getSessionId());
        assertEquals("13800000000", userCache.getUserName());
        // The symbol is the channel's currency_sign followed by one space.
        assertEquals("JPY ", userCache.getCurrencySymbol());
        assertEquals(1, userCache.getCurrencyRate());
        // The channel's JP country and +0900 offset come back as the zone whose ID is Japan.
        assertEquals("Japan", userCache.getUserTimeZone().getID());
        assertEquals("Cashier Li", userCache.getOpName());
        assertEquals("bigmerchant", userCache.getMerchantRole());
        // no bind id: the user's own id
        assertEquals("10001", userCache.getBindUserId());

        // Updates change only their own field: the address from the login stays, and the
        // manage-password flag goes from 0 to set.
        userCache.updateShopName("New Name");
        userCache.updateHasSetManagePassword();
        assertEquals("New Name", userCache.getShopName());
        assertEquals("1 Main St", userCache.getShopAddress());
        assertTrue(userCache.hasSetManagePassword());

        userCache.clear();
        assertFalse(userCache.hasLogin());
        assertNull(userCache.getSessionId());
        // After clear, the session is null, the shop name is empty, and the symbol falls back to a
        // default character plus the same trailing space.
        assertEquals("\uffe5 ", userCache.getCurrencySymbol());
        assertEquals("", userCache.getShopName());
    }

    @Test
    public void userWithoutSessionIsNotLoggedIn() {
        UserLoginEntity entity = new Gson().fromJson(LOGIN_JSON, UserLoginEntity.class);
        // An empty session id is enough to make hasLogin false even though the rest of the user is
        // cached.
        entity.setSessionid("");
        userCache.cacheUser(entity);
        assertFalse(userCache.hasLogin());
    }

    @Test
    public void shopUpdatesOfAUserWithoutShopInfoAreKept() {
        UserLoginEntity entity = new Gson().fromJson(LOGIN_JSON, UserLoginEntity.class);
        // With no shop info in the login, later shop name and address updates must still be stored
        // and read back.
        entity.setShop_info(null);
        userCache.cacheUser(entity);
        userCache.updateShopName("New Name");
        userCache.updateLocalShopAddress("2 Side St");
        assertEquals("New Name", userCache.getShopName());
        assertEquals("2 Side St", userCache.getShopAddress());
    }

    @Test
    public void appConfigCacheDefaultsToWechatAndAlipayAndKeepsWhatIsSaved() {
        Cache<AppConfigModel> cache = CacheFacade.getAppConigModelCache(app);
        cache.clear();
        // An emptied cache returns a model with "wx" and "alipay" as its pay types.
        assertEquals(Arrays.asList("wx", "alipay"), cache.get().getSupportPayType());

        AppConfigModel model = new AppConfigModel();
        model.setSupportPayType(Arrays.asList("wx", "qqpay", "unionpay"));
        cache.save(model);
        // Read through a cache fetched again from CacheFacade, so the saved list must have been
        // stored, not only held by the earlier cache object.
        assertEquals(Arrays.asList("wx", "qqpay", "unionpay"),
                CacheFacade.getAppConigModelCache(app).get().getSupportPayType());

        // an empty list reads back as the defaults
        model.setSupportPayType(Arrays.asList());
        cache.save(model);
        assertEquals(Arrays.asList("wx", "alipay"), CacheFacade.getAppConigModelCache(app).get().getSupportPayType());
    }

    @Test
    public void serviceTipMapRoundTrip() {
        Map<String, String> tips = new HashMap<>();
        tips.put("member", "t1");
        CacheFacade.getMchtServiceTipCache(app).save(tips);
        // The saved tip map must come back equal, key for key, through a newly fetched cache.
        assertEquals(tips, CacheFacade.getMchtServiceTipCache(app).get());
    }
}
