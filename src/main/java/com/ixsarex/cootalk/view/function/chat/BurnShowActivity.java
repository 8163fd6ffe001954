package com.ixsarex.cootalk.view.function.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.FileLoadCache;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.solmevan.videolibrary.util.FileUtil;

/**
 * Shows a burn-after-reading message once: its text or picture until tapped, its voice until it
 * has played, its video handed to the player; then the screen closes. The message itself has
 * already left the cache (BurnBubbleView) when this opens on the receiving side.
 */
public class BurnShowActivity extends BaseActivity {

    private TextView tv_text;
    private ImageView iv_image;
    private TextView tv_hint;
    private ChatMessage message;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_burn_show);
    }

    @Override
    protected void initView() {
        tv_text = (TextView) findViewById(R.id.burn_show_text);
        iv_image = (ImageView) findViewById(R.id.burn_show_image);
        tv_hint = (TextView) findViewById(R.id.burn_show_hint);
        findViewById(R.id.burn_show_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        message = getIntent().getParcelableExtra("message");
        ExtMessage ext = message == null ? null : ExtMessage.fromJson(message.getExt());
        if (ext == null || ext.getMessageType() == null) {
            finish();
            return;
        }
        LocalExtMessage local = LocalExtMessage.fromJson(message.getLocalExt());
        String localPath = local == null ? null : local.getPath();
        switch (MessageType.parse(ext.getMessageType())) {
            case VOICE: {
                VoiceMessage voice = VoiceMessage.fromJson(message.getContent());
                String path = !TextUtils.isEmpty(localPath) ? localPath : voice == null ? null : voice.getVoiceUrl();
                tv_hint.setText(R.string.activity_burn_show_playing);
                playVoice(path);
                break;
            }
            case IMAGE: {
                ImageMessage image = ImageMessage.fromJson(message.getContent());
                String path = !TextUtils.isEmpty(localPath) ? localPath : image == null ? null : image.getFileAbsolutePath();
                iv_image.setVisibility(View.VISIBLE);
                Glide.with(this).load(path).into(iv_image);
                break;
            }
            case VIDEO: {
                VideoMessage video = VideoMessage.fromJson(message.getContent());
                String path = !TextUtils.isEmpty(localPath) ? localPath : video == null ? null : video.getFileAbsolutePath();
                openVideo(path);
                break;
            }
            default:
                tv_text.setVisibility(View.VISIBLE);
                tv_text.setText(message.getContent());
                break;
        }
    }

    private void playVoice(String path) {
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        FileLoadCache.getInstance().autoGetPath(path, FilePathConstant.AUDIO_SAVE_PATH, new HttpRequest.DownloadListener() {
            @Override
            public void onSucceed(boolean fromCache, String filePath) {
                VoicePlayUtils.play(filePath, new VoicePlayUtils.VoicePlayListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    private void openVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        FileLoadCache.getInstance().autoGetPath(path, FilePathConstant.VIDEO_SAVE_PATH, new HttpRequest.DownloadListener() {
            @Override
            public void onSucceed(boolean fromCache, String filePath) {
                FileUtil.getInstance().openFile(BurnShowActivity.this, filePath);
                finish();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        VoicePlayUtils.stop();
        super.onDestroy();
    }
}
