/*
 * Image view that plays one voice chat message and animates its speaker icon while the message
 * plays. A caller sets the length, the send or receive side, and optionally the message and
 * listeners, then calls setVoiceURI. setVoiceURI either uses a local file or downloads one, stores
 * the path and draws the resting frame. A click toggles between play and stop. play hands the path
 * to VoicePlayUtils and starts a background thread that advances a frame index every 500 ms and
 * asks a Handler to redraw. A static lastPlayView, shared by all instances, lets a new playback
 * stop the previous one, and a generation counter makes an older animation thread quit.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.FileLoadCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.utils.VoicePlayListener;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.io.File;

public class SimpleVoiceView extends AppCompatImageView implements View.OnClickListener {
    private static final String TAG = "SimpleVoiceView";
    /**
     * Written by both the UI side and the animation thread. It is volatile so the loop condition
     * sees a stop.
     */
    private volatile boolean isPlay;
    /**
     * Incremented on each play. Each animation thread keeps its own copy and leaves its loop once
     * the two differ, so a quick stop followed by play leaves only one thread stepping frames.
     */
    private volatile int playGen;
    private VoicePlayListener voicePlayListener;
    /**
     * Frame index from 0 to 2 that is read by setVoice. Frame 2 is the resting frame, restored on
     * every stop.
     */
    private volatile int num = 2;
    private boolean isSend;

    public SimpleVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOnClickListener(this);

    }

    public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    private ChatMessage message;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Playback length in seconds, compared against the elapsed milliseconds divided by 1000 to
     * decide when the animation ends.
     */
    private int len;

    public SimpleVoiceView(Context context) {

        this(context, null);
    }

    public SimpleVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    private String path;
    /**
     * This default does nothing, so setVoiceURI can report a result even if setOnVoiceLoadListener
     * was never called.
     */
    private OnVoiceLoadListener onVoiceLoadListener = new OnVoiceLoadListener() {
        @Override
        public void onSucceed(boolean isFromCache, String filePath) {

        }
    };

    public void setVoiceURI(final String uri) {
        // A path that already exists on disk is used as is and reported as coming from cache.
        if (new File(uri).exists()) {
            setPath(uri);
            onVoiceLoadListener.onSucceed(true, uri);
        } else {
            FileLoadCache.getInstance().autoGetPath(uri, FilePathConstant.AUDIO_SAVE_PATH, new HttpRequest.DownloadListener() {
                @Override
                public void onSucceed(boolean isFromCache, String filePath) {

                    setPath(filePath);
                    onVoiceLoadListener.onSucceed(isFromCache, filePath);
                }

                @Override
                public void onProgress(int progress) {

                }

                // The flag lives on this listener object, and the retry passes the same object
                // back. A second failure therefore finds it set and does nothing.
                private boolean retried;

                @Override
                public void onFailed() {
                    // On the first failure the same download is requested once more.
                    if (!retried) {
                        retried = true;
                        FileLoadCache.getInstance().autoGetPath(uri, FilePathConstant.AUDIO_SAVE_PATH, this);
                    }
                }
            });
        }
    }

    public interface OnVoiceLoadListener {
        void onSucceed(boolean isFromCache, String filePath);
    }

    private void setPath(String path) {
        this.path = path;
        setVoice();
    }

    public String getPath() {
        return path;
    }

    /**
     * Chooses send or receive artwork by isSend and picks the frame by num.
     */
    private void setVoice() {
        switch (num) {
            case 0:
                setImageResource(isSend ? R.drawable.chat_send_voice1 : R.drawable.chat_receive_voice1);
                break;
            case 1:
                setImageResource(isSend ? R.drawable.chat_send_voice2 : R.drawable.chat_receive_voice2);
                break;
            case 2:
                setImageResource(isSend ? R.drawable.chat_send_voice3 : R.drawable.chat_receive_voice3);
                break;
        }
    }

    /**
     * Shared by every instance. It holds the view that started the most recent playback, and
     * stop() clears it.
     */
    private static SimpleVoiceView lastPlayView;

    public synchronized void play() {
        if (isPlay || TextUtils.isEmpty(path)) {
            return;
        }
        // The previous view is stopped only when the player is idle or playing a different path.
        if (lastPlayView != null && (VoicePlayUtils.getPlayingPath() == null || !VoicePlayUtils.getPlayingPath().equals(path))) {
            lastPlayView.stop();
        }
        lastPlayView = this;
        isPlay = true;
        // The animation thread captures this generation number so that a later play or stop can
        // end it.
        final int gen = ++playGen;

        VoicePlayUtils.play(path, new VoicePlayUtils.VoicePlayListener() {
            @Override
            public void start() {

            }

            @Override
            public void onComplete() {

                if (voicePlayListener != null) {

                    voicePlayListener.playOnComplete();
                }
                if (message != null) {

                    message.setRead(true);
                    MessageCache.getInstance().update(message);
                }
                stop();
            }
        });
        new Thread(new Runnable() {
            int maxLen = 0;

            @Override
            public void run() {

                while (isPlay && gen == playGen) {
                    // With len 3, maxLen reaches 4000 after eight 500 ms ticks. 4000/1000 = 4 > 3
                    // ends the loop, while 3500/1000 = 3 does not.
                    if (maxLen / 1000 > len) {
                        synchronized (SimpleVoiceView.this) {
                            if (gen == playGen) {
                                isPlay = false;
                                num = 2;
                            }
                        }
                        // One final redraw shows the resting frame set just above.
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(500);

                        maxLen += 500;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The frame advances only while this thread's generation is current, so a
                    // stopped or replaced playback cannot move it. The lock matches the
                    // synchronized play and stop.
                    synchronized (SimpleVoiceView.this) {
                        if (gen == playGen) {
                            num = (num + 1) % 3;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Handler() binds to the looper of the thread that constructs the view, so setVoice runs there
     * whichever thread sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setVoice();
        }
    };

    /**
     * Runs the frame animation alone for about len seconds, with no audio and no generation check,
     * and then resets isPlay and the frame.
     */
    public void playAnimal() {
        new Thread(new Runnable() {
            int maxLen = 0;

            @Override
            public void run() {

                while (true) {
                    if (maxLen / 1000 > len) {
                        break;
                    }
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(500);
                        maxLen += 500;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    num = (num + 1) % 3;
                }
                isPlay = false;
                num = 2;
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * Halts the player, clears the shared lastPlayView and redraws the resting frame. It is
     * synchronized with play so the two cannot interleave.
     */
    public synchronized void stop() {
        VoicePlayUtils.stop();
        lastPlayView = null;
        isPlay = false;
        num = 2;
        setVoice();
    }

    @Override
    public void onClick(View v) {
        if (isPlay) {
            stop();
        } else {
            play();
        }
    }

    public void setOnVoiceLoadListener(OnVoiceLoadListener onVoiceLoadListener) {
        this.onVoiceLoadListener = onVoiceLoadListener;
    }

    /**
     * Stops whichever view started the latest playback, if there is one.
     */
    public static void stopAll() {
        if (lastPlayView != null) {
            lastPlayView.stop();
        }
    }
}
