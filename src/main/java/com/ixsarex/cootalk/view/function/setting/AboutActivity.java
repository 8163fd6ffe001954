/*
 * Shows the about screen. It fills in the version label and the site label, and opens the site or
 * the service agreement in an external viewer when either label is tapped. setListener attaches
 * listeners to fields that initView assigns, so it depends on initView having run first.
 */
package com.ixsarex.cootalk.view.function.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.normetix.api.SipManager;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * 关于NicTalk Activity
 */
public class AboutActivity extends BaseActivity {

    private TextView talkVersionName;

    private TextView talkSite;

    private TextView serviceAgreement;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_setting_about);
    }

    @Override
    protected void initView() {
        setTitleBar(getResources().getString(R.string.fragment_setting_about_us));
        talkVersionName = (TextView) findViewById(R.id.activity_setting_version_name);
        talkSite = (TextView) findViewById(R.id.activity_setting_site_url);
        serviceAgreement = (TextView) findViewById(R.id.activity_setting_service);

        // The label shows the same constant that the click handler opens, so the displayed address
        // and the opened link always match.
        talkSite.setText(RequestUrlConstant.SOLMEVAN_SITE_URL);
        initTalkVersionName();
    }

    @Override
    protected void setListener() {
        talkSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is handed to the system with ACTION_VIEW, and whichever installed app
                // handles it opens the page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RequestUrlConstant.SOLMEVAN_SITE_URL)));
            }
        });

        serviceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RequestUrlConstant.SOLMEVAN_SERVICE_AGREEMENT_URL)));
            }
        });
    }

    private void initTalkVersionName() {
        // Replaces the literal "[version]" in the resource string with the app's version name,
        // then appends the SIP version in parentheses. For example, "Version [version]" with
        // version name 2.1 becomes "Version 2.1(" + the SIP version + ")". If the placeholder is
        // missing, only the suffix is added.
        talkVersionName.setText(getResources().getString(R.string.fragment_setting_version_name).replace("[version]", ContextUtils.getInstance().getVersionName()) + "(" + SipManager.KEY_PJSIP_VERSION + ")"); // 后面增加 Sip 版本
    }

}
