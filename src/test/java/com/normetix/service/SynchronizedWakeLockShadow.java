package com.normetix.service;

import android.os.PowerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Robolectric's wake lock takes acquire() without its lock while release() and isHeld() hold it; the
 * SIP stack takes and lets go of its wake lock from the stack's thread and the main thread at once, as
 * a device's wake lock allows. Here acquire() holds the same lock as the others.
 */
@Implements(PowerManager.WakeLock.class)
public class SynchronizedWakeLockShadow extends ShadowPowerManager.ShadowWakeLock {

    @Implementation
    @Override
    protected synchronized void acquire() {
        super.acquire();
    }
}
