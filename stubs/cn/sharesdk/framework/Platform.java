/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk:ShareSDK), which is not served. A platform shares by
 * handing the content to its client app (an ACTION_SEND to the client's package), as the SDK does
 * for client-only platforms; without the client installed the listener gets onError. Text goes as
 * text; an image given by URL goes as its link.
 */
package cn.sharesdk.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    static String clientPackage(String name) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "Wechat":
                return "com.tencent.mm";
            case "WhatsApp":
                return "com.whatsapp";
            case "Facebook":
                return "com.facebook.katana";
            case "Line":
                return "jp.naver.line.android";
            default:
                return null;
        }
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        StringBuilder text = new StringBuilder();
        append(text, params.getText());
        if (params.getShareType() == SHARE_IMAGE) {
            append(text, params.getImageUrl());
        }
        if (text.length() == 0) {
            fail(new IllegalArgumentException("nothing to share"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .setPackage(clientPackage(name));
        ComponentName client = intent.resolveActivity(context.getPackageManager());
        if (client == null) {
            fail(new IllegalStateException(name + "ClientNotExistException"));
            return;
        }
        intent.setComponent(client);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, t);
        }
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
    }

    public static class ShareParams {
        private String text;
        private String imageUrl;
        private int shareType = SHARE_TEXT;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
