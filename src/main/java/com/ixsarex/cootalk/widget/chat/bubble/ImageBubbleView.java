/*
 * Shows an image chat message as a picture sized to its aspect ratio, with a progress bar while
 * Glide loads it, and opens PhotoViewActivity on tap. showContent takes the source and dimensions
 * first from the local extension JSON, then from the ImageMessage in detail, keeping 150x150 when
 * a width or height is zero. updateImageViewSize resets the view to the box captured from the
 * inflated layout and scales it, and the resulting size is also passed to Glide's override. A
 * failed load forces the view back to 150x150 and shows the default image.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.photo.PhotoViewActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class ImageBubbleView extends ChatBubbleView {

    private static final String TAG = "ImageBubbleView";

    private ImageView biv_image;

    private ProgressBar loadingBar;

    /**
     * baseWidth and baseHeight hold the inflated layout size, so every resize starts from the same
     * box rather than from the previous message's size.
     */
    private int baseWidth;

    private int baseHeight;

    public ImageView getBiv_image(){
        return biv_image;
    }

    public ImageBubbleView(Context context) {
        this(context, null);
    }

    public ImageBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_image, this);

        biv_image = (ImageView) findViewById(R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.av_loading);

        ViewGroup.LayoutParams baseParams = biv_image.getLayoutParams();
        baseWidth = baseParams.width;
        baseHeight = baseParams.height;
    }

    @Override
    protected void showContent(Boolean isSend, String detail, final ChatMessage message) {

        // The listener captures this message, so showContent replaces it on each call; the photo
        // viewer gets the chat target and the id of the message to open at.
        biv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Target target = Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType()));

                getContext().startActivity(new Intent()
                        .setClass(getContext(), PhotoViewActivity.class)
                        .putExtra(PhotoViewActivity.TARGET, target)
                        .putExtra(PhotoViewActivity.CURRENT_SELECT_MESSAGE_ID, message.getMessageId())
                        .putExtra(PhotoViewActivity.START_MODE, "chat"));
            }
        });

        ViewGroup.LayoutParams params;
        // Default size used when no source gives both a non-zero width and height.
        int w = 150, h = 150;
        String imageUrl;

        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());
        if (localExtMessage != null && !TextUtils.isEmpty(localExtMessage.getPath())) {
            imageUrl = localExtMessage.getPath();
            // Both dimensions must be non-zero, so h never reaches the ratio division in
            // updateImageViewSize as zero.
            if (localExtMessage.getWidth() != 0 && localExtMessage.getHeight() != 0) {
                w = localExtMessage.getWidth();
                h = localExtMessage.getHeight();
            }
        } else {
            ImageMessage imageMessage = ImageMessage.fromJson(detail);
            if (imageMessage == null) {
                setVisibility(GONE);
                return;
            }

            setVisibility(VISIBLE);
            if (imageMessage.getWidth() != 0 && imageMessage.getHeight() != 0) {
                w = imageMessage.getWidth();
                h = imageMessage.getHeight();
            }
            // The thumbnail path is preferred, and the full file path is used only when no
            // thumbnail is set.
            imageUrl = imageMessage.getFileThumbnailPath();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageMessage.getFileAbsolutePath();
            }
        }
        // Sizing runs before loading so the override below asks Glide for exactly the size the
        // view now has.
        params = updateImageViewSize(biv_image, w, h);

        if (!TextUtils.isEmpty(imageUrl)){
            loadingBar.setVisibility(VISIBLE);

            Glide.with(getContext()).load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure the view drops to 150x150 and the bar is hidden.
                            // Returning false lets Glide go on to show the error drawable.
                            if(biv_image!=null){
                                ViewGroup.LayoutParams params = biv_image.getLayoutParams();
                                params.width = 150;
                                params.height = 150;
                                biv_image.setLayoutParams(params);
                            }
                            if(loadingBar!=null) loadingBar.setVisibility(GONE);
                            LogCatUtil.d(TAG, "load the image exception:"+model);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into the view itself.
                            if(loadingBar!=null) loadingBar.setVisibility(GONE);
                            return false;
                        }
                    })
                    .override(params.width, params.height)
                    .error(R.drawable.default_image)
                    .into(biv_image);
        } else {
            // With no URL, any earlier Glide request on the view is cleared and the drawable
            // emptied, so no picture from a previous call stays visible.
            Glide.clear(biv_image);
            biv_image.setImageDrawable(null);
            loadingBar.setVisibility(GONE);
        }
    }

    @Override
    protected void sendLayout() {
        biv_image.setBackgroundResource(R.drawable.msgbox_to);
    }

    @Override
    protected void receiveLayout() {
        biv_image.setBackgroundResource(R.drawable.msgbox_from);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        biv_image.setOnLongClickListener(l);
    }

    /**
     * Fits the view's layout params, reset to their inflated size, to the image's aspect ratio. Example: params 300x300
     * and a 600x300 image give imageRatio = 2, viewRatio = 1, so height becomes 150 and width stays 300. An
     * image smaller than params on both axes keeps its own size.
     */
    private ViewGroup.LayoutParams updateImageViewSize(ImageView imageView, int w, int h){
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = baseWidth;
        params.height = baseHeight;

        double imageRatio = (w * 1.0) / (h * 1.0);
        // For a 300x300 box and a 200x400 image, imageRatio is 0.5 and viewRatio is 1, so the
        // width becomes 150 and the height stays 300.
        double viewRatio = (params.width * 1.0) / (params.height * 1.0);

        if (params.width > w && params.height > h) {
            params.height = h;
            params.width = w;
        } else if (imageRatio > 1.0) {
            params.height = (int) (params.height / (imageRatio / viewRatio));
        } else if (imageRatio < 1.0) {
            params.width = (int) (params.width * (imageRatio / viewRatio));
        } else {
            params.width = params.width - 1;
        }

        // A zero screen width skips the minimum. Otherwise a result smaller than a fifth of the
        // screen width on both axes becomes a square of that size: with screenW 1080 the floor is
        // 216, so a 100x80 result becomes 216x216.
        int screenW = ContextUtils.getInstance().getScreenW();
        if(screenW!=0) {
            if (params.width < (screenW / 5) && params.height < (screenW / 5)) {
                params.width = screenW / 5;
                params.height = screenW / 5;
            }
        }
        imageView.setLayoutParams(params);
        return params;
    }
}
