/*
 * Renders one ChatMessage as a chat row made of a time label, avatar, sender name, send-status
 * icons and a content bubble chosen by message type. setChatMessage derives the chat type, message
 * type, status, sender side and group name, then builds a new bubble. resetAllViews then re-nests
 * the same child views inside three LinearLayouts, with an order and gravity that depend on
 * whether the message is a system, sent or received one. The time shown is read from a field, so
 * setTime must run before setChatMessage. Listeners reach the bubble only if it exists when they
 * are set.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normetix.api.Direct;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.ImageUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.chat.bubble.BonusBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.BurnBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.CallBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.CardBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.ChatBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.FileBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.GifBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.ImageBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.LocationBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.NoticeBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.TextBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.TransferBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.VideoBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.VoiceBubbleView;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * @describle 聊天窗内的ChatView
 */

public class ChatView extends FrameLayout {
    // 时间 TextView
    private TextView tv_time;
    // 整个 View(头像 + 内容)
    private LinearLayout ll_root1;
    // 右边 View(名字 + 内容)
    private LinearLayout ll_root2;
    // 内容 View
    private LinearLayout ll_root3;
    // 头像
    private ImageView siv_avatar;
    // 名字
    private TextView tv_name;
    // 发送失败图标
    private SimpleImageView siv_resend;
    // 发送中图标
    private ProgressBar pb_loading;

    // Bubble
    private ChatBubbleView cbv_content;

    // 保存 Bubbles
    private LruCache<MessageType, ChatBubbleView> viewCache;

    /**
     * Taken from the time label in the constructor and given to every new bubble, so bubbles share
     * the time label's layout params.
     */
    private ViewGroup.LayoutParams cbvParams;

    /**
     * Set by setTime and read only on the next setChatMessage call; it is not cleared afterwards,
     * so a row reused without a new setTime shows the old value.
     */
    private String time;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_chat, this);

        tv_time = (TextView) findViewById(R.id.time);
        ll_root1 = (LinearLayout) findViewById(R.id.root1);
        siv_avatar = (ImageView) findViewById(R.id.avatar);
        ll_root2 = (LinearLayout) findViewById(R.id.root2);
        tv_name = (TextView) findViewById(R.id.name);
        ll_root3 = (LinearLayout) findViewById(R.id.root3);
        siv_resend = (SimpleImageView) findViewById(R.id.resend);
        pb_loading = (ProgressBar) findViewById(R.id.loading);

        TextView v = (TextView) findViewById(R.id.time);
        cbvParams = v.getLayoutParams();
        viewCache = new LruCache<MessageType, ChatBubbleView>(MessageType.values().length);
    }

    /**
     * Bubble built by the last setChatMessage call, or null if no message has been shown yet.
     */
    public ChatBubbleView getCbv_content() {
        return cbv_content;
    }

    /**
     * 设置 ChatMessage
     *
     * @param message incoming message
     * @param self    user target
     */
    public void setChatMessage(ChatMessage message, Target self) {

        // A null message only hides the row; the previous bubble and children stay as they were.
        if (message == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        ChatType chatType = ChatType.parse(message.getChatType());

        MessageType messageType = MessageType.parse(message.getMessageType());

        MessageStatus status = getStatus(message);

        // Boolean, not boolean: null marks notice, bonus notice and recall messages and selects
        // the centred layout in resetAllViews.
        Boolean isSend = isSend(message, messageType, self);

        String name = getName(chatType, message.getChatUid(), message.getSender());

        // A new bubble is built on every call and the old one is dropped when resetAllViews clears
        // the containers. Click and long-click listeners set on the old bubble are therefore lost
        // and must be set again after this call.
        cbv_content = obtainRealize(messageType, isSend, message);
        cbv_content.setLayoutParams(cbvParams);

        // Must come after cbv_content is assigned, because it adds that bubble to the containers.
        resetAllViews(isSend);

        setStatus(status);

        setName(name, chatType, messageType);

        // Uses the stored field rather than anything in the message, which is why setTime has to
        // be called first.
        setTime(time, messageType);

        Target sendTarget = Target.obtain(null, message.getSender(), ChatType.CHAT);
        // The avatar image is always loaded for the sender, even for system messages, whose avatar
        // resetAllViews has already hidden.
        InfoCache.getInstance().getLazyUserInfo(sendTarget).setFaceViewAvatar(getContext(), siv_avatar);
        String ctelecontacts = message.getSender();
        // For telephone messages, the avatar's click target can differ from the sender. The
        // content is parsed as JSON into TelephoneMessage, and when its direct equals the RECEIVE
        // ordinal the contacts value is used. Any other direction keeps the sender, and so does
        // null content, since Gson returns null for it.
        if (message.getMessageType() == MessageType.TELEPHONE.ordinal()) {
            Gson gson = new Gson();
            TelephoneMessage telephoneMessage = gson.fromJson(message.getContent(), TelephoneMessage.class);
            if (telephoneMessage != null) {
                int direct = telephoneMessage.getDirect();
                if (direct == Direct.RECEIVE.ordinal()) {
                    ctelecontacts = telephoneMessage.getContacts();
                }
            }
        }
        ImageUtils.setAvatarSimpleDraweeViewClick(ctelecontacts, siv_avatar);
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The same listener goes on the row, the three containers, the time, the name and the
        // spinner, so a tap almost anywhere fires it. The avatar and the resend icon are left out,
        // and the resend icon gets its own listener through setOnResendClickListener.
        super.setOnClickListener(l);
        ll_root1.setOnClickListener(l);
        ll_root2.setOnClickListener(l);
        ll_root3.setOnClickListener(l);
        tv_time.setOnClickListener(l);
        tv_name.setOnClickListener(l);
        pb_loading.setOnClickListener(l);

        if (cbv_content != null) {
            cbv_content.setOnClickListener(l);
        }

    }
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long clicks go only to the bubble. Called before setChatMessage, this registers nothing,
        // and a later message's new bubble does not inherit it.
        if (cbv_content != null) {
            cbv_content.setOnLongClickListener(l);
        }

    }

    public void setOnResendClickListener(OnClickListener l) {
        siv_resend.setOnClickListener(l);
    }


    /**
     * 获取消息状态
     *
     * @param message
     * @return 消息状态
     */
    private MessageStatus getStatus(ChatMessage message) {
        // Falls back to SUCCEED when the stored status is null or not below the number of
        // constants. Otherwise the integer is used as an ordinal, so 1 maps to
        // MessageStatus.values()[1].
        MessageStatus status = MessageStatus.SUCCEED;

        Integer statusInt = message.getStatus();

        if (statusInt != null && statusInt < MessageStatus.values().length) {
            status = MessageStatus.values()[statusInt];
        }

        return status;
    }

    /**
     * 是否是自己发送的消息
     *
     * @param message
     * @param messageType
     * @param self        user target
     * @return true：自己发送的消息，false：他人的消息，null:不是用户消息
     */
    private Boolean isSend(ChatMessage message, MessageType messageType, Target self) {
        if (messageType == MessageType.NOTICE || messageType == MessageType.BONUS_NOTICE || messageType == MessageType.RECALL) {
            return null;
        }

        // Compared by reference, so the result is true only when Target.obtain yields the very
        // object passed in as self.
        Target sender = Target.obtain(null, message.getSender(), ChatType.CHAT);

        return sender == self;
    }

    /**
     * 获取消息发送者在本群聊中的名字
     *
     * @param chatType
     * @param chatUid
     * @param sender
     * @return 消息发送者在本群聊中的名字
     */
    private String getName(ChatType chatType, String chatUid, String sender) {
        String name = null;

        // A name is looked up only in group chats with a known sender; one-to-one chats and a null
        // sender return null, which setName hides.
        if (chatType == ChatType.GROUP_CHAT && sender != null) {
            Target groupTarget = Target.obtain(chatUid, null, ChatType.GROUP_CHAT);

            Target senderTarget = Target.obtain(null, sender, ChatType.CHAT);

            // Reference comparison with the session's own target, so messages from the current
            // user get no name.
            if (senderTarget != SessionCache.getInstance().getSelf()) {// 自己发送的消息不显示名字
                name = InfoCache.getNameInGroup(groupTarget, senderTarget);
            }
        }

        return name;
    }


    /**
     * 由消息类型实例化出 ChatBubbleView
     *
     * @param messageType
     * @param isSend
     * @return
     */
    private ChatBubbleView obtainRealize(MessageType messageType, Boolean isSend, ChatMessage message) {
        ChatBubbleView realize = null;

        Context context = getContext();

        if (realize == null) {
            // 新建对应的 ChatBubbleView
            switch (messageType) {
                case TEXT:
                    realize = new TextBubbleView(context);
                    break;
                case IMAGE:
                    realize = new ImageBubbleView(context);
                    break;
                case CARD:
                    realize = new CardBubbleView(context);
                    break;
                case TELEPHONE:
                    realize = new CallBubbleView(context);
                    break;
                case VOICE:
                    realize = new VoiceBubbleView(context);
                    break;
                case VOICE_MAIL:
                    realize = new VoiceBubbleView(context);
                    break;
                case SAY_HELLO:
                    realize = new TextBubbleView(context);
                    break;
                case TRANSFER:
                    realize = new TransferBubbleView(context);
                    break;
                case BURN:
                    realize = new BurnBubbleView(context);
                    break;
                case NOTICE:
                    realize = new NoticeBubbleView(context);
                    break;
                case BONUS:
                    realize = new BonusBubbleView(context);
                    break;
                case GIF:
                    realize = new GifBubbleView(context);
                    break;
                case LOCATION:
                    realize = new LocationBubbleView(context);
                    break;
                case FILE:
                    realize = new FileBubbleView(context);
                    break;
                case VIDEO:
                    realize = new VideoBubbleView(context);
                    break;

                // Any type without a case, including BONUS_NOTICE and RECALL, is shown as a notice
                // bubble.
                default:
                    // 未知消息类型
                    realize = new NoticeBubbleView(context);
            }
        }

        // 设置显示内容
        realize.setContent(isSend, message.getContent(), message);

        return realize;
    }


    /**
     * 重置所有View，添加基础View，隐藏不用的View
     *
     * @param isSend
     */
    private void resetAllViews(Boolean isSend) {
        // 1.重置
        ll_root3.removeAllViews();
        // Clearing all three containers detaches every shared child (spinner, resend icon, name,
        // avatar and the inner containers) and the previous bubble. Without this, the addView
        // calls below would throw IllegalStateException, because Android refuses a view that still
        // has a parent.
        ll_root2.removeAllViews();
        ll_root1.removeAllViews();

        // System message: only the bubble is attached, centred through all three levels, with no
        // avatar, name or status icons.
        if (isSend == null) {
            // 系统消息
            siv_avatar.setVisibility(GONE);
            siv_resend.setVisibility(GONE);
            pb_loading.setVisibility(GONE);
            tv_name.setVisibility(GONE);

            ll_root1.setGravity(Gravity.CENTER_HORIZONTAL);
            ll_root2.setGravity(Gravity.CENTER_HORIZONTAL);
            ll_root3.setGravity(Gravity.CENTER_HORIZONTAL);

            // 2.添加基础View
            ll_root3.addView(cbv_content);
            ll_root2.addView(ll_root3);
            ll_root1.addView(ll_root2);
        } else {
            siv_avatar.setVisibility(VISIBLE);

            // Sent message: every level uses END gravity. The spinner and resend icon are added
            // before the bubble, so they sit to its left, and the avatar is added after ll_root2,
            // so it sits on the far right.
            if (isSend) {
                // 自己发送的消息
                ll_root1.setGravity(Gravity.END);
                ll_root2.setGravity(Gravity.START | Gravity.END);
                ll_root3.setGravity(Gravity.END);

                // 2.添加基础View
                ll_root3.addView(pb_loading);
                ll_root3.addView(siv_resend);
                ll_root3.addView(cbv_content);

                ll_root2.addView(tv_name);
                ll_root2.addView(ll_root3);

                ll_root1.addView(ll_root2);
                ll_root1.addView(siv_avatar);
            } else {
                // 别人发送的消息
                ll_root1.setGravity(Gravity.START);
                // Received message mirrors the sent layout: avatar first on the left, then the
                // bubble followed by the resend icon and spinner on its right.
                ll_root2.setGravity(Gravity.START);
                ll_root3.setGravity(Gravity.START);

                // 2.添加基础View
                ll_root3.addView(cbv_content);
                ll_root3.addView(siv_resend);
                ll_root3.addView(pb_loading);

                ll_root2.addView(tv_name);
                ll_root2.addView(ll_root3);

                ll_root1.addView(siv_avatar);
                ll_root1.addView(ll_root2);
            }
        }
    }

    /**
     * 设置发送状态
     *
     * @param status
     */
    private void setStatus(MessageStatus status) {
        // Only SUCCEED, SENDING and FAILED are handled; any other status leaves both icons as they
        // were. For system messages the icons are not attached, so making them visible has no
        // effect on screen.
        switch (status) {
            case SUCCEED: {
                pb_loading.setVisibility(GONE);
                siv_resend.setVisibility(GONE);
                break;
            }
            case SENDING:
                pb_loading.setVisibility(VISIBLE);
                siv_resend.setVisibility(GONE);
                break;
            case FAILED:
                pb_loading.setVisibility(GONE);
                siv_resend.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 设置 发送者名字
     *
     * @param name
     */
    private void setName(String name, ChatType chatType, MessageType messageType) {

        // Hidden for an empty name, for one-to-one chats and for system types, so only named
        // senders in group chats are shown.
        if (name == null || name.length() == 0
                || chatType == ChatType.CHAT
                || messageType == MessageType.NOTICE
                || messageType == MessageType.BONUS_NOTICE
                || messageType == MessageType.RECALL) {
            tv_name.setVisibility(GONE);
        } else {
            tv_name.setVisibility(VISIBLE);
            tv_name.setText(name);
        }
    }

    /**
     * 设置 时间
     *
     * @param time
     */
    private void setTime(String time, MessageType messageType) {

        // Hidden when no time was set and always for system types, even when a time is stored.
        if (time == null || time.length() == 0
                || messageType == MessageType.NOTICE
                || messageType == MessageType.BONUS_NOTICE
                || messageType == MessageType.RECALL) {
            tv_time.setVisibility(GONE);
        } else {
            tv_time.setVisibility(VISIBLE);
            tv_time.setText(time);
        }
    }

}
