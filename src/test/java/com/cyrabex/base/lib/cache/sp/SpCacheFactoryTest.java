/*
 * Checks the caches SpCacheFactory builds over a real SpManager under Robolectric. Each test
 * writes through a cache, then reads back through the same cache, a newly built one with the same
 * key, or the manager directly. These reads show the form a value takes in storage and what a
 * cache returns on a missing, cleared or unreadable key.
 */
package com.cyrabex.base.lib.cache.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpCacheFactoryTest {

    /**
     * Package-visible fields are enough for the Gson mapping these tests check.
     */
    static class Shop {
        String name;
        int tables;
    }

    private SpManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = new SpManager(context);
        manager.setCommitMode(false);
    }

    @Test
    public void plainCachesStoreUnderTheirKeyAndClear() {
        Cache<Integer> count = SpCacheFactory.integerCache(manager).setCacheKey("count").buildCache();
        assertFalse(count.isCached());
        // An unset integer key reads as 0, not null, and isCached stays false.
        assertEquals(Integer.valueOf(0), count.get());
        count.save(7);
        assertEquals(7, manager.getInt("count", -1));
        // A newly built cache with the same key sees the value, so the value lives in the manager,
        // not in one instance.
        assertEquals(Integer.valueOf(7), SpCacheFactory.integerCache(manager).setCacheKey("count").buildCache().get());

        Cache<Boolean> flag = SpCacheFactory.booleanCache(manager).setCacheKey("flag").buildCache();
        flag.save(true);
        assertTrue(flag.get());
        Cache<Long> time = SpCacheFactory.longCache(manager).setCacheKey("time").buildCache();
        time.save(1765000000000L);
        assertEquals(Long.valueOf(1765000000000L), time.get());
        Cache<Float> rate = SpCacheFactory.floatCache(manager).setCacheKey("rate").buildCache();
        rate.save(0.38f);
        // A zero delta demands that the float round-trips exactly.
        assertEquals(0.38f, rate.get(), 0f);

        count.clear();
        assertFalse(count.isCached());
        // clear removes the key, so the default 0 comes back.
        assertEquals(Integer.valueOf(0), count.get());
    }

    @Test
    public void entityCachesGoThroughGson() {
        Cache<Shop> cache = SpCacheFactory.entityCache(manager, Shop.class).setCacheKey("shop").buildCache();
        assertNull(cache.get());
        Shop shop = new Shop();
        shop.name = "Corner Store";
        shop.tables = 4;
        cache.save(shop);
        assertTrue(manager.getString("shop", "").contains("\"tables\":4"));
        Shop read = SpCacheFactory.entityCache(manager, Shop.class).setCacheKey("shop").buildCache().get();
        assertEquals("Corner Store", read.name);
        assertEquals(4, read.tables);

        // A TypeToken carries the generic element type that a plain Class cannot.
        Cache<List<String>> list = SpCacheFactory.entityCache(manager, new TypeToken<List<String>>() {
        }).setCacheKey("types").buildCache();
        list.save(Arrays.asList("wx", "alipay"));
        assertEquals(Arrays.asList("wx", "alipay"), list.get());

        // Broken JSON written straight to the key makes the same cache return null instead of
        // throwing, so it re-reads storage rather than returning the shop saved earlier.
        manager.save("shop", "{not json");
        assertNull(cache.get());
    }

    @Test
    public void encryptedStringIsStoredEncodedAndReadBackAsWritten() {
        Cache<String> secret = SpCacheFactory.stringCache(manager).setCacheKey("pwd").setEncryptType(1).buildCache();
        secret.save("密码 abc123");
        String stored = manager.getString("pwd", null);
        // With encrypt type 1 the stored text differs from the saved text, but get decodes it
        // back.
        assertNotEquals("密码 abc123", stored);
        assertEquals("密码 abc123", secret.get());
        // the same key without encryption sees only the encoded text
        assertEquals(stored, SpCacheFactory.stringCache(manager).setCacheKey("pwd").buildCache().get());

        Cache<Shop> entity = SpCacheFactory.entityCache(manager, Shop.class).setCacheKey("user")
                .setMemoryCacheType(2).setEncryptType(1).buildCache();
        Shop shop = new Shop();
        shop.name = "A";
        entity.save(shop);
        // The encoded entity hides its JSON field names. A cache without the memory option but
        // with the same encrypt type still decodes it.
        assertFalse(manager.getString("user", "").contains("\"name\""));
        assertEquals("A", SpCacheFactory.entityCache(manager, Shop.class).setCacheKey("user")
                .setEncryptType(1).buildCache().get().name);
    }

    @Test
    public void obtainValueInterceptorSeesEveryRead() {
        Cache<Shop> cache = SpCacheFactory.entityCache(manager, Shop.class).setCacheKey("cfg")
                .setObtainValueInterceptor(shop -> {
                    if (shop == null) {
                        shop = new Shop();
                        shop.name = "default";
                    }
                    return shop;
                }).buildCache();
        // For a missing key the interceptor receives null, and its return value is what get gives.
        assertEquals("default", cache.get().name);
        // The interceptor's value is not saved, so the key stays uncached.
        assertFalse(cache.isCached());
    }
}
