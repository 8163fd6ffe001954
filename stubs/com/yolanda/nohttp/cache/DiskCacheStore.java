// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the cache store given to NoHttp.Config.
// The stand-in sends every request to the network (the app asks for CacheMode.ONLY_REQUEST_NETWORK),
// so the store only keeps its folder under the app's cache dir.
package com.yolanda.nohttp.cache;

import android.content.Context;

import java.io.File;

public class DiskCacheStore {
    private final File directory;

    public DiskCacheStore(Context context) {
        this.directory = new File(context.getCacheDir(), "NoHttpCache");
    }

    public File getDirectory() {
        return directory;
    }
}
