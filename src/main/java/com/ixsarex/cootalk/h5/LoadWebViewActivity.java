/*
 * Hosts a bridge-enabled web view for wallet and red-packet pages: the presenter chooses and loads
 * the page, while this activity registers native handlers the page's script can call by name. The
 * goPay handler opens the passcode screen for a result and dims this window. onActivityResult then
 * pushes the payment outcome back to the page, asks the presenter to send the packet message on
 * success and closes. onResume restores full opacity after the dim. The presenter and the web view
 * call into each other through loadUrl, callHandler and queryBalance, so both must exist before
 * any page call arrives.
 */
package com.ixsarex.cootalk.h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.BonusInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.redpacket.PassCodeUnlockActivity;

public class LoadWebViewActivity extends BaseActivity {

    // 支付请求
    private static final int PAY_REQUEST = 1;

    // 酷币包名
    public final static String COOBILL_PACKAGE = "com.sytalor.coopay";
    /**
     * Store page opened by the goPay dialog when no launch intent is found for COOBILL_PACKAGE.
     */
    public final static String COOL_BILL_URL = "https://play.google.com/store/apps/details?id=com.sytalor.coopay";
    private static final String TAG = "LoadWebViewActivity";

    /**
     * Created in onCreate; lifecycle callbacks are forwarded to it, and it calls back into loadUrl
     * and callHandler.
     */
    private LoadWebViewPresenter presenter;
    private Handler handler;
    /**
     * Assigned in initView; the bridge registrations in onCreate and every native-to-page call go
     * through it.
     */
    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoadWebViewPresenter(this);
        // Reads the intent extras and loads the chosen page through loadUrl, so webView must
        // already be set by initView here. It also finishes the activity when no tag is given.
        presenter.onCreate();

        handler = new Handler();

        // Each registration dereferences webView, so these lines depend on initView having run.
        // The string given to registerHandler is the name the page's script calls.
        createFinishJSBridge(); // 创建finish监听
        createGoPayJSBridge(); // 创建跳转支付监听
        createGoToLoginJSBridge(); // 创建跳转登录监听
        createQueryBalanceJSBridge(); // 创建查询余额监听
        createGetXmppMessageGsonJSBridge(); // 创建群红包状态监听
        createGetPathJSBridge(); // 获取bonus路径

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // Restores full opacity after setBackgroundGray dimmed the window for the passcode screen;
        // this runs on every resume, including the first.
        setBackgroundWhite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PAY_REQUEST results are handled. A null data intent leaves the page open and
        // reports nothing to it.
        switch (requestCode) {
            case PAY_REQUEST:
                if(data != null){
                    BonusInfo payResult = (BonusInfo) data.getParcelableExtra("payResult");
                    String payDesc = payResult.getParam().getBonusPacketPayInfo().getPayDesc();
                    Log.d(TAG, "pay result is "+new Gson().toJson(payResult));
                    // The page receives the whole BonusInfo as JSON whatever the outcome, before
                    // the activity closes.
                    webView.callHandler("payResult", new Gson().toJson(payResult), null);
                    // A payResult of 0 counts as success, and only then is a chat message
                    // requested. The presenter sends it only for non-group targets.
                    if (payResult.getParam().getPayResult() == 0) { // 支付成功
                        presenter.sendRedPacketMessage(payResult); // 发送红包消息
                    }
                    // Closes for any returned result, whether successful or not.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.webview_activity);
    }

    @Override
    protected void initView() {
        // Cache directory inside the app's private files area, used by the application cache
        // enabled below.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webCache";
        webView = (BridgeWebView) findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Application cache, database and DOM storage are enabled so pages can keep local state.
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it is stale and goes to the network
        // only on a miss.
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置Application Cache的本地缓存目录
        webView.getSettings().setAppCachePath(cacheDirPath);
        // 优先使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Called by the presenter once it has built the page address.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Sends data to a named handler in the page without waiting for a reply; the presenter uses it
     * for balance results.
     */
    public void callHandler(String handlerName, String data) {
        webView.callHandler(handlerName, data, null);
    }

    /**
     * 关闭JS监听
     */
    private void createFinishJSBridge() {
        // The page asks to close the screen. finish only schedules the teardown, so the reply call
        // after it still runs.
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 关闭界面
                Log.d(TAG, "get finish listener.");
                finish();
                function.onCallBack("finish success!");
            }
        });
    }

    /**
     * 去支付JS监听
     */
    private void createGoPayJSBridge() {
        webView.registerHandler("goPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "get goPay listener.");

                // The page sends a BonusInfo as JSON. A passwordResetFlag of 1 means a payment
                // password exists, so the passcode screen can take over.
                BonusInfo info = new Gson().fromJson(data, BonusInfo.class);

                // 如果密码重设标志 为 1 , 表示用户已经设置过支付密码,跳转输入支付密码界面
                if(info.getParam().getBonusPacketPayInfo().getPasswordResetFlag() == 1) {
                    // The page is acknowledged before the passcode screen opens; the payment
                    // outcome arrives later through onActivityResult.
                    function.onCallBack("gopayresponse");// 返回值
                    Log.d(TAG, "go pay request is : " + data);
                    Intent goPayIntent = new Intent(LoadWebViewActivity.this, PassCodeUnlockActivity.class);
                    goPayIntent.putExtra("create_bonus_info", info);
                    startActivityForResult(goPayIntent, PAY_REQUEST);
                    // Drops this window to 0.7 alpha while the passcode screen is on top; onResume
                    // resets it.
                    setBackgroundGray();
                }else{
                    Log.d(TAG, "gopay request is never set password");
                    // With no payment password, the user either leaves through the negative button
                    // or is sent to the wallet app. If no launch intent exists, the store page
                    // opens instead. The screen closes in every case.
                    new AlertDialog.Builder(LoadWebViewActivity.this ).setMessage( "您未设置支付密码，请前往CooBill设置。" )
                            .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            } )
                            .setPositiveButton( "前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = getPackageManager().getLaunchIntentForPackage(COOBILL_PACKAGE);
                                    if(intent!=null){
                                        startActivity(intent);
                                    }else{
                                        Uri uri = Uri.parse(COOL_BILL_URL);
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);
                                        startActivity(intent2);
                                    }
                                    finish();
                                }
                            } )
                            .create().show();
                }
            }
        });
    }

    /**
     * 前往登录JS监听
     */
    private void createGoToLoginJSBridge() {
        // Closes the screen without replying to the page.
        webView.registerHandler("gotologin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 关闭界面
                Log.d(TAG, "get goToLogin listener.");
                finish();
            }
        });
    }

    /**
     * 查询余额JS监听
     */
    private void createQueryBalanceJSBridge() {
        webView.registerHandler("getBalance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "get getBalance listener.");
                // The balance comes back asynchronously through the page's balanceResult handler,
                // not through this callback.
                presenter.queryBalance();
            }
        });
    }

    /**
     * 群红包抢包状态JS监听，目前只记录日志
     */
    private void createGetXmppMessageGsonJSBridge() {
        webView.registerHandler("getXmppMessageGson", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only logs the data; no reply is sent to the page.
                Log.d(TAG, "get getXmppMessageGson listener ; " + data);
            }
        });
    }

    /**
     * 获取bonus路径
     */
    private void createGetPathJSBridge() {
        webView.registerHandler("getReServer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the first entry of the login response's reServers list plus a
                // trailing slash, so the page can append a path directly.
                function.onCallBack(SessionCache.getInstance().getLoginResponse().getReServers().get(0) + "/");
            }
        });
    }


    /**
     * An alpha of 0.7 makes this window partly transparent; FLAG_DIM_BEHIND is also set.
     */
    private void setBackgroundGray() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundWhite() {
        // Undoes setBackgroundGray by resetting alpha to 1.0; the dim flag is added again, not
        // cleared.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
