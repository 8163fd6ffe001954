package com.ixsarex.cootalk.wallet;

import com.ixsarex.cootalk.MyApplication;

/**
 * The real application, with the native library folder Robolectric leaves unset (Fresco's
 * SoLoader opens it while the application starts).
 */
public class WalletTestApp extends MyApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        }
        super.onCreate();
    }
}
