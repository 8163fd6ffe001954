package com.ixsarex.cootalk.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.almefen.tools.Utils;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.ListListener;
import com.ixsarex.cootalk.model.RecallListener;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.eventbus.TargetFresh;
import com.ixsarex.cootalk.model.message.CardMessage;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.receiver.InsertHeadsetReceiver;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.transact.model.SendTestModel;
import com.ixsarex.cootalk.transact.transaction.SendTestTransaction;
import com.ixsarex.cootalk.transact.transaction.Transaction;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NotificationUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.utils.VoiceConsumer2;
import com.ixsarex.cootalk.utils.VoiceDispatchServer;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.chat.ChatDetailActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupAllMemberActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupDetailActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.GroupInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Presenter for a single conversation screen. It keeps the current target in sync with
 * MessageCache and forwards list and recall events to the activity. It also restores the music
 * volume that auto-play raised.
 */
public class ChatPresenter extends BasePresenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();
    private Target target;
    private ChatActivity chatActivity;
    private SendManager sendManager;
    private BroadcastReceiver receiver;
    private VoiceConsumer2 voiceConsumer2;
    private VoiceDispatchServer voiceDispatchServer;
    /**
     * The map is static, so unsent input typed for a target outlives this presenter. The next
     * ChatPresenter opened for the same target gets it back in onResume. Lookups rely on Target's
     * equals and hashCode.
     */
    private static Map<Target, String> unCompletedMap = new HashMap<>();

    /**
     * Number of older messages asked for on each loadMore call.
     */
    private static final int NEXT_LIMIT = 30;
    /**
     * Delay handed to MessageCache.loadMore. Going by its name it is in milliseconds, but the
     * shown code does not prove the unit.
     */
    private static final long READ_MORE_WAIT = 300;

    public ChatPresenter(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    private ArrayBlockingQueue<ChatMessage> blockingQueue;

    //在群聊中打开成员列表以选择要@的成员
    public void atGroupMember() {
        // Enum ordinals are compared rather than the constants themselves, so both sides must come
        // from the same ChatType enum.
        if (target.getChatType().ordinal() == ChatType.GROUP_CHAT.ordinal()) {
            Intent intent = new Intent(chatActivity, ChatGroupAllMemberActivity.class);
            intent.putExtra("target", target);
            intent.putExtra("isAt", true);
            // Request code 400 marks the @ member pick; the activity's result handler has to check
            // for the same number.
            chatActivity.startActivityForResult(intent, 400);
        }
    }

    public boolean isGroupChat() {
        if (target.getChatType().ordinal() == ChatType.GROUP_CHAT.ordinal()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Listeners are registered before the target is read. A list callback could therefore
        // arrive while target is still null.
        registerListener();

        target = chatActivity.getIntent().getParcelableExtra("target");
        LogCatUtil.d(TAG, "ChatPresenter onCreate setTarget:" + target);
        voiceDispatchServer = VoiceDispatchServer.getInstance();
        voiceDispatchServer.initVoiceConsumer();
        // MessageCache must know the target before getList below, otherwise the list shown would
        // not belong to this chat.
        MessageCache.getInstance().setTarget(target);

        ContactSortModel businessCard = chatActivity.getIntent().getParcelableExtra("businessCard");
        if (businessCard != null) {
            showCard(businessCard);
        }

        sendManager = SendManager.getInstance();
        receiver = new InsertHeadsetReceiver();

        //Set keyboard height
        chatActivity.setKeyboardHeight(SharedPreferenceUtil.getInstance().getSharePreferenceInt("keyboardHeight"));
        Target self = SessionCache.getInstance().getSelf();
        List<ChatMessage> list = MessageCache.getInstance().getList();
        chatActivity.setList(list, self);
    }

    private void registerListener() {
        MessageCache.getInstance().registerListListener(new MessageListListener());
        MessageCache.getInstance().registerRecallListener(new MessageRecallListener());
    }

    private void unregisterListener() {
        MessageCache.getInstance().removeListListener();
        MessageCache.getInstance().removeRecallListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        // The headset receiver is registered here and unregistered in onPause, so the two always
        // come in pairs for the visible period.
        chatActivity.registerReceiver(receiver, intentFilter);
        NotificationUtils.cancelAll();
        // In-app notifications are turned off while this chat is in the foreground and turned back
        // on in onPause.
        setNotify(false);
        chatActivity.setNeverSend(unCompletedMap.get(target));
        Chat chat = ChatCache.getInstance().query(target);
        // Unread is a boxed Integer, so the null check has to come before the comparison with 0 to
        // avoid an unboxing NullPointerException.
        if (chat != null && chat.getUnread() != null && chat.getUnread() != 0) {
            chat.setUnread(0);
            chat.setMissedCount(0);//手机端收到通知的次数
            ChatCache.getInstance().insertOrReplace(chat);
        }
        if (target.getUid() != null) {
            // The auto-play flag is stored per peer, keyed by uid. Chats whose uid is null skip
            // the whole volume handling.
            isAutoPlay = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean(target.getUid());
            MessageCache.getInstance().setAuoPlayVoice(isAutoPlay);
            if (isAutoPlay) {
                AudioManager mAudioManager = (AudioManager) chatActivity.getSystemService(Context.AUDIO_SERVICE);
                // The current volume is remembered so that onDestroy can put it back. It is saved
                // only once, so a later onResume does not store the already maximised value.
                if (currentVolume < 0) {
                    currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  // 取得最大音量
                LogCatUtil.d(TAG, "maxVolume=" + maxVolume + ";currentVolume=" + currentVolume);
                // Flags value 0 means the volume change shows no system UI and plays no sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            }
        }
        chatActivity.moreType(target.getChatType());
        switch (target.getChatType()) {
            case CHAT:
                chatActivity.hasBurn(true);
                break;
            case GROUP_CHAT:
                chatActivity.hasBurn(false);
                break;
            case OFFICIAL:
                chatActivity.hasBurn(false);
                break;
            default:
                chatActivity.hasBurn(false);
                break;
        }
        // Title, detail icon and background are rebuilt on every resume, so edits made on detail
        // screens appear on return.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null)
            chatActivity.unregisterReceiver(receiver);
        setNotify(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        target = intent.getParcelableExtra("target");
        Target currentTarget = MessageCache.getInstance().getCurrentTarget();
        // The cache is only reset when the new intent is for a different conversation. A null or
        // identical target keeps the loaded messages.
        if (target != null && !target.equals(currentTarget)) {
            MessageCache.getInstance().removeTarget();
            MessageCache.getInstance().setTarget(target);
        }
        // If the intent carried no target, target is now null and initData will throw when it
        // reads the chat type.
        initData();
        // setIntent is called last, so later getIntent calls see the new extras.
        chatActivity.setIntent(intent);
    }

    private int currentVolume = -1;
    private boolean isAutoPlay;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown happens here rather than in onPause, so messages keep flowing into the cache
        // while the screen is only paused.
        unregisterListener();
        MessageCache.getInstance().removeTarget();
        MessageCache.getInstance().getSimpleVoiceViewMap().clear();
        VoicePlayUtils.stop();
        // Only restore the volume if onResume raised it; currentVolume is meaningless otherwise.
        if (isAutoPlay) {
            AudioManager mAudioManager = (AudioManager) chatActivity.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    public Intent getIntent(Class<?> cls) {
        // The target is always attached. If cls is null the caller must set a component or action
        // itself.
        Intent intent = new Intent().putExtra("target", target);
        if (cls != null) {
            intent.setClass(chatActivity, cls);
        }
        return intent;
    }

    public void resentMessage(ChatMessage chatMessage) {
        // The old copy is taken out of the cache first so that the re-sent message does not show
        // up twice.
        MessageCache.getInstance().remove(chatMessage);
        sendManager.forwardMessage(target, target.getChatType(), chatMessage, false);
    }

    public void sendTextMessage(String txt, ExtMessage extMessage) {
        // Input of the form "<index>**#**<count>" from this single account starts a test send
        // transaction. For "0x10**#**5", index is 16 (Integer.decode accepts hex) and count is 5.
        // If either part does not parse, NumberFormatException is thrown.
        if (txt.contains("**#**") && SessionCache.getInstance().getTelNo().equals("008610000000000")) {
            // The index is the text before the first '*'.
            int index = Integer.decode(txt.substring(0, txt.indexOf("*")));
            // The count is the text after the last '*'.
            int count = Integer.decode(txt.substring(txt.lastIndexOf("*") + 1));
            Transaction t = new SendTestTransaction(new SendTestModel(index, count, target));
            TalkTransactionManager.getInstance().transactInQueue(t);
            return;
        }
        if (txt.equals("88388") && SessionCache.getInstance().getTelNo().equals("008610000000000")) {
            sendManager.sendFutureMessage(target, target.getChatType());
            return;
        }
        if (txt.contains("gif") && SessionCache.getInstance().getTelNo().equals("008610000000000")) {
            sendManager.sendGifMessage(target, target.getChatType(), "", null);
            return;
        }
        // Ordinary path: all of the special cases above return early.
        sendManager.sendTextMessage(target, target.getChatType(), txt, extMessage);
    }

    public void sendTextBurnMessage(String txt) {
        sendManager.sendTextBurnMessage(target, target.getChatType(), txt);
    }

    public void sendLocationMessage(LocationMessage message, ExtMessage extMessage) {
        sendManager.sendLocationMessage(target, target.getChatType(), message, extMessage);
    }

    public void sendBusinessCardMessage(ContactSortModel businessCard, ExtMessage extMessage) {
        sendManager.sendCardMessage(target, target.getChatType(), CardMessage.parse(businessCard), extMessage);
    }

    public void sendRecallMessage(String msgId) {
        sendManager.sendRecallMessage(target, target.getChatType(), msgId);
    }

    public void sendVoiceMessage(String path, int timeLen, ExtMessage extMessage) {
        sendManager.sendVoiceMessage(target, target.getChatType(), path, timeLen, extMessage);
    }

    public void sendEmptyVoiceMessage() {
        sendManager.sendEmptyVoiceMessage(target, target.getChatType());
    }

    public void sendImageMessage(String path, boolean isOriginal, ExtMessage extMessage) {
        sendManager.sendImageMessage(target, target.getChatType(), path, isOriginal, extMessage);
    }

    public void sendGifMessage(String path, ExtMessage extMessage) {
        sendManager.sendGifMessage(target, target.getChatType(), path, extMessage);
    }

    public void sendVideoMessage(String path, ExtMessage extMessage) {
        sendManager.sendVideoMessage(target, target.getChatType(), path, extMessage);
    }

    public void sendFileMessage(String path) {
        sendManager.sendFileMessage(target, target.getChatType(), path);
    }

    public void sendVoiceBurnMessage(String path, int timeLen) {
        sendManager.sendVoiceBurnMessage(target, target.getChatType(), path, timeLen);
    }

    public void sendImageBurnMessage(String path, boolean isOriginal) {
        sendManager.sendImageBurnMessage(target, target.getChatType(), path, isOriginal);
    }

    public void sendVideoBurnMessage(String path) {
        sendManager.sendVideoBurnMessage(target, target.getChatType(), path);
    }

    public void deleteMessage(ChatMessage message) {
        MessageCache.getInstance().remove(message);
        // Only FILE messages have a local copy to remove. The content JSON is read with the
        // VideoMessage layout, so the file name is taken from its fileName field.
        if (message.getMessageType() == MessageType.FILE.ordinal()) {
            try {
                String content = message.getContent();
                if (!TextUtils.isEmpty(content)) {
                    VideoMessage videoMessage = new Gson().fromJson(content, VideoMessage.class);
                    String fileName = videoMessage.getFileName();
                    // Local file copies are expected under the downloader's root in tmpdir1.
                    String dirPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmpdir1";
                    String filePath = dirPath + File.separator + fileName;
                    File f = new File(filePath);
                    // Both paths are canonicalised, and deletion happens only if the file really
                    // lies inside tmpdir1. A file name containing "../" can therefore not reach
                    // files elsewhere.
                    String basePath = new File(dirPath).getCanonicalPath() + File.separator;
                    if (f.getCanonicalPath().startsWith(basePath) && f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception xe) {
                xe.printStackTrace();
            }
        }
    }

    public void forwardMessage(ChatMessage message) {
        ArrayList<ChatMessage> chatMessageList = new ArrayList<>();
        chatMessageList.add(message);
        chatActivity.startActivity(
                new Intent(chatActivity, ForwardMessageActivity.class)
                        .putExtra("type", "chatMessageList")
                        .putParcelableArrayListExtra("chatMessageList", chatMessageList));
    }

    public void forwardMessages(ArrayList<ChatMessage> chatMessageList) {
        chatActivity.startActivityForResult(
                new Intent(chatActivity, ForwardMessageActivity.class)
                        .putExtra("type", "chatMessageList")
                        .putParcelableArrayListExtra("chatMessageList", chatMessageList), 6);
    }

    public void saveNeverSend(String neverSend) {
        // Passing null stores a null entry. onResume would then hand null to setNeverSend, which
        // is the same as having no draft.
        unCompletedMap.put(target, neverSend);
    }

    public void removeNeverSend() {
        unCompletedMap.remove(target);
    }

    public void loadMoreMessage() {
        MessageCache.getInstance().loadMore(target, READ_MORE_WAIT, NEXT_LIMIT);
    }

    public void call() {
        switch (target.getChatType()) {
            case CHAT:
                Utils.callOne(chatActivity, target.getTelNo());
                break;
            case GROUP_CHAT:
                break;
            case OFFICIAL:
                break;
            default:
                break;
        }
    }

    public void saveKeyboardHeight(int keyboardHeight) {
        // A height of 0 is ignored so that a missed measurement cannot overwrite a good stored
        // value.
        if (keyboardHeight != 0) {
            SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", keyboardHeight);
        }
    }

    public void setNotify(boolean isNotify) {
        MessageCache.getInstance().setNotify(isNotify);
    }

    public boolean isDownLine() {
        boolean isDownLine = false;
        if (target != null && target.getChatType() != null && target.getChatType() == ChatType.OFFICIAL) {
            OfficialInfo officialInfo = InfoCache.getInstance().getOfficialInfo(target);
            if (officialInfo != null) {
                // Applies to official accounts only: a serverUrl of "4001" turns on the down-line
                // flow (choosing a level before sending). A null serverUrl would throw here.
                isDownLine = officialInfo.getServerUrl().equals("4001");
            }
        }
        return isDownLine;
    }

    private class MessageListListener implements ListListener {

        @Override
        public void add(int index) {
            chatActivity.freshListByAdd(index);
        }

        /**
         * The range is turned into a position plus an item count. For start 3 and num 7, items
         * 3..6 are refreshed, a count of 4. When start equals num, a single-item add is done.
         * Negative or reversed ranges are ignored.
         */
        @Override
        public void add(int start, int num) {
            if (start < 0 || num < start) {
                return;
            }

            if (start == num) {
                chatActivity.freshListByAdd(start);
            } else {
                chatActivity.freshListByAdd(start, num - start);
            }
        }

        @Override
        public void delete(int index) {
            chatActivity.freshListByDelete(index);
        }

        @Override
        public void update(int index) {
            chatActivity.freshListByUpdate(index);
        }

        @Override
        public void allUpdate() {
            chatActivity.freshList();
        }

        @Override
        public void notifyDataChanged() {
        }

        @Override
        public void addAllMessage(List<ChatMessage> list) {
            // Live messages go to the voice dispatcher with false and messages loaded from the
            // database with true. That flag presumably tells the dispatcher whether to treat them
            // as history.
            voiceDispatchServer.addAllMessage(list, false);
        }

        @Override
        public void addMessageFromDB(List<ChatMessage> list) {
            voiceDispatchServer.addAllMessage(list, true);
        }
    }

    private class MessageRecallListener implements RecallListener {

        @Override
        public void onRecall() {
            // Recall callbacks can come in after the screen stops being live. Dialogs are only
            // touched while life is LIVE.
            if (life == Life.LIVE) {
                chatActivity.showProgressDialog();
            }
        }

        @Override
        public void onSucceed() {
            if (life == Life.LIVE) {
                chatActivity.dismissProgressDialog();
            }
        }

        @Override
        public void onFailed(int errCode) {
            if (life == Life.LIVE) {
                chatActivity.dismissProgressDialog();
                // Error code 1 means the message is too old to recall and gets a dialog. Every
                // other code is shown as a timeout toast.
                if (errCode == RecallListener.OUT_OF_DATE) {
                    new AlertDialog.Builder(chatActivity)
                            .setMessage(R.string.recall_over_time)
                            .setPositiveButton(R.string.ensure, null)
                            .create()
                            .show();
                } else {
                    ToastUtil.getInstance(chatActivity).showToast(R.string.error_timeout);
                }
            }
        }
    }

    private void initData() {
        switch (target.getChatType()) {
            case CHAT:
                // For one-to-one chats, the name order is: system contact name, then a server or
                // system contact, then the user profile name, then the formatted phone number.
                String telName = InfoCache.getNameFromContact(target.getTelNo());
                if (!TextUtils.isEmpty(telName)) {
                    chatActivity.setTitleBarWithSubsTitle(telName, ContactStrUtil.replaceZeroToAdd(target.getTelNo()));
                } else {
                    chatActivity.setTitleBarWithSubsTitle(InfoCache.parseTelNo(target.getTelNo()), ContactStrUtil.replaceZeroToAdd(target.getTelNo()));
                }
                String myTelName = telName;
                ContactSortModel contactSortModel = ContactCache.getInstance().getContactFromServerAndSystem(target.getTelNo());
                UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(target);
                if (contactSortModel != null && TextUtils.isEmpty(myTelName)) {
                    myTelName = contactSortModel.getDisplayName();
                } else if (userProfileInfo != null && TextUtils.isEmpty(myTelName)) {
                    myTelName = InfoCache.getName(userProfileInfo);
                }
                myTelName = TextUtils.isEmpty(myTelName) ? InfoCache.parseTelNo(target.getTelNo()) : myTelName;
                // The title is only set a second time, and the detail icon and background only
                // applied, once a user profile is cached.
                if (userProfileInfo != null) {
                    chatActivity.setTitleBarWithSubsTitle(myTelName, ContactStrUtil.replaceZeroToAdd(target.getTelNo()));
                    // In a chat with oneself the detail icon is hidden whatever the friend state
                    // is.
                    if (userProfileInfo.getTelNo().equals(SessionCache.getInstance().getTelNo())) {
                        chatActivity.detailIcon(ChatType.CHAT, false);
                    }else{
                        chatActivity.detailIcon(ChatType.CHAT, userProfileInfo.isFriend());
                    }
                    setBackground(userProfileInfo.getBackGround());
                }
                break;
            case GROUP_CHAT:
                GroupInfo groupInfo = InfoCache.getInstance().getGroupInfo(target);
                if (groupInfo != null) {
                    String groupName = InfoCache.getName(groupInfo);
                    // Falls back to the group uid when the group has no usable name.
                    groupName = groupName == null ? target.getUid() : groupName;
                    chatActivity.setTitleBar(groupName);
                    chatActivity.detailIcon(ChatType.GROUP_CHAT, true);
                    setBackground(groupInfo.getBackground());
                } else {
                    // Until the group info has loaded, the uid is used as the title and the lazy
                    // loader fills it in later.
                    chatActivity.setTitleBar(target.getUid());
                    InfoCache.getInstance().getLazyGroupInfo(target).get(new InfoCache.Listener<GroupInfo>() {
                        @Override
                        public void onSucceed(GroupInfo groupInfo) {
                            String groupName = InfoCache.getName(groupInfo);
                            groupName = groupName == null ? target.getUid() : groupName;
                            chatActivity.setTitleBar(groupName);
                            chatActivity.detailIcon(ChatType.GROUP_CHAT, true);
                            setBackground(groupInfo.getBackground());
                        }

                        @Override
                        public void onFailed(int errCode) {
                            chatActivity.setTitleBar(target.getUid());
                        }
                    });
                }
                break;
            case OFFICIAL:
                OfficialInfo officialInfo = InfoCache.getInstance().getOfficialInfo(target);
                if (officialInfo != null) {
                    String officialName = InfoCache.getName(officialInfo);
                    officialName = officialName == null ? InfoCache.parseTelNo(target.getTelNo()) : officialName;
                    chatActivity.setTitleBar(officialName);
                    chatActivity.detailIcon(ChatType.OFFICIAL, false);
                    setBackground(null);
                } else {
                    chatActivity.setTitleBar(InfoCache.parseTelNo(target.getTelNo()));
                    InfoCache.getInstance().getLazyOfficialInfo(target).get(new InfoCache.Listener<OfficialInfo>() {
                        @Override
                        public void onSucceed(OfficialInfo officialInfo) {
                            String officialName = InfoCache.getName(officialInfo);
                            officialName = officialName == null ? InfoCache.parseTelNo(target.getTelNo()) : officialName;
                            chatActivity.setTitleBar(officialName);
                            // The loaded callback passes GROUP_CHAT with true, while the cached
                            // branch above passes OFFICIAL with false. The icon can therefore
                            // differ depending on which path ran.
                            chatActivity.detailIcon(ChatType.GROUP_CHAT, true);
                            setBackground(null);
                        }

                        @Override
                        public void onFailed(int errCode) {
                            chatActivity.setTitleBar(InfoCache.parseTelNo(target.getTelNo()));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void setBackground(String background) {
        String background1 = background;
        // Null is mapped to the string "null" because switch on a null String throws. "null" then
        // drops to the default branch.
        if (background == null) {
            background1 = "null";
        }
        switch (background1) {
            // "1" to "9" pick the built-in backgrounds. Any other value, including "null", is
            // passed on as is for the activity to handle.
            case "1":
                chatActivity.setChatBackground(R.mipmap.chat_bg_1);
                break;
            case "2":
                chatActivity.setChatBackground(R.mipmap.chat_bg_2);
                break;
            case "3":
                chatActivity.setChatBackground(R.mipmap.chat_bg_3);
                break;
            case "4":
                chatActivity.setChatBackground(R.mipmap.chat_bg_4);
                break;
            case "5":
                chatActivity.setChatBackground(R.mipmap.chat_bg_5);
                break;
            case "6":
                chatActivity.setChatBackground(R.mipmap.chat_bg_6);
                break;
            case "7":
                chatActivity.setChatBackground(R.mipmap.chat_bg_7);
                break;
            case "8":
                chatActivity.setChatBackground(R.mipmap.chat_bg_8);
                break;
            case "9":
                chatActivity.setChatBackground(R.mipmap.chat_bg_9);
                break;
            default:
                chatActivity.setChatBackground(background1);
                break;
        }
    }

    private void showCard(final ContactSortModel businessCard) {
        new AlertDialog.Builder(chatActivity).setMessage(
                ContextUtils.getInstance().getResourcesString(R.string.activity_chat_ensure_send) +
                        businessCard.getContactName() + ContextUtils.getInstance().getResourcesString(R.string.activity_chat_business_card_to_this_message))
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For down-line official accounts the card is sent only after a level has
                        // been chosen, with a Business ext. Otherwise it is sent with no ext.
                        if (isDownLine()) {
                            chatActivity.showDownLineList(new ChatActivity.OnDownLineChooseListener() {
                                @Override
                                public void onChoose(String levelId) {
                                    sendBusinessCardMessage(businessCard, new ExtMessage()
                                            .setToLevelId(levelId)
                                            .setFromTelNo(SessionCache.getInstance().getTelNo())
                                            .setAttrtype("Business"));
                                }
                            });
                        } else {
                            sendBusinessCardMessage(businessCard, null);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    public void onEventMainThread(TargetFresh msg) {
        if (msg != null) {
            Target t = msg.getTarget();
            if (t != null) {
                // The first test compares references, not equals. The second one reloads whenever
                // the chat types differ.
                if (target == t || target.getChatType() != t.getChatType()) {
                    initData();
                }
            }
        }
    }

    public Target getTarget() {
        return target;
    }

    public void onChatDetailClick() {
        switch (target.getChatType()) {
            case CHAT:
                chatActivity.startActivity(getIntent(ChatDetailActivity.class));
                break;
            case GROUP_CHAT:
                chatActivity.startActivity(getIntent(ChatGroupDetailActivity.class));
                break;
            case OFFICIAL:
                break;
            default:
                break;
        }
    }

    public void onCallPhoneClick() {
        switch (target.getChatType()) {
            case CHAT:
                if (!TextUtils.isEmpty(target.getTelNo())) {
                    Utils.callOne(chatActivity, target.getTelNo());
                }
                break;
            case GROUP_CHAT:
                break;
            case OFFICIAL:
                break;
            default:
                break;
        }
    }
}
