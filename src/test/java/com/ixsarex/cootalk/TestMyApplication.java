package com.ixsarex.cootalk;

import java.io.File;

/**
 * Robolectric boots this in place of MyApplication in tests (it looks up "Test" + the manifest's
 * application name). Robolectric leaves the native library folder unset, and Fresco's SoLoader
 * needs one; here it is an empty folder, as on a device whose APK ships no libraries.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
