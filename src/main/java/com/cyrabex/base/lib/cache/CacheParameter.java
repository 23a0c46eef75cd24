package com.cyrabex.base.lib.cache;

import java.lang.reflect.Type;

/**
 * Describes a cache (key, value type, encryption, memory caching, read interceptor) and builds it
 * lazily through the factory set by SpCacheFactory.
 * <p>
 * memoryCacheType: 0 reads the store on every get; any other value keeps the last value read or
 * saved in memory. encryptType: 1 stores strings Base64-encoded.
 */
public class CacheParameter<T> {

    public interface Factory<T> {
        Cache<T> create(CacheParameter<T> parameter);
    }

    private Class<T> tClass;
    private Type tType;
    private Factory<T> factory;
    private String cacheKey;
    private int encryptType = 0;
    private int memoryCacheType = 0;
    private InterceptorCache.ReadInterceptor<T> obtainValueInterceptor;

    public CacheParameter<T> setTClass(Class<T> tClass) {
        this.tClass = tClass;
        return this;
    }

    public CacheParameter<T> setTType(Type tType) {
        this.tType = tType;
        return this;
    }

    public CacheParameter<T> setFactory(Factory<T> factory) {
        this.factory = factory;
        return this;
    }

    public CacheParameter<T> setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public CacheParameter<T> setEncryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public CacheParameter<T> setMemoryCacheType(int memoryCacheType) {
        this.memoryCacheType = memoryCacheType;
        return this;
    }

    /**
     * Every value read passes through the interceptor, e.g. to replace a missing value by a default.
     */
    public CacheParameter<T> setObtainValueInterceptor(InterceptorCache.ReadInterceptor<T> interceptor) {
        this.obtainValueInterceptor = interceptor;
        return this;
    }

    public Class<T> getTClass() {
        return tClass;
    }

    public Type getTType() {
        return tType != null ? tType : tClass;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getMemoryCacheType() {
        return memoryCacheType;
    }

    public Cache<T> buildCache() {
        if (factory == null) {
            throw new IllegalStateException("no cache factory set");
        }
        if (cacheKey == null || cacheKey.length() == 0) {
            throw new IllegalStateException("no cache key set");
        }
        Cache<T> cache = factory.create(this);
        if (memoryCacheType != 0) {
            cache = new MemoryCache<>(cache);
        }
        if (obtainValueInterceptor != null) {
            cache = new InterceptorCache<>(cache, obtainValueInterceptor, null);
        }
        return cache;
    }

    /**
     * Keeps the value in memory after the first read or a save.
     */
    private static class MemoryCache<T> implements Cache<T> {
        private final Cache<T> cache;
        private boolean loaded;
        private T value;

        MemoryCache(Cache<T> cache) {
            this.cache = cache;
        }

        @Override
        public synchronized T get() {
            if (!loaded) {
                value = cache.get();
                loaded = true;
            }
            return value;
        }

        @Override
        public synchronized void save(T t) {
            cache.save(t);
            value = t;
            loaded = true;
        }

        @Override
        public synchronized void clear() {
            cache.clear();
            value = null;
            loaded = false;
        }

        @Override
        public boolean isCached() {
            return cache.isCached();
        }
    }
}
