package com.ixsarex.cootalk.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixsarex.cootalk.utils.VoicePlayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InsertHeadsetReceiverTest {

    @After
    public void tearDown() {
        VoicePlayUtils.isSpeaker = true;
    }

    /** Registered as the chat screen does, a headset plug moves voice playback off the speaker, an unplug back. */
    @Test
    public void headsetPlugSwitchesVoicePlayback() {
        Application app = RuntimeEnvironment.getApplication();
        InsertHeadsetReceiver receiver = new InsertHeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VoicePlayUtils.isSpeaker);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoicePlayUtils.isSpeaker);
        app.unregisterReceiver(receiver);
    }
}
