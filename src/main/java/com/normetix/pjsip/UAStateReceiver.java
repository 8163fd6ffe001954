/*
 * Receives pjsua stack callbacks for an Android SIP service and turns them into call-session
 * bookkeeping, wake-lock handling, audio bridging and app-wide broadcasts. Each call callback
 * refreshes a SipCallSessionImpl in the shared callsList through updateCallInfoFromStack. It then
 * either broadcasts ICP_MESSAGE_CALLBACK intents directly (when isNewModemVersion is true) or
 * posts the session to WorkerHandler, whose own HandlerThread launches the call screen and sends
 * the telephony-style and public call-changed broadcasts. initService must run before any
 * callback, since it creates the handler thread, handler, wake locks and CAG delay handler;
 * stopService tears them down. Shared preference flags such as HASSIPCALL, HASMCWILLCALL and
 * ISCHAGENG_OLD_VERSION_KEY steer much of the branching and are written here as well as read.
 */
package com.normetix.pjsip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.bw.sdk.external.BwSysUtilsManager;
import com.normetix.R;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipConfigManager;
import com.normetix.api.SipManager;
import com.normetix.api.SipMessage;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.models.APTraceMessage;
import com.normetix.models.Cag6000;
import com.normetix.models.Logger;
import com.normetix.receiver.ScreenActionReceiver;
import com.normetix.service.FtpUploadLogThread2;
import com.normetix.service.SipNotifications;
import com.normetix.service.SipService;
import com.normetix.service.TraceWriteThread;
import com.normetix.service.impl.SipCallSessionImpl;
import com.normetix.utils.Compatibility;
import com.normetix.utils.IntenetUtil;
import com.normetix.utils.Log;
import com.normetix.utils.SipCacheManager;
import com.normetix.utils.Threading;
import com.normetix.utils.TimerWrapper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.pjsip.pjsua.pj_str_t;
import org.pjsip.pjsua.pjsua;

public class UAStateReceiver extends org.pjsip.pjsua.Callback {

	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG+UAStateReceiver.class.getSimpleName();
	private PjSipService pjService;
	/**
	 * Posts ON_CALL_STATE and ON_MEDIA_STATE work to the UAStateAsyncWorker thread; it is null
	 * until initService and again after stopService, so callbacks that post to it need the service
	 * to be initialised.
	 */
	private WorkerHandler msgHandler;

	/**
	 * Reference-counted partial wake lock held only while a callback or handler message is being
	 * processed; every lockCpu must be paired with an unlockCpu or the CPU stays awake.
	 */
	private PowerManager.WakeLock eventLock;
	/**
	 * Non-reference-counted lock kept for the life of a call: any number of acquires is undone by
	 * a single release, which on_call_state does on DISCONNECTED.
	 */
	private PowerManager.WakeLock ongoingCallLock;

	private SipNotifications notificationManager;

	private HandlerThread handlerThread;

	private ScreenActionReceiver screenActionReceiver;

	/**
	 * Cached by reconfigure: the micro source is handed to the stack by on_set_micro_source, the
	 * headset action drives handleHeadsetButton, and the wait-tone flag gates tone generation in
	 * on_call_media_state.
	 */
	private boolean mAutoRecordCalls;
	private int mMicroSource;
	private int mPreferedHeadsetAction;
	private boolean mPlayWaittone;

	/**
	 * Handler message codes; ON_MEDIA_STATE messages are accepted but WorkerHandler does nothing
	 * with them.
	 */
	private static final int ON_CALL_STATE = 2;
	private static final int ON_MEDIA_STATE = 3;

	/**
	 * Minimum gap in milliseconds between two call-screen launches, compared against
	 * SystemClock.elapsedRealtime in launchCallActivity.
	 */
	static final long LAUNCH_TRIGGER_DELAY = 2000;

	// ICP
	private static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";
	/**
	 * Elapsed-realtime stamp of the last accepted launch; starting at 0 means the first launch
	 * succeeds once the device has been up longer than 2000 ms.
	 */
	private long lastLaunchCallHandler = 0;

	private CagdelayHandler cagdelayHandler;

	/**
	 * Counts only for the log line; the wake lock's own reference count decides whether the CPU is
	 * actually released.
	 */
	private int eventLockCount = 0;
	/**
	 * Does nothing before initService has created the lock, so early callbacks run without keeping
	 * the CPU awake.
	 */
	private void lockCpu() {
		if (eventLock != null) {
			Log.d(THIS_FILE, "< LOCK CPU");
			eventLock.acquire();
			eventLockCount++;
		}
	}

	/**
	 * The isHeld guard means an extra release while the count is already zero is skipped instead
	 * of throwing from the wake lock.
	 */
	private void unlockCpu() {
		if (eventLock != null && eventLock.isHeld()) {
			eventLock.release();
			eventLockCount--;
			Log.d(THIS_FILE, "> UNLOCK CPU "+eventLockCount);
		}
	}

	/**
	 * Tracks the last state reported to the modem: -1 before any ICP call, 2 incoming, 3
	 * connected, 4 released. Transitions are guarded so each state is broadcast at most once per
	 * call; writes go through newCallStateLock.
	 */
	private volatile Integer newCallState = -1;
	private final Object newCallStateLock = new Object();

	/**
	 * Lets other code reset or force the reported state, for example back to -1 so the next
	 * incoming call is announced again.
	 */
	public void setNewCallState(Integer callState) {
		synchronized (newCallStateLock) {
			newCallState = callState;
		}
	}

	/**
	 * Keep track of ongoing calls infos.
	 */
	private SparseArray<SipCallSessionImpl> callsList = new SparseArray<SipCallSessionImpl>();

	/**
	 * Last mon_flag received on a successful registration; static so getMonFlag can be read
	 * without an instance, and compared on each success so the report-control AT command is only
	 * resent when it changes.
	 */
	private static volatile int monFlag ;

	public static int getMonFlag() {
		return monFlag;
	}

	/**
	 * Handles ICP registration results. type 0 with state 0 is success: it publishes the stored
	 * account as a registered profile, records the uid, resets the retry timer, queries the user
	 * id on first success and pushes reporting settings. Any other pair is failure: it may log out
	 * when there is no network, starts or continues the CAG ping/proxy fallback and clears the
	 * uid. Both paths end by clearing the registering flag and broadcasting REG_CHANGED with
	 * ISREGISTER.
	 */
	@Override
	public void on_icp_reg_event(int type, int state, String uid, int mon_flag) {

		boolean isReg = false;
		// ISREGISTER is only true when registration succeeded and a non-blank VOIP_ACCOUNTS value
		// exists; success with no stored account still resets timers but reports false.
		if (type == 0 && state == 0) {
			// Read before setICPUid runs so the blank check further down can tell a first-ever
			// registration from a repeat one.
			String oldUid = pjService.service.getPrefs().getPreferenceStringValue("SIP_UID", "");
			String account = pjService.service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS");
			if (account != null && !"".equals(account.trim())) {
				ArrayList<SipProfileState> activeProfilesState = new ArrayList<SipProfileState>();
				SipProfile sipProfile = new SipProfile();
				sipProfile.display_name = account;
				sipProfile.wizard = "BASIC";
				activeProfilesState.add(new SipProfileState(sipProfile));
				notificationManager.notifyRegisteredAccounts(activeProfilesState, sipProfile.display_name);
				pjService.service.getPrefs().setPreferenceBooleanValue("has_been_quit", false);
				pjService.setICPUid(uid);
				isReg = true;
			}
			
			// Zero means no failure window is open; pingCag6000Task starts a new five-minute
			// window from the next failure.
			pjService.setRegTimeout(0);
			Log.d(THIS_FILE, "on_icp_reg_event ---->,注册成功>>>>>>uid:" + uid + ", mon_flag:"+mon_flag+", monFlag:"+monFlag);

			// On the first successful registration the modem is asked for its user id through an
			// AT broadcast, and the same command is queued as an outgoing trace record.
			if (oldUid == null || "".equals(oldUid.trim())) {
				Log.d(THIS_FILE, "ICP第一次注册成功，则主动查询M网UID>>>>>>>>");
				Intent mqueryIntent = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
				mqueryIntent.putExtra("data", "AT+USERID?");
				pjService.service.sendBroadcast(mqueryIntent);
				
				APTraceMessage trace = new APTraceMessage();
				trace.setInterfaceType((byte)3);
				trace.setType((byte)1);
				trace.setDirect((byte)1);
				trace.setMessage("AT+USERID?");
				pjService.service.sendTraceQueue(trace, false);
			}
			
			// With CAG type 1, index 1 of the server list is the entry whose registration state
			// this callback maintains: 1 here on success, 2 in pingCag6000Task on timeout.
			if (SipCacheManager.getInstance().getCagType() == 1) {
				List<Cag6000> cagList = SipCacheManager.getInstance().getSipServers();
				if (cagList != null && cagList.size() > 1) {
					Cag6000 cag = cagList.get(1);
					cag.setLastRegState(1);
				}
			}
			
			// Only a changed flag triggers the AT command, so repeated successes with the same
			// mon_flag send nothing.
			if(monFlag != mon_flag){
				monFlag = mon_flag;
				// Bit 1 and bit 2 of monFlag become the first two fields; e.g. mon_flag 6 gives
				// AT+REPORTCTRL=1,1,5 and mon_flag 2 gives AT+REPORTCTRL=1,0,5. The third field is
				// always 5.
				String monAT = "AT+REPORTCTRL="+((monFlag & (1 << 1)) != 0 ? "1" : "0")+","+((monFlag & (1 << 2)) != 0 ? "1" : "0")+","+(5);
				Intent monIntent = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
				monIntent.putExtra("data", monAT);
				pjService.service.sendBroadcast(monIntent);
				
				APTraceMessage trace = new APTraceMessage();
				trace.setInterfaceType((byte)3);
				trace.setType((byte)1);
				trace.setDirect((byte)1);
				trace.setMessage(monAT);
				pjService.service.sendTraceQueue(trace, false);
			}
			
			
		} else {
			// With no network at all the ICP session is logged out, unless a SIP call is marked as
			// in progress through HASSIPCALL; preference errors are swallowed so the failure path
			// continues.
			int networktype = IntenetUtil.getNetworkState(pjService.service);
			if(networktype == IntenetUtil.NETWORK_NONE){
				Log.d(THIS_FILE, "当前无网络，注销ICP>>>>>>>");
				try{
					boolean hasSip = pjService.service.getPrefs().getPreferenceBooleanValue("HASSIPCALL", false);
					if(!hasSip){
						pjService.icpLogout(0, false);
					}
				}catch(Exception e){
				}
			}
			
			// Runs on every failed registration; only after five minutes of continued failure does
			// it actually ping servers or fall back to a proxy.
			pingCag6000Task();
			pjService.setICPUid("");
			Log.e(THIS_FILE, "on_icp_reg_event 返回错误,type:"+type+" 错误码(0-注册;1-注销，2-连接超时):" + state + ", mon_flag:" + mon_flag);
		}
		// Cleared on both outcomes so a new registration attempt can be started.
		pjService.setRegistering(false);

		Intent callStateChangedIntent = new Intent("com.normetix.service.REG_CHANGED");
		callStateChangedIntent.putExtra("ISREGISTER", isReg);
		pjService.service.sendBroadcast(callStateChangedIntent);
	}

	/**
	 * Implements the retry window on registration failure. The first failure stamps the time; a
	 * later failure more than 300000 ms after the stamp marks server 1 as failed and, if any
	 * server from index 1 on is not failed, schedules a CAGPingTask per server and restarts the
	 * window. If every server is failed and no proxy list is known, proxy() is tried.
	 */
	private void pingCag6000Task() {
		long timeout = pjService.getRegTimeout();
		// A success in on_icp_reg_event sets the timeout back to 0, so only an unbroken run of
		// failures can reach the five-minute branch.
		if (timeout == 0) {
			pjService.setRegTimeout(System.currentTimeMillis());
		} else {
			// Example: a window started at 1000000 ms is acted on by a failure at 1300001 ms or
			// later; one at 1200000 ms does nothing.
			if(System.currentTimeMillis() - timeout > 5*60*1000) {
				boolean allFailed = true;
				if (SipCacheManager.getInstance().getCagType() == 1) {
					List<Cag6000> cagList = SipCacheManager.getInstance().getSipServers();
					if (cagList != null && cagList.size() > 1) {
						Cag6000 cag = cagList.get(1);
						cag.setLastRegState(2);
						// Index 0 is skipped in both loops; only entries from index 1 on take part
						// in the all-failed check and the pings.
						for (int i = 1; i < cagList.size(); i++) {
							if (cagList.get(i).getLastRegState()!=2) {
								allFailed = false;
							}
						}
						Log.d(THIS_FILE, "allFailed ---->"
								+ allFailed);
						if (!allFailed) {
							// The delay handler is told how many pings to expect and its result
							// list is cleared before the tasks are posted, so results from an
							// earlier round are not mixed in.
							cagdelayHandler.setCount(cagList.size()-1);
							cagdelayHandler.getList().clear();
							for (int i = 1; i < cagList.size(); i++) {
								try {
									Handler handler = new Handler(pjService.service.getMainLooper());
									// Pings are staggered on the main looper 200 ms apart: with
									// three servers after index 0 they fire at 200, 400 and 600
									// ms.
									handler.postDelayed(new CAGPingTask(cagdelayHandler,cagList.get(i),0), i*200);
								} catch (Exception e) {
									Log.e(THIS_FILE, "pingCag6000Task postDelayed",e);
								}
							}
							pjService.setRegTimeout(System.currentTimeMillis());
						}
					}
				}
				// When CAG type is not 1 allFailed stays true, so the proxy fallback is taken
				// whenever no proxies are cached.
				if(allFailed && pjService.getLastProxys() == null) {
					proxy();
				}
			}
		}
	}
	
	/**
	 * Stack request for a proxy; handled by the same fallback used after repeated registration
	 * failures.
	 */
	@Override
	public void ask_for_proxy() {
		proxy();
	}
	
	/**
	 * Asks for proxies and hands the result to the stack, null included. If none are returned or
	 * the lookup throws, the cached server list is cleared and ICP login is retried with the
	 * stored account and password against SipManager.getServerIP(); with a blank account or
	 * password nothing further happens.
	 */
	private void proxy() {
		String proxys = null;
		boolean isProxy = false;
		try{
			proxys = pjService.getCalroProxys(0);
			if(proxys != null){
				isProxy = true;
			}
			// Runs even when proxys is null, so the stack is told there is no proxy before the
			// re-login below.
			pjService.sendProxyIpToStack(proxys);
		}catch(Throwable throwable){
			Log.e(THIS_FILE, "getCalroProxys Throwable:"+throwable);
		}
		
		// isProxy is only set after a non-null result, so an exception from getCalroProxys also
		// lands in the re-login path.
		if(!isProxy){
			SipCacheManager.getInstance().getSipServers().clear();	
			String account = pjService.service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS");
			String password = pjService.service.getPrefs().getPreferenceStringValue("VOIP_PASSWORD");
			if(account != null && !"".equals(account.trim()) && password != null && !"".equals(password.trim())){
				Log.d(THIS_FILE, "change cagAddr ,register ICP>>>>>>>>>>>>");
				pjService.icpLogin(account, password, SipManager.getServerIP(), false);
			}
		}
	}

	/**
	 * Decides the fate of a new incoming ICP call while holding the event wake lock. It first
	 * rejects the call if another live call exists and multiple calls are unsupported. For the new
	 * modem it flags HASSIPCALL and announces the call once through ICP_MESSAGE_CALLBACK type 2.
	 * Otherwise the HASMCWILLCALL flag and whether the caller number equals the own account choose
	 * between auto-accepting, hanging up with code 16 or 17, or launching the call screen and
	 * ringing.
	 */
	@Override
	public void on_incoming_call(int accId, int callId) {

		// 增加wakelock
		lockCpu();
		Log.d(THIS_FILE, "icp on_incoming_call start <<<<<<<<<<callId:" + callId);
		
		// A false SIM state check flips the stored version flag to the old mode, which makes
		// isNewModemVersion return false for the rest of this call.
		if(!getSytaLorState()){
			try{
				pjService.service.getPrefs().setPreferenceBooleanValue("ISCHAGENG_OLD_VERSION_KEY", true);
				pjService.modemVersionNotice(false);
			}catch(Exception e){
			}
		}

		SipCallSessionImpl[] calls=null;
		if (pjService!=null && pjService.service!=null) {
			calls = getCalls();	
		}
		if (calls != null) {
			for (SipCallSessionImpl existingCall : calls) {
				// A call counts as existing while it is not after-ended and has a different id;
				// the new call is hung up with code 0 and the method returns before any session is
				// created for it.
				if (!existingCall.isAfterEnded() && (existingCall.getCallId() != callId) && !pjService.service.supportMultipleCalls) {
					// 不支持同时两路呼叫，挂断新来电
					Log.e(THIS_FILE, "icp Not support two call at the same time, other call:" + existingCall.getRemoteContact());
					try {
						pjService.callHangup(callId, 0);
					} catch (Exception e) {
						Log.e(THIS_FILE, "callHangup Exception",e);
					}
					//释放wakelock
					unlockCpu();
					return;
				}
			}
		}
		
		
		// 使用呼叫的数据更新
		try {
			// Creates and stores the session for callId, so from here the call appears in getCalls
			// and getRingingCall.
			SipCallSessionImpl callInfo = updateCallInfoFromStack(callId);
			Log.d(THIS_FILE, "icp Incoming call << for account " + accId);

			// Acquired before any branch so the CPU stays awake through ringing; on_call_state
			// releases it when the call disconnects.
			if (!ongoingCallLock.isHeld()) { ongoingCallLock.acquire(); } //获取wakelock，保持cpu转动
			
			String remContact = callInfo.getRemoteContact();
			
			if(isNewModemVersion()){
				Log.d(THIS_FILE, "通知模块，icp有新的来电>>>>>>>>>>>");
				try{
					Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>true");
					pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", true);
				}catch(Exception e){
				}
				synchronized (newCallStateLock) {
					//来电
					if(newCallState == -1 || newCallState == 4){
						newCallState = 2;
						Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
						intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 2);
						intent.putExtra("ICP_MESSAGE_PHONE_KEY", remContact);
						pjService.service.sendBroadcast(intent);
					}
				}
			}else{
				// HASMCWILLCALL is read with a default of 0 and failures leave it 0, so a broken
				// preference store behaves as if the flag were clear.
				int hasSytalor = 0;
				try{
					hasSytalor = pjService.service.getPrefs().getPreferenceIntegerValue("HASMCWILLCALL", 0);
				}catch(Exception e){
				}
				
				//获取自己的手机号
				String selfPhone = pjService.service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS", "0");
				
				//对方号码
				Log.d(THIS_FILE, "selfPhone:" + selfPhone + ", remotePhone:" + remContact);
				
				// When the flag is set, value 1 always rejects the call; any other non-zero value
				// accepts it only when the caller number equals the own account, broadcasting
				// DOUBLE_STATUS 2, and rejects otherwise.
				if(hasSytalor != 0){ //已经是M网来电(自己作为第二路被呼)
					if(hasSytalor == 1){ //M网在呼叫，自动挂断
						Log.d(THIS_FILE, "已有mcwill在呼叫中，自动挂断>>>>>>>>>callId:" + callId);
						try {
							pjService.callHangup(callId, 16);
						} catch (Exception e) {
							Log.e(THIS_FILE, "callHangup Exception",e);
						}
					}else{
						// Plain String.equals here, unlike SipManager.equalsPhone used in the
						// branch below.
						if(remContact.equals(selfPhone)){
							Log.d(THIS_FILE, "icp作为第二路被呼进来（来电），自动接听>>>>>>>>>callId:" + callId);
							pjsua.icpua_acceptcall(callId);
							Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>true");
							pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", true);	
							Intent intent1 = new Intent("com.normetix.service.DOUBLE_STATUS");
							intent1.putExtra("DOUBLE_STATUS", 2); //第二路自动接听
							pjService.service.sendBroadcast(intent1);
						}else{ //不是自己呼自己，自动挂断
							Log.d(THIS_FILE, "不是自己呼自己，自动挂断>>>>>>>>>callId:" + callId);
							try {
								pjService.callHangup(callId, 16);
							} catch (Exception e) {
								Log.e(THIS_FILE, "callHangup Exception",e);
							}
						}
					}
					
					//释放wakelock
					unlockCpu();
					return;
				}else{
					// Only calls from numbers other than the own account reach the UI; a call from
					// the own number is hung up below with a model-dependent code.
					if(!SipManager.equalsPhone(selfPhone, remContact)){ //呼叫对象不是自己
						SipProfile acc = pjService.getAccountForPjsipId(accId);
						Bundle extraHdr = new Bundle();
						// Values of 200 or more suppress the ringtone and RINGING broadcast
						// further down; the extra header bundle is filled but not used afterwards.
						int shouldAutoAnswer = pjService.service.shouldAutoAnswer(remContact, acc, extraHdr);
						Log.d(THIS_FILE, "icp Should I auto answer ? " + shouldAutoAnswer);
						//判断mcwill是否已经开始呼叫
						try{
							// Re-read because the flag may have been set since the first read; if
							// it is now non-zero the call is rejected with code 16 instead of
							// being shown.
							hasSytalor = pjService.service.getPrefs().getPreferenceIntegerValue("HASMCWILLCALL", 0);
						}catch(Exception e){
						}
						if(hasSytalor == 0){
							try{
								//删除上次的icp通话记录
								pjService.service.getPrefs().setPreferenceStringValue("LAST_ICP_CALL_MESSAGE", null);
								
								pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", true);
								Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>true");
								// Blocks the callback thread for 500 ms, or 2000 ms in total when
								// CALL_ACTIVITY_RUNNING_KEY is true, before the launch attempt;
								// interruption is swallowed with the other errors.
								Thread.sleep(500);
								boolean isappin = pjService.service.getPrefs().getPreferenceBooleanValue("CALL_ACTIVITY_RUNNING_KEY", false);
								if(isappin){
									//调整延时时间为1.5秒钟
									Thread.sleep(1500);
								}
							}catch(Exception e){
							}
							callInfo.setIncoming(true);
							callInfo.setAnswer(false);
							// launchCallHandler refuses a launch within 2000 ms of the previous
							// one; a refused launch hangs the call up and clears HASSIPCALL rather
							// than leaving it ringing unseen.
							if(launchCallHandler(callInfo, 0)){
								// Example: shouldAutoAnswer 0 starts the ringtone for remContact
								// and broadcasts RINGING; 200 does neither.
								if (shouldAutoAnswer < 200) {
									if (pjService.mediaManager != null) {
										pjService.mediaManager.startRing(remContact);
									}
									broadCastAndroidCallState("RINGING", remContact);
								}
							}else{
								Log.d(THIS_FILE, "已有M网呼叫，自动挂断>>>>>>>>>callId:" + callId);
								pjService.callHangup(callId, 16);
								Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>false");
								pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", false);	
							}
						}else{
							//如果是M网已经在拨号，则直接挂断
							Log.d(THIS_FILE, "已有M网呼叫，自动挂断>>>>>>>>>callId:" + callId);
							pjService.callHangup(callId, 16);
							Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>false");
							pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", false);	
						}
						return;
					}else{
						//呼叫对象是自己
						try {
							// Model names are compared ignoring case; mi106 and mi150 get cause
							// 16, every other model 17.
							if (Build.MODEL.equalsIgnoreCase("mi106") || Build.MODEL.equalsIgnoreCase("mi150")) {
								pjService.callHangup(callId, 16);
							}else{
								pjService.callHangup(callId, 17);
							}
						} catch (Exception e) {
							Log.e(THIS_FILE, "callHangup Exception",e);
						}

						//释放wakelock
						unlockCpu();
						return;
					}
				}
			}
		} catch (Exception e) {
			Log.e(THIS_FILE, "on_incoming_call SameThreadException",e);
		} finally {
			//释放wakelock
			unlockCpu();
		}
	}

	/*
    * (non-Javadoc)
    * @see org.pjsip.pjsua.pjsuaConstants#on_call_state(int)
    */
	@Override
	public void on_call_state(int callId) {
		// The native state hook runs before the wake lock and the session refresh, so it is still
		// called even when the refresh below throws.
		pjsua.css_on_call_state(callId);

		//增加wakelock
		lockCpu();
		Log.d(THIS_FILE, "icp on_call_state start <<");
		try {
			// 使用呼叫的数据更新
			SipCallSession callInfo = updateCallInfoFromStack(callId);
			int callState = callInfo.getCallState();
			Log.i(THIS_FILE, "icp on_call_state <<<<<<<<<<callId:"+callId+", callState:"+callState);
			// On disconnect the ringtone and audio settings are reset only when no other incoming
			// call is still ringing and HASMCWILLCALL is 0, so a second call keeps its ring.
			if (callState == SipCallSession.InvState.DISCONNECTED) {
                if (pjService.mediaManager != null) {
                    if (getRingingCall() == null) {
                        int hasSytalor = 0;
                        try {
                            hasSytalor = pjService.service.getPrefs().getPreferenceIntegerValue("HASMCWILLCALL", 0);
                        } catch (Exception e) {
                        }
                        if (hasSytalor == 0) {
                            pjService.mediaManager.stopRingAndUnfocus();
                            pjService.mediaManager.resetSettings();
                        }
                    }
                }
				//释放wakelock
				if(ongoingCallLock != null) {
					// A single release frees ongoingCallLock because it is not reference-counted;
					// any non-disconnected state acquires it again below.
					if(ongoingCallLock.isHeld()) {
						ongoingCallLock.release(); //释放wakelock，停止保持cpu转动
					}
				}
				pjService.stopDialtoneGenerator(callId); //停止拨号音
				pjService.stopWaittoneGenerator(callId); //停止回铃音
			}else{
				// Every non-disconnected state re-acquires, so a second call keeps the CPU awake
				// after the first one has been released.
				if(ongoingCallLock != null && !ongoingCallLock.isHeld()){
					ongoingCallLock.acquire(); //获取wakelock，保持cpu转动
				}
			}

			// New-modem calls are reported only through ICP_MESSAGE_CALLBACK and never reach
			// WorkerHandler, so no call screen, telephony or SIP_CALL_CHANGED broadcast is sent
			// for them here.
			if(isNewModemVersion()){
				synchronized (newCallStateLock) {
					if (callState == SipCallSession.InvState.DISCONNECTED || callState == 7) {
						//呼叫释放
						Log.d(THIS_FILE, "通知模块，icp呼叫释放>>>>>>>>>>>");
						// Guarded by newCallState: e.g. 2 goes to 4 with one type-4 broadcast; a
						// repeat disconnect finds 4 and stays silent, and -1 means no ICP call was
						// announced.
						if (newCallState > -1 && newCallState != 4) {
							newCallState = 4;
							Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
							intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 4);
							pjService.service.sendBroadcast(intent);
						}
					}else if(callState == SipCallSession.InvState.CONFIRMED) {
						//已接通
						Log.d(THIS_FILE, "通知模块，icp已接通>>>>>>>>>>>");
						// Sends type 3 once per call; a repeated CONFIRMED callback finds 3
						// already stored.
						if (newCallState > -1 && newCallState != 3) {
							newCallState = 3;
							Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
							intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 3);
							pjService.service.sendBroadcast(intent);
						}
					}
				}
			}else{
				// 回调
				msgHandler.sendMessage(msgHandler.obtainMessage(ON_CALL_STATE, callInfo));
			}

			// State 7 is treated like DISCONNECTED here and in WorkerHandler. Cleanup clears the
			// old-version flag, re-sends the modem version notice, clears HASSIPCALL and then acts
			// on the saved registration status.
			if(callState == SipCallSession.InvState.DISCONNECTED || callState == 7){
				try{
					//呼叫释放，清除ISCHAGENG_OLD_VERSION_KEY
					Log.d(THIS_FILE, "呼叫释放，清除版本切换状态, callId ---->" + callId);
					pjService.service.getPrefs().setPreferenceBooleanValue("ISCHAGENG_OLD_VERSION_KEY", false);
					pjService.modemVersionNotice(isNewModemVersion());

					Log.d(THIS_FILE, "cur isHasCall>>>>>>>>>>>>>>>>false");
					pjService.service.getPrefs().setPreferenceBooleanValue("HASSIPCALL", false);
					//检查注册的状态
					int sipRegStatus = pjService.service.getPrefs().getPreferenceIntegerValue("KEY_SIP_REGISTER_STATUS", 0);
					// Status 1 restarts the SIP stack, status 2 stops it and the whole service if
					// stopSipStack returns true; the status is then reset to 0 so the action runs
					// once per call end.
					Log.d(THIS_FILE, "icp release sipRegStatus>>>>>" + sipRegStatus);
					if(sipRegStatus == 1){ //注册到CAG
						pjService.service.restartSipStack();
					}else if(sipRegStatus == 2){ //注册到ICP
						if(pjService.service.stopSipStack(0, false)){
							pjService.service.stopSelf();
						}
					}
					pjService.service.getPrefs().setPreferenceIntegerValue("KEY_SIP_REGISTER_STATUS", 0);

					//通话结束还原状态
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
					// Resets the values written by on_call_billing_info and set_mem_codec so the
					// next call starts from called type -1 and codec 0; all failures in this block
					// are swallowed.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("VOIP_called_type", -1);
					editor.putInt("C_CALL_CODEC_TYPE", 0);
					editor.commit();
				}catch(Exception e){
				}
			}

			Log.d(THIS_FILE, "icp on_call_state end  >>");
		} catch (Exception er) {
			Log.e(THIS_FILE, "on_call_state Exception",er);
		}finally{
			//释放wakelock
			unlockCpu();
		}
	}

	/**
	 * Wires the call's conference port into the pjsua bridge when its media is ACTIVE or
	 * REMOTE_HOLD, cross-connects or disconnects it with every other active call that has media,
	 * updates the hold wait tone, announces that the media device is open and posts ON_MEDIA_STATE
	 * to the worker.
	 */
	@Override
	public void on_call_media_state(int callId) {
		Log.d(THIS_FILE, "on_call_media_state, callId:"+callId);
		// The native media hook runs before the wake lock is taken and before the session is
		// refreshed.
		pjsua.css_on_call_media_state(callId);
		lockCpu();
		try {
			SipCallSession callInfo = updateCallInfoFromStack(callId);
			boolean connectToOtherCalls = false;
			int callConfSlot = callInfo.getConfPort();
			int mediaStatus = callInfo.getMediaStatus();
			if (mediaStatus == SipCallSession.MediaState.ACTIVE
					|| mediaStatus == SipCallSession.MediaState.REMOTE_HOLD) {
				connectToOtherCalls = true;
				// Connects the call both ways with slot 0, which in pjsua is the sound device, so
				// the call can be heard and the microphone reaches it.
				pjsua.conf_connect(callConfSlot, 0);
				pjsua.conf_connect(0, callConfSlot);
				if(pjService.mediaManager != null) {
					pjService.mediaManager.setSoftwareVolume();
				}
			}
			boolean hasOtherCall = false;
			// Holds the list lock while comparing with other calls, so sessions cannot be added
			// concurrently through updateCallInfoFromStack.
			synchronized (callsList) {
				if (callsList != null) {
					for (int i = 0; i < callsList.size(); i++) {
						SipCallSessionImpl otherCallInfo = callsList.valueAt(i);
						if (otherCallInfo != null && otherCallInfo != callInfo) {
							int otherMediaStatus = otherCallInfo.getMediaStatus();
							if (otherCallInfo.isActive()
									&& otherMediaStatus != SipCallSession.MediaState.NONE) {
								hasOtherCall = true;
								// Two calls are bridged only when both have usable media; e.g. if
								// this call is ACTIVE and the other is LOCAL_HOLD, the pair is
								// explicitly disconnected.
								boolean connect = (connectToOtherCalls
										&& (otherMediaStatus == SipCallSession.MediaState.ACTIVE || otherMediaStatus == SipCallSession.MediaState.REMOTE_HOLD));

								int otherCallConfSlot = otherCallInfo.getConfPort();

								if (connect) {
									pjsua.conf_connect(callConfSlot, otherCallConfSlot);
									pjsua.conf_connect(otherCallConfSlot, callConfSlot);
								} else {
									pjsua.conf_disconnect(callConfSlot, otherCallConfSlot);
									pjsua.conf_disconnect(otherCallConfSlot, callConfSlot);
								}
							}
						}
					}
				}

			}
			// The wait tone plays only on remote hold with no other active call to listen to; any
			// other media state stops it.
			if (mPlayWaittone) {
				// Start or stop wait tone if needed
				if (mediaStatus == SipCallSession.MediaState.REMOTE_HOLD && !hasOtherCall) {
					pjService.startWaittoneGenerator(callId);
				} else {
					pjService.stopWaittoneGenerator(callId);
				}
			}

			//通知语音模块，媒体资源打开
			Intent intent = new Intent("VOIP_MEDIA_DEVICE_OPNE");
			// Sent even when the call has no active media, such as when its media is NONE.
			pjService.service.sendBroadcast(intent);

			// 回调
			msgHandler.sendMessage(msgHandler.obtainMessage(ON_MEDIA_STATE, callInfo));
		} catch (SipService.SameThreadException e) {
			// Nothing to do
		}

		unlockCpu();
	}

	/**
	 * Always answers 0 for any clock rate; the rate is not examined.
	 */
	@Override
	public int on_validate_audio_clock_rate(int clockRate) {
		Log.d(THIS_FILE, "on_validate_audio_clock_rate>>>>>>>");
		return 0;
	}

	/**
	 * Marks the audio as in use for the call unless HASMCWILLCALL is non-zero, in which case no
	 * audio state is recorded.
	 */
	@Override
	public void on_setup_audio(int beforeInit) {
		Log.d(THIS_FILE, "on_setup_audio start:"+beforeInit);
		int hasSytalor = 0;
		try{
			hasSytalor = pjService.service.getPrefs().getPreferenceIntegerValue("HASMCWILLCALL", 0);
		}catch(Exception e){
		}
		// The preference is read before the null check on pjService, so that check only guards
		// setAudioInCall.
		if (pjService != null && hasSytalor == 0) { //如果是M网在呼叫，那么不留任何标记
			pjService.setAudioInCall(beforeInit);
		}
		Log.d(THIS_FILE, "on_setup_audio end:"+beforeInit);
	}

	/**
	 * Always undoes the in-call audio state, even when on_setup_audio skipped setting it.
	 */
	@Override
	public void on_teardown_audio() {
		Log.d(THIS_FILE, "on_teardown_audio");
		if (pjService != null) {
			pjService.unsetAudioInCall();
		}
	}


	// DEVICE SPECIAL INTERRACTIONS

	@Override
	public int on_set_micro_source() {
		// Returns the value last loaded by reconfigure, 0 before it has run.
		return mMicroSource;
	}

	/**
	 * Stack timer requests are delegated unchanged to TimerWrapper, and its return value is passed
	 * back to the stack.
	 */
	@Override
	public int timer_schedule(int entry, int entryId, int time) {
		return TimerWrapper.schedule(entry, entryId, time);
	}
	@Override
	public int timer_cancel(int entry, int entryId) {
		return TimerWrapper.cancel(entry, entryId);
	}

	/**
	 * Refresh the call infos of the given call from the stack and keep them in the calls list.
	 */
	private SipCallSessionImpl updateCallInfoFromStack(Integer callId) throws SipService.SameThreadException {
		// Looks up or creates the session under the list lock, fills it from the stack outside the
		// lock, then stores it back. Entries are never removed except by stopService, so ended
		// calls stay in the list.
		Log.i(THIS_FILE, "Updating call infos from the stack");
		SipCallSessionImpl callInfo;
		synchronized (callsList) {
			callInfo = callsList.get(callId);
			if (callInfo == null) {
				callInfo = new SipCallSessionImpl();
				callInfo.setCallId(callId);
			}
		}
		// Done outside the synchronized blocks; a SameThreadException here propagates before the
		// session is stored, so a new id is not added.
		PjSipCalls.updateSessionFromPj(callInfo, pjService.service);
		callInfo.setCanRecord(pjService.canRecord(callId));
		synchronized (callsList) {
			callsList.put(callId, callInfo);
		}
		return callInfo;
	}

	/**
	 * Returns null for an unknown id; no stack refresh is done.
	 */
	public SipCallSessionImpl getCallInfo(Integer callId) {
		synchronized (callsList) {
			return callsList.get(callId, null);
		}
	}

	/**
	 * Builds a snapshot array under the lock so callers can iterate without holding it; with no
	 * calls it returns an empty array, never null.
	 */
	public SipCallSessionImpl[] getCalls() {
		if (callsList != null) {
			List<SipCallSessionImpl> calls = new ArrayList<SipCallSessionImpl>();
			synchronized (callsList) {
				for (int i = 0; i < callsList.size(); i++) {
					SipCallSessionImpl callInfo = callsList.valueAt(i);
					if (callInfo != null) {
						calls.add(callInfo);
					}
				}
			}
			return calls.toArray(new SipCallSessionImpl[calls.size()]);
		}
		return new SipCallSessionImpl[0];
	}


	/**
	 * Holds the receiver weakly, so a pending message does not keep a discarded receiver alive;
	 * messages arriving after it is collected are dropped.
	 */
	private static class WorkerHandler extends Handler {
		WeakReference<UAStateReceiver> sr;

		public WorkerHandler(Looper l, UAStateReceiver stateReceiver) {
			super(l);
			Log.i(THIS_FILE, "Create UAStateReceiver>>>>");
			sr = new WeakReference<UAStateReceiver>(stateReceiver);
		}

		/**
		 * Runs on UAStateAsyncWorker under the event wake lock. For ON_CALL_STATE it acts on the
		 * call state, then always broadcasts the public call info; exceptions are logged so the
		 * lock is still released.
		 */
		@Override
		public void handleMessage(Message msg) {
			Log.d(THIS_FILE, "UAStateReceiver handleMessage>>>>>>start");
			UAStateReceiver stateReceiver = sr.get();
			if(stateReceiver != null) {
				//增加wakelock
				stateReceiver.lockCpu();
				int hasSytalor = 0;
				try{
					hasSytalor = stateReceiver.pjService.service.getPrefs().getPreferenceIntegerValue("HASMCWILLCALL", 0);
				}catch(Exception e){
				} 
				try {
					SipCallSessionImpl callInfo = null;
					switch (msg.what) {
					case ON_CALL_STATE:
						callInfo = (SipCallSessionImpl) msg.obj;
						int callState = callInfo.getCallState();
						Log.d(THIS_FILE, "UAStateReceiver handleMessage callState: "+callState+" ,callId:"+callInfo.getCallId());
						switch (callState) {
						case SipCallSession.InvState.CALLING:
							callInfo.setIncoming(false);
							// An outgoing call is not shown when HASMCWILLCALL is non-zero in
							// new-modem mode; the break still falls through to
							// onBroadcastCallState.
							if(hasSytalor != 0 && stateReceiver.isNewModemVersion()){
								Log.d(THIS_FILE, "UAStateReceiver handleMessage hasSytalor:" + hasSytalor);
								break;
							}
							stateReceiver.launchCallHandler(callInfo, 0);
							stateReceiver.broadCastAndroidCallState("RINGING", callInfo.getRemoteContact());
							break;
						case SipCallSession.InvState.CONFIRMED: 
							// The call start time stamped here is what getPrioritaryCall compares
							// to keep the older of two live calls.
							callInfo.setCallStart(System.currentTimeMillis());
							stateReceiver.broadCastAndroidCallState("OFFHOOK", callInfo.getRemoteContact());
							stateReceiver.pjService.mediaManager.stopRing();
							stateReceiver.sendPendingDtmf(callInfo.getCallId());
							break;
						case SipCallSession.InvState.DISCONNECTED:
						case 7:
							stateReceiver.broadCastAndroidCallState("IDLE", callInfo.getRemoteContact());
							// Deferred unregistrations run only once no session in the list is
							// active any more.
							if(stateReceiver.getActiveCallInProgress() == null) {
								if(stateReceiver.pjService != null &&    stateReceiver.pjService.service!=null  )
								{
									stateReceiver.pjService.service.treatDeferUnregistersForOutgoing();	
								}								
							}
							// A non-zero HASMCWILLCALL makes call end also broadcast DOUBLE_STATUS
							// 3 alongside the IDLE state.
							if(hasSytalor != 0){
								Intent intent = new Intent("com.normetix.service.DOUBLE_STATUS");
								intent.putExtra("DOUBLE_STATUS", 3); //第二路自动挂断
								stateReceiver.pjService.service.sendBroadcast(intent);
							}
							break;
						default:
							//Nop
							break;
						}
						// Runs for every call state, including those the switch ignores.
						stateReceiver.onBroadcastCallState(callInfo);
						break;
					case ON_MEDIA_STATE:
						break;
					default:
						break;
					}
					

				} catch (Exception e) {
					Log.e(THIS_FILE, "UAStateReceiver handleMessage>>>>>>Exception", e);
				}

				Log.d(THIS_FILE, "UAStateReceiver  handleMessage>>>>>>end");
				stateReceiver.unlockCpu(); //释放wakelock
			}
		}
	}


	/**
	 * Safe to call again: the thread, handler, delay handler and wake locks are created only when
	 * missing, but the screen receiver is registered on every call.
	 */
	public void initService(PjSipService srv) {
		pjService = srv;

		notificationManager = pjService.service.notificationManager;

		if (handlerThread == null) {
			handlerThread = new HandlerThread("UAStateAsyncWorker");
			handlerThread.start();
		}

		if (msgHandler == null) {
			msgHandler = new WorkerHandler(handlerThread.getLooper(), this);
		}
		
		if (cagdelayHandler == null) {
			cagdelayHandler = new CagdelayHandler(pjService);
		}

		if (eventLock == null) {
			PowerManager pm = (PowerManager) pjService.service.getSystemService(Context.POWER_SERVICE);
			eventLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.normetix.inEventLock");
			// Reference counting means the lock stays held until releases match acquires one for
			// one.
			eventLock.setReferenceCounted(true);
		}

		if(ongoingCallLock == null) {
			PowerManager pm = (PowerManager) pjService.service.getSystemService(Context.POWER_SERVICE);
			ongoingCallLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.normetix.ongoingCallLock");
			// Reference counting is off, so repeated acquires during one call need only one
			// release.
			ongoingCallLock.setReferenceCounted(false);
		}
		
		//屏幕亮灭变化进行处理
		if(screenActionReceiver == null){
			screenActionReceiver = new ScreenActionReceiver(pjService,cagdelayHandler);
		}
		screenActionReceiver.registerScreenActionReceiver(pjService.service);
	}

	/**
	 * Clears all sessions, stops the worker thread and drops the handlers, releases both wake
	 * locks and unregisters the screen receiver.
	 */
	public void stopService() {
		callsList.clear();


		// Stopped before the handler reference is dropped; the handler thread and handler are
		// rebuilt by the next initService.
		Threading.stopHandlerThread(handlerThread, true);
		handlerThread = null;
		msgHandler = null;
		cagdelayHandler =null;
		if(eventLock != null){
			// Releases until isHeld is false, which drains every outstanding acquire of the
			// reference-counted lock.
			while(eventLock.isHeld()){
				eventLock.release();
			}
		}
		if(ongoingCallLock != null) {
			if(ongoingCallLock.isHeld()) {
				ongoingCallLock.release();
			}
		}
		
		if(screenActionReceiver != null){
			screenActionReceiver.unRegisterScreenActionReceiver(pjService.service);
			screenActionReceiver = null;
		}
	}

	/**
	 * Reloads cached preferences; the headset action defaults to 0 (hang up) and the wait tone to
	 * off when unset.
	 */
	public void reconfigure(Context ctxt) {
		mPreferedHeadsetAction = SipConfigManager.getPreferenceIntegerValue(ctxt,
				SipConfigManager.HEADSET_ACTION, 0);

		mAutoRecordCalls = SipConfigManager.getPreferenceBooleanValue(ctxt,
				SipConfigManager.AUTO_RECORD_CALLS);

		mMicroSource = SipConfigManager.getPreferenceIntegerValue(ctxt, SipConfigManager.MICRO_SOURCE);

		mPlayWaittone = SipConfigManager.getPreferenceBooleanValue(ctxt,
				SipConfigManager.PLAY_WAITTONE_ON_HOLD, false);
	}

	// INTERNALS
	/**
	 * Broadcast to clients new call informations object.
	 * 
	 * @param callInfo Call informations to broadcast.
	 */
	private void onBroadcastCallState(SipCallSession callInfo) {
		// Wraps the session in a SipCallSession copy before putting it in the SIP_CALL_CHANGED
		// broadcast.
		SipCallSession publicCallInfo = new SipCallSession(callInfo);
		Intent callStateChangedIntent = new Intent(SipManager.ACTION_SIP_CALL_CHANGED);
		callStateChangedIntent.putExtra(SipManager.EXTRA_CALL_INFO, publicCallInfo);
		pjService.service.sendBroadcast(callStateChangedIntent);
	}

	/**
	 * Send broadcast that is meant to be catched by android telephony. This
	 * will let android be aware that the voip is using gsm channel.
	 * 
	 * @param state the state of the call
	 * @param number optionnal number
	 */
	private void broadCastAndroidCallState(String state, String number) {
		// Only sent on releases before KitKat; on newer releases the method does nothing.
		if (!Compatibility.isCompatible(Build.VERSION_CODES.KITKAT)) {
			Intent intent = new Intent(ACTION_PHONE_STATE_CHANGED);
			intent.putExtra(TelephonyManager.EXTRA_STATE, state);
			if (number != null) {
				intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
			}
			// Add the voip extra in order to possibly prevent call routing loops
			intent.putExtra(pjService.service.getString(R.string.app_name), true);

			// Receivers must hold READ_PHONE_STATE to get this broadcast.
			pjService.service.sendBroadcast(intent, "android.permission.READ_PHONE_STATE");
		}
	}


	/* Call management : make / receive / ... */

	private synchronized boolean launchCallHandler(SipCallSession currentCallInfo, int type) {
		// Synchronized like launchCallActivity; the type argument is only logged there.
		return launchCallActivity(currentCallInfo, type);
	}

    /**
     * Ask the UI to show the call screen, at most once per LAUNCH_TRIGGER_DELAY.
     */
    public synchronized boolean launchCallActivity(SipCallSession callInfo, int type) {
    	Log.d(THIS_FILE, "启动呼叫界面(0-voip,1-mcwill)>>>>>>>>>>>>>>type:" + type);
    	boolean isUp = false;
    	long currentElapsedTime = SystemClock.elapsedRealtime();
		// Example: with the last launch at 10000 ms, a request at 11500 ms is refused since 12000
		// is not below 11500; one at 12001 ms is accepted and becomes the new stamp.
		if (lastLaunchCallHandler + LAUNCH_TRIGGER_DELAY < currentElapsedTime) {
			Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
			intent.putExtra("call_info", callInfo);
			intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 7);
			pjService.service.sendBroadcast(intent);
    		lastLaunchCallHandler = currentElapsedTime;
    		isUp = true;
		}else{
			Log.d(THIS_FILE, "2秒内不能再启动呼叫界面>>>>>>>>");
		}
		return isUp;
    }

	/**
	 * Returns the first active session in ascending call-id order, since SparseArray keeps its
	 * keys sorted, or null.
	 */
	public SipCallSession getActiveCallInProgress() {
		synchronized (callsList) {
			for (int i = 0; i < callsList.size(); i++) {
				SipCallSession callInfo = callsList.valueAt(i);
				if (callInfo != null) {
					if (callInfo.isActive()) {
						return callInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A ringing call is active, not yet confirmed and incoming; the first in call-id order wins.
	 */
	public SipCallSession getRingingCall() {
		synchronized (callsList) {
			for (int i = 0; i < callsList.size(); i++) {
				SipCallSession callInfo = callsList.valueAt(i);
				if (callInfo != null) {
					if (callInfo.isActive() && callInfo.isBeforeConfirmed() && callInfo.isIncoming()) {
						return callInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns true when the headset press was consumed. Ringing incoming calls are consumed
	 * without action; calls in the listed states get the configured action run on the service
	 * executor: 0 hangs up, 1 toggles mute, 2 does nothing.
	 */
	public boolean handleHeadsetButton() {
		// Ignore ringing incoming calls, act on established or being established calls
		final SipCallSession callInfo = getActiveCallInProgress();
		if (callInfo != null) {
			int state = callInfo.getCallState();

			// Checked first, so an incoming INCOMING or EARLY call never reaches the hang-up
			// branch.
			if (callInfo.isIncoming() &&
					(state == SipCallSession.InvState.INCOMING ||
					state == SipCallSession.InvState.EARLY)) {
				return true;
			}
			else
			// Hangup established or being established calls
			if (state == SipCallSession.InvState.EARLY ||
					state == SipCallSession.InvState.CONNECTING ||
					state == SipCallSession.InvState.CONFIRMED ||
					state == SipCallSession.InvState.INCOMING ||
					state == SipCallSession.InvState.CALLING) {
				// The press is still reported as consumed when the service is missing and nothing
				// is scheduled.
				if( pjService != null && pjService.service != null ) {
					pjService.service.getExecutor().execute(new SipService.SipRunnable() {
						@Override
						protected void doRun() throws SipService.SameThreadException {
							Log.d(THIS_FILE, "Running handleHeadsetButton");
							if( mPreferedHeadsetAction == 0 ) {
								pjService.callHangup(callInfo.getCallId(), 0);
							}
							else if( mPreferedHeadsetAction == 2) {
								// Nothing to do
							}
							else if ( mPreferedHeadsetAction == 1 ){
								pjService.mediaManager.toggleMute();
							}
						}
					});
				}
	
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on the service executor so pending DTMF is sent outside the worker thread once the call
	 * is confirmed.
	 */
	private void sendPendingDtmf(final int callId) {
		pjService.service.getExecutor().execute(new SipService.SipRunnable() {
			@Override
			protected void doRun() throws SipService.SameThreadException {
				pjService.sendPendingDtmf(callId);
			}
		});
	}

	/**
	 * Refreshes the session from the stack and queues ON_MEDIA_STATE; the worker takes no action
	 * for that message code.
	 */
	public void updateCallMediaState(int callId) throws SipService.SameThreadException {
		Log.d(THIS_FILE, "updateCallMediaState start ");
		SipCallSession callInfo = updateCallInfoFromStack(callId);
		Log.i(THIS_FILE, "updateCallMediaState phone:"+callInfo.getRemoteContact());

		// 回调
		msgHandler.sendMessage(msgHandler.obtainMessage(ON_MEDIA_STATE, callInfo));
	}

	/**
	 * Copies every session known to pjService and folds them with getPrioritaryCall; any
	 * exception, including a missing service list, yields null.
	 */
	private SipCallSession getCurCallInfo() {
    	SipCallSession currentCallInfo = null;
    	try {
			if(pjService!=null) {
				SipCallSession[] listOfCallsImpl = pjService.getCalls();
				SipCallSession[] result = new SipCallSession[listOfCallsImpl.length];
				for (int sessIdx = 0; sessIdx < listOfCallsImpl.length; ++sessIdx) {
				result[sessIdx] = new SipCallSession(listOfCallsImpl[sessIdx]);
				}
				if(result != null) {
					for(SipCallSession callInfo : result) {
						currentCallInfo = getPrioritaryCall(callInfo, currentCallInfo);
					}
				}
			}
		} catch (Exception e) {
		}
    	return currentCallInfo;
    }


	/**
	 * Prefers a not-ended call over an ended one, then a not-held one over a locally held one,
	 * then the older start time. Example: starts 5000 and 3000 give a copy of the 3000 call. If
	 * call1 has ended or is held, call2 is kept unchanged.
	 */
	private SipCallSession getPrioritaryCall(SipCallSession call1, SipCallSession call2) {
		SipCallSession result = call2;
		if (call1 != null) {
			if (call2 == null) {
				result = call1;
			} else {
				if (!call1.isAfterEnded()) {
					if (call2.isAfterEnded()) {
						result = call1;
					} else {
						if (!call1.isLocalHeld()) {
							if (call2.isLocalHeld()) {
								result = call1;
							} else {
								// Both are active: keep the older call
								if(call1.getCallStart() > call2.getCallStart()) {
									// second is older
									result = new SipCallSession(call2);
								}else {
									// First is older
									result = new SipCallSession(call1);
								}
							}
						}
					}

				}
			}
		}
		return result;
	}

	/////////////////////////////////////////////////////////////////////////////////
	////OUR IMPLEMENT
	/////////////////////////////////////////////////////////////////////////////////

	@Override
	public void on_mcua_no_stream(short no_stream) {
		// Zero means no event; old-modem builds forward the value in NO_STREAM, new-modem builds
		// react only to 1 or 3.
		Log.d(THIS_FILE, "on_mcua_no_stream>>>>>>>>> no_stream:"+no_stream);
		if(no_stream != 0){
			if(!isNewModemVersion()){
				Intent intent = new Intent("com.normetix.service.NO_STREAM");
				intent.putExtra("NO_STREAM", no_stream);
				pjService.service.sendBroadcast(intent);
			}else{
				// Values 1 and 3 hang up the prioritised current call and report a release once;
				// other non-zero values are ignored in this mode.
				if(no_stream == 1 || no_stream == 3){
					Log.d(THIS_FILE, "通知模块，C网无流，呼叫释放>>>>>>>>>>>");
					try {
						SipCallSession	 sipCallSession = getCurCallInfo();
						if(sipCallSession != null){
							pjService.callHangup(sipCallSession.getCallId(), 0);
						}
					} catch (Exception e) {
						Log.e(THIS_FILE, "callHangup Exception",e);
					}

					// The same guard as in on_call_state, so a release already reported there is
					// not reported twice.
					if (newCallState > -1 && newCallState != 4) {
						newCallState = 4;
						Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
						intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 4);
						pjService.service.sendBroadcast(intent);
					}
				}
			}
		}
	}

	@Override
	public void on_mcua_statics(pj_str_t statics) {
		String str = PjSipService.pjStrToString(statics);
		if(str == null || "".equals(str.trim())){
			return;
		}
		// Example: "a, b,,c" becomes "a\nb\nc\n"; blank fields are dropped and each kept field
		// ends with a newline.
		String[] params = str.split(",");
		StringBuffer sb = new StringBuffer();
		for(String s : params){
			if(s != null && !"".equals(s.trim())){
				sb.append(s.trim()+"\n");
			}
		}

		Intent intent = new Intent("com.normetix.service.COUNT_PARAM");
		intent.putExtra("COUNT_PARAM", sb.toString());
		pjService.service.sendBroadcast(intent);

	}

	/**
	 * Forwards each received packet to the modem as an AT+MEDIADATA command, whatever the modem
	 * mode.
	 */
	@Override
	public void on_mcua_rx(pj_str_t g729Pack) {
		String vioceStr = "AT+MEDIADATA="+PjSipService.pjStrToString(g729Pack);
		Intent atIntent = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
		atIntent.putExtra("data", vioceStr);
		pjService.service.sendBroadcast(atIntent);
	}

	/**
	 * For known msgId values, formats one log line of name(callId), a direction arrow, a cause
	 * description or raw cause and the HH:mm:ss time. The line is appended to
	 * LAST_ICP_CALL_MESSAGE, broadcast in full for old-modem builds and queued as a trace record.
	 */
	@Override
	public void on_call_msg_display(int callId, int msgId, int dir, int cause) {
		//其他信息
		Log.d(THIS_FILE, "on_call_msg_display, callId:"+callId+", msgId:"+msgId+", dir:"+dir+", cause:"+cause);
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		if(SipMessage.icpCallMsgMap.containsKey(msgId)){
			sb.append(SipMessage.icpCallMsgMap.get(msgId)+"("+callId+")");
			// dir 0 gives the left arrow, 1 the right arrow and any other value a question mark;
			// the raw dir is also written as the trace direction byte.
			if(dir == 0){
				sb.append("←");
			}else if(dir == 1){
				sb.append("→");
			}else{
				sb.append("?");
			}

			// Unmapped causes are written as their number, e.g. cause 42 with no map entry gives
			// "42  HH:mm:ss".
			if(msgId == SipMessage.ICP_RELEASE || msgId == SipMessage.ICP_CANCEL){
				if(SipMessage.icpCallReleaseMap.containsKey(cause)){
					sb.append(SipMessage.icpCallReleaseMap.get(cause)+"  "+formatter.format(new Date()));
				}else{
					sb.append(cause+"  "+formatter.format(new Date()));
				}
			}else if(msgId == SipMessage.ICP_INFO){
				if(SipMessage.icpInfoValueMap.containsKey(cause)){
					sb.append(SipMessage.icpInfoValueMap.get(cause)+"  "+formatter.format(new Date()));
				}else{
					sb.append(cause+"  "+formatter.format(new Date()));
				}
			}else{
				sb.append("  "+formatter.format(new Date()));
			}
			sb.append("\n");
		  
			String callMsgBuff = null;
			try{
				// Grows for the whole call; on_incoming_call clears it when a new call is shown.
				// If the read or write throws, callMsgBuff may be null in the broadcast below.
				callMsgBuff = pjService.service.getPrefs().getPreferenceStringValue("LAST_ICP_CALL_MESSAGE");
				if(callMsgBuff != null){
					callMsgBuff += sb.toString();
				}else{
					callMsgBuff = sb.toString();
				}
				pjService.service.getPrefs().setPreferenceStringValue("LAST_ICP_CALL_MESSAGE", callMsgBuff);
			}catch(Exception e){
				Log.e(THIS_FILE, "on_call_msg_display Exception ",e);
			}

			if(!isNewModemVersion()){
				Intent intent = new Intent("com.normetix.service.CALL_LOG_MESSAGE");
				intent.putExtra("CALL_LOG_PARAM", callMsgBuff);
				pjService.service.sendBroadcast(intent);
			}
			
			APTraceMessage trace = new APTraceMessage();
			trace.setInterfaceType((byte)1);
			trace.setType((byte)1);
			trace.setDirect((byte)dir);
			trace.setMessage(sb.toString());
			pjService.service.sendTraceQueue(trace, false);
		}
	}

	@Override
	public void on_call_billing_info(int call_id, int call_type, int billing_type) {
		Log.d(THIS_FILE, "on_call_billing_info, callId:"+call_id+", call_type:"+call_type+", billing_type:"+billing_type);
		String callType = SipMessage.getCallType(call_type);
		// Data is accepted when billing_type is 0 or the call type maps to a name; otherwise
		// nothing is sent or stored.
		if(billing_type == 0 || callType != null){ //billingType为0或callType不为null表示收到了正确的数据
			Intent intent = new Intent("com.normetix.service.CALL_BILLING_TYPE_MESSAGE");
			intent.putExtra("CALL_TYPE_PARAM", callType);
			intent.putExtra("BILLING_TYPE_PARAM", billing_type);
			pjService.service.sendBroadcast(intent);
			
			if(callType != null){
				APTraceMessage trace = new APTraceMessage();
				trace.setInterfaceType((byte)1);
				trace.setType((byte)1);
				trace.setDirect((byte)0);
				trace.setMessage("call_billing_info call_type:"+callType);
				pjService.service.sendTraceQueue(trace, false);
			}

			if(callType != null && isNewModemVersion()){
				int netcallType = 0; //on-net
				// On-net text is removed before searching: "VoIP (On-Net)" alone gives 0, while
				// any remaining "Off-Net" gives 1.
				if(callType.replace("VoIP (On-Net)", "").contains("Off-Net")){
					netcallType = 1; //off-net
				}

				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("VOIP_called_type", netcallType);
				editor.commit();

				Intent intentAP = new Intent();
				intentAP.setAction("com.thirdapp.intent.action.ACTION_CALL_TYPE_CHANGED");
				intentAP.putExtra("call_type", 0); //拨号
				intentAP.putExtra("called_type", netcallType); //被叫
				pjService.service.sendBroadcast(intentAP);
				Log.d(THIS_FILE, "发送广播通知AP，当前C网呼叫对端的呼叫类型called_type："+netcallType);

				APTraceMessage trace = new APTraceMessage();
				trace.setInterfaceType((byte)2);
				trace.setType((byte)1);
				trace.setDirect((byte)1);
				trace.setMessage("Talk notice AP: src call_type:"+callType+",dest called_type:"+netcallType);
				pjService.service.sendTraceQueue(trace, false);
			}
		}
	}

	@Override
	public void on_rrtp_rx(pj_str_t g729Pack) {
		if(isNewModemVersion()){
			String vioceStr = "AT+DLV="+PjSipService.pjStrToString(g729Pack);
			Intent atIntent = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
			atIntent.putExtra("data", vioceStr);
			pjService.service.sendBroadcast(atIntent);
		}
	}

	/**
	 * False once ISCHAGENG_OLD_VERSION_KEY is set; otherwise true when the stored modem version
	 * contains "1.0" anywhere, e.g. "V1.0.2" but also "2.1.0". An empty stored version gives
	 * false.
	 */
	public boolean isNewModemVersion(){
		boolean isNew = false;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
		boolean isChangeOld = prefs.getBoolean("ISCHAGENG_OLD_VERSION_KEY", false); //是否已经切换到一期
		if(isChangeOld){ //已切换到一期
			Log.d(THIS_FILE, "isNewModemVersion 已切换到一期版本");
		}else{
			String version = prefs.getString("SYTALOR_MODEM_VERSION_KEY", "");
			if(version != null && version.trim().contains("1.0")){ //是否为二期
				isNew = true;
			}
		}
		return isNew;
	}
	/**
	 * Always true for models containing mi150 or mi106, or when the version lacks "1.0"; otherwise
	 * true only for SIM state 0 or 1 in slot 0, and false on other states or any exception.
	 */
	public boolean getSytaLorState(){

		boolean state = true;
		if(Build.MODEL.toLowerCase().contains("mi150") || Build.MODEL.toLowerCase().contains("mi106")){
			state = true;
		}else{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
			String version = prefs.getString("SYTALOR_MODEM_VERSION_KEY", "");
			if(version != null && version.trim().contains("1.0")){ //检查是否为二期
				try{
					int mcwillstate = BwSysUtilsManager.getDefault().getSimState(0);
					Log.d(THIS_FILE, "getMcWiLLState>>>>>>>>>>"+mcwillstate);
					if(mcwillstate == 0 || mcwillstate == 1){
						state = true;
					}else{
						state = false;
					}
				}catch (Exception e) {
					state = false;
					Log.e(THIS_FILE, "getSytaLorState Exception",e);
				}
			}
		}
		Log.d(THIS_FILE, "getMcWiLLState>>>>>>>>>>"+state);
		return state;
	}

	/**
	 * Maps stack log levels to Logger: 5 and above verbose, 4 debug, 3 info, 2 warn, 1 and below
	 * error.
	 */
	@Override
	public void on_log_cb(int level, String data, int len) {
		String TAG="pjsip";
		if (level >= 5) {
			Logger.v(TAG, data);
		} else if (level >= 4) {
			Logger.d(TAG, data);
		} else if (level >= 3) {
			Logger.i(TAG, data);
		} else if (level >= 2) {
			Logger.w(TAG, data);
		} else if (level >= 1) {
			Logger.e(TAG, data);
		} else {
			Logger.e(TAG, data);
		}
	}
	
	@Override
	public int query_version_num() {
		// Must run before isNewModemVersion below: a false state sets the old-version flag, which
		// forces mv and codec to stay 0.
		if(!getSytaLorState()){
			try{
				pjService.service.getPrefs().setPreferenceBooleanValue("ISCHAGENG_OLD_VERSION_KEY", true);
			}catch(Exception e){
			}
		}
		int version = 0;
		short mv = 0;
		short codec = 0;
		if(isNewModemVersion()){
			mv = 1;
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
			codec = (short) prefs.getInt("SYTALOR_MODEM_CODEC_KEY", 0);
		}
		// low 16 bits: modem version, high 16 bits: codec
		version |= (0xffff & mv);
		// Example: mv 1 with stored codec 3 gives 1 | (3 << 16) = 196609; in old mode the result
		// is 0.
		version |= (((long)codec) << 16) & 0xffff0000;

		return version;
	}

	/**
	 * Returns 1 for mobile or 4G and 2 for everything else, including no network at all.
	 */
	@Override
	public int query_network_type() {
		int networktype = IntenetUtil.getNetworkState(pjService.service);
		int type = 2; //2wifi 1data
		if(networktype == IntenetUtil.NETWORK_MOBILE || networktype == IntenetUtil.NETWORK_MOBILE_4G){
			type = 1;
		}
		Log.d(THIS_FILE, "query_network_type>>>>>>networktype:"+type);
		return type;
	}

	//等呼来电
	@Override
	public void on_info_new_call_incoming(final int call_id, final int num_len, final String call_num) {
		// Blank numbers are ignored. The number is cut to num_len characters only when longer; the
		// waiting prompt is shown only while the existing call is CONFIRMED.
		if(call_num != null && !"".equals(call_num.trim())){
			String phone = call_num;
			if(call_num.length() > num_len){
				phone = call_num.substring(0, num_len);
			}
			Log.d(THIS_FILE, "呼等来电>>>>>>call_id:"+call_id+",call_num:"+phone+",num_len:"+num_len);
			SipCallSessionImpl callInfo = getCallInfo(call_id);
			if(callInfo != null && callInfo.getCallState() == SipCallSession.InvState.CONFIRMED){
				//弹框提示
				if(isNewModemVersion()){
					Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
					intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
					intent.putExtra("WAIT_TYPE", 0); //0来电；1释放；2选择之后的反馈
					intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 5); //5:呼等
					pjService.service.sendBroadcast(intent);
				}else{
					Intent intent = new Intent("com.normetix.service.ACTION_CALL_WAIT");
					intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
					intent.putExtra("WAIT_TYPE", 0); //0来电；1释放；2选择之后的反馈
					pjService.service.sendBroadcast(intent);
				}
			}else{
				//直接挂机
				pjService.service.getExecutor().execute(new SipService.SipRunnable() {
					// Any other call state rejects the waiting call by sending info code 9 with
					// the untrimmed number on the service executor.
					@Override
					protected void doRun() throws SipService.SameThreadException {
						Log.d(THIS_FILE, "呼等挂机>>>>>start"+call_id);
						pjsua.icpua_cw_info(call_id,9,num_len,call_num);
						Log.d(THIS_FILE, "呼等挂机>>>>>end");
					}
				});
				Log.d(THIS_FILE, "呼等来电>>>>>>直接挂机，当前呼叫非通话态");
			}
		}
	}

	/**
	 * Reports that a waiting call was released, as WAIT_TYPE 1, through the new-modem or old-modem
	 * intent; blank numbers are ignored.
	 */
	@Override
	public void on_info_release_call(final int call_id, final int num_len, final String call_num) {
		if(call_num != null && !"".equals(call_num.trim())){
			String phone = call_num;
			if(call_num.length() > num_len){
				phone = call_num.substring(0, num_len);
			}
			Log.d(THIS_FILE, "呼等释放>>>>>>call_id:"+call_id+",call_num:"+phone+",num_len:"+num_len);
			if(isNewModemVersion()){
				Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
				intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
				intent.putExtra("WAIT_TYPE", 1); //0来电；1释放；2选择之后的反馈
				intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 5); //5:呼等
				pjService.service.sendBroadcast(intent);
			}else{
				Intent intent = new Intent("com.normetix.service.ACTION_CALL_WAIT");
				intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
				intent.putExtra("WAIT_TYPE", 1); //0来电；1释放；2选择之后的反馈
				pjService.service.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Forwards the result of a call-waiting choice. Old-modem builds pass event and result through
	 * unchanged.
	 */
	@Override
	public void on_info_ack(int call_id, int info_event, int num_len, String call_num, int result) {
		if(call_num != null && !"".equals(call_num.trim())){
			String phone = call_num;
			if(call_num.length() > num_len){
				phone = call_num.substring(0, num_len);
			}
			Log.d(THIS_FILE, "呼等ack>>>>>>call_id:"+call_id+",call_num:"+phone+",info_event:"+info_event+",result:"+result+",num_len:"+num_len);
			if(isNewModemVersion()){
				// Only events 6 and 8 are reported: result 0 gives WAIT_TYPE 2; a failed 6 gives
				// WAIT_TYPE 1; a failed 8 sends nothing.
				if(info_event == 6 || info_event == 8){
					if(result == 0){
						Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
						intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
						intent.putExtra("WAIT_TYPE", 2); //0来电；1释放；2选择之后的反馈
						intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 5); //5:呼等
						pjService.service.sendBroadcast(intent);
					}else{ //呼等选择错误
						if(info_event == 6){
							Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
							intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
							intent.putExtra("WAIT_TYPE", 1); //0来电；1释放；2选择之后的反馈
							intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 5); //5:呼等
							pjService.service.sendBroadcast(intent);
						}
					}
				}
			}else{
				Intent intent = new Intent("com.normetix.service.ACTION_CALL_WAIT");
				intent.putExtra("WAIT_PHONE", phone); //对方的电话号码
				intent.putExtra("CALL_WAIT_ACK_EVENT", info_event);
				intent.putExtra("CALL_WAIT_ACK_RESULT", result);
				intent.putExtra("WAIT_TYPE", 2); //0来电；1释放；2选择之后的反馈
				pjService.service.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Announces the codec as ICP_MESSAGE_CALLBACK type 6 in new-modem mode and always stores it;
	 * on_call_state resets it to 0 when the call ends.
	 */
	@Override
	public void set_mem_codec(int codec_type) {
		Log.d(THIS_FILE, "C网编码类型>>>>>>codec_type:"+codec_type);
		if(isNewModemVersion()){
			Intent intent = new Intent("android.intent.action.ICP_MESSAGE_CALLBACK");
			intent.putExtra("CALL_CODEC_TYPE", codec_type);
			intent.putExtra("ICP_MESSAGE_CALLBACK_TYPE", 6);
			pjService.service.sendBroadcast(intent);
		}
		//保存当前的编码类型
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pjService.service);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("C_CALL_CODEC_TYPE", codec_type);
		editor.commit();
	}

	/**
	 * Overwrites the stored media statistics with the latest report each time, so only the last
	 * one is kept.
	 */
	@Override
	public void on_report_mg_static(pj_str_t statics) {
		String str = PjSipService.pjStrToString(statics);
		Log.d(THIS_FILE, "report_mg_static>>>>>>"+str);
		pjService.service.getPrefs().setPreferenceStringValue("LAST_ICP__MEDIA_CALL_MESSAGE", str);
	}
	
	/**
	 * Stops the trace writer and detaches it from the service before uploading, then starts an FTP
	 * upload only when the uploader's run flag is false, so a second request during an upload
	 * starts no extra thread.
	 */
	@Override
	public void on_upload_log() {
		Log.d(THIS_FILE, "uploadLog to LogServer>>>>>>");
		TraceWriteThread traceWrite =  pjService.service.getWriteThread();
		if(traceWrite != null){
			traceWrite.setRun(false);
			pjService.service.setWriteThread(null);
		}
		FtpUploadLogThread2 ftploadThread = FtpUploadLogThread2.getInstance();
		if(!ftploadThread.getRun().get()){
			String account = pjService.service.getPrefs().getPreferenceStringValue("VOIP_ACCOUNTS");
			ftploadThread.setPhone(account);
			Thread ftpThread = new Thread(ftploadThread);
			ftpThread.start();
		}
	}
	
	/**
	 * Relays the crypto ability value unchanged in an ACTION_CALL_CRYPTO_FLAG broadcast.
	 */
	@Override
	public void set_crypto_ability(int cryptoAbility) {
		Log.d(THIS_FILE, "set_crypto_ability>>>>>>"+cryptoAbility);
		Intent intent = new Intent("ACTION_CALL_CRYPTO_FLAG");
		intent.putExtra("KEY_CALL_CRYPTO_FLAG", cryptoAbility);
		pjService.service.sendBroadcast(intent);
	}

}
