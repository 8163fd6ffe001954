package com.ixsarex.cootalk;

/**
 * The real application for tests: Robolectric leaves the native library folder unset, which
 * Fresco's SoLoader reads while MyApplication starts.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
