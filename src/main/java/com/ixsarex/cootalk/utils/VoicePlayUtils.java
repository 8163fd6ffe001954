/*
 * Plays one voice file at a time through a static MediaPlayer while holding transient audio focus
 * on STREAM_MUSIC. play checks the path, requests focus, prepares the file synchronously and
 * starts it, then records the path in playingPath. Natural completion or stop releases the player,
 * returns focus and clears that path. The focus calls in play and stop use the static
 * audioManager, so initialize must run first.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayUtils {
    private static final String TAG = "SimpleVoiceView";
    public static MediaPlayer mediaPlayer;
    public static AudioManager audioManager;

    private static final int PLAY_BY_HEAD_PHONE = 0x3E9;
    private static final int PLAY_BY_SPEAKER = 0x3EA;

    private static int playMode = PLAY_BY_SPEAKER;
    /**
     * Path of the file now playing, or null when idle; isPlaying and the repeat check in play both
     * read it.
     */
    private static String playingPath;

    /**
     * Stores the AudioManager that play and stop use for focus; call it once with a Context before
     * either.
     */
    public static void initialize(Context context) {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static List<VoicePlayListener> listenerList = new ArrayList<VoicePlayListener>();

    public static void play(String mediaPath, final VoicePlayListener listener) {
        // A missing file ends at once: the listener is told it is over, as when playing fails.
        if (mediaPath == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        if (!new File(mediaPath).exists()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // A repeat call for the path already playing does nothing: no new player is made, and the
        // listener gets neither start nor onComplete.
        if (mediaPath.equals(playingPath)) {// 正在
        }
        else {
            // Transient focus is requested on STREAM_MUSIC. If the request fails, playback is
            // skipped and the listener is told it is over.
            int focusResult = audioManager.requestAudioFocus(
                    myAudioChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                if (listener != null) {
                    listener.onComplete();
                }
                return;
            }
            mediaPlayer = new MediaPlayer();
            // 暂时就不区分了
            if (isSpeaker) { // 如果你没有用耳机 就是扬声器
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            try {
                mediaPlayer.setDataSource(mediaPath);
                // prepare blocks the calling thread until the file is ready; a bad path or format
                // throws into the catch below.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        // Only the current player clears the shared state. If play has since
                        // installed a newer player, this older one releases itself and tells its
                        // own listener, but leaves focus, mediaPlayer and playingPath alone.
                        if (mediaPlayer == mp) {
                            audioManager.abandonAudioFocus(myAudioChange);
                            mediaPlayer = null;
                            playingPath = null;
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                });
                // Set only after prepare succeeds, so a file that fails to prepare is never
                // recorded as playing.
                playingPath = mediaPath;
                mediaPlayer.start();
                if (listener != null) {
                    listener.start();
                }
            }
            catch (Exception e) {
                LogCatUtil.e(TAG, "播放失败：" + e.getMessage());
                e.printStackTrace();
                audioManager.abandonAudioFocus(myAudioChange);
                if (listener != null) {
                    listener.onComplete();
                }
            }

        }
    }

    /**
     * 设置媒体模式
     * 0:MODE_NORMAL 1:MODE_RINGTONE 2:MODE_IN_CALL 3:MODE_IN_COMMUNICATION...
     * 
     * @param ctx
     * @param audioMode
     */
    public void setAudioMode(Context ctx, int audioMode) {
        // Acts only on MODE_NORMAL, which turns the speakerphone on, and MODE_IN_COMMUNICATION,
        // which turns it off; any other mode leaves the AudioManager unchanged.
        if (audioMode == AudioManager.MODE_NORMAL || audioMode == AudioManager.MODE_IN_COMMUNICATION) {
            AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
            if (audioMode == AudioManager.MODE_NORMAL) {
                am.setSpeakerphoneOn(true);
            }
            else if (audioMode == AudioManager.MODE_IN_COMMUNICATION) {
                am.setSpeakerphoneOn(false);

            }
            am.setMode(audioMode);
        }
    }

    /**
     * When idle it only clears the fields; it calls no VoicePlayListener itself.
     */
    public static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            audioManager.abandonAudioFocus(myAudioChange);
        }
        mediaPlayer = null;
        playingPath = null;
    }

    /**
     * play reads this, but both of its branches pick STREAM_MUSIC.
     */
    public static boolean isSpeaker = true;

    public static String getPlayingPath() {
        return playingPath;
    }

    /**
     * Judged from playingPath, so it is true from a successful start until completion or stop.
     */
    public static boolean isPlaying() {
        return playingPath != null;
    }

    public static interface VoicePlayListener {
        public void start();

        public void onComplete();
    }

    /**
     * Only a permanent focus loss is acted on, by abandoning focus; playback is not paused or
     * stopped, and other changes are ignored.
     */
    private static AudioManager.OnAudioFocusChangeListener myAudioChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(myAudioChange);
                    break;
            }
        }
    };
}
