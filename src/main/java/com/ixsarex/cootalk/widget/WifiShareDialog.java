/*
 * A dialog that names the currently connected Wi-Fi network and asks whether to share it. onCreate
 * reads the SSID, strips quote characters, and puts it in place of "#" in the note text. Each of
 * the three buttons writes the reminder flags "notify_after_24h" and "never_notify" before
 * dismissing; "later" also stores the current time. Only "share now" notifies the share listener
 * taken from UserSessionCache. The dialog width is the real screen width minus the dialog_w
 * dimension.
 */
package com.ixsarex.cootalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import ixsarex.com.circle.listener.IShareWifiListener;
import ixsarex.com.circle.utils.SystemUtil;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * 提示分享 WiFi热点的 对话框
 */
public class WifiShareDialog extends Dialog {
    private Context context;
    private String ssid;
    private IShareWifiListener shareWifiListener;
    private int layoutRes;

    public WifiShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched on every onCreate; may be null, which the share button checks before calling it.
        shareWifiListener = UserSessionCache.getInstance().getShareWifiImpl();
        View contentView = View.inflate(context, R.layout.wifi_share_dialog, null);

        TextView tvNoteShareWifi = (TextView)contentView.findViewById(R.id.tv_note_share_wifi);
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID can return the name wrapped in double quotes; both quote kinds are removed
        // before it is shown.
        String finalSSID = wifiInfo.getSSID().replaceAll("\"", "").replaceAll("'", "");
        String currentContent = context.getString(R.string.note_to_share_wifi);
        currentContent = currentContent.replace("#", finalSSID);
        tvNoteShareWifi.setText(currentContent);

        TextView tvShareNow = (TextView)contentView.findViewById(R.id.tv_share_now);
        tvShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing now clears both reminder flags.
                SharedPreferenceUtil.getInstance().savePreference("notify_after_24h", false);
                SharedPreferenceUtil.getInstance().savePreference("never_notify", false);
                if (shareWifiListener != null) {
                    shareWifiListener.onWifiConnectedShareWifi();
                }
                dismiss();
            }
        });

        TextView tvShareLatter = (TextView)contentView.findViewById(R.id.tv_share_latter);
        tvShareLatter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceUtil.getInstance().savePreference("never_notify", false);
                // "Later" stores the current time in "last_time_24h" together with the flag.
                SharedPreferenceUtil.getInstance().savePreference("notify_after_24h", true);
                long now = System.currentTimeMillis();
                SharedPreferenceUtil.getInstance().savePreference("last_time_24h", now);
                dismiss();
            }
        });

        TextView tvShareNotRemind = (TextView)contentView.findViewById(R.id.tv_not_remind);
        tvShareNotRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceUtil.getInstance().savePreference("notify_after_24h", false);
                // Suppresses future prompts and clears the 24-hour flag.
                SharedPreferenceUtil.getInstance().savePreference("never_notify", true);
                dismiss();
            }
        });
        Point size = SystemUtil.getRealScreenSize(context);
        int width2 = (int)context.getResources().getDimension(R.dimen.dialog_w);
        // Example: a real screen width of 1080 px and dialog_w of 120 px give a 960 px wide
        // dialog; the height wraps its content.
        ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(size.x - width2, ViewGroup.LayoutParams.WRAP_CONTENT);//dialog窗体大小
        setContentView(contentView, layout_params);
    }
}
