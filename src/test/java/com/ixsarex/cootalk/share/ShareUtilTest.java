package com.ixsarex.cootalk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixsarex.cootalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilTest {

    /** The invite text goes to the chosen platform's app as an ACTION_SEND. */
    @Test
    public void textShareOpensPlatformClient() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);

        ShareUtil.getInstance().showTextShare(app, "WhatsApp", "Join me: http://127.0.0.1/invite", false);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(whatsApp, sent.getComponent());
        assertEquals("Join me: http://127.0.0.1/invite", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without the platform's app nothing starts, and the user is told. */
    @Test
    public void missingClientToastsFailure() {
        Application app = RuntimeEnvironment.getApplication();

        ShareUtil.getInstance().showImgShare(app, "Line", "http://127.0.0.1/qr.png", false);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
