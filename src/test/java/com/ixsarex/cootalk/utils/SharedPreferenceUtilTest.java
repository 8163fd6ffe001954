package com.ixsarex.cootalk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceUtilTest {

    /**
     * The login writes these session keys (InitializeServer.saveSaveLoginResponseInfo, SessionCache)
     * and Splash's login check reads them back: a stored login response string and the
     * isCurrentUserLogin flag, in the one "cootalk" file that survives a restart.
     */
    @Test
    public void sessionKeysReadBackAfterRestart() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        assertFalse(sp.getSharePreferenceBoolean("isCurrentUserLogin"));
        assertEquals("", sp.getSharePreferenceString("loginResponse"));

        sp.savePreference("isCurrentUserLogin", true);
        sp.savePreference("loginResponse", "{\"userInfo\":{\"telNo\":\"85512345678\"}}");
        sp.savePreference("PASSWORD_ERROR_COUNT", 0);
        sp.savePreference("LAST_LOCK_SCREEN_TIME", 1234L);

        // A new process start initializes again and must see the same values.
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil again = SharedPreferenceUtil.getInstance();
        assertTrue(again.getSharePreferenceBoolean("isCurrentUserLogin"));
        assertEquals("{\"userInfo\":{\"telNo\":\"85512345678\"}}", again.getSharePreferenceString("loginResponse"));
        assertEquals(0, again.getSharePreferenceInt("PASSWORD_ERROR_COUNT"));
        assertEquals(1234L, again.getSharePreferenceLong("LAST_LOCK_SCREEN_TIME"));
        assertTrue(app.getSharedPreferences("cootalk", Context.MODE_PRIVATE).getBoolean("isCurrentUserLogin", false));
    }

    /** An unset search type falls back to the caller's default (2 = everyone on the nearby screen). */
    @Test
    public void absentIntUsesCallerDefault() {
        SharedPreferenceUtil.initialize(RuntimeEnvironment.getApplication());
        assertEquals(2, SharedPreferenceUtil.getInstance().getSharePreferenceInt("NEARBY_PEOPLE_SEARCH_TYPE", 2));
        SharedPreferenceUtil.getInstance().savePreference("NEARBY_PEOPLE_SEARCH_TYPE", 0);
        assertEquals(0, SharedPreferenceUtil.getInstance().getSharePreferenceInt("NEARBY_PEOPLE_SEARCH_TYPE", 2));
    }
}
