// Stand-in for the alert-view library (com.bigkoo.alertview, the fork with icon items), which is
// not served: an item with a text and an icon.
package com.bigkoo.alertview;

import android.graphics.drawable.Drawable;

public class AlertViewItemInfo {

    private final String content;
    private final Drawable drawable;

    public AlertViewItemInfo(String content, Drawable drawable) {
        this.content = content;
        this.drawable = drawable;
    }

    public String getContent() {
        return content;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
