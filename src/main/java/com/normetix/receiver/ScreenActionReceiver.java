/*
 * Reacts to screen-on and screen-off broadcasts by posting work to the SIP service executor, which
 * reports the screen state to the native pjsua layer. On screen-on it may also try the first
 * Cag6000 address. It does so only when a SIP_UID preference is set, the cag type is 1, and the
 * current server IP does not contain that address. Such a ping is scheduled at most once per two
 * hours, timed by pjService's first-6000 timestamp. The register and unregister methods share one
 * flag, so each takes effect only when the other ran last.
 */
package com.normetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.normetix.api.SipManager;
import com.normetix.models.Cag6000;
import com.normetix.pjsip.CAGPingTask;
import com.normetix.pjsip.CagdelayHandler;
import com.normetix.pjsip.PjSipService;
import com.normetix.service.SipService;
import com.normetix.utils.Log;
import com.normetix.utils.SipCacheManager;

import org.pjsip.pjsua.pjsua;

//监听屏幕开关事件
public class ScreenActionReceiver extends BroadcastReceiver {
	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG + "ScreenActionReceiver";
	private PjSipService pjService; 
    /**
     * Keeps registerReceiver from running twice and unregisterReceiver from running on a receiver
     * that is not registered, since Android throws IllegalArgumentException for the latter.
     */
    private boolean isRegisterReceiver = false;
    private CagdelayHandler cagdelayHandler;
    
    public ScreenActionReceiver(PjSipService pjService, CagdelayHandler cagdelayHandler){
    	this.pjService = pjService;
    	this.cagdelayHandler = cagdelayHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
       
        // The body runs on the SIP service executor instead of the thread that delivers the
        // broadcast; action is final so the runnable can capture it.
        pjService.service.getExecutor().execute(new SipService.SipRunnable() {
        	@Override
			protected void doRun() throws SipService.SameThreadException {
                if (action.equals(Intent.ACTION_SCREEN_ON)) { // 开屏
                    Log.d(THIS_FILE, "屏幕解锁广播(即亮屏了)...");  
                    pjsua.icpua_set_screen_status(1); //设置当前屏幕亮屏
                    //尝试注册第一个
                    String itcId = pjService.service.getPrefs().getPreferenceStringValue("SIP_UID", "");
                    
                    if(itcId != null && !"".equals(itcId.trim())
                    		&& SipCacheManager.getInstance().getCagType() == 1){
                    	String curCagAddr = SipManager.getServerIP();
                    	String firstCag6000 = SipCacheManager.getInstance().getFirstCag6000();
                    	
                    	//当前注册的已经是第一个，则不用执行
                    	if(firstCag6000 != null && !curCagAddr.contains(firstCag6000)){
                    		//获取第一个6000注册的间隔时间
                        	long regTimeout = pjService.getFirst6000RegTimeout();
                        	// regTimeout is the time of the last attempt, so after an attempt at
                        	// time t, a screen-on at t plus one hour is skipped and one just past
                        	// t plus two hours schedules a new ping.
                        	if(System.currentTimeMillis() - regTimeout > 2 * 3600 * 1000){// 两个小时
                        		// The timestamp is stored before the ping is scheduled, so
                        		// screen-ons in the next two hours skip the ping even if this one
                        		// fails.
                        		pjService.setFirst6000RegTimeout(System.currentTimeMillis());
                        		Cag6000 cag6000 = new Cag6000();
                				cag6000.setCagAddr(firstCag6000);
                				// Handler() binds to the Looper of the thread running this
                				// runnable, so the CAGPingTask runs there 200 ms later, with 1 as
                				// its third argument.
                				new Handler().postDelayed(new CAGPingTask(cagdelayHandler, cag6000, 1), 200);
                        	}
                    	}
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) { // 锁屏
                    Log.d(THIS_FILE, "屏幕加锁广播(即灭屏了)...");
                    pjsua.icpua_set_screen_status(0); //设置当前屏幕灭屏
                }
        	}
        });
    }
    //注册屏幕解锁、加锁接收者
    public void registerScreenActionReceiver(Context mContext) {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            Log.d(THIS_FILE, "注册屏幕解锁、加锁广播接收者...");
            mContext.registerReceiver(this, filter);
        }
    }
    //注销屏幕解锁、加锁接收者
    public void unRegisterScreenActionReceiver(Context mContext) {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            Log.d(THIS_FILE, "注销屏幕解锁、加锁广播接收者...");
            mContext.unregisterReceiver(this);
        }
    }
}
