package com.cyrabex.base.lib.cache;

/**
 * A stored value of one type under one key.
 */
public interface Cache<T> {
    T get();

    void save(T t);

    /**
     * Removes the stored value.
     */
    void clear();

    /**
     * Whether a value is stored.
     */
    boolean isCached();
}
