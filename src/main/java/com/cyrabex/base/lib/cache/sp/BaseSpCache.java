/*
 * Ties a cache to a single key of an SpManager: subclasses supply get, save and the raw readValue
 * and writeValue for their value type, while clear and isCached act on the key itself, whatever
 * type is stored.
 */
package com.cyrabex.base.lib.cache.sp;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;

/**
 * A cache of one SharedPreferences entry. Subclasses say how the value is read and written.
 */
public abstract class BaseSpCache<T> implements Cache<T> {

    protected final SpManager spManager;
    protected final String key;

    public BaseSpCache(SpManager spManager, String key) {
        this.spManager = spManager;
        this.key = key;
    }

    @Override
    public abstract T get();

    @Override
    public abstract void save(T t);

    public abstract T readValue();

    public abstract void writeValue(T t);

    @Override
    public void clear() {
        spManager.remove(key);
    }

    @Override
    public boolean isCached() {
        return spManager.contains(key);
    }
}
