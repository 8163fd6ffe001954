package com.normetix.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.normetix.api.SipManager;
import com.normetix.utils.Log;

/**
 * Audio around calls: the ring of incoming calls, audio focus and the in-call audio mode.
 */
public class MediaManager {
	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG + "MediaManager";
	private final Context context;
	private final AudioManager audioManager;
	private Ringtone ringtone;
	private boolean hasFocus;

	public MediaManager(Context context) {
		this.context = context;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public synchronized void startRing(String remoteContact) {
		Log.d(THIS_FILE, "startRing for " + remoteContact);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		if (ringtone == null) {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			ringtone = RingtoneManager.getRingtone(context, uri);
		}
		if (ringtone != null && !ringtone.isPlaying()) {
			ringtone.play();
		}
	}

	public synchronized boolean isRinging() {
		return ringtone != null && ringtone.isPlaying();
	}

	public synchronized void stopRing() {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
	}

	public synchronized void stopRingAndUnfocus() {
		stopRing();
		if (hasFocus) {
			audioManager.abandonAudioFocus(null);
			hasFocus = false;
		}
	}

	/** Back to the audio settings outside calls. */
	public synchronized void resetSettings() {
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
		audioManager.setSpeakerphoneOn(false);
	}

	/** Takes the voice-call stream for the call whose media just started. */
	public synchronized void setSoftwareVolume() {
		if (!hasFocus) {
			hasFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public synchronized void toggleMute() {
		audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
	}
}
