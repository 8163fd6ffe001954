package com.ixsarex.cootalk.lib.contact.cache;

import android.content.Context;

import com.ixsarex.cootalk.util.ACache;

import java.io.Serializable;

/**
 * The contact library's disk cache of Serializable snapshots (for example the list of all
 * contacts' names and numbers), kept in its own folder of the app's cache dir.
 */
public class ContactSimpleCache {

    private static final String CACHE_NAME = "ContactSimpleCache";

    private final ACache cache;

    private ContactSimpleCache(ACache cache) {
        this.cache = cache;
    }

    public static ContactSimpleCache get(Context context) {
        return new ContactSimpleCache(ACache.get(context, CACHE_NAME));
    }

    public Object getAsObject(String key) {
        return cache.getAsObject(key);
    }

    public void put(String key, Serializable value) {
        cache.put(key, value);
    }
}
