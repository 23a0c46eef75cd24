/*
 * Builds SharedPreferences-backed cache descriptions for Integer, Long, Float, Boolean, String and
 * entity values. Each public method fills a CacheParameter with the value's class or type and
 * registers a factory lambda; that lambda later receives the finished parameter and builds a
 * BaseSpCache bound to its cache key. In each cache, get and save go straight to readValue and
 * writeValue, which call the matching SpManager getter or save. String and entity caches share
 * createStringCache, which adds Base64 encoding when the parameter's encrypt type is 1. Entity
 * caches wrap that string cache in an EntityCache.
 */
package com.cyrabex.base.lib.cache.sp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.cache.CacheParameter;
import com.cyrabex.base.lib.cache.EntityCache;
import com.cyrabex.base.lib.cache.InterceptorCache;
import com.cyrabex.base.lib.cache.StringBase64EncryptInterceptor;
import com.cyrabex.base.lib.manager.SpManager;

/**
 * 创建 SharedPreference 缓存
 * 因为 SharedPreference 必须使用 Context 创建
 * 所以 <code>xxxCache(Context)</code> 可以使用
 * 但是 <code>xxxCache(SpManager)</code> 是最佳的
 * <p>
 * 类将不会执行任何方式的业务逻辑处理
 * encryptType 为 1 时使用 Base64 加密存储字符串
 * 默认不加密
 */

public class SpCacheFactory {

    /**
     * Throwing here stops instantiation even through reflection, so the class is reachable only
     * through its static methods.
     */
    private SpCacheFactory() {
        throw new IllegalStateException("initialization is not allowed.");
    }

    public static CacheParameter<Integer> integerCache(Context context) {
        // The Context overload only resolves the SpManager through getInstance and delegates, so
        // both overloads produce the same kind of cache.
        return integerCache(SpManager.getInstance(context));
    }

    public static CacheParameter<Integer> integerCache(final SpManager manager) {
        CacheParameter<Integer> parameter = new CacheParameter<>();
        parameter.setTClass(Integer.class);
        // The key is read from the parameter handed to the factory when the factory runs, not when
        // this method returns, so a key set on the parameter before the factory runs is the one
        // used.
        parameter.setFactory(cacheParameter -> new BaseSpCache<Integer>(manager, cacheParameter.getCacheKey()) {
            @Override
            public Integer get() {
                return readValue();
            }

            @Override
            public void save(Integer value) {
                writeValue(value);
            }

            @Override
            public Integer readValue() {
                // A missing key yields 0, which cannot be told apart from a stored 0.
                return manager.getInt(key, 0);
            }

            @Override
            public void writeValue(Integer value) {
                manager.save(key, value);
            }
        });

        return parameter;
    }

    public static CacheParameter<String> stringCache(Context context) {
        return stringCache(SpManager.getInstance(context));
    }

    public static CacheParameter<String> stringCache(final SpManager manager) {
        CacheParameter<String> parameter = new CacheParameter<>();
        parameter.setTClass(String.class);
        parameter.setFactory(cacheParameter -> createStringCache(manager, cacheParameter));
        return parameter;
    }

    public static CacheParameter<Long> longCache(Context context) {
        return longCache(SpManager.getInstance(context));
    }

    public static CacheParameter<Long> longCache(final SpManager manager) {
        CacheParameter<Long> parameter = new CacheParameter<>();
        parameter.setTClass(Long.class);
        parameter.setFactory(cacheParameter -> new BaseSpCache<Long>(manager, cacheParameter.getCacheKey()) {
            @Override
            public Long get() {
                return readValue();
            }

            @Override
            public void save(Long value) {
                writeValue(value);
            }

            @Override
            public Long readValue() {
                // As with the other numeric caches, an absent key reads back as 0, the same as a
                // stored zero.
                return manager.getLong(key, 0);
            }

            @Override
            public void writeValue(Long value) {
                manager.save(key, value);
            }
        });

        return parameter;
    }

    public static CacheParameter<Float> floatCache(Context context) {
        return floatCache(SpManager.getInstance(context));
    }

    public static CacheParameter<Float> floatCache(final SpManager manager) {
        CacheParameter<Float> parameter = new CacheParameter<>();
        parameter.setTClass(Float.class);
        parameter.setFactory(cacheParameter -> new BaseSpCache<Float>(manager, cacheParameter.getCacheKey()) {
            @Override
            public Float get() {
                return readValue();
            }

            @Override
            public void save(Float value) {
                writeValue(value);
            }

            @Override
            public Float readValue() {
                // An absent key reads back as 0f.
                return manager.getFloat(key, 0f);
            }

            @Override
            public void writeValue(Float value) {
                manager.save(key, value);
            }
        });

        return parameter;
    }

    public static CacheParameter<Boolean> booleanCache(Context context) {
        return booleanCache(SpManager.getInstance(context));
    }

    public static CacheParameter<Boolean> booleanCache(final SpManager manager) {
        CacheParameter<Boolean> parameter = new CacheParameter<>();
        parameter.setTClass(Boolean.class);
        parameter.setFactory(cacheParameter -> new BaseSpCache<Boolean>(manager, cacheParameter.getCacheKey()) {
            @Override
            public Boolean get() {
                return readValue();
            }

            @Override
            public void save(Boolean value) {
                writeValue(value);
            }

            @Override
            public Boolean readValue() {
                // An absent key reads back as false, the same as a stored false.
                return manager.getBoolean(key, false);
            }

            @Override
            public void writeValue(Boolean value) {
                manager.save(this.key, value);
            }
        });

        return parameter;
    }


    /**
     * create a sp cache
     *
     * @param context input a context object
     * @param entity  the cache value type
     * @param <T>     the entity class type
     * @return a cache
     */
    public static <T> CacheParameter<T> entityCache(Context context, Class<T> entity) {
        return entityCache(SpManager.getInstance(context), entity);
    }

    /**
     * create a cache
     *
     * @param manager a SpManager object, it was a better choice
     * @param entity  the cache value's type
     * @param <T>     the entity class type
     * @return a cache
     */
    public static <T> CacheParameter<T> entityCache(final SpManager manager, final Class<T> entity) {
        CacheParameter<T> parameter = new CacheParameter<>();
        parameter.setTClass(entity);
        parameter.setFactory(cacheParameter -> {
            // The entity's stored form is a string, so it goes through the same string cache and
            // encryption choice as stringCache.
            Cache<String> cache = createStringCache(manager, cacheParameter);
            return new EntityCache<>(cache, entity);
        });

        return parameter;
    }

    /**
     * create a cache
     *
     * @param context   a context object
     * @param typeToken token
     * @param <T>       the entity class type
     * @return a cache
     */
    public static <T> CacheParameter<T> entityCache(Context context, TypeToken<T> typeToken) {
        return entityCache(SpManager.getInstance(context), typeToken);
    }

    /**
     * create a cache
     *
     * @param manager   a SpManager object, it was a better choice
     * @param typeToken the entity type
     * @param <T>       the entity class type
     * @return a cache
     */
    public static <T> CacheParameter<T> entityCache(final SpManager manager, final TypeToken<T> typeToken) {
        CacheParameter<T> parameter = new CacheParameter<>();
        // The type comes from a TypeToken rather than a Class, so generic types such as a List of
        // some entity keep their type arguments; only the Type is set here, not the class.
        parameter.setTType(typeToken.getType());
        parameter.setFactory(cacheParameter -> {
            Cache<String> cache = createStringCache(manager, cacheParameter);
            return new EntityCache<>(cache, typeToken.getType());
        });
        return parameter;
    }

    @NonNull
    private static <T> Cache<String> createStringCache(SpManager manager, CacheParameter<T> cacheParameter) {
        Cache<String> cache = new BaseSpCache<String>(manager, cacheParameter.getCacheKey()) {
            @Override
            public String get() {
                return readValue();
            }

            @Override
            public void save(String value) {
                writeValue(value);
            }

            @Override
            public String readValue() {
                // Unlike the numeric caches, a missing string key returns null rather than a
                // default value.
                return manager.getString(key, null);
            }

            @Override
            public void writeValue(String value) {
                manager.save(key, value);
            }
        };
        // Only the value 1 turns on Base64 encoding; any other value stores the string as is.
        if (cacheParameter.getEncryptType() == 1) {
            StringBase64EncryptInterceptor interceptor = new StringBase64EncryptInterceptor();
            // One interceptor instance fills both interceptor slots of the InterceptorCache.
            return new InterceptorCache<>(cache, interceptor, interceptor);
        } else {
            return cache;
        }
    }
}
