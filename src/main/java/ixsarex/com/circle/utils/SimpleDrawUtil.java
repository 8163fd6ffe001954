/*
 * Loads images into Fresco SimpleDraweeView widgets, either from a Uri or from a local file path.
 * Each public method builds an ImageRequest with auto-rotation, progressive rendering and one of
 * three fixed decode sizes, then wraps it in a controller and sets that on the view. Some methods
 * also replace the view's hierarchy with a placeholder and fit-center scaling first. Two methods
 * attach a listener that resizes the view after the final image arrives, through
 * updateSimpleDrawViewHeightOrWidth, so the view follows the image's aspect ratio within a square
 * bound read from dimens.
 */
package ixsarex.com.circle.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import ixsarex.com.circle.R;

/**
 * Apart from three ResizeOptions that nothing here reassigns, the class holds no per-call state,
 * so one shared instance can serve every caller.
 */
public class SimpleDrawUtil {


    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SimpleDrawUtil simpleDrawViewHelper = null;
    /**
     * Decode target of 80x80 used for avatars and small pictures; Fresco downsamples larger images
     * toward it before caching, which keeps bitmaps small for small views.
     */
    private ResizeOptions resizeOptions = new ResizeOptions(80, 80);
    /**
     * Decode target used by both single-image loaders.
     */
    private ResizeOptions singleResizeOptions = new ResizeOptions(266, 426);
    /**
     * Decode target used only for the local cover image.
     */
    private ResizeOptions coverResizeOptions = new ResizeOptions(800, 600);


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SimpleDrawUtil getInstance() {
        if (simpleDrawViewHelper == null) {
            simpleDrawViewHelper = new SimpleDrawUtil();
        }
        return simpleDrawViewHelper;
    }

    /**
     * 加载图片，有缩略图时优先加载缩略图
     *
     * @param context          上下文
     * @param mSimpleDraweeView drawView
     * @param uri              图片路径
     */
    public void setImgUri(final Context context, final SimpleDraweeView mSimpleDraweeView, Uri uri, Uri thumbUrl) {

        // A given thumbnail replaces the full image rather than being shown before it; e.g.
        // uri=full.jpg with thumbUrl=thumb.jpg loads only thumb.jpg.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(thumbUrl == null ? uri : thumbUrl)
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions);
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one, which matters for views recycled in lists.
        PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(mSimpleDraweeView.getController());
        DraweeController controller = b.build();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * Loads a lone image at the single-image size and, once it arrives, resizes the view to the
     * image's proportions.
     */
    public void setSingleImgUri(final Context context, final SimpleDraweeView mSimpleDraweeView, Uri uri, Uri thumbUrl) {

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(thumbUrl == null ? uri : thumbUrl)
                .setAutoRotateEnabled(true)
                .setResizeOptions(singleResizeOptions)
                .setProgressiveRenderingEnabled(true);
        // The listener runs only after the request completes, so the view keeps its previous
        // layout size until then.
        ControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(
                    String id,
                    Object imageInfo,
                    Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // With a null imageInfo the layout is left unchanged.
                if (imageInfo != null) {
                    // Static and animated images both expose their size through ImageInfo.
                    ImageInfo info = (ImageInfo) imageInfo;
                    int imageHeight = info.getHeight();
                    int imageWidth = info.getWidth();
                    updateSimpleDrawViewHeightOrWidth(context, mSimpleDraweeView, imageWidth, imageHeight);
                }
            }

            // Failures only reach the base listener, so on failure the view keeps whatever size it
            // had.
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }
        };
        // The listener has to be set before build so the controller reports the final image to it.
        PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setControllerListener(controllerListener)
                .setOldController(mSimpleDraweeView.getController());
        DraweeController controller = b.build();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * 个人头像加载
     *
     * @param mSimpleDraweeView drawView
     * @param uri               图片路径
     */
    public void setAvatar(final SimpleDraweeView mSimpleDraweeView, Uri uri, Uri thumbUrl) {

        // Falls back to the full uri when there is no thumbnail; if both are null, nothing is
        // loaded and the view keeps its current controller.
        if (thumbUrl == null) {
            thumbUrl = uri;
        }
        if (thumbUrl != null) {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(thumbUrl)
                    .setAutoRotateEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(resizeOptions);
            PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(mSimpleDraweeView.getController());
            DraweeController controller = b.build();
            mSimpleDraweeView.setController(controller);
        }
    }


    /**
     * Same request as setAvatar, but it first installs a new hierarchy whose placeholder is
     * defaultImgRes, so the default icon shows while the image loads.
     */
    public void setAvatarWithDefaultIcon(SimpleDraweeView mSimpleDraweeView, Uri uri, Uri thumbUrl, Context context, int defaultImgRes) {

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(thumbUrl == null ? uri : thumbUrl)
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions);

        // A fresh hierarchy is built on every call, replacing any placeholder or scale type the
        // view had before.
        GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        gdh.setPlaceholderImage(defaultImgRes);
        // FIT_CENTER keeps the whole image visible inside the view, leaving empty bands rather
        // than cropping.
        gdh.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The hierarchy is set before the controller so the new controller attaches to it.
        mSimpleDraweeView.setHierarchy(gdh);

        PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(mSimpleDraweeView.getController());
        DraweeController controller = b.build();
        mSimpleDraweeView.setController(controller);

    }

    /**
     * File-path version of setAvatarWithDefaultIcon; animated images start playing as soon as they
     * load.
     */
    public void setGroupLocalPicDrawee(String filePath, SimpleDraweeView mSimpleDraweeView, Context context, int defaultImgRes) {
        Uri uri = Uri.fromFile(new File(filePath));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        gdh.setPlaceholderImage(defaultImgRes);
        gdh.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mSimpleDraweeView.setHierarchy(gdh);

        // Without setAutoPlayAnimations(true), an animated image would show only its first frame.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mSimpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        mSimpleDraweeView.setController(controller);
    }

    /**
     * Same local-file load as setGroupLocalPicDrawee, but it keeps the view's existing hierarchy.
     */
    public void setLocalPicDrawee(String filePath, SimpleDraweeView mSimpleDraweeView) {
        Uri uri = Uri.fromFile(new File(filePath));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mSimpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        mSimpleDraweeView.setController(controller);
    }


    /**
     * Loads a local cover image and hides textView once the final image is set, so the text is
     * visible only until a cover appears.
     */
    public void setCoverImage(String filePath, final SimpleDraweeView simpleDraweeView, final TextView textView) {
        ControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(
                    String id,
                    Object imageInfo,
                    Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // If imageInfo is null, the text stays visible.
                if (imageInfo != null) {
                    textView.setVisibility(View.GONE);
                }
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath)))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(coverResizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(controllerListener)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(controller);
    }


    /**
     * Local-file counterpart of setSingleImgUri, with the same aspect-ratio resizing after the
     * image loads.
     */
    public void setSingleLocalPicDrawee(final Context context, String filePath, final SimpleDraweeView simpleDraweeView) {
        ControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(
                    String id,
                    Object imageInfo,
                    Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo != null) {
                    ImageInfo info = (ImageInfo) imageInfo;
                    int imageHeight = info.getHeight();
                    int imageWidth = info.getWidth();
                    updateSimpleDrawViewHeightOrWidth(context, simpleDraweeView, imageWidth, imageHeight);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath)))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(singleResizeOptions)
                .build();
        // A new controller is built on each call and handed to the view.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
        simpleDraweeView.setController(controller);
    }


    /**
     * 更新单图view的宽度和高度，对宽高的设置可查看资源文件dimens.xml
     *
     * @param context
     * @param simpleDrawView
     * @param imageWidth
     * @param imageHeight
     */
    private void updateSimpleDrawViewHeightOrWidth(Context context, SimpleDraweeView simpleDrawView, int imageWidth, int imageHeight) {
        //单图的最大宽高
        int width = (int) context.getResources().getDimension(R.dimen.single_image_broderwidth);
        // The bound is square: the longer image side becomes this size and the shorter side is
        // scaled in proportion, multiplying before dividing so integer truncation costs at most
        // one pixel.
        int height = width;
        // Example with a bound of 300: a 600x1200 image takes this branch, giving width =
        // 600*300/1200 = 150 and height = 300; a 1200x600 image goes to the else branch and gets
        // 300x150; a square image also goes there and gets 300x300.
        if (imageWidth < imageHeight) {
            //如果图片的宽度小于高度，则按比例缩小宽度
            width = imageWidth * height / imageHeight;

        } else {
            //如果图片的高度小于或者等于宽度，则按比例缩小高度
            height = imageHeight * width / imageWidth;
        }
        //改变view的宽度或者高度
        LinearLayout.LayoutParams para;
        // These are the params a LinearLayout parent reads, and they replace the view's previous
        // params, including any margins or weight.
        para = new LinearLayout.LayoutParams(width, height);
        simpleDrawView.setLayoutParams(para);

    }

}
