package com.normetix.api;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SIP settings, kept in the default preferences.
 */
public class SipConfigManager {
	/** Headset button during a call: 0 hang up, 1 mute, 2 nothing. */
	public static final String HEADSET_ACTION = "headset_action";
	public static final String AUTO_RECORD_CALLS = "auto_record_calls";
	/** Audio source of the microphone (MediaRecorder.AudioSource). */
	public static final String MICRO_SOURCE = "micro_source";
	public static final String PLAY_WAITTONE_ON_HOLD = "play_waittone_on_hold";
	/** Answer incoming calls without ringing. */
	public static final String AUTO_ANSWER = "auto_answer";

	public static int getPreferenceIntegerValue(Context ctx, String key) {
		return getPreferenceIntegerValue(ctx, key, 0);
	}

	public static int getPreferenceIntegerValue(Context ctx, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defaultValue);
	}

	public static boolean getPreferenceBooleanValue(Context ctx, String key) {
		return getPreferenceBooleanValue(ctx, key, false);
	}

	public static boolean getPreferenceBooleanValue(Context ctx, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defaultValue);
	}
}
