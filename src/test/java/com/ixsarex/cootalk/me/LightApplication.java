package com.ixsarex.cootalk.me;

import com.ixsarex.cootalk.MyApplication;

/**
 * The app's own Application class without its start-up work (platform, data and server set-up),
 * which the tests do for themselves: only the instance that screens and toasts reach through
 * MyApplication.getInstance() is set.
 */
public class LightApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field instance = MyApplication.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
