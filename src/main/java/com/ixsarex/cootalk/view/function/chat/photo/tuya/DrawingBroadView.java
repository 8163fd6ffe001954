/*
 * Hosts a finger-drawing board on a SurfaceView. Touches are shifted into the coordinates of a
 * centered bitmap and handed to an Action that paints straight into that bitmap through
 * drawingCanvas. A separate DrawThread is started when the surface is created and stopped when it
 * is destroyed. It copies the bitmap, centered, onto the surface about every 80 ms, so strokes
 * appear on the next frame rather than during the touch itself. The same bitmap is written on the
 * main thread by strokes and by clear, is read by the draw thread, and is handed out by
 * getDrawingBitmap.
 */
package com.ixsarex.cootalk.view.function.chat.photo.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.FileUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * 类描述： 绘图板
 *
 */
public class DrawingBroadView extends SurfaceView implements SurfaceHolder.Callback {
    private static String TAG = "DrawingBroadView";
    /**
     * 当前颜色 默认 红色
     */
    private int currentColor = Color.RED;
    /**
     * Stroke in progress: created on ACTION_DOWN, fed each ACTION_MOVE and set back to null on
     * ACTION_UP, so moves with no preceding down are ignored.
     */
    private Action curAction = null;
    private Paint paint;
    /**
     * Stroke width in pixels given to each new Paint; nothing in this class changes it.
     */
    private int currentSize = 10;

    private SurfaceHolder holder;
    private DrawThread mThread;
    /**
     * Must be mutable, because the Canvas built over it in initView rejects an immutable bitmap;
     * its size also bounds the area that can be drawn on.
     */
    private Bitmap drawingBitmap = null;
    private Canvas drawingCanvas;
    /**
     * True while a DrawThread should keep looping; it is written under the view's lock in
     * startDraw and stopDraw and checked by the thread on each pass.
     */
    private boolean isRun = false;
    /**
     * Set while the window lacks focus; each draw-thread frame then sleeps an extra 50 ms, so
     * frames come about every 130 ms instead of about every 80 ms.
     */
    private boolean isFreeze = false;
    private int screenWidth;
    private int screenHeight;
    private String bitmapUrl;// 背景图片path

    public DrawingBroadView(Context context, Bitmap drawingBitmap, String bitmapUrl, int screenWidth, int screenHeight) {
        super(context);
        this.drawingBitmap = drawingBitmap;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.bitmapUrl = bitmapUrl;
        initView();
    }

    private void initView() {
        holder = this.getHolder();
        holder.addCallback(this);
        setFocusable(true);
        // Strokes are drawn through this canvas, so they land in drawingBitmap itself and persist
        // across frames; the filter turns on anti-aliasing and bitmap filtering for all of them.
        drawingCanvas = new Canvas(drawingBitmap);
        drawingCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Subtracts the margin left by centering the bitmap. For example, on a 1080 px screen with
        // an 800 px bitmap the margin is 140, so a touch at x = 500 maps to 360 in the bitmap; for
        // odd margins, integer division drops the half pixel.
        float mX = event.getX() - (screenWidth - drawingBitmap.getWidth()) / 2;
        float mY = event.getY() - (screenHeight - drawingBitmap.getHeight()) / 2;
        if (action == MotionEvent.ACTION_DOWN) {
            initPaintAction(mX, mY);
        }
        if (action == MotionEvent.ACTION_MOVE && curAction != null) {
            curAction.move(mX, mY, drawingCanvas);
        }
        if (action == MotionEvent.ACTION_UP && curAction != null) {
            curAction = null;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    private void initPaintAction(float mX, float mY) {
        // A fresh Paint per stroke takes the color and size in force at touch-down, so
        // setCurrentColor during a stroke only affects the next one.
        paint = new Paint();
        paint.setColor(currentColor);
        paint.setStrokeWidth(currentSize);
        curAction = new MyPath(mX, mY, paint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            isFreeze = true;
        } else {
            isFreeze = false;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * When FileUtil gives back null for the path, falls back to a bundled default image copied as
     * a mutable ARGB_8888 bitmap.
     */
    private Bitmap getSrcBitmap(String url) throws IOException {
        Bitmap mBitmap = FileUtil.getSrcBitmap(getContext(), url);
        if (null == mBitmap) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_drawing_broad_default_back)
                    .copy(Bitmap.Config.ARGB_8888, true);

        }
        return mBitmap;
    }

    public void drawView(Canvas mCanvas) {
        if (null != drawingBitmap) {
            // Uses the same centering margin as onTouchEvent, so strokes appear under the finger
            // that drew them.
            int topX = (screenWidth - drawingBitmap.getWidth()) / 2;
            int topY = (screenHeight - drawingBitmap.getHeight()) / 2;
            mCanvas.drawBitmap(drawingBitmap, topX, topY, null);
        }
    }

    public void clear() {
        // Reloads the background on an io thread and paints it over drawingCanvas on the main
        // thread, stretched to the size of drawingBitmap, which erases every stroke. Errors are
        // dropped and leave the drawing as it was.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap operateBitmap = DrawingBroadView.this.getSrcBitmap(bitmapUrl);
                e.onNext(operateBitmap);
            }
        }).subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                Rect dst = new Rect(0, 0, drawingBitmap.getWidth(), drawingBitmap.getHeight());
                drawingCanvas.drawBitmap(bitmap, null, dst, null);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogCatUtil.d(TAG, "surfaceCreated");
        startDraw();
    }

    /**
     * Description: 开始绘制
     */
    public void startDraw(){
        // Checked once without the lock for a quick return and again inside it, so two racing
        // calls start at most one thread.
        if(isRun){
            LogCatUtil.d(TAG, "startDraw return");
        }else{
            synchronized (this) {
            if (!isRun) {
            isRun = true;
            getThread().start();
        }
            }
        }
    }
    
    /**
     * Description: 停止绘制
     */
    public void stopDraw(){
        synchronized (this) {
            isRun = false;
            // Dropping the reference makes the next startDraw build a new DrawThread, since a
            // Thread that has already run cannot be started again; the old thread exits after its
            // current frame once it sees isRun false.
            mThread = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogCatUtil.d(TAG, "surfaceDestroyed");
        stopDraw();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class DrawThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                while (isRun) {
                    Canvas mCanvas = null;
                    try {
                        // lockCanvas can give null while the surface is not ready; the resulting
                        // exception from drawView is caught below and the loop carries on.
                        mCanvas = holder.lockCanvas();
                        drawView(mCanvas);
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mCanvas != null) {
                            holder.unlockCanvasAndPost(mCanvas);
                        }

                        if (isFreeze) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    private DrawThread getThread() {
        if (mThread == null) {
            mThread = new DrawThread();
        }
        return mThread;
    }

    /**
     * Returns the live bitmap that strokes are drawn into, so later strokes and clear calls change
     * what the caller holds.
     */
    public Bitmap getDrawingBitmap() {
        return drawingBitmap;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }
}
