/*
 * Renders a chat voice message as a bubble whose width grows with the clip length, with a duration
 * label and an unread dot. showContent first resets the bubble to a loading state. It then builds
 * a VoiceMessage from the voice-mail content or via getVoiceMessage, and hands its URL to the
 * SimpleVoiceView. The bubble gets its final width, label and click handler only when that view
 * reports the file loaded. sendLayout and receiveLayout reorder the same three children and
 * recolour the bubble for each side. An external load listener set through setOnVoiceLoadListener
 * is notified after each load.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleRelativeLayout;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.widget.SimpleVoiceView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息控件
 */
public class VoiceBubbleView extends ChatBubbleView {

    private static final String TAG = "VoiceBubbleView";
    //基础宽度dip
    private static final int MIN_WIDTH_DIP = 60;
    //每10秒增加的宽度dip
    private static final int STEP_BY_10_DIP = 10;
    /**
     * Both widths are converted from dip once in the constructor. A clip of n seconds gets
     * minWidthPx plus n/10 steps.
     */
    private int minWidthPx;
    private int stepBy10Px;
    private LinearLayout ll_root;
    private BubbleRelativeLayout brl_bubble;
    private TextView tv_time;
    private View v_unread;
    private SimpleVoiceView svv_voice;
    private ProgressBar pb_loading;
    private SimpleVoiceView.OnVoiceLoadListener l;

    public VoiceBubbleView(Context context) {
        this(context, null);
    }

    public VoiceBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_bubble_voice, this);
        ll_root = (LinearLayout) findViewById(R.id.root);
        brl_bubble = (BubbleRelativeLayout) findViewById(R.id.bubble);
        tv_time = (TextView) findViewById(R.id.time);
        v_unread = findViewById(R.id.unread);
        svv_voice = (SimpleVoiceView) findViewById(R.id.voice);
        pb_loading = (ProgressBar) findViewById(R.id.loading);
        minWidthPx = dip2px(MIN_WIDTH_DIP);
        stepBy10Px = dip2px(STEP_BY_10_DIP);
    }

    @Override
    protected void showContent(final Boolean isSend, final String detail, final ChatMessage message) {
        // Every bind starts from the loading state: no click handling, label and voice icon
        // hidden, spinner shown, and a width one step below the base (50 dip).
        setOnClickListener(null);
        tv_time.setVisibility(View.GONE);
        svv_voice.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
        ll_root.setClickable(false);
        brl_bubble.setMinimumWidth(minWidthPx - stepBy10Px);
        final VoiceMessage voiceMessage;
        // Voice mail carries its URL under the voiceEmail key of the raw content and has no
        // duration. If that JSON fails to parse, the message keeps no URL but is still shown.
        if (message.getMessageType() == MessageType.VOICE_MAIL.ordinal()) {
            voiceMessage = new VoiceMessage();
            try {
                String voicePath = new JSONObject(message.getContent()).getString("voiceEmail");
                voiceMessage.setVoiceDuration(0);
                voiceMessage.setVoiceUrl(voicePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            voiceMessage = getVoiceMessage(detail, message.getLocalExt());
        }
        if (null == voiceMessage) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // 是否自动播放语音
        boolean isAutoPlay = MessageCache.getInstance().isAuoPlayVoice();
        // A null read flag counts as unread.
        boolean isUnRead = !(message.getRead() != null && message.getRead());

        //用map把语音播放控件保存起来
        if (isUnRead && isAutoPlay) {
            // While the message is unread and auto-play is on, the cache keeps this voice view
            // under the message id so it can reach it later.
            MessageCache.getInstance().getSimpleVoiceViewMap().put(message.getMessageId(), svv_voice);
        }

        svv_voice.setOnVoiceLoadListener(new SimpleVoiceView.OnVoiceLoadListener() {
            @Override
            public void onSucceed(boolean isFileFromLocal, String filePath) {
                // An unknown or zero duration falls back to 5 for both width and icon length, with
                // an empty label.
                int len = 5;
                if (voiceMessage.getVoiceDuration() <= 0) {
                    tv_time.setText("");
                } else {
                    String time = voiceMessage.getVoiceDuration() + "\"";
                    len = voiceMessage.getVoiceDuration();
                    tv_time.setText(time);
                }
                // Multiplying before dividing keeps integer precision. If dip2px maps 60 and 10
                // dip to 120 and 20 px, a 25-second clip gives 120 + (20 * 25) / 10 = 170 px, and
                // the 5-second fallback gives 130 px.
                brl_bubble.setMinimumWidth(minWidthPx + (stepBy10Px * len) / 10);
                tv_time.setVisibility(View.VISIBLE);
                svv_voice.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                ll_root.setClickable(true);
                svv_voice.setLen(len);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 是否自动播放语音
                        boolean isAutoPlay = MessageCache.getInstance().isAuoPlayVoice();
                        if (null != message.getRead() && message.getRead()) {// 已读
                            svv_voice.callOnClick();
                        } else {// 未读
                            if (isAutoPlay) {
                                svv_voice.callOnClick();
                                message.setRead(true);
                                MessageCache.getInstance().update(message);
                            } else {
                                MessageCache.getInstance().startAutoPlay(message);
                            }
                        }
                    }
                });
                if (null != l) {
                    l.onSucceed(isFileFromLocal, filePath);
                }
                // If VoicePlayUtils reports this same file as the one playing, play is called on
                // this view. A bubble bound again during playback therefore shows itself playing.
                if (null != VoicePlayUtils.getPlayingPath() && VoicePlayUtils.getPlayingPath().equals(filePath)) {
                    svv_voice.play();
                }
            }
        });
        svv_voice.setVoiceURI(voiceMessage.getVoiceUrl());

        if (null != message.getRead() && message.getRead()) {
            v_unread.setVisibility(View.GONE);//已读
        } else {
            v_unread.setVisibility(View.VISIBLE);//未读
        }
    }

    /**
     * Prefers the local path and recorded time from the local extension. Otherwise it parses the
     * detail JSON, which can return null and hide the bubble.
     */
    private static VoiceMessage getVoiceMessage(String detail, String localExt) {
        VoiceMessage voiceMessage;
        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(localExt);
        if (null != localExtMessage && !TextUtils.isEmpty(localExtMessage.getPath())) {
            voiceMessage = new VoiceMessage().setVoiceUrl(localExtMessage.getPath()).setVoiceDuration(localExtMessage.getTime());
        } else {
            voiceMessage = VoiceMessage.fromJson(detail);
        }
        return voiceMessage;
    }

    @Override
    protected void sendLayout() {
        svv_voice.setSend(true);
        // The row order is rebuilt on every call. Sent rows read unread dot, time, then bubble,
        // aligned to the end.
        ll_root.removeAllViews();
        ll_root.addView(v_unread);
        ll_root.addView(tv_time);
        ll_root.addView(brl_bubble);
        ll_root.setGravity(Gravity.END);
        brl_bubble.setGravity(Gravity.END);
        brl_bubble.setBubbleLocation(Location.RIGHT);
        brl_bubble.setBubbleColor(getContext().getResources().getColor(R.color.activity_chat_bubble_blue));
    }

    @Override
    protected void receiveLayout() {
        svv_voice.setSend(false);
        // Received rows use the mirror order: bubble, time, then unread dot, aligned to the start
        // with a white bubble.
        ll_root.removeAllViews();
        ll_root.addView(brl_bubble);
        ll_root.addView(tv_time);
        ll_root.addView(v_unread);
        ll_root.setGravity(Gravity.START);
        brl_bubble.setGravity(Gravity.START);
        brl_bubble.setBubbleLocation(Location.LEFT);
        brl_bubble.setBubbleColor(getContext().getResources().getColor(android.R.color.white));
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener goes to the row, bubble, voice icon and spinner, so presses on any of these
        // reach it; this view itself is not given it.
        ll_root.setOnLongClickListener(l);
        brl_bubble.setOnLongClickListener(l);
        svv_voice.setOnLongClickListener(l);
        pb_loading.setOnLongClickListener(l);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The bubble gets the same listener, since it would otherwise take the click itself.
        // Passing null clears both.
        brl_bubble.setOnClickListener(l);
    }

    public void play() {
        svv_voice.play();
    }

    public void setOnVoiceLoadListener(SimpleVoiceView.OnVoiceLoadListener l) {
        // Called at the end of each successful load, after the bubble's own setup.
        this.l = l;
    }
}
