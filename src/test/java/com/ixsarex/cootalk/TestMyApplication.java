package com.ixsarex.cootalk;

import java.io.File;

/**
 * Robolectric boots this in place of MyApplication in tests (it looks up "Test" + the manifest's
 * application name). Robolectric leaves the native library folder unset, and Fresco's SoLoader
 * needs one; here it is an empty folder, as on a device whose APK ships no libraries. Each test's
 * application stands for a new process, so PushManager, which keeps the first context it is given,
 * starts empty again.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field push = com.ixsarex.cootalk.push.PushManager.class.getDeclaredField("instance");
            push.setAccessible(true);
            push.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
