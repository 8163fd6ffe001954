// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the cookie store. The library keeps
// cookies in a database; the stand-in keeps them in memory for the life of the process.
package com.yolanda.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class DBCookieStore implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private volatile boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (enable) store.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
}
