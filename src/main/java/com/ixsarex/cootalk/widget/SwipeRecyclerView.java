/*
 * A photo picker strip that loads recent images into a one-row horizontal RecyclerView and lets
 * the user drag a single photo upward out of the strip to send it. On ACTION_DOWN, onTouch records
 * the touched image and its screen position. A mostly vertical move then starts a swipe, and
 * toSwipeImg moves the ImageView from its item into the external parent ViewGroup so it can follow
 * the finger. On release, toSendImage or toGoBack animates it and endSetting puts it back into its
 * item. The album, send, original-image and drawing buttons report through OnSwipeListener, and
 * isAnim blocks touches while either animation runs.
 */
package com.ixsarex.cootalk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.PhotoRecyclerAdapter;
import com.ixsarex.cootalk.model.PhotoRecyclerItem;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.PhotoUtil;
import com.ixsarex.cootalk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动的Recycler view类
 */
public class SwipeRecyclerView extends LinearLayout implements PhotoUtil.OnCompleteListener, PhotoRecyclerAdapter
    .OnTouchListener, View.OnClickListener {
    // layout param
    private static final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // call back
    private OnSwipeListener listener;

    // Recycler View
    private RecyclerView recyclerView;
    private PhotoRecyclerAdapter adapter;
    private List<PhotoRecyclerItem> list;
    private TextView send, album, drawingBoardText, compressText;
    private RadioButton compressImageRadio;

    // swipe View
    private ViewGroup parent, oldParent;
    private TextView textView;
    /**
     * Screen size in pixels, read once in initScreenHeight and used for the item height and the
     * send target.
     */
    private int screenHeight;
    private int itemHeight;
    private int screenWidth;

    // swipe
    private float startX, startY, endX, endY, lastY;

    // status
    private boolean isFirst, isSwipe, isAnim;
    // location
    private int[] ImgLocation = new int[2];
    /**
     * Screen coordinates captured on ACTION_DOWN; ImgLocation[1] - parentLocation[1] is the
     * image's resting top inside parent, the base for every Y during a drag.
     */
    private int[] parentLocation = new int[2];

    //check
    private int CurrentPos = -1;
    /**
     * Non-null, with CurrentPos != -1, only from ACTION_DOWN until endSetting; onTouch ignores
     * moves and releases outside that window.
     */
    private ImageView imageView;
    private boolean isSelectSourceImage = false;

    // default load photo count
    private static final int DEFAULT_COUNT = 100;

    @Override
    public void setVisibility(int visibility) {
        // Apply the visibility first, then reset the content: showing reloads photos and drops any
        // selection, hiding only drops the selection.
        super.setVisibility(visibility);
        switch (visibility) {
            case View.VISIBLE:
                // 当显示时，则加载照片
                notifyDataSetChanged();
                // 更新时，则将已经选择的图片清空
                adapter.clear();
                // 设置 画图 按钮不可点击，灰色
                drawingBoardText.setTextColor(getResources().getColor(R.color.gray));
                break;
            case View.GONE:
                // 隐藏时，则要check一下所有的 checkBox 还原
                adapter.clear();
                break;
            default:
                break;
        }
    }

    /**
     * 加载图片
     */
    public void notifyDataSetChanged() {
        // Requests up to DEFAULT_COUNT images; the list comes back through onComplete and is
        // appended via the handler.
        PhotoUtil.getImages(getContext(), DEFAULT_COUNT, this);
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Order matters: initView finds the views that initData and initListener use, initData
        // builds the adapter that initListener and setVisibility touch, and the handler field is
        // already initialized before this body runs.
        super(context, attrs, defStyleAttr);
        setLayoutParams(params);
        initView();
        initData();
        initListener();
        setVisibility(VISIBLE);
    }

    /**
     * 初始化 控件
     */
    private void initView() {
        inflate(getContext(), R.layout.swipe_recycler, this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_recycler);
        // One span with HORIZONTAL orientation makes a single scrolling row of photos.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        album = (TextView) findViewById(R.id.swipe_album);
        send = (TextView) findViewById(R.id.swipe_send);
        // Inflated with no parent; this label is attached to parent only while a photo is dragged,
        // and is removed again on release or the next ACTION_DOWN.
        textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.swipe_textview, null);
        compressImageRadio = (RadioButton) findViewById(R.id.swipe_image_compress);
        compressText = (TextView) findViewById(R.id.swipe_image_compress_text);
        drawingBoardText = (TextView) findViewById(R.id.swipe_drawing_board);
    }

    /**
     * 初始化 数据
     */
    private void initData() {
        initScreenHeight();
        // itemHeight is still 0 here, so the end y is screenHeight - dip2px(300); setHeight calls
        // setEndLocation again with the real height.
        setEndLocation();
        list = new ArrayList<>();
        adapter = new PhotoRecyclerAdapter(list, itemHeight, getContext());

        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化 监听
     */
    private void initListener() {
        adapter.setOnTouchListener(this);
        album.setOnClickListener(this);
        send.setOnClickListener(this);
        compressImageRadio.setOnClickListener(this);
        compressText.setOnClickListener(this);
        drawingBoardText.setOnClickListener(this);
    }

    /**
     * 初始化 手机的宽度、高度信息
     */
    private void initScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * 需要滑动动画的 ViewGroup
     *
     * @param parent
     */
    public void setParent(ViewGroup parent) {
        // Must be set before the first touch, since ACTION_DOWN reads its screen location and the
        // dragged image is added to it.
        this.parent = parent;
    }

    /**
     * 设置 滑动后的结束位置（相对 - ViewGroup 的位置）
     *
     * @param endX
     * @param endY
     */
    public void setEndLocation(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * 设置 滑动后的结束位置
     */
    private void setEndLocation() {
        // left 预留出 200dp
        setEndLocation(screenWidth - ContextUtils.getInstance().dip2px(200),
            // top 当前偏移值
            screenHeight - itemHeight - ContextUtils.getInstance().dip2px(300));
    }

    /**
     * 设置 图片 的高度，如果高度 小于等于屏幕高度的 1/5 则 设置 为 1／5 的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // Example: screenHeight 1920 gives a floor of 384, so a requested 300 becomes 384 and 500
        // stays 500; dip2px(50) is then subtracted and the result goes to the adapter and the end
        // location.
        itemHeight = height <= screenHeight / 5 ? screenHeight / 5 : height;
        // 向下预留出 50dp
        itemHeight -= ContextUtils.getInstance().dip2px(50);
        adapter.setHeight(itemHeight);
        setEndLocation();
    }

    /***
     * 设置 滑动的 callback
     *
     * @param listener
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    private List<PhotoRecyclerItem> getResult() {
        // Null before the adapter is built; the callers treat null like an empty selection.
        return adapter == null ? null : adapter.getResult();
    }

    /**
     * 加载 照片完成后回调此函数
     */
    @Override
    public void onComplete(List<PhotoRecyclerItem> list) {
        // Wraps the loaded list in a Message so adapter.addList runs in handleMessage on the
        // thread that owns the Handler.
        Message message = Message.obtain();
        message.obj = list;
        handler.sendMessage(message);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.addList((List<PhotoRecyclerItem>)msg.obj);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event, int position) {
        // Consume every event while an animation runs, so a new drag cannot start on a
        // half-returned image.
        if (isAnim) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // No view or position means no item was hit, so the gesture is declined.
            if (v == null || position == -1) {
                return false;
            }
            CurrentPos = position;
            imageView = (ImageView) v;
            startX = event.getRawX();
            lastY = startY = event.getRawY();
            imageView.getLocationOnScreen(ImgLocation);
            parent.getLocationOnScreen(parentLocation);
            isFirst = true;
            isSwipe = false;
            // Clears any label left attached from an earlier drag before a new one starts.
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            return true;
        }

        // Moves and releases are handled only after a valid ACTION_DOWN.
        if (imageView == null || CurrentPos == -1) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the first movement past 10 px decides the gesture. Example: down at (500,1500),
            // move to (505,1480) gives 20 px up and 5 px sideways, so it is a swipe; a first move
            // of 12 px sideways ends the check with isSwipe false.
            if (isFirst && startY - event.getRawY() > 10) { // 第一个触碰点有效 判断向上滑
                isFirst = false;
                if (Math.abs(event.getRawX() - startX) < 10) { // 判断向左右滑动是否大于10，大于就不算向上滑了
                    isSwipe = true;
                }
            } else if (isFirst && Math.abs(event.getRawX() - startX) >= 10) { // 第一个触点有效
                isFirst = false;
            }
            if (isSwipe) {
                // Stops the RecyclerView and other ancestors from intercepting the rest of the
                // gesture as a horizontal scroll.
                imageView.getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getRawY();
                toSwipeImg();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The image is in parent only after toSwipeImg detached it, so a plain tap or a
            // horizontal scroll returns false here.
            if (imageView.getParent() == parent) {
                // Same threshold that shows the label. Example: itemHeight 300 needs a lift of
                // more than 200 px to send, otherwise the image springs back.
                if (startY - lastY > itemHeight * 2 / 3) {
                    toSendImage();
                } else {
                    toGoBack();
                }
                return true;
            }
        } else {
            // Actions other than down, move and up are consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onSelect(List<PhotoRecyclerItem> recyclerItemList) {
        // Send and drawing turn black only when exactly one photo is selected; none or several
        // turn them gray.
        if (recyclerItemList != null && recyclerItemList.size() > 0) { // 已经选择了图片
            if (recyclerItemList.size() == 1) { // 可以直接发送和点击画图
                send.setTextColor(getResources().getColor(R.color.black));
                drawingBoardText.setTextColor(getResources().getColor(R.color.black));
            } else { // 不让点击
                send.setTextColor(getResources().getColor(R.color.gray));
                drawingBoardText.setTextColor(getResources().getColor(R.color.gray));
            }
        } else { // 未选择
            send.setTextColor(getResources().getColor(R.color.gray));
            drawingBoardText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swipe_album:
                listener.onPressAlbum(); // 进入相册
                break;
            case R.id.swipe_image_compress_text:
            case R.id.swipe_image_compress: // 设置原图压缩选项
                // The radio button and its label share this path, so a tap on either flips the
                // same flag and the listener receives the new value.
                if (isSelectSourceImage) {
                    compressImageRadio.setChecked(false);
                    isSelectSourceImage = false;
                } else {
                    compressImageRadio.setChecked(true);
                    isSelectSourceImage = true;
                }
                listener.onSelectSourceImage(isSelectSourceImage);
                break;
            case R.id.swipe_drawing_board: // 进入画图
                toDrawingBroadActivity();
                break;
            case R.id.swipe_send: // 进入发送
                // Passes the current selection, then clears it and grays the send text.
                listener.onPressSend(getResult());
                // 清除选择的图片
                adapter.clear();
                // 发送后 需要更改 字体颜色为灰色
                send.setTextColor(getResources().getColor(R.color.gray));
                break;
            default:
                break;
        }
    }

    /**
     * 进入画图界面
     */
    private void toDrawingBroadActivity() {
        String photoAlbumPath = getSelectPhotoPath();
        if (!TextUtils.isEmpty(photoAlbumPath)) {
            listener.onPressDrawingBroad(photoAlbumPath);
        }
    }

    /**
     * 进入到往绘画界面的过程中，需要判断是否有select的图片
     */
    private String getSelectPhotoPath() {
        List<PhotoRecyclerItem> selectPhoto = getResult();
        String path;
        // Returns an empty path and shows a toast unless exactly one photo is selected;
        // toDrawingBroadActivity treats the empty path as "do nothing".
        if (selectPhoto == null || selectPhoto.size() <= 0) {
            path = "";
            ToastUtil.getInstance(getContext())
                .showToast(PushSdkUtils.getString(R.string.activity_chat_select_photo_empty));
        } else {
            if (selectPhoto.size() != 1) {
                path = "";
                ToastUtil.getInstance(getContext())
                    .showToast(PushSdkUtils.getString(R.string.activity_chat_select_photo_too_many));
            } else { // correct only can one image select
                // return the select photo full path , one time only can one picture
                path = selectPhoto.get(0).getPath();
            }
        }

        return path;

    }

    /**
     * 滑动 图片
     */
    private void toSwipeImg() {
        // True only on the first swipe move, while the image still sits three levels under the
        // RecyclerView; later moves skip the reparenting and only reposition.
        if (imageView.getParent().getParent().getParent() == recyclerView) {
            oldParent = (ViewGroup) imageView.getParent();
            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = imageView.getWidth();
            ViewGroup.LayoutParams parentParams = oldParent.getLayoutParams();
            // Pins the item container to the image's current width so the cell keeps its size
            // after the image is removed from it.
            parentParams.width = imageParams.width;
            oldParent.setLayoutParams(parentParams);
            adapter.setCurrentPosition(CurrentPos);
            // 将 imageView 从 recyclerView 脱离并 放到 需要滑动的 parent 中
            oldParent.removeView(imageView);
            parent.addView(imageView);
            // A partly scrolled-off image has a negative screen x; it is clamped to 0 so the
            // dragged copy starts fully on screen.
            imageView.setX(ImgLocation[0] < 0 ? 0 : ImgLocation[0]);
            parent.addView(textView);// 设置 textView
        }

        if (startY - lastY > itemHeight * 2 / 3) {
            // Centers the label horizontally over the image once the lift passes two thirds of
            // itemHeight.
            textView.setX((ImgLocation[0] < 0 ? 0 : ImgLocation[0]) + (imageView.getWidth() - textView.getWidth()) / 2);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(INVISIBLE);
        }

        // Resting top inside parent plus the finger's vertical travel (lastY - startY, negative
        // when moving up); the label follows 10 px lower.
        imageView.setY(ImgLocation[1] - parentLocation[1] + lastY - startY);
        textView.setY(ImgLocation[1] - parentLocation[1] + lastY - startY + 10);
    }

    /**
     * 发送图片
     */
    private void toSendImage() {
        // Moves the image from its current spot to (endX, endY) over 500 ms; isAnim keeps touches
        // out until the final scale animation ends.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("x", imageView.getX(), endX);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("y", imageView.getY(), endY);

        // 使用过 PVH 方式 设置 ObjectAnimator
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, holder1, holder2).setDuration(500);
        animator.start();
        isAnim = true;
        textView.setVisibility(GONE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the file path of the item at CurrentPos in list, then takes the image
                // and label out of parent.
                listener.onSwipeEnd(list.get(CurrentPos).getPath());
                // 移除 指定的 view
                parent.removeView(imageView);
                parent.removeView(textView);
                // 缩放动画
                PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f);
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f);

                // object 动画
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, holder1, holder2)
                    .setDuration(500);
                animator.start();

                // Puts the image back into its item and resets CurrentPos to -1, so the later
                // setCurrentPosition call receives -1.
                endSetting();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        adapter.setCurrentPosition(CurrentPos);
                        isAnim = false;
                    }
                });
            }
        });
    }

    /***
     * 返回原地
     */
    private void toGoBack() {
        // Animates only Y back to the resting top computed from the ACTION_DOWN locations, over
        // 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "Y",
            new float[] {imageView.getY(), ImgLocation[1] - parentLocation[1]}).setDuration(200);
        animator.start();
        isAnim = true;
        // 添加监听
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(imageView);
                parent.removeView(textView);
                // Runs before setCurrentPosition, so the adapter also receives -1 here.
                endSetting();
                adapter.setCurrentPosition(CurrentPos);
                isAnim = false;
            }
        });
    }

    /**
     * Reattaches the image to its item container with zero translation and clears the drag state,
     * so the next gesture needs a fresh ACTION_DOWN.
     */
    private void endSetting() {
        oldParent.addView(imageView);
        imageView.setX(0);
        imageView.setY(0);
        oldParent = null;
        imageView = null;
        CurrentPos = -1;
    }

    /**
     * 重置View
     * <p>
     * 复位 原地址压缩开关
     */
    public void resetView() {
        // Only the radio's checked state is changed here.
        compressImageRadio.setChecked(false);
    }

    /**
     * 滑动监听事件
     */
    public interface OnSwipeListener {
        /**
         * 滑动结束
         *
         * @param result 滑动后的结果
         */
        void onSwipeEnd(String result);

        /***
         * 按下相册
         */
        void onPressAlbum();

        /**
         * 按下画图
         */
        void onPressDrawingBroad(String string);

        /***
         * 按下发送
         */
        void onPressSend(List<PhotoRecyclerItem> list);

        /**
         * 点击原图加载 开关
         */
        void onSelectSourceImage(boolean selectSourceImage);
    }
}
