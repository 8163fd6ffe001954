/*
 * Renders a chat video message as a bubble-shaped thumbnail and opens the video when tapped.
 * showContent takes the video path from the message's local-extension JSON when that holds a path.
 * Otherwise it uses the VideoMessage parsed from the detail text, and in both cases it loads a
 * cover into the image. Tapping a sent message opens that path at once through
 * onVideoLoadListener. Tapping a received one goes through getNetPath, which swaps the play icon
 * for a spinner while FileLoadCache resolves a file, then opens the result.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solmevan.videolibrary.util.FileUtil;
import com.solmevan.videolibrary.util.VideoThumbLoader;
import com.solmevan.videolibrary.util.VideoUtil;
import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleImageView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.FileLoadCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.databasesdk.bean.ChatMessage;

/**
 * 视频消息控件
 */
public class VideoBubbleView extends ChatBubbleView {
    private ImageView iv_video_switch;
    private BubbleImageView biv_video;
    private ProgressBar video_loading;
    /**
     * Opens the path through FileUtil. Sent videos use it directly, because their path is opened
     * without a download step.
     */
    private OnVideoLoadListener onVideoLoadListener = new OnVideoLoadListener() {
        @Override
        public void onSucceed(String filePath) {
            FileUtil.getInstance().openFile(getContext(), filePath);
        }
    };

    public VideoBubbleView(Context context) {
        this(context, null);
    }

    public VideoBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout into this view, so the three lookups below find its children.
        inflate(context, R.layout.view_bubble_video, this);
        biv_video = (BubbleImageView) findViewById(R.id.video);
        video_loading = (ProgressBar) findViewById(R.id.video_loading);
        iv_video_switch = (ImageView) findViewById(R.id.iv_video_switch);
    }

    @Override
    protected void showContent(final Boolean isSend, String detail, ChatMessage message) {
        final String videoPath;
        // A non-empty path in the local extension wins over the detail JSON. If neither yields a
        // path, the bubble is hidden and no click handler is set for this bind.
        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());
        if (null != localExtMessage && !TextUtils.isEmpty(localExtMessage.getPath())) {
            videoPath = localExtMessage.getPath();
            VideoUtil.getInstance().showThumb(videoPath, biv_video, 120, 180);
        } else {
            VideoMessage videoMessage = VideoMessage.fromJson(detail);
            if (null == videoMessage) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            videoPath = videoMessage.getFileAbsolutePath();
            //加载封面
            VideoThumbLoader.getInstance().cutVideoFrameImage(videoPath, biv_video);
        }
        // videoPath and isSend are captured per bind, so binding again replaces the listener with
        // one for the new message.
        biv_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSend) {
                    //播放
                    onVideoLoadListener.onSucceed(videoPath);
                } else {
                    getNetPath(videoPath);
                }
            }
        });
    }


    private void getNetPath(final String videoPath) {
        showProgressBar();
        // Each tap stamps the image with a fresh Long. Only the callback whose stamp is still the
        // current tag goes on to open its file.
        final Long tag = System.currentTimeMillis();
        biv_video.setTag(tag);

        FileLoadCache.getInstance().autoGetPath(videoPath, FilePathConstant.VIDEO_SAVE_PATH, new HttpRequest.DownloadListener() {
            @Override
            public void onSucceed(boolean isFileFromLocal, final String filePath) {
                hideProgressBar();
                // This is a reference comparison. It holds only while the tag is the same Long
                // object set for this request, so after a newer tap the older download finishes
                // without opening anything.
                if (tag == biv_video.getTag()) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.getInstance().openFile(getContext(), filePath);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed() {
                // A failure stops the spinner; tapping the video again starts a new download.
                hideProgressBar();
            }
        });
    }

    @Override
    protected void sendLayout() {
        biv_video.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        biv_video.setBubbleLocation(Location.LEFT);
    }

    public interface OnVideoLoadListener {
        void onSucceed(String filePath);
    }

    /**
     * The thumbnail gets the long-press listener too, because once it has a click listener it
     * handles touches itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        biv_video.setOnLongClickListener(l);
    }

    /**
     * The spinner and play icon are mutually exclusive: showing one always hides the other.
     */
    private void showProgressBar() {
        iv_video_switch.setVisibility(View.GONE);
        video_loading.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        iv_video_switch.setVisibility(View.VISIBLE);
        video_loading.setVisibility(View.GONE);
    }
}
