/*
 * Shows a chat's pictures full screen in a swipeable pager and lets the user load a larger copy of
 * the current one. The intent extras name the chat target, the selected message and the start
 * mode. The presenter searches the target's pictures and calls back updatePictureList with the
 * list and the page to open, and it shows or hides the full-image button through
 * updateFullImageState. Loading the full image also marks that message as loaded in its local
 * extension data and saves it to MessageCache.
 */
package com.ixsarex.cootalk.view.function.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.SelectChatFileActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.zoomImageView.ZoomImageView;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.List;

/**
 * 图片显示界面
 *
 */

@SuppressWarnings("ALL")
public class PhotoViewActivity extends BaseActivity implements PhotoViewInterface {
    /**
     * Intent extra keys read in initPhotoUrl; callers must put extras under these names for the
     * screen to find its data.
     */
    public static String CURRENT_SELECT_MESSAGE_ID = "current_select_msg_id";
    public static String TARGET = "chat_id";
    public static String START_MODE = "start_mode";
    private PhotoViewAdapter adapter;
    private PhotoViewPresenter presenter;
    private Target target;
    private ViewPager viewPager;
    private TextView browser;
    private TextView imageSize;
    /**
     * Overwritten in initPhotoUrl, where getStringExtra returns null for a missing extra, so these
     * fields may end up null.
     */
    private String currentSelectID = "";
    private String startMode = "";

    @Override
    protected void setMyContentView() {
        requestFullScreen();
        setContentView(R.layout.activity_photo_view_layout);
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        // Must run before the presenter search at the end of this method, because that search uses
        // target and currentSelectID from the intent.
        initPhotoUrl();
        presenter = new PhotoViewPresenter(this);
        browser = findViewById(R.id.activity_photo_view_browser);
        imageSize = findViewById(R.id.activity_photo_view_full_image);
        imageSize.setVisibility(View.GONE);
        viewPager = findViewById(R.id.activity_photo_view_pager);
        // A gap of 15 dp between pages, converted to pixels; at density 2.0 that is 30 px.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        adapter = new PhotoViewAdapter(this, this);
        viewPager.setAdapter(adapter);
        presenter.searchAllPictureByID(target, currentSelectID);
    }

    /**
     * 初始化图片链接
     *
     */
    private void initPhotoUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            target = intent.getParcelableExtra(TARGET);
            currentSelectID = intent.getStringExtra(CURRENT_SELECT_MESSAGE_ID);
            startMode = intent.getStringExtra(START_MODE);
        }
    }

    @Override
    public void updatePictureList(List<ChatMessage> pictureList, int selectID) {
        // A null or empty result leaves the adapter and the current page unchanged.
        if (pictureList != null && pictureList.size() > 0) {
            adapter.setPhotoUrlList(pictureList);
            // Jumps straight to the selected index without the scroll animation.
            viewPager.setCurrentItem(selectID, false);
        }
    }

    @Override
    public void updateFullImageState(int state) {
        // The state is a View visibility constant applied directly, such as View.GONE.
        imageSize.setVisibility(state);
    }

    @Override
    protected void setListener() {
        browser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The literal is compared first so a null startMode still falls through to
                // finish().
                if ("chat".equals(startMode)) {
                    Intent intent = new Intent();
                    intent.setClass(PhotoViewActivity.this, SelectChatFileActivity.class);
                    intent.putExtra("target", target);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        imageSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ChatMessage> messageList = adapter.getPhotoUrlList();
                // Guards the get below, which would otherwise fail on an empty list.
                if (messageList == null || messageList.size() == 0)
                    return;
                final ChatMessage message = messageList.get(viewPager.getCurrentItem());
                // Finds the current page by the tag equal to its position, then its zoom view,
                // which gets the larger bitmap.
                ZoomImageView zoomableImageView = (ZoomImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.item_photo_view_viewpager_zoom_image);
                String detail = message.getContent();
                ImageMessage imageMessage = ImageMessage.fromJson(detail);
                if (imageMessage != null) {

                    // Requests a bitmap up to twice the screen's largest size; a 1920 max asks for
                    // 3840.
                    SimpleImage.getBitmap(imageMessage.getFileAbsolutePath(), ContextUtils.getInstance().getScreenMaxSize() * 2,new LoadImage<Bitmap>(){
                    @Override
                    public void onLoad(Bitmap bitmap) {
                        // Messages without local extension data get a fresh object, so the loaded
                        // flag can always be set and saved.
                        LocalExtMessage localExtMessage = LocalExtMessage.fromJson(message.getLocalExt());
                        if (localExtMessage == null) {
                            localExtMessage = new LocalExtMessage();
                        }
                        message.setLocalExt(localExtMessage.setLoad(true)
                                .toJson());
                        MessageCache.getInstance().update(message);
                        zoomableImageView.setImageBitmap(bitmap);
                    }
                    });
                }

                // Runs right after the load request, without waiting for onLoad, and also when the
                // content does not parse as an image message.
                imageSize.setVisibility(View.GONE);
                ToastUtil.getInstance(PhotoViewActivity.this).showToast(getResources().getString(R.string.activity_photo_view_download_image));
            }

        });
    }
}
