package com.ixsarex.cootalk.utils;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.VoiceDownLoadUtil;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.widget.SimpleVoiceView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 消费者
 */

public class VoiceConsumer2 {

    private static String TAG = VoiceConsumer2.class.getSimpleName();

    private List<ChatMessage> queueList;

    private Object lock = new Object();
    private static Executor executor = Executors.newCachedThreadPool();
    private boolean isLooper = false;
    private HttpRequest.DownloadListener downListener;

    /**
     * Clears the given list and keeps that same list as the play queue.
     */
    public VoiceConsumer2(List<ChatMessage> queue) {
        queue.clear();
        this.queueList = queue;
        isLooper = false;
    }

    /**
     * 放
     */
    public void addAllMessage(final List<ChatMessage> chatMessageList, final boolean isFromDB) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (chatMessageList == null || chatMessageList.size() == 0) return;
                    if (MessageCache.getInstance().isAuoPlayVoice()) {
                        if (isFromDB) {
                            // For a database load only the first item is checked.
                            if (chatMessageList.get(0).getMessageType() != null) {
                                boolean isUnRead = (chatMessageList.get(0).getRead() == null || !chatMessageList.get(0).getRead());
                                boolean isVoiceMessage = (chatMessageList.get(0).getMessageType() == MessageType.VOICE.ordinal());
                                if (isUnRead && isVoiceMessage && !queueList.contains(chatMessageList.get(0))) {
                                    queueList.add(chatMessageList.get(0));
                                }
                            }
                        } else {
                            // A live list is walked from its end, so later items are queued first.
                            for (int i = chatMessageList.size() - 1; i >= 0; i--) {
                                ChatMessage chatMessage = chatMessageList.get(i);
                                if (chatMessage == null || chatMessage.getMessageType() == null)
                                    continue;
                                boolean isUnRead = (chatMessage.getRead() == null || !chatMessage.getRead());
                                boolean isVoiceMessage = (chatMessage.getMessageType() == MessageType.VOICE.ordinal());
                                if (isUnRead && isVoiceMessage && !queueList.contains(chatMessage)) {
                                    queueList.add(chatMessage);
                                }
                            }
                        }
                    }
                }
                // isLooper is read outside the lock, so two threads can both start autoPlay.
                if (!isLooper) autoPlay();

            }
        });
    }

    /**
     * Rescans the whole cached message list and queues any unread voice messages that are not
     * already queued.
     */
    public void allUpdate() {


        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (MessageCache.getInstance().isAuoPlayVoice()) {
                        List<ChatMessage> chatMessageList = MessageCache.getInstance().getList();
                        for (int i = chatMessageList.size() - 1; i >= 0; i--) {
                            ChatMessage chatMessage = chatMessageList.get(i);
                            if (chatMessage == null || chatMessage.getMessageType() == null)
                                continue;
                            boolean isUnRead = (chatMessage.getRead() == null || !chatMessage.getRead());
                            boolean isVoiceMessage = (chatMessage.getMessageType() == MessageType.VOICE.ordinal());
                            if (isUnRead && isVoiceMessage && !queueList.contains(chatMessage)) {
                                queueList.add(chatMessage);
                            }
                        }
                    }
                }
                if (!isLooper) {
                    LogCatUtil.d(TAG, "3----add!");
                    autoPlay();

                }
            }
        });

    }


    /**
     * 取
     */
    private ChatMessage take() {
        synchronized (lock) {
            ChatMessage msg = null;
            if (queueList.size() > 0) {
                msg = queueList.remove(0);
            }

            return msg;
        }
    }

    /**
     * Plays one message, then calls itself again from the completion or failure callback. It stops
     * and clears isLooper when the queue is empty.
     */
    public void autoPlay() {
        final ChatMessage chatMessage = take();
        if (chatMessage == null) {
            isLooper = false;
        } else {
            isLooper = true;
            final VoiceMessage voiceMessage = VoiceMessage.fromJson(chatMessage.getContent());
            downListener = new HttpRequest.DownloadListener() {
                @Override
                public void onSucceed(boolean isFromCache, String result) {
                    VoicePlayUtils.play(result, new VoicePlayUtils.VoicePlayListener() {
                        @Override
                        public void start() {
                            // The view for this message may be missing, for example not on screen,
                            // so no animation plays then.
                            SimpleVoiceView voiceView = MessageCache.getInstance().getSimpleVoiceViewMap().get(chatMessage.getMessageId());
                            if (voiceView != null) {
                                voiceView.playAnimal();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Marked as read only after playback finishes, so a failed download
                            // leaves it unread.
                            chatMessage.setRead(true);
                            // 更新
                            MessageCache.getInstance().update(chatMessage);
                            autoPlay();
                        }
                    });

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFailed() {

                    // A failed download skips the message and moves on to the next.
                    autoPlay();
                }
            };


            VoiceDownLoadUtil.getInstance().autoGetPath(voiceMessage.getVoiceUrl(), FilePathConstant.AUDIO_SAVE_PATH, downListener);
        }


    }


}
