/*
 * Adapts a string cache to typed values: get parses the stored JSON into the given Type, save
 * turns a value into JSON or clears the entry, and clear and isCached pass straight through to the
 * string cache underneath.
 */
package com.cyrabex.base.lib.cache;

import com.cyrabex.base.lib.utils.NearLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Stores an entity as JSON (Gson) in a string cache. A missing or unreadable value reads as null.
 */
public class EntityCache<T> implements Cache<T> {

    private static final Gson GSON = new Gson();

    private final Cache<String> cache;
    private final Type type;

    /**
     * The Class overload only widens to Type; passing a full generic Type instead keeps element
     * types when Gson parses lists or maps.
     */
    public EntityCache(Cache<String> cache, Class<T> tClass) {
        this(cache, (Type) tClass);
    }

    public EntityCache(Cache<String> cache, Type type) {
        this.cache = cache;
        this.type = type;
    }

    @Override
    public T get() {
        String json = cache.get();
        // An empty string counts as missing too, so Gson is never asked to parse it.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            NearLogger.e(e, "read cached entity error.");
            return null;
        }
    }

    @Override
    public void save(T t) {
        // Saving null removes the entry instead of storing Gson's JSON text for null.
        if (t == null) {
            cache.clear();
        } else {
            cache.save(GSON.toJson(t, type));
        }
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
