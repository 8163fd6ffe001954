/*
 * Shows a full-screen drawing board over a background picture whose path comes from the "bitmap"
 * extra, falling back to a built-in image. initView measures the color bar and the bottom bar to
 * find the space left for the canvas. It then loads and resizes the picture on an IO thread and,
 * back on the main thread, creates the DrawingBroadView, wires the six color buttons and calls
 * sListener. Confirming writes the drawing as a PNG on an IO thread and returns its full path to
 * the caller with RESULT_OK and the file_name extra.
 */
package com.ixsarex.cootalk.view.function.chat.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.account.widget.LatteLoader;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.FileUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.photo.tuya.DrawingBroadView;
import com.ixsarex.cootalk.widget.selector.SelectColorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 描述：画圖页面
 */

public class DrawingBoardActivity extends BaseActivity {

    public static final String TAG = "DrawingBoardActivity";
    //传递的图片的地址
    public static final String INTENT_BITMAP = "bitmap";
    //返回的图片的名字
    public static final String INTENT_FILE_NAME = "file_name";
    //从画图进入
    public static int START_TYPE_DRAW = 10010;
    //从相册进入
    public static int START_TYPE_ALBUM = 10011;
    //启动的准备类型
    private int startType = START_TYPE_DRAW;
    //储存画图的控件的LinearLayout
    private LinearLayout drawingBroadLinear;
    //画图的画布
    private DrawingBroadView drawingBroadView;
    //底部的操作布局
    private RelativeLayout operateRelative;
    //六个颜色选择控件所在的LinearLayout
    private LinearLayout selectColorLinear;
    //六种颜色的选择控件
    private SelectColorView[] selectColorViews = new SelectColorView[6];
    //清楚所画
    private TextView clear;
    //退出画图
    private TextView cancel;
    //确认画图
    private TextView ensure;
    //保存的图片文件名
    private String fileName = "";

    @Override
    protected void setMyContentView() {

        requestFullScreen();
        setContentView(R.layout.activity_chat_photo_drawing_board);
    }

    //传递过来的背景图片地址
    private Bitmap getSrcBitmap(String bitmapUrl){
        // An empty path, or an IOException while reading, leaves bitmap null, and that selects the
        // default background below.
        Bitmap bitmap = null;
        //获取到URl使用Bitmap 加载图片
        if(!TextUtils.isEmpty(bitmapUrl)){
            try {
                bitmap = FileUtil.getSrcBitmap(this,bitmapUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //如果图片为空直接使用默认的图片
        if(bitmap == null){
            // copy(..., true) returns a mutable ARGB_8888 bitmap, whereas a bitmap decoded from a
            // resource is normally immutable.
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.activity_drawing_broad_default_back).copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        // The loading indicator stays up until the background load reaches onNext, onError or
        // onComplete.
        LatteLoader.showLoading(this);

        final String bitmapUrl = getIntentBitmapUrl();
        //选择画笔颜色的布局
        selectColorLinear = (LinearLayout) findViewById(R.id.activity_chat_drawing_broad_linear);
        //获取此控件的高度
        selectColorLinear.measure(0,0);
        //最下面的清楚、退出、确认操作的控件
        operateRelative = (RelativeLayout) findViewById(R.id.activity_chat_photo_operate_relative);
        //存放画图部分的控件的LinearLayout
        drawingBroadLinear = (LinearLayout) findViewById(R.id.activity_drawing_draw_board_linear);
        //计算操作控件的高度
        operateRelative.measure(0,0);

        final int width = ContextUtils.getInstance().getScreenWidth();
        // The canvas height is what remains of the screen after both bars. For example, 1920 - 150
        // - 120 = 1650 pixels.
        final int height = ContextUtils.getInstance().getScreenHeight() - selectColorLinear.getMeasuredHeight() - operateRelative.getMeasuredHeight();

        Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                // Loading and resizing run on an IO thread; the bitmap is delivered on the main
                // thread.
                Bitmap bitmap = getSrcBitmap(bitmapUrl);
                bitmap = BitmapUtils.getInstance().getResizedBitmap(bitmap,width,height);
                e.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Every view that acts on the canvas is wired here and not in setListener,
                    // because drawingBroadView exists only after the bitmap arrives.
                    @Override
                    public void onNext(Bitmap bitmap) {
                        //创建图片涂鸦的控件
                        drawingBroadView = new DrawingBroadView(DrawingBoardActivity.this, bitmap,bitmapUrl,
                                ContextUtils.getInstance().getScreenWidth(),ContextUtils.getInstance().getScreenHeight() - selectColorLinear.getMeasuredHeight() - operateRelative.getMeasuredHeight());

                        drawingBroadLinear.addView(drawingBroadView);

                        clear = (TextView) findViewById(R.id.activity_drawing_broad_color_image);
                        //红色
                        selectColorViews[0] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_red);
                        //橙色
                        selectColorViews[1] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_orange);
                        //黄色
                        selectColorViews[2] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_yellow);
                        //绿色
                        selectColorViews[3] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_green);
                        //蓝色
                        selectColorViews[4] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_blue);
                        //粉色
                        selectColorViews[5] = (SelectColorView) findViewById(R.id.activity_drawing_broad_color_pink);
                        //取消
                        cancel = (TextView) findViewById(R.id.activity_chat_photo_cancel);
                        //确认
                        ensure = (TextView) findViewById(R.id.activity_chat_photo_ensure);
                        // Red starts out marked as selected.
                        selectColorViews[0].setSelect(true);

                        // The order must match selectColorViews, since a click uses its index to
                        // pick the color.
                        final int[] colorArrayRes = {
                                R.color.red,
                                R.color.orange,
                                R.color.yellow,
                                R.color.green,
                                R.color.activity_radar_scan_paint_blue,
                                R.color.pink,
                        };

                        for(int i = 0;i < 6;i ++){
                            final int currentClick = i;
                            selectColorViews[i].setCurrentNum(i);
                            selectColorViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing all six marks before marking the clicked button
                                    // leaves exactly one button marked.
                                    for(int j = 0;j < 6;j ++){
                                        selectColorViews[j].setSelect(false);
                                    }
                                    drawingBroadView.setCurrentColor(getResources().getColor(colorArrayRes[currentClick]));
                                    selectColorViews[currentClick].setSelect(true);
                                }
                            });
                        }
                        sListener();

                        LatteLoader.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load failure only hides the loader; no canvas is added and no buttons
                        // are wired.
                        LatteLoader.stopLoading();
                    }

                    @Override
                    public void onComplete() {
                        LatteLoader.stopLoading();
                    }
                });
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Left empty; listeners are attached in sListener once the canvas exists.
     */
    @Override
    protected void setListener() {

    }

    /**
     * 各种点击事件的处理
     */
    protected void sListener(){
        // clear, cancel and ensure are looked up in onNext, so this has to run after those
        // lookups.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingBroadView.clear();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names the file after the current time in milliseconds, such as 12345.png.
                fileName = String.valueOf(System.currentTimeMillis()) + ".png";
                Observable
                        .create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                // Success emits 0 and failure emits -1; the main thread uses this
                                // to choose between returning the path and showing a toast.
                                boolean isSuccess = FileUtil.saveDrawingPicture(drawingBroadView.getDrawingBitmap(),FilePathConstant.DRAW_BROAD_PATH,fileName);
                                if(isSuccess){
                                    e.onNext(0);
                                }else{
                                    e.onNext(-1);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer integer) {
                                if(integer != null && integer == 0){
                                    Intent intent = new Intent();
                                    // The result holds the full path (DRAW_BROAD_PATH, the
                                    // platform separator and the file name), not just the name.
                                    intent.putExtra(INTENT_FILE_NAME,FilePathConstant.DRAW_BROAD_PATH + File.separator + fileName);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else{
                                    ToastUtil.getInstance(DrawingBoardActivity.this).showToast("保存失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception thrown while saving shows the same failure toast as
                                // a false result.
                                ToastUtil.getInstance(DrawingBoardActivity.this).showToast("保存失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * 获取传入的图片的Url
     */
    private String getIntentBitmapUrl(){
        Intent intent = getIntent();
        // A missing intent or an empty extra returns "", which getSrcBitmap treats as no picture
        // and replaces with the default image.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(INTENT_BITMAP))){
            return intent.getStringExtra(INTENT_BITMAP);
        }else{
            return "";
        }
    }
}
