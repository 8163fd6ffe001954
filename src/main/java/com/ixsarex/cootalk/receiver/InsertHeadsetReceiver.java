package com.ixsarex.cootalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.VoicePlayUtils;

/**
 * Registered by the chat screen for "android.intent.action.HEADSET_PLUG" while it is visible: a
 * plugged headset (extra "state" 1) makes voice messages play through it, an unplugged one (0)
 * through the speaker again.
 */
public class InsertHeadsetReceiver extends BroadcastReceiver {

    private static final String TAG = "InsertHeadsetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        VoicePlayUtils.isSpeaker = !plugged;
        LogCatUtil.d(TAG, plugged ? "headset plugged in" : "headset unplugged");
    }
}
