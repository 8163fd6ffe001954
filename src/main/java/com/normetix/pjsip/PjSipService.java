package com.normetix.pjsip;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.SparseArray;

import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.service.MediaManager;
import com.normetix.service.SipService;
import com.normetix.service.impl.SipCallSessionImpl;
import com.normetix.utils.Log;

import org.pjsip.pjsua.pj_str_t;
import org.pjsip.pjsua.pjsua;

/**
 * The SIP (ICP) stack as the service drives it: start and stop, ICP registration, calls, tones
 * and the in-call audio mode. The stack answers through UAStateReceiver, which keeps the calls.
 */
public class PjSipService {
	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG + "PjSipService";

	public SipService service;
	public MediaManager mediaManager;

	private UAStateReceiver userAgentReceiver;
	private boolean created = false;
	private volatile boolean registering = false;
	private volatile long regTimeout = 0;
	private volatile long first6000RegTimeout = 0;
	private String lastProxys;
	private final SparseArray<ToneGenerator> waittoneGenerators = new SparseArray<ToneGenerator>();
	private final SparseArray<ToneGenerator> dialtoneGenerators = new SparseArray<ToneGenerator>();

	public void setService(SipService service) {
		this.service = service;
		this.mediaManager = new MediaManager(service);
	}

	public synchronized boolean sipStart() {
		if (created) {
			return true;
		}
		if (pjsua.create() != pjsua.PJ_SUCCESS) {
			Log.e(THIS_FILE, "Unable to create the stack");
			return false;
		}
		userAgentReceiver = new UAStateReceiver();
		userAgentReceiver.initService(this);
		userAgentReceiver.reconfigure(service);
		pjsua.setCallbackObject(userAgentReceiver);
		created = true;
		// the codec and Opus choices saved by MediaParamActivity / OpusParamActivity (their defaults when none)
		setCodecType(service.getPrefs().getPreferenceIntegerValue("C_CALL_CALL_TYPE", 0));
		setOpusParamAndFecMode(service.getPrefs().getPreferenceIntegerValue("MEDIA_OUTPUT_FEC_STATUS", 1),
				service.getPrefs().getPreferenceIntegerValue("MEDIA_LOSS_PKG_PREC", 50),
				service.getPrefs().getPreferenceIntegerValue("MEDIA_CODE_RATE_STATUS", 1) == 0 ? 8000 : 16000,
				service.getPrefs().getPreferenceIntegerValue("MEDIA_SMTP_FEC_MODE", 1));
		return true;
	}

	public synchronized boolean sipStop() {
		if (!created) {
			return false;
		}
		pjsua.icp_logout();
		pjsua.setCallbackObject(null);
		pjsua.destroy();
		userAgentReceiver.stopService();
		userAgentReceiver = null;
		registering = false;
		created = false;
		return true;
	}

	public boolean isCreated() {
		return created;
	}

	public UAStateReceiver getUAStateReceiver() {
		return userAgentReceiver;
	}

	// ---- ICP registration ----

	/** Registers account on serverIp ("ip[:port]"); a registration under way is not restarted unless forced. */
	public void icpLogin(String account, String password, String serverIp, boolean force) {
		if (!created) {
			Log.e(THIS_FILE, "icpLogin: stack not started");
			return;
		}
		if (registering && !force) {
			Log.d(THIS_FILE, "icpLogin: registration under way");
			return;
		}
		registering = true;
		if (pjsua.icp_login(account, password, serverIp) != pjsua.PJ_SUCCESS) {
			registering = false;
		}
	}

	public void icpLogout(int cause, boolean notify) {
		Log.d(THIS_FILE, "icpLogout cause:" + cause);
		pjsua.icp_logout();
		setICPUid("");
		registering = false;
		if (service.notificationManager != null) {
			service.notificationManager.cancelRegisters();
		}
		if (notify) {
			Intent intent = new Intent("com.normetix.service.REG_CHANGED");
			intent.putExtra("ISREGISTER", false);
			service.sendBroadcast(intent);
		}
	}

	public void setICPUid(String uid) {
		service.getPrefs().setPreferenceStringValue("SIP_UID", uid);
	}

	public String getICPUid() {
		return service.getPrefs().getPreferenceStringValue("SIP_UID", "");
	}

	public boolean isRegistering() {
		return registering;
	}

	public void setRegistering(boolean registering) {
		this.registering = registering;
	}

	public long getRegTimeout() {
		return regTimeout;
	}

	public void setRegTimeout(long regTimeout) {
		this.regTimeout = regTimeout;
	}

	public long getFirst6000RegTimeout() {
		return first6000RegTimeout;
	}

	public void setFirst6000RegTimeout(long first6000RegTimeout) {
		this.first6000RegTimeout = first6000RegTimeout;
	}

	/** Tells the modem side which version of the modem protocol the calls now follow. */
	public void modemVersionNotice(boolean isNewVersion) {
		Intent intent = new Intent("com.normetix.service.MODEM_VERSION");
		intent.putExtra("IS_NEW_MODEM_VERSION", isNewVersion);
		service.sendBroadcast(intent);
	}

	// ---- proxies ----

	/** The proxy at index of the saved proxy list ("ip:port;ip:port"), or null. */
	public String getCalroProxys(int index) {
		String saved = service.getPrefs().getPreferenceStringValue("ICP_PROXYS", "");
		if (saved == null || saved.trim().length() == 0) {
			return null;
		}
		String[] proxys = saved.split(";");
		return index >= 0 && index < proxys.length ? proxys[index].trim() : null;
	}

	/** Registers again through the given proxy. */
	public void sendProxyIpToStack(String proxys) {
		lastProxys = proxys;
		if (proxys == null) {
			return;
		}
		String account = service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS");
		String password = service.getPrefs().getPreferenceStringValue("VOIP_PASSWORD");
		if (account != null && password != null) {
			icpLogin(account, password, proxys, true);
		}
	}

	public String getLastProxys() {
		return lastProxys;
	}

	// ---- calls ----

	/** Places a call; returns its id, or -1 when the stack refused it. */
	public int makeCall(String number) {
		if (!created) {
			return -1;
		}
		service.getPrefs().setPreferenceStringValue("LAST_ICP_CALL_MESSAGE", null);
		int[] callId = new int[1];
		int status = pjsua.icpua_make_call(number, callId);
		if (status != pjsua.PJ_SUCCESS) {
			Log.e(THIS_FILE, "make call to " + number + " failed: " + status);
			return -1;
		}
		service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", true);
		return callId[0];
	}

	public int callAnswer(int callId) {
		return pjsua.icpua_acceptcall(callId);
	}

	public int callHangup(int callId, int cause) {
		return pjsua.call_hangup(callId, cause);
	}

	public SipCallSession[] getCalls() {
		if (userAgentReceiver == null) {
			return new SipCallSession[0];
		}
		return userAgentReceiver.getCalls();
	}

	public SipCallSessionImpl getCallInfo(int callId) {
		return userAgentReceiver == null ? null : userAgentReceiver.getCallInfo(callId);
	}

	public SipCallSession getActiveCallInProgress() {
		return userAgentReceiver == null ? null : userAgentReceiver.getActiveCallInProgress();
	}

	/** The ICP account (there is one, account id 0). */
	public SipProfile getAccountForPjsipId(int accId) {
		SipProfile profile = new SipProfile();
		profile.display_name = service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS");
		profile.wizard = "BASIC";
		return profile;
	}

	/** This build records no calls. */
	public boolean canRecord(int callId) {
		return false;
	}

	/** DTMF typed before the call was confirmed would go now; no digits are queued in this build. */
	public void sendPendingDtmf(int callId) {
	}

	// ---- tones and audio ----

	public synchronized void startWaittoneGenerator(int callId) {
		if (waittoneGenerators.get(callId) == null) {
			ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
			tg.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
			waittoneGenerators.put(callId, tg);
		}
	}

	public synchronized void stopWaittoneGenerator(int callId) {
		ToneGenerator tg = waittoneGenerators.get(callId);
		if (tg != null) {
			tg.stopTone();
			tg.release();
			waittoneGenerators.remove(callId);
		}
	}

	public synchronized void stopDialtoneGenerator(int callId) {
		ToneGenerator tg = dialtoneGenerators.get(callId);
		if (tg != null) {
			tg.stopTone();
			tg.release();
			dialtoneGenerators.remove(callId);
		}
	}

	public void setAudioInCall(int beforeInit) {
		AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public void unsetAudioInCall() {
		AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_NORMAL);
	}

	// ---- media settings ----

	public int setCodecType(int codecType) {
		return pjsua.icpua_set_codec_type(codecType);
	}

	public int setOpusParamAndFecMode(int fec, int lossPrec, int rate, int fecMode) {
		return pjsua.icpua_set_opus_param(fec, lossPrec, rate, fecMode);
	}

	public static String pjStrToString(pj_str_t str) {
		if (str == null || str.getPtr() == null) {
			return "";
		}
		return str.getPtr();
	}
}
