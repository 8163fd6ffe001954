package com.normetix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.CallLog;

import com.normetix.api.CallRecord;
import com.normetix.api.CallType;
import com.normetix.api.Direct;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipConfigManager;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.models.TraceMessage;
import com.normetix.pjsip.PjSipService;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesWrapper;

/**
 * The service that runs the SIP (ICP) stack: it starts the stack on its own thread, registers the
 * saved account, places and takes calls, writes each finished call into the call log and keeps
 * the trace writer.
 */
public class SipService extends Service {
	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG + "SipService";

	/** Thrown by work that must run on the SIP thread. */
	public static class SameThreadException extends Exception {
		public SameThreadException() {
			super("Should be launched from a single worker thread");
		}
	}

	/** Work for the SIP thread. */
	public abstract static class SipRunnable implements Runnable {
		protected abstract void doRun() throws SameThreadException;

		@Override
		public void run() {
			try {
				doRun();
			} catch (SameThreadException e) {
				Log.e(THIS_FILE, "Not done from the SIP thread", e);
			}
		}
	}

	/** The SIP thread: runs work in order on a thread with a looper. */
	public static class SipServiceExecutor extends Handler {
		SipServiceExecutor(HandlerThread thread) {
			super(thread.getLooper());
		}

		public void execute(Runnable task) {
			post(task);
		}
	}

	/** Binder that hands the service itself to the app. */
	public class LocalBinder extends Binder {
		public SipService getService() {
			return SipService.this;
		}
	}

	private static SipService instance;

	public SipNotifications notificationManager;
	public boolean supportMultipleCalls = false;

	private PreferencesWrapper prefsWrapper;
	private HandlerThread executorThread;
	private SipServiceExecutor executor;
	private PjSipService pjService;
	private TraceWriteThread writeThread;
	private boolean deferUnregister = false;
	private final IBinder binder = new LocalBinder();

	private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SipCallSession call = intent.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
			if (call != null && call.isAfterEnded()) {
				writeCallRecord(call);
			}
		}
	};

	public static SipService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		prefsWrapper = new PreferencesWrapper(this);
		notificationManager = new SipNotifications(this);
		executorThread = new HandlerThread("SipService.Executor");
		executorThread.start();
		executor = new SipServiceExecutor(executorThread);
		pjService = new PjSipService();
		pjService.setService(this);
		writeThread = new TraceWriteThread(prefsWrapper.getPreferenceStringValue("VOIP_ACCOUNTS", ""));
		writeThread.start();
		registerReceiver(callStateReceiver, new IntentFilter(SipManager.ACTION_SIP_CALL_CHANGED));
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				startSipStack();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(callStateReceiver);
		pjService.sipStop();
		if (notificationManager != null) {
			notificationManager.cancelRegisters();
		}
		if (writeThread != null) {
			writeThread.setRun(false);
			writeThread = null;
		}
		executorThread.quitSafely();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public PreferencesWrapper getPrefs() {
		return prefsWrapper;
	}

	public SipServiceExecutor getExecutor() {
		return executor;
	}

	public PjSipService getPjService() {
		return pjService;
	}

	// ---- stack ----

	/** Starts the stack and registers the saved account on the current gateway. */
	private void startSipStack() {
		if (pjService.sipStart()) {
			String account = prefsWrapper.getPreferenceStringValue("VOIP_ACCOUNTS");
			String password = prefsWrapper.getPreferenceStringValue("VOIP_PASSWORD");
			if (account != null && account.trim().length() > 0) {
				pjService.icpLogin(account, password, SipManager.getServerIP(), false);
			}
		}
	}

	/** Saves the account and registers it on the current gateway. */
	public void login(final String account, final String password) {
		prefsWrapper.setPreferenceStringValue("VOIP_ACCOUNTS", account);
		prefsWrapper.setPreferenceStringValue("VOIP_PASSWORD", password);
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				pjService.icpLogin(account, password, SipManager.getServerIP(), true);
			}
		});
	}

	/**
	 * Unregisters; with a call going on, the unregistration waits for the call's end
	 * (treatDeferUnregistersForOutgoing).
	 */
	public void logout() {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				if (pjService.getActiveCallInProgress() != null) {
					deferUnregister = true;
				} else {
					pjService.icpLogout(0, true);
				}
			}
		});
	}

	public void restartSipStack() {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				stopSipStack(0, true);
				startSipStack();
			}
		});
	}

	/** Stops the stack; true when it was running. */
	public boolean stopSipStack(int cause, boolean restarting) {
		Log.d(THIS_FILE, "stopSipStack cause:" + cause + ", restarting:" + restarting);
		return pjService.sipStop();
	}

	/** Does the unregistration that was asked for during the call that just ended. */
	public void treatDeferUnregistersForOutgoing() {
		if (deferUnregister) {
			deferUnregister = false;
			getExecutor().execute(new SipRunnable() {
				@Override
				protected void doRun() throws SameThreadException {
					pjService.icpLogout(0, true);
				}
			});
		}
	}

	/** 200 answers the call at once; anything lower lets it ring. */
	public int shouldAutoAnswer(String remContact, SipProfile acc, Bundle extraHdr) {
		return SipConfigManager.getPreferenceBooleanValue(this, SipConfigManager.AUTO_ANSWER) ? 200 : 0;
	}

	// ---- calls ----

	public int makeCall(String number) {
		return pjService.makeCall(number);
	}

	public void answer(final int callId) {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				pjService.callAnswer(callId);
			}
		});
	}

	public void hangup(final int callId, final int cause) {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				pjService.callHangup(callId, cause);
			}
		});
	}

	public SipCallSession getActiveCallInProgress() {
		return pjService.getActiveCallInProgress();
	}

	/**
	 * Writes a finished call into the call log: an answered or placed call with its connected
	 * time, an unanswered incoming one as missed.
	 */
	void writeCallRecord(SipCallSession call) {
		CallRecord record = new CallRecord();
		record.setNumber(call.getRemoteContact());
		if (call.isIncoming()) {
			record.setDirect(Direct.RECEIVE.ordinal());
			record.setType(call.isAnswer() ? CallType.INCOMING.ordinal() : CallType.MISSED.ordinal());
		} else {
			record.setDirect(Direct.SEND.ordinal());
			record.setType(CallType.OUTGOING.ordinal());
		}
		long now = System.currentTimeMillis();
		record.setDate(call.getCallStart() > 0 ? call.getCallStart() : now);
		record.setDuration(call.getCallStart() > 0 ? (now - call.getCallStart()) / 1000 : 0);

		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, record.getNumber());
		values.put(CallLog.Calls.DATE, record.getDate());
		values.put(CallLog.Calls.DURATION, record.getDuration());
		int type = CallLog.Calls.OUTGOING_TYPE;
		if (record.getType() == CallType.INCOMING.ordinal()) {
			type = CallLog.Calls.INCOMING_TYPE;
		} else if (record.getType() == CallType.MISSED.ordinal()) {
			type = CallLog.Calls.MISSED_TYPE;
		}
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.NEW, 1);
		try {
			getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		} catch (Exception e) {
			Log.e(THIS_FILE, "writeCallRecord", e);
		}
	}

	// ---- media settings ----

	public void setCodecType(final int codecType) {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				pjService.setCodecType(codecType);
			}
		});
	}

	public void setOpusParamAndFecMode(final int fec, final int lossPrec, final int rate, final int fecMode) {
		getExecutor().execute(new SipRunnable() {
			@Override
			protected void doRun() throws SameThreadException {
				pjService.setOpusParamAndFecMode(fec, lossPrec, rate, fecMode);
			}
		});
	}

	// ---- traces ----

	/** Queues a trace record for the writer; with wait, waits for room in a full queue. */
	public void sendTraceQueue(TraceMessage trace, boolean wait) {
		TraceWriteThread thread = writeThread;
		if (thread == null || trace == null) {
			return;
		}
		try {
			if (wait) {
				thread.getTraceQueue().put(trace);
			} else {
				thread.getTraceQueue().offer(trace);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public TraceWriteThread getWriteThread() {
		return writeThread;
	}

	public void setWriteThread(TraceWriteThread writeThread) {
		this.writeThread = writeThread;
	}
}
