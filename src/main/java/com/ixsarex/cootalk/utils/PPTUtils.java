/*
 * Turns the push-to-talk key broadcasts PTT_DOWN and PTT_UP into down and up callbacks.
 * registerPPTListener registers a receiver on the given context and keeps it in a field.
 * unRegisterPPTListener must later be called with the same context to remove it.
 */
package com.ixsarex.cootalk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PPTUtils {
    public static final String PPT_DOWN = "android.intent.action.PTT_DOWN";
    public static final String PPT_UP = "android.intent.action.PTT_UP";
    private PPTReceiver pptReceiver;

    public void registerPPTListener(Context context, OnPPTListener l) {
        // Calling register again overwrites this field with a new receiver.
        pptReceiver = new PPTReceiver(l);
        IntentFilter pptfilter = new IntentFilter();
        pptfilter.addAction(PPT_DOWN);
        pptfilter.addAction(PPT_UP);
        context.registerReceiver(pptReceiver, pptfilter);
    }

    public void unRegisterPPTListener(Context context) {
        // When nothing is registered, the call does nothing, so calling it a second time is
        // harmless.
        if (pptReceiver != null) {
            context.unregisterReceiver(pptReceiver);
            pptReceiver = null;
        }
    }

    public static class PPTReceiver extends BroadcastReceiver {

        private OnPPTListener l;

        public PPTReceiver(OnPPTListener l) {
            this.l = l;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With a null listener every broadcast is ignored, and actions other than the two PTT
            // ones never reach the listener.
            if (l != null) {
                if (action.equals(PPTUtils.PPT_DOWN)) {
                    l.down();
                } else if (action.equals(PPTUtils.PPT_UP)) {
                    l.up();
                }
            }
        }
    }

    public interface OnPPTListener {
        void down();

        void up();
    }
}
