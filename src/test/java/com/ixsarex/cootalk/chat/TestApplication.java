package com.ixsarex.cootalk.chat;

import com.ixsarex.cootalk.MyApplication;

/**
 * The real application for tests: Fresco's SoLoader reads the native library folder, which
 * Robolectric leaves unset, so it is pointed at the cache folder before the app starts.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
