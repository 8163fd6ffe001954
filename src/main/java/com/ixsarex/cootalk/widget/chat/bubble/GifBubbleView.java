/*
 * Shows a GIF chat message in a bubble. It prefers a non-empty local path from the message's local
 * extension JSON and otherwise uses the GIF URL parsed from the detail JSON. The constructor
 * inflates the layout and looks up sgv_gif, and send and receive layouts need no changes.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.message.GifMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.widget.SimpleGifView;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class GifBubbleView extends ChatBubbleView {

    private SimpleGifView sgv_gif;

    public GifBubbleView(Context context) {
        this(context, null);
    }

    public GifBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_bubble_gif, this);

        sgv_gif = (SimpleGifView) findViewById(R.id.gif);
    }

    @Override
    protected void showContent(Boolean isSend, String detail, ChatMessage message) {

        // A non-empty local path wins, so the GIF is shown from the device without parsing detail
        // at all.
        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());
        if (localExtMessage != null && !TextUtils.isEmpty(localExtMessage.getPath())) {
            sgv_gif.setUrl(localExtMessage.getPath());
        } else {
            GifMessage gifMessage = GifMessage.fromJson(detail);

            // Unparseable detail hides the whole bubble; the VISIBLE call below restores it when a
            // later call gets a parsable message.
            if (gifMessage == null) {
                setVisibility(GONE);
                return;
            }

            setVisibility(VISIBLE);
            sgv_gif.setUrl(gifMessage.getGifUrl());
        }
    }

    @Override
    protected void sendLayout() {

    }

    @Override
    protected void receiveLayout() {

    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        // The same listener goes on the bubble and on the GIF child, so a long press on either
        // reaches it.
        super.setOnLongClickListener(l);
        sgv_gif.setOnLongClickListener(l);
    }
}
