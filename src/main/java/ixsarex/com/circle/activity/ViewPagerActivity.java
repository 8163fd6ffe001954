/*
 * Shows a swipeable full-screen gallery of images passed in the launching intent, with one
 * zoomable PhotoDraweeView per page and a circle indicator tracking the current page. setUpView
 * reads the full-size URLs, the optional thumbnail URLs and the start position, then attaches
 * DrawPagerAdapter to the pager. Each page builds its own Fresco request, choosing a network or
 * local-file source from the URL's scheme. A long press opens a popup offering to save the page's
 * rendered pixels, but only when the circle owner's id differs from the logged-in user's. The
 * single popup field is shared by all pages and dismissed in onDestroy.
 */
package ixsarex.com.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import ixsarex.com.circle.R;
import ixsarex.com.circle.photoview.MultiTouchViewPager;
import ixsarex.com.circle.photoview.PhotoDraweeView;
import ixsarex.com.circle.utils.CircleFileUtil;
import ixsarex.com.circle.utils.Scheme;
import ixsarex.com.circle.utils.UserSessionCache;

public class ViewPagerActivity extends Activity {

    /**
     * Full-size image locations, one per page; the intent extra replaces this list, and the page
     * count follows its size.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Indexed in step with mImages; if the extra is absent this becomes null and no low-res
     * preview is requested.
     */
    private ArrayList<String> mThumbs = new ArrayList<>();//缩略图列表
    private int mPosition;//图片的位置
    /**
     * Each long press overwrites this with a new popup, so onDestroy can only dismiss the most
     * recent one.
     */
    private PopupWindow popupWindow;
    /**
     * Compared in the long-press handler; the circle id falls back to an empty string so equals is
     * never called on null.
     */
    private String circleUserId, loginUerId;//用于判断是否点击自己朋友圈的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        //绑定数据
        setUpView();
    }

    protected int getContentViewID() {
        return R.layout.activity_viewpager;
    }

    protected void findViewById() {

    }

    /**
     * Copies the intent extras into the fields, then attaches DrawPagerAdapter to the pager and
     * links the indicator to that pager.
     */
    protected void setUpView() {
        if (getIntent() != null) {
            mThumbs = (ArrayList<String>) getIntent().getSerializableExtra("image_thumbnails");
            mImages = (ArrayList<String>) getIntent()
                    .getSerializableExtra("images");
            mPosition = getIntent().getIntExtra("position", 0);
        }

        circleUserId = getIntent().getStringExtra("circleUserId");
        if (circleUserId == null)
            circleUserId = "";
        loginUerId = UserSessionCache.getInstance().getUserTel();

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        MultiTouchViewPager viewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new DrawPagerAdapter());
        indicator.setViewPager(viewPager);
        // The start position is applied only when it names an existing page; position 5 with 3
        // images leaves the pager on page 0.
        if (mPosition < mImages.size()) viewPager.setCurrentItem(mPosition);

    }


    /**
     * Builds pages on demand; instantiateItem returns the page view itself as the key, which is
     * why isViewFromObject compares by identity and destroyItem removes that object directly.
     */
    public class DrawPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return mImages == null ? 0 : mImages.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

            GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(
                    getResources()).build();
            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(viewGroup.getContext());

            // Each page gets its own hierarchy: a loading drawable rotating once per 1000 ms as
            // the progress image, and the final image fit-centered.
            Drawable rotateDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(ViewPagerActivity.this, R.drawable.loading_01), 1000);
            gdh.setProgressBarImage(rotateDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            gdh.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photoDraweeView.setHierarchy(gdh);

            String imageUrl = mImages.get(position);
            String thumb = "";
            // Without a thumbnail list the thumb stays empty and no low-res request is made.
            if (mThumbs != null) {
                thumb = mThumbs.get(position);
            }

            // HTTP and HTTPS load remotely and UNKNOWN is treated as a plain file path; any other
            // scheme sets no image request, so only the placeholder hierarchy shows.
            Scheme scheme = Scheme.ofUri(imageUrl);

            switch (scheme) {
                case HTTP:
                case HTTPS:
                    // EXIF auto-rotation, progressive rendering and an 800 by 1280 resize target,
                    // which limits the size of the decoded bitmap.
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                            .setAutoRotateEnabled(true)
                            .setProgressiveRenderingEnabled(true)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setResizeOptions(new ResizeOptions(800, 1280));
                    if (!TextUtils.isEmpty(thumb)) {
                        // The thumbnail is displayed first while the full-size image is still
                        // loading.
                        controller.setLowResImageRequest(ImageRequest.fromUri(thumb));
                    }
                    controller.setImageRequest(imageRequestBuilder.build());
                    break;
                case UNKNOWN:
                    ImageRequestBuilder localImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(imageUrl)))
                            .setAutoRotateEnabled(true)
                            .setProgressiveRenderingEnabled(true)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setResizeOptions(new ResizeOptions(800, 1280));
                    controller.setImageRequest(localImageRequestBuilder.build());
                    break;
                default:
                    break;
            }

            // When the final image arrives, its width and height are passed to the view's update;
            // a null info skips the call.
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo != null) {
                        photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });

            //长按保存图片
            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Saving is offered only when viewing someone else's circle; on one's own
                    // circle the long press does nothing here.
                    if (!circleUserId.equals(loginUerId)) {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        View parent = LayoutInflater.from(ViewPagerActivity.this).inflate(R.layout.activity_images_preview, null);
                        View popView = LayoutInflater.from(ViewPagerActivity.this).inflate(R.layout.circle_showmoretextview, null);
                        // The width divides before it multiplies: 1080 px gives 1080 / 5 = 216,
                        // then 216 * 4 = 864 px.
                        popupWindow = new PopupWindow(popView, width / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        TextView save = (TextView) popView.findViewById(R.id.save);
                        // 设置popupWindow的任何点消失
                        popupWindow.setOutsideTouchable(true);
                        //解决点击back键popupWindow不消失
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        // The long-pressed page is attached to the window and serves as the
                        // anchor for showAtLocation.
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //保存图片
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // The drawing cache is enabled only long enough to copy it into a
                                // mutable ARGB_4444 bitmap, so the saved file holds the view's
                                // rendered pixels rather than the downloaded bytes.
                                photoDraweeView.setDrawingCacheEnabled(true);
                                Bitmap bitmap = photoDraweeView.getDrawingCache().copy(Bitmap.Config.ARGB_4444, true);
                                photoDraweeView.setDrawingCacheEnabled(false);
                                String imageUrl = mImages.get(position);
                                // Takes the text after the last slash: ".../pics/a.jpg" gives
                                // "a.jpg"; with no slash, lastIndexOf returns -1 and the whole
                                // string is used.
                                String imageFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                                String msg;
                                if (CircleFileUtil.saveImageToSDCard(bitmap, imageFileName, ViewPagerActivity.this)) {
                                    msg = getString(R.string.save_sucess);
                                } else {
                                    msg = getString(R.string.save_failed);
                                }
                                Toast.makeText(ViewPagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            photoDraweeView.setController(controller.build());
            viewGroup.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoDraweeView;
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        super.onDestroy();
    }
}
