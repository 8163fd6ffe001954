package com.ixsarex.cootalk.utils;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerUtilTest {

    /** ChatCache and MessageCache post from pool threads and throw unless the work runs on the UI thread. */
    @Test
    public void postFromBackgroundThreadRunsOnMainLooper() throws Exception {
        HandlerUtil.initHandler();
        final AtomicReference<Looper> ranOn = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Looper.myLooper());
                    }
                });
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn.get());
    }
}
