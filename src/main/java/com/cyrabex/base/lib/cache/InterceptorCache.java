package com.cyrabex.base.lib.cache;

/**
 * Wraps a cache and passes every value read through the read interceptor and every value written
 * through the write interceptor (e.g. decrypt on read, encrypt on write).
 */
public class InterceptorCache<T> implements Cache<T> {

    public interface ReadInterceptor<T> {
        T onRead(T value);
    }

    public interface WriteInterceptor<T> {
        T onWrite(T value);
    }

    private final Cache<T> cache;
    private final ReadInterceptor<T> readInterceptor;
    private final WriteInterceptor<T> writeInterceptor;

    public InterceptorCache(Cache<T> cache, ReadInterceptor<T> readInterceptor, WriteInterceptor<T> writeInterceptor) {
        this.cache = cache;
        this.readInterceptor = readInterceptor;
        this.writeInterceptor = writeInterceptor;
    }

    @Override
    public T get() {
        T value = cache.get();
        return readInterceptor == null ? value : readInterceptor.onRead(value);
    }

    @Override
    public void save(T t) {
        cache.save(writeInterceptor == null ? t : writeInterceptor.onWrite(t));
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public boolean isCached() {
        return cache.isCached();
    }
}
