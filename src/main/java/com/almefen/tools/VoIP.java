package com.almefen.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;

import com.almefen.callInfoImpl.CallInfoImpl;
import com.almefen.callInfoInteface.ICall;
import com.almefen.voip.CallInForSDCardActivity;
import com.bw.sdk.external.BwSysUtilsManager;
import com.ixsarex.cootalk.cache.SessionCache;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.models.Cag6000;
import com.normetix.service.DetectIcpDeadlock;
import com.normetix.service.LoggerService;
import com.normetix.service.SipService;
import com.normetix.utils.Log;
import com.normetix.utils.SipCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's entry to calls: starts the SIP service with the logged-in account, knows which lines
 * (M network, VoIP) can call, places VoIP and M network calls and opens the call screen.
 */
public class VoIP {
    private static final String TAG = SipManager.LOG_FIRLERT_FLAG + "VoIP";
    private static VoIP voIP;
    private static Context mContext;

    private ICall iCall;
    private volatile boolean voipRegistered = false;
    private Context receiversRegisteredOn;

    private final BroadcastReceiver regReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            voipRegistered = intent.getBooleanExtra("ISREGISTER", false);
        }
    };

    /** Opens the call screen when the SIP side asks for it (type 7). */
    private final BroadcastReceiver callUiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("ICP_MESSAGE_CALLBACK_TYPE", 0) == 7) {
                SipCallSession call = intent.getParcelableExtra("call_info");
                Intent ui = new Intent(context, CallInForSDCardActivity.class);
                ui.putExtra(CallInForSDCardActivity.EXTRA_CALL_INFO, call);
                ui.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ui);
            }
        }
    };

    public static void initContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SipCacheManager.getInstance().initContext(mContext);
    }

    public static VoIP getVoIPInstance() {
        if (voIP == null) {
            voIP = new VoIP();
        }
        return voIP;
    }

    private VoIP() {
    }

    public Context getInstance() {
        return mContext;
    }

    /**
     * Starts the call side: the SIP service with the logged-in account, the log writer and the ICP
     * watchdog. A service already running (started before a login) logs in with the account.
     */
    public void initCallPhoneInOnCreate() {
        if (receiversRegisteredOn != mContext) {
            mContext.registerReceiver(regReceiver, new IntentFilter("com.normetix.service.REG_CHANGED"));
            mContext.registerReceiver(callUiReceiver, new IntentFilter("android.intent.action.ICP_MESSAGE_CALLBACK"));
            receiversRegisteredOn = mContext;
        }
        String account = SessionCache.getInstance().getTelNo();
        String password = SessionCache.getInstance().getUserLoginPassWord();
        if (account != null && account.length() > 0) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString("VOIP_ACCOUNTS", account).putString("VOIP_PASSWORD", password).commit();
            if (getSipService() != null) {
                getSipService().login(account, password);
            }
        }
        mContext.startService(new Intent(mContext, LoggerService.class));
        mContext.startService(new Intent(mContext, SipService.class));
        mContext.startService(new Intent(mContext, DetectIcpDeadlock.class));
    }

    public SipService getSipService() {
        return SipService.getInstance();
    }

    /** The dual-mode (M network) phones. */
    public boolean isSytalorModel() {
        return Build.MODEL.equalsIgnoreCase("mi106") || Build.MODEL.equalsIgnoreCase("mi150");
    }

    /** Lines that can call: 0 none, 1 M network only, 2 VoIP only, 3 both. */
    public int checkRegStatus() {
        int status = 0;
        if (isSytalorModel()) {
            try {
                int mState = BwSysUtilsManager.getDefault().getSimState(0);
                if (mState == 0 || mState == 1) {
                    status |= 1;
                }
            } catch (Exception e) {
                Log.e(TAG, "getSimState", e);
            }
        }
        if (voipRegistered) {
            status |= 2;
        }
        return status;
    }

    public String getICPPhone() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString("VOIP_ACCOUNTS", "");
    }

    /** A VoIP call through the gateway; the call screen opens when the call starts. */
    public void toPayVoIPCall(Context context, String phoneNumber) {
        if (showCallView()) {
            return;
        }
        SipService service = getSipService();
        if (service == null) {
            Log.e(TAG, "toPayVoIPCall: SIP service not running");
            return;
        }
        service.makeCall(phoneNumber);
    }

    /** A call over the M network (modem slot 0). */
    public void toSytaLorCall(Context context, String phoneNumber) {
        try {
            BwSysUtilsManager.getDefault().dial(phoneNumber, 0);
        } catch (Exception e) {
            Log.e(TAG, "toSytaLorCall", e);
            CustomAlerDialog.dialSystemPhone(context, phoneNumber);
        }
    }

    /** Shows the call screen when a VoIP call is going on; false when there is none. */
    public boolean showCallView() {
        SipService service = getSipService();
        SipCallSession call = service == null ? null : service.getActiveCallInProgress();
        if (call == null) {
            return false;
        }
        Intent ui = new Intent(mContext, CallInForSDCardActivity.class);
        ui.putExtra(CallInForSDCardActivity.EXTRA_CALL_INFO, call);
        ui.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(ui);
        return true;
    }

    public ICall getICall() {
        if (iCall == null) {
            iCall = new CallInfoImpl();
        }
        return iCall;
    }

    /**
     * The server list from the login server: entry 0 is the SIP server, the others are the CAG
     * 6000 gateways, the first of them in slot 1.
     */
    public void saveSipServers(List<String> sipServers) {
        List<Cag6000> cags = new ArrayList<Cag6000>();
        for (String addr : sipServers) {
            Cag6000 cag = new Cag6000();
            cag.setCagAddr(addr);
            cags.add(cag);
        }
        SipCacheManager.getInstance().setSipServers(cags);
        SipCacheManager.getInstance().setCagType(cags.size() > 1 ? 1 : 0);
        SipCacheManager.getInstance().setFirstCag6000(cags.size() > 1 ? sipServers.get(1) : "");
    }

    /** Log out of the gateway (after the call, if one is going on). */
    public void disconnectSip() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("has_been_quit", true).remove("VOIP_PASSWORD").commit();
        voipRegistered = false;
        SipService service = getSipService();
        if (service != null) {
            service.logout();
        }
    }
}
