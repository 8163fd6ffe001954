/*
 * Opens the URL from the "url" extra: a URL starting with one of the listed social-site prefixes
 * launches the matching installed app by package name, and any other URL is loaded in a
 * LoadingWebView whose page title then fills the title bar. Both the title-bar back button and
 * system back step through web history before leaving.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.LoadingWebView;

public class WebViewActivity extends BaseActivity {
    private LoadingWebView mLoadingWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses mLoadingWebView, so initView must already have run when it is called.
        initData();
    }

    protected void setMyContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.activity_browser));
        mLoadingWebView = (LoadingWebView) findViewById(R.id.wv_loading);
        mLoadingWebView.addProgressBar();
        mLoadingWebView.setOnReceiveTitleListener(new LoadingWebView.OnReceiveTitleListener() {
            @Override
            public void onReceive(String title) {
                // An empty page title falls back to the default browser title instead of leaving
                // the bar blank.
                if (!TextUtils.isEmpty(title)) {
                    setTitleBar(title);
                } else {
                    setTitleBar(WebViewActivity.this.getString(R.string.activity_browser));
                }
            }
        });

    }

    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Matching is by exact prefix including the scheme, so a URL that differs from a listed
        // prefix only in http versus https is loaded in the web view, except for the two entries
        // that list both schemes.
        if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr?")) {// qq
            startApp("com.tencent.mobileqq");
        } else if (url.startsWith("http://weixin.qq.com/r/")) {// 微信
            startApp("com.tencent.mm");
        } else if (url.startsWith("http://www.weibo.com/")) {// 新浪微博
            startApp("com.sina.weibo");
        } else if (url.startsWith("https://www.whatsapp.com/") || url.startsWith("http://www.whatsapp.com/")) {// whatsapp
            startApp("com.whatsapp");
        } else if (url.startsWith("http://www.facebook.com/") || url.startsWith("https://www.facebook.com/")) {// facebook
            startApp("com.facebook.katana");
        } else {
            mLoadingWebView.loadMessageUrl(url);
            // 获取跳转标题
            String title = getIntent().getStringExtra("title");
            // A non-empty "title" extra is set just after loading starts, and a later page title
            // from the listener replaces it.
            if (!TextUtils.isEmpty(title)) {
                setTitleBar(title);
            }
        }
    }

    /**
     * 启动app
     */
    private void startApp(String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // makes startActivity throw; the fallback tries a bare ACTION_MAIN intent for the package,
        // and if that also fails a toast is shown and the activity stays open.
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(packageName);
                startActivity(intent);
            } catch (Exception e1) {
                ToastUtil.getInstance(this).showToast(getString(R.string.activity_web_view_client_version));
            }
        }

    }

    @Override
    protected void actionBarLeftOnclick() {
        if (mLoadingWebView.canGoBack()) {
            mLoadingWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mLoadingWebView.canGoBack()) {
            mLoadingWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoadingWebView.destroyWebView();
    }
}
