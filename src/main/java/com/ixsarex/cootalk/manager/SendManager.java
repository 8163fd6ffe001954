/*
 * Builds outgoing chat messages, stores them in the local message cache and pushes a copy to the
 * peer or group. Most send methods follow the same path. A message is built as a JSON-filled
 * ChatMessage in the SENDING state (or FAILED) and saved with saveInLocal. It is then cloned by
 * createSendMessage and handed to PushManager. Media sends save the local record first, upload the
 * file, then write the returned remote details into the content, update the cache and push. An
 * upload failure marks the record FAILED. Bonus, transfer, telephone and system-notice records are
 * only stored locally and never pushed.
 */
package com.ixsarex.cootalk.manager;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.UploadChatFile;
import com.ixsarex.cootalk.model.message.BonusMessage;
import com.ixsarex.cootalk.model.message.CardMessage;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.GifMessage;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.model.message.Notice;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.io.File;

public class SendManager {

    /**
     * Lazily created singleton; reset() clears it so the next getInstance() builds a fresh one.
     */
    private static SendManager instance;
    /**
     * Taken from SessionCache at construction and used for the user id, which goes to uploads, and
     * the own telephone number, which becomes message ids and the sender. saveInLocal reads
     * SessionCache.getInstance() directly instead of this field.
     */
    private SessionCache sessionCache;

    private SendManager() {
        sessionCache = SessionCache.getInstance();
    }

    public static SendManager getInstance() {
        if (instance == null)
            instance = new SendManager();
        return instance;
    }

    /**
     * After reset the next getInstance() re-reads SessionCache.getInstance(), so a replaced
     * session cache is picked up only once this has been called.
     */
    public static void reset() {
        instance = null;
    }


    //文本
    public void sendTextMessage(Target target, ChatType type, String text, ExtMessage ext) {
        // Null or whitespace-only text is dropped silently. Other text is sent untrimmed, so "  hi
        // " keeps its spaces.
        if (text == null || text.trim().length() == 0)
            return;
        // Saving before pushing gives the conversation a local record in the SENDING state at
        // once. The pushed message is a separate clone of it.
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.TEXT, target, text, ext, null);
        saveInLocal(sendingMesage);

        // The clone differs from the saved record only by chatTel in non-group chats; see
        // createSendMessage.
        ChatMessage sendMessage = createSendMessage(target, sendingMesage);
        sendMessage(target, sendMessage);
    }


    //打招呼
    public void sendHelloTextMessage(Target target, ChatType type, String text, ExtMessage ext) {
        if (text == null || text.trim().length() == 0)
            return;
        // Same flow as sendTextMessage, but the record is typed SAY_HELLO.
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.SAY_HELLO, target, text, ext, null);
        saveInLocal(sendingMesage);

        ChatMessage sendMessage = createSendMessage(target, sendingMesage);
        sendMessage(target, sendMessage);
    }

    //文本阅后即焚
    public void sendTextBurnMessage(Target target, ChatType type, String text) {
        // Text must not be null, because trim runs before the emptiness check. Unlike
        // sendTextMessage, the trimmed text is what gets sent.
        text = text.trim();
        if (TextUtils.isEmpty(text))
            return;
        // The message type itself is BURN, so ext carries the ordinal of the wrapped kind (TEXT)
        // as the only record of what is inside.
        ExtMessage ext = new ExtMessage().setMessageType(MessageType.TEXT.ordinal());
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.BURN, target, text, ext, null);
        saveInLocal(sendingMesage);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //位置信息
    public void sendLocationMessage(Target target, ChatType chatType, LocationMessage message, ExtMessage ext) {
        if (message == null)
            return;
        // The LocationMessage object is serialised to JSON by toJson inside
        // createSendingChatMessage.
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.LOCATION, target, message, ext, null);
        saveInLocal(sendingMesage);

        ChatMessage sendMessage = createSendMessage(target, sendingMesage);
        sendMessage(target, sendMessage);
    }

    //名片
    public void sendCardMessage(Target target, ChatType chatType, CardMessage message, ExtMessage ext) {
        if (message == null)
            return;
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.CARD, target, message, ext, null);
        saveInLocal(sendingMesage);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //红包(只保存在本地)
    public void sendBonusMessage(Target target, ChatType chatType, BonusMessage message) {
        // Only stored locally. createChatMessage forces the status to SUCCEED for BONUS, unless
        // the login flag is false, in which case it stays FAILED.
        if (message == null)
            return;
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.BONUS, target, message, null, null);
        saveInLocal(sendingMesage);
    }

    //转账(只保存在本地)
    public void sendTransferMessage(Target target, ChatType chatType, TransferOrder message) {
        if (message == null)
            return;
        // Same as bonus: local only, with status SUCCEED from createChatMessage.
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.TRANSFER, target, message, null, null);
        saveInLocal(sendingMesage);
    }

    //已读
    public void sendReadMessage(Target target, ChatType chatType, String messageId) {
        // Read receipt: content is null and ext holds the id of the message being acknowledged.
        // Nothing is saved locally; it is only pushed.
        if (messageId == null)
            return;
        ExtMessage ext = new ExtMessage().setMessageId(messageId);
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.READ, target, null, ext, null);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //撤回
    public void sendRecallMessage(Target target, ChatType chatType, String messageId) {
        if (messageId == null)
            return;
        // The recall request carries the recalled message's id in ext, like the read receipt.
        ExtMessage ext = new ExtMessage().setMessageId(messageId);
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.RECALL, target, null, ext, null);
        // The recall is registered with MessageCache before the push, and the recall message
        // itself is not added through saveInLocal.
        MessageCache.getInstance().startRecall(sendingMesage);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //未发布功能
    public void sendFutureMessage(Target target, ChatType chatType) {
        // This goes through createChatMessage directly, so sendStatus and sendTime are not set as
        // in createSendingChatMessage. The casts pick the Object overload, and the String content
        // passes through toJson unchanged.
        ChatMessage sendingMesage = createChatMessage(chatType, MessageType.UNKNOWN, target, "12312312", (ExtMessage) null, (LocalExtMessage) null);
        // Overwrites the UNKNOWN ordinal stored by createChatMessage with a raw type value.
        sendingMesage.setMessageType(100);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //接听普通电话
    public void receiveTelephoneMessage(Target target, ChatType chatType, TelephoneMessage message, String receiveCallNumber, long msgTime) {
        if (message == null)
            return;
        // Built by hand rather than through createChatMessage, so the group-membership and login
        // checks do not apply and the status is always SUCCEED. The sender is receiveCallNumber
        // instead of the own number, and ext and localExt are null. A msgTime of 0 means "now".
        ChatMessage sendingMesage = new ChatMessage(ChatUtil.newMessageId(sessionCache.getTelNo()), target.getUid(), target.getTelNo(), chatType.ordinal(), MessageType.TELEPHONE.ordinal(), toJson(message), receiveCallNumber, msgTime == 0 ? System.currentTimeMillis() : msgTime, MessageStatus.SUCCEED.ordinal(), true, null, null);

        saveInLocal(sendingMesage);
    }


    //发送普通电话
    public void sendTelephoneMessage(Target target, ChatType chatType, TelephoneMessage message, long msgTime) {
        if (message == null)
            return;
        // createChatMessage sets TELEPHONE records to SUCCEED, unless the login flag is false.
        ChatMessage sendingMesage = createSendingChatMessage(chatType, MessageType.TELEPHONE, target, message, null, null);
        // A msgTime of 0 keeps the creation time. Otherwise only the display time is replaced, and
        // sendTime stays at the current time.
        if (msgTime != 0) {
            sendingMesage.setTime(msgTime);
        }
        saveInLocal(sendingMesage);
    }

    //系统通知
    public void sendNoticeMessage(Target target, ChatType chatType, Notice msg) {

    }

    /**
     * Stores a text message as if received from the system official account. Nothing is pushed.
     * OfficialManager.getSystemNotice() must return an account, because its fields are read
     * without a null check.
     */
    public void sendSystemNotice(String message) {
        OfficialInfo systemOfficial = OfficialManager.getSystemNotice();
        Target target = Target.obtain(String.valueOf(systemOfficial.getCid()), systemOfficial.getTelNo(), ChatType.OFFICIAL);
        // The (String) null cast selects the String overload, so message is stored as raw content.
        ChatMessage chatMessage = createChatMessage(ChatType.OFFICIAL, MessageType.TEXT, target, message, (String) null, null);
        // Setting the sender to the official account's number, and marking the record unread,
        // overrides the defaults from createChatMessage (own number, read).
        chatMessage.setSender(systemOfficial.getTelNo());
        chatMessage.setRead(false);
        // Set after creation, so it overrides a FAILED status that canSend or the login flag may
        // have produced.
        chatMessage.setStatus(MessageStatus.SUCCEED.ordinal());
        saveInLocal(chatMessage);
    }

    /**
     * 转发信息
     */
    public void forwardMessage(Target target, ChatType chatType, ChatMessage referenceMessage, boolean isForward) {
        // Media whose content is still empty has no uploaded copy yet, so it is re-sent from the
        // local file through the normal upload path. Everything else falls through to resend the
        // stored content, ext and localExt strings as-is.
        MessageType messageType = MessageType.parse(referenceMessage.getMessageType());
        String content = referenceMessage.getContent();
        String ext = referenceMessage.getExt();
        String localExt = referenceMessage.getLocalExt();
        switch (messageType) {
            case VOICE:
                // The stored localExt must deserialise to an object here, because le is
                // dereferenced without a null check. The original ext is reused for the new
                // message.
                if (TextUtils.isEmpty(content)) {
                    ExtMessage e = fromJson(ext, ExtMessage.class);
                    LocalExtMessage le = fromJson(localExt, LocalExtMessage.class);
                    sendVoiceMessage(target, chatType, le.getPath(), le.getTime(), e);
                    return;
                }
                break;
            case IMAGE:
                if (TextUtils.isEmpty(content)) {
                    ExtMessage e = fromJson(ext, ExtMessage.class);
                    LocalExtMessage le = fromJson(localExt, LocalExtMessage.class);
                    // Forwarded images always use the non-original upload (false).
                    sendImageMessage(target, chatType, le.getPath(), false, e);
                    return;
                }
                break;
            case GIF:
                if (TextUtils.isEmpty(content)) {
                    ExtMessage e = fromJson(ext, ExtMessage.class);
                    LocalExtMessage le = fromJson(localExt, LocalExtMessage.class);
                    sendGifMessage(target, chatType, le.getPath(), e);
                    return;
                }
                break;
            case FILE:
                // When forwarding, a stored local path wins: the file is uploaded again from disk.
                // Only if there is no local path but content exists is the already-uploaded file
                // info reused without an upload.
                if (isForward) {
                    String localPath = null;
                    //存在本地路径优先发送
                    LocalExtMessage le = fromJson(localExt, LocalExtMessage.class);
                    // The null check covers a missing localExt. fromJson turns null into an empty
                    // string, and Gson gives no object for it.
                    if (le != null && !TextUtils.isEmpty(le.getPath())) {
                        localPath = le.getPath();
                        //优先发送本地
                        sendFileMessage(target, chatType, le.getPath());
                    }
                    // Example: localExt has no path and content holds uploaded-file JSON, so
                    // forwardFileMessage re-sends that JSON. If both are empty, nothing is sent
                    // and the method returns.
                    if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(content)) {
                        VideoMessage video = VideoMessage.fromJson(content);
                        forwardFileMessage(target, chatType, video);
                    }
                    return;
                } else {
                    // If content is not empty, the message falls through to the generic resend
                    // below.
                    if (TextUtils.isEmpty(content)) {
                        LocalExtMessage le = fromJson(localExt, LocalExtMessage.class);
                        sendFileMessage(target, chatType, le.getPath());
                        return;
                    }
                    break;
                }
        }

        // Generic resend: new message id, sender and time, with the original content, ext and
        // localExt strings copied verbatim. Unlike createSendingChatMessage, sendTime is not set
        // here.
        ChatMessage sendingMesage = createChatMessage(chatType, messageType, target, content, ext, localExt);
        sendingMesage.setSendStatus(0);
        saveInLocal(sendingMesage);

        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }


    //语音(不传路径)
    public void sendEmptyVoiceMessage(Target target, ChatType type) {
        // Sends a voice message with an empty URL and zero duration and no upload. The record is
        // not saved locally, only pushed.
        LocalExtMessage localExt = new LocalExtMessage().setPath("").setTime(0);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.VOICE, target, null, null, localExt);
        VoiceMessage voice = new VoiceMessage().setVoiceUrl("").setVoiceDuration(0);
        sendingMesage.setContent(toJson(voice));

        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);
    }

    //语音
    public void sendVoiceMessage(Target target, ChatType type, String voice, final int time, ExtMessage ext) {
        // An empty or null path is ignored. The duration is passed in by the caller and stored in
        // both localExt and the final content.
        if (TextUtils.isEmpty(voice))
            return;
        LocalExtMessage localExt = new LocalExtMessage().setPath(voice).setTime(time);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.VOICE, target, null, ext, localExt);
        saveInLocal(sendingMesage);
        // The listener captures sendingMesage, the same instance held in MessageCache. Both
        // callbacks mutate it and then call update so the cache sees the change.
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadVoice(sessionCache.getUserId(), target, new File(voice), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                // A non-zero result code is sent to onFailed, so server-reported and transport
                // failures both end with the record marked FAILED.
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                VoiceMessage voice = new VoiceMessage().setVoiceUrl(url.getFileAbsolutePath()).setVoiceDuration(time);
                sendingMesage.setContent(toJson(voice));
                // The cache is updated before the clone is made, so the stored record and the
                // pushed copy both carry the remote voice URL.
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //图片
    public void sendImageMessage(Target target, ChatType type, String path, boolean original, ExtMessage ext) {
        if (TextUtils.isEmpty(path))
            return;
        // inJustDecodeBounds reads only the image header, so width and height are known without
        // allocating pixels. An undecodable file leaves them at -1.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        localExtMessage.setHeight(height);
        localExtMessage.setWidth(width);
        File file = new File(path);
        // The file length is recorded only when the file exists; otherwise fileLen is left unset.
        if (file.exists()) {
            long length = file.length();
            localExtMessage.setFileLen(length);
        }
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.IMAGE, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadImage(sessionCache.getUserId(), target, original, new File(path), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                ImageMessage image = new ImageMessage().setFileAbsolutePath(url.getFileAbsolutePath()).setFileThumbnailPath(url.getFileThumbnailPath()).setSize(url.getFileSize()).setWidth(url.getWidth()).setHeight(url.getHeight());
                image.setFileAbsolutePath(url.getFileAbsolutePath());
                image.setFileThumbnailPath(url.getFileThumbnailPath());
                image.setSize(url.getFileSize());
                image.setWidth(width);
                image.setHeight(height);
                sendingMesage.setContent(toJson(image));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //表情包gif图
    public void sendGifMessage(Target target, ChatType type, String path, ExtMessage ext) {
        if (TextUtils.isEmpty(path))
            return;

        // Unlike images, no local dimensions are probed. The GIF's width and height come only from
        // the upload response.
        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.GIF, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadGif(sessionCache.getUserId(), target, new File(path), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                LogCatUtil.t("测试时间", "结束上传" + System.currentTimeMillis());
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                GifMessage gif = new GifMessage().setGifUrl(url.getFileAbsolutePath()).setWidth(url.getWidth()).setHeight(url.getHeight());
                sendingMesage.setContent(toJson(gif));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //小视频
    public void sendVideoMessage(Target target, ChatType type, String path, ExtMessage ext) {
        if (TextUtils.isEmpty(path))
            return;

        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.VIDEO, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadVideo(sessionCache.getUserId(), target, new File(path), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                LogCatUtil.t("测试时间", "结束上传" + System.currentTimeMillis());
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                // All video metadata (URL, size, width, height) comes from the upload response.
                // Nothing is read from the local file.
                VideoMessage video = new VideoMessage();
                video.setFileAbsolutePath(url.getFileAbsolutePath());
                video.setSize(url.getFileSize());
                video.setWidth(url.getWidth());
                video.setHeight(url.getHeight());
                video.setFileAbsolutePath(url.getFileAbsolutePath());
                video.setSize(url.getFileSize());
                video.setWidth(url.getWidth());
                video.setHeight(url.getHeight());
                sendingMesage.setContent(toJson(video));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //语音阅后即焚

    public void sendVoiceBurnMessage(Target target, ChatType type, String voice, final int time) {
        if (TextUtils.isEmpty(voice))
            return;
        // The record is typed BURN, so ext names VOICE as the wrapped kind. The content is a
        // VoiceMessage, as in sendVoiceMessage.
        ExtMessage ext = new ExtMessage().setMessageType(MessageType.VOICE.ordinal());
        if (TextUtils.isEmpty(voice))
            return;
        LocalExtMessage localExt = new LocalExtMessage().setPath(voice).setTime(time);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.BURN, target, null, ext, localExt);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadVoice(sessionCache.getUserId(), target, new File(voice), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                VoiceMessage voice = new VoiceMessage().setVoiceUrl(url.getFileAbsolutePath()).setVoiceDuration(time);
                sendingMesage.setContent(toJson(voice));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //图片阅后即焚
    public void sendImageBurnMessage(Target target, ChatType type, String path, boolean original) {
        if (TextUtils.isEmpty(path))
            return;
        // The ext marks IMAGE as the wrapped kind. Unlike sendImageMessage, localExt holds only
        // the path, and the content dimensions come from the server.
        ExtMessage ext = new ExtMessage().setMessageType(MessageType.IMAGE.ordinal());
        if (TextUtils.isEmpty(path))
            return;
        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.BURN, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadImage(sessionCache.getUserId(), target, original, new File(path), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                LogCatUtil.t("测试时间", "结束上传" + System.currentTimeMillis());
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                ImageMessage image = new ImageMessage().setFileAbsolutePath(url.getFileAbsolutePath()).setFileThumbnailPath(url.getFileThumbnailPath()).setSize(url.getFileSize()).setWidth(url.getWidth()).setHeight(url.getHeight());
                image.setFileAbsolutePath(url.getFileAbsolutePath());
                image.setFileThumbnailPath(url.getFileThumbnailPath());
                image.setSize(url.getFileSize());
                image.setWidth(url.getWidth());
                image.setHeight(url.getHeight());
                sendingMesage.setContent(toJson(image));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //文件直接发送
    public void forwardFileMessage(Target target, ChatType type, VideoMessage video) {
        // Re-sends an already uploaded file without uploading. The content is written at creation
        // and written again before the cache update. The saved record therefore carries the file
        // JSON from the start.
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.FILE, target, video, null, null);
        saveInLocal(sendingMesage);
        sendingMesage.setContent(toJson(video));
        MessageCache.getInstance().update(sendingMesage);
        ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
        sendMessage(target, messageWithoutReference);

    }

    //文件
    public void sendFileMessage(Target target, ChatType type, String path) {
        if (TextUtils.isEmpty(path))
            return;
        // ext records FILE as the message kind, alongside the FILE message type.
        ExtMessage ext = new ExtMessage().setMessageType(MessageType.FILE.ordinal());
        if (TextUtils.isEmpty(path))
            return;
        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        File file = new File(path);
        // File.length() returns 0 for a missing file, so fileLen is 0 rather than failing.
        localExtMessage.setFileLen(file.length());
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.FILE, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        // The file name is taken before the upload so the callback can store it in the content.
        final String name = file.getName();
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadFile(sessionCache.getUserId(), target, file, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                LogCatUtil.t("uploadFile", "结束上传" + data);
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                // A VideoMessage is used as the carrier for file metadata. It also records the
                // local path and the original file name, which lets forwardMessage find the file
                // again.
                VideoMessage fileMessage = new VideoMessage();
                fileMessage.setFileAbsolutePath(url.getFileAbsolutePath());
                fileMessage.setSize(url.getFileSize());
                fileMessage.setWidth(url.getWidth());
                fileMessage.setHeight(url.getHeight());
                fileMessage.setLocalPath(path);
                fileMessage.setFileName(name);
                fileMessage.setFileAbsolutePath(url.getFileAbsolutePath());
                sendingMesage.setContent(toJson(fileMessage));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    //视频阅后即焚
    public void sendVideoBurnMessage(Target target, ChatType type, String path) {
        if (TextUtils.isEmpty(path))
            return;
        // The ext names VIDEO as the wrapped kind. The rest matches sendVideoMessage except for
        // the BURN type.
        ExtMessage ext = new ExtMessage().setMessageType(MessageType.VIDEO.ordinal());
        if (TextUtils.isEmpty(path))
            return;
        LocalExtMessage localExtMessage = new LocalExtMessage().setPath(path);
        ChatMessage sendingMesage = createSendingChatMessage(type, MessageType.BURN, target, null, ext, localExtMessage);
        saveInLocal(sendingMesage);
        CooTalkServiceFactory.getInstance().getLoadFileService().uploadVideo(sessionCache.getUserId(), target, new File(path), new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {
                LogCatUtil.t("测试时间", "结束上传" + System.currentTimeMillis());
                if (data.getResultCode() != 0) {
                    onFailed(data.getResultCode());
                    return;
                }
                UploadChatFile url = (UploadChatFile) data.getData();
                VideoMessage video = new VideoMessage();
                video.setFileAbsolutePath(url.getFileAbsolutePath());
                video.setSize(url.getFileSize());
                video.setWidth(url.getWidth());
                video.setHeight(url.getHeight());
                video.setFileAbsolutePath(url.getFileAbsolutePath());
                video.setSize(url.getFileSize());
                video.setWidth(url.getWidth());
                video.setHeight(url.getHeight());
                sendingMesage.setContent(toJson(video));
                MessageCache.getInstance().update(sendingMesage);
                ChatMessage messageWithoutReference = createSendMessage(target, sendingMesage);
                sendMessage(target, messageWithoutReference);
            }

            @Override
            public void onFailed(int errorCode) {
                sendingMesage.setStatus(MessageStatus.FAILED.ordinal());
                MessageCache.getInstance().update(sendingMesage);
            }
        });
    }

    /**
     * Serialises the content, ext and localExt, then stamps sendStatus 0 and the current sendTime.
     * Every send method that starts a new message builds it here, except sendFutureMessage,
     * sendSystemNotice and forwardMessage's generic path.
     */
    private ChatMessage createSendingChatMessage(ChatType chatType, MessageType messageType, Target target, Object content, ExtMessage ext, LocalExtMessage localExt) {
        ChatMessage sendingMesage = createChatMessage(chatType, messageType, target, toJson(content), toJson(ext), toJson(localExt));
        sendingMesage.setSendStatus(0);
        sendingMesage.setSendTime(System.currentTimeMillis());
        return sendingMesage;
    }


    /**
     * Converts the object arguments with toJson, where strings pass through unchanged, then
     * delegates to the String overload.
     */
    private ChatMessage createChatMessage(ChatType chatType, MessageType messageType, Target target, Object content, ExtMessage ext, LocalExtMessage localExt) {
        return createChatMessage(chatType, messageType, target, toJson(content), toJson(ext), toJson(localExt));
    }

    /**
     * The status is decided in three steps, and the last one wins. canSend gives SENDING or
     * FAILED. BONUS, TELEPHONE and TRANSFER become SUCCEED. A false login flag makes every type
     * FAILED. Example: a bonus created while logged out ends FAILED.
     */
    private ChatMessage createChatMessage(ChatType chatType, MessageType messageType, Target target, String content, String ext, String localExt) {
        MessageStatus status;
        if (canSend(target)) {
            status = MessageStatus.SENDING;
        } else {
            status = MessageStatus.FAILED;
        }
        // The id comes from ChatUtil using the own number. The sender is the own number, the time
        // is now and read is true. target's uid and telNo identify the conversation.
        ChatMessage msg = new ChatMessage(ChatUtil.newMessageId(sessionCache.getTelNo()), target.getUid(), target.getTelNo(), chatType.ordinal(), messageType.ordinal(), content, sessionCache.getTelNo(), System.currentTimeMillis(), status.ordinal(), true, ext, localExt);

        switch (messageType) {
            case BONUS:
            case TELEPHONE:
            case TRANSFER:
                msg.setStatus(MessageStatus.SUCCEED.ordinal());
                break;
        }
        // This login flag is read from shared preferences. saveInLocal uses
        // SessionCache.getIsUserLogin() instead, so the two checks can differ.
        boolean isCurrentUserLogin = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin");
        if (!isCurrentUserLogin) {
            msg.setStatus(MessageStatus.FAILED.ordinal());
        }
        return msg;
    }

    /**
     * Only group chats are checked. The group must be in InfoCache, and its join flag must be null
     * or true. Example: join is false, so the result is false and the message is created FAILED.
     * Every other chat type always returns true.
     */
    private static boolean canSend(Target target) {
        boolean b = true;
        switch (target.getChatType()) {
            case GROUP_CHAT:
                GroupInfo group = InfoCache.getInstance().getGroupInfo(target);
                b = group != null && (group.getJoin() == null || group.getJoin());
                break;
        }
        return b;
    }

    /**
     * Logged-in users get the message added to MessageCache. Otherwise it is passed to
     * readSystemRecodingData instead of add.
     */
    private void saveInLocal(ChatMessage sendingMesage) {
        boolean isUserLogin = SessionCache.getInstance().getIsUserLogin();
        if (isUserLogin)
            MessageCache.getInstance().add(sendingMesage);
        else
            MessageCache.getInstance().readSystemRecodingData(sendingMesage);
    }

    /**
     * The pushed object is a clone, so later changes to the cached record (status updates) and the
     * pushed instance are kept apart. In non-group chats only the clone's chatTel is set to the
     * own number; the saved record keeps the target's number.
     */
    private ChatMessage createSendMessage(Target target, ChatMessage sendingMesage) {
        ChatMessage sendMessage = sendingMesage.clone();
        if (target.getChatType() != ChatType.GROUP_CHAT)
            sendMessage.setChatTel(sessionCache.getTelNo());
        return sendMessage;
    }

    private void sendMessage(Target target, ChatMessage sendMessage) {
        PushManager.getInstance().send(sendMessage, target);
    }

    /**
     * Strings are returned as-is so that already-built JSON or plain text is not re-encoded; "hi"
     * stays hi rather than becoming a quoted JSON string. null stays null, and other objects go
     * through Gson.
     */
    private static String toJson(Object o) {
        return o == null ? null : (o instanceof String ? (String) o : new Gson().toJson(o));
    }

    /**
     * null is replaced by an empty string before parsing, so a missing field yields no object
     * instead of an error from Gson.
     */
    private static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null)
            json = "";
        return new Gson().fromJson(json, classOfT);
    }

}
