/*
 * Shows a small draggable overlay window with a call-status label. onCreate builds the window
 * parameters and inflates the layout, then registers a receiver whose CALL_FLOATING_STATUS extra
 * adds or removes the overlay. On its first pass, onStartCommand wires up the views and listeners
 * and may attach the overlay. Both paths pass CALL_STATUS to changeCallView to pick the label. The
 * show field tracks whether the layout is attached, and the touch listener and gesture detector
 * share isMove so that a drag does not count as a tap that opens CallInForSDCardActivity.
 */
package com.almefen.voip.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.api.SipCallSession;
import com.normetix.utils.Log;
import com.solmevan.start.R;
import com.almefen.voip.CallInForSDCardActivity;

/**
 * 拨打或者接通电话提示服务
 */
public class CallFloatingService extends Service {

    /**
     * mlayout is the root view handed to the window manager; llmfloating is the child inside it
     * that receives touches.
     */
    private LinearLayout mlayout, llmfloating;//悬浮窗的布局
    private TextView tx_callStatus;//状态文本

    private WindowManager.LayoutParams wmParams;//悬浮窗口的LayoutParams类对象
    private WindowManager mWindowManager;      //窗口管理类

    private LayoutInflater inflater;//获取底层信息

    /**
     * The add and remove paths in the receiver and the tap handler keep this in step with the
     * window manager, and a failed add or remove leaves it at 0.
     */
    private int show;//是否显示 1显示 0隐藏

    public static final String CALL_FLOATING_STATUS = "CALL_FLOATING_STATUS";
    public static final String ACTION_CALL_FLOATING_KEY = "ACTION_CALL_FLOATING_KEY";
    public static final String CALL_STATUS = "CALL_STATUS";//通话状态参数
    private static final String TAG = "CallFloatingService";

    //手势检测
    private GestureDetector mGestureDetector;
    //手指按下的位置
    private int mTouchStartX;
    private int mTouchStartY;
    //手指当前的位置
    private int mTouchCurrentX;
    private int mTouchCurrentY;

    //手指在view上的位置
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;

    /**
     * Set on ACTION_UP before the event reaches the gesture detector, so onSingleTapConfirmed,
     * which fires later, sees whether the finished gesture moved.
     */
    private boolean isMove;//view移动状态

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the receiver is registered so that mWindowManager, wmParams and mlayout
        // exist when the first broadcast arrives.
        initWindow();
        callViewStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing CALL_FLOATING_STATUS extra yields -1, which matches neither branch, so
                // visibility stays as it is and only the label is updated.
                int status = intent.getIntExtra(CALL_FLOATING_STATUS, -1);//控制悬浮框的显示和隐藏 0隐藏，1显示，-1默认
                int callStatus = intent.getIntExtra(CALL_STATUS, SipCallSession.InvState.CALLING);//控制呼叫或则是通话中  状态
                Log.i(TAG, "callViewStatusReceiver status:" + status + ",callStatus:" + callStatus);

                if (status == 0) {
                    try {
                        // Removal is tried only while the overlay is attached, and show is forced
                        // to 0 even if removeView throws.
                        if (mlayout != null && show == 1) {
                            mWindowManager.removeView(mlayout);
                            show = 0;
                        }
                    } catch (Exception e) {
                        show = 0;
                    }
                } else if (status == 1) {
                    // The show check keeps an already attached view from being added a second
                    // time.
                    if (show == 0) {
                        try {
                            mWindowManager.addView(mlayout, wmParams);
                            show = 1;
                        } catch (Exception e) {
                            show = 0;
                        }
                    }
                }

                // Runs for every broadcast, whichever branch was taken, and has no effect until
                // initFloating has found the label.
                changeCallView(callStatus);
            }
        };
        registerReceiver(callViewStatusReceiver, new IntentFilter(ACTION_CALL_FLOATING_KEY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service with a null intent, or the extra is absent, the
        // overlay defaults to visible (1).
        int status = intent != null ? intent.getIntExtra(CALL_FLOATING_STATUS, 1) : 1;
        int callStatus = intent != null ? intent.getIntExtra(CALL_STATUS, SipCallSession.InvState.CALLING) : SipCallSession.InvState.CALLING;
        Log.i(TAG, "onStartCommand status:" + status + ",callStatus:" + callStatus);
        //初始化
        if (show == 0) {
            // Views and listeners are wired only while show is 0, so a start command while the
            // overlay is visible just updates the text; the incoming status becomes show and
            // decides in initFloating whether the view is added.
            show = status;
            initFloating();
        }
        changeCallView(callStatus);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only if it is still attached, since removing a detached view throws.
        if (mlayout != null && show == 1) {
            mWindowManager.removeView(mlayout);
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(callViewStatusReceiver);
    }

    private BroadcastReceiver callViewStatusReceiver;

    //初始化窗口参数
    private void initWindow() {
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // getParams builds a fresh object and never reads its argument, so the still-null wmParams
        // is simply replaced.
        wmParams = getParams(wmParams);// 设置LayoutParams(全局变量）相关参数
        //可以理解为吸附位置
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        //获取屏幕尺寸信息
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        // With TOP|LEFT gravity, x is measured from the left edge: on a 1080-pixel-wide screen the
        // window's left edge starts at 900.
        wmParams.x = width - 180;//距屏幕右边缘180像素
        wmParams.y = 80;

        // 获取浮动窗口视图所在布局
        inflater = LayoutInflater.from(getApplication());
        // Inflated without a parent because the window manager, not a view hierarchy, will host
        // it.
        mlayout = (LinearLayout) inflater.inflate(R.layout.call_floating_layout, null);

    }

    // 设置LayoutParams(全局变量）相关参数
    public WindowManager.LayoutParams getParams(WindowManager.LayoutParams wmParams) {
        wmParams = new WindowManager.LayoutParams();
        // 设置window type 下面变量2002是在屏幕区域显示，2003则可以显示在状态栏之上，但是比phone窗口类型低，在Dialog之下
        //系统错误窗口类型，显示在其他窗口之上
        wmParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        //让window不聚焦，不抢占按键输入，窗口外的触摸事件交给后面的窗口处理
        wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // 设置悬浮窗口长宽数据
        wmParams.format = PixelFormat.RGBA_8888;    //不透明像素格式
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    /**
     * 初始化浮动窗口
     */
    private void initFloating() {

        // Runs again on each start command while show is 0, rebinding the same mlayout children
        // and replacing the detector and the touch listener.
        tx_callStatus = (TextView) mlayout.findViewById(R.id.tx_floating);

        llmfloating = (LinearLayout) mlayout.findViewById(R.id.ll_floating);
        // Being long-clickable makes the view's own touch handling claim the DOWN event, so MOVE
        // and UP keep reaching FloatingListener even when the gesture detector returns false.
        llmfloating.setLongClickable(true);

        mGestureDetector = new GestureDetector(this, new MyOnGestureListener());

        llmfloating.setOnTouchListener(new CallFloatingService.FloatingListener());
        if (show == 1) {
            // Attached only when the start command asked for visibility, that is when show is 1.
            mWindowManager.addView(mlayout, wmParams);
        }
    }

    private void changeCallView(int callStatus){
        // tx_callStatus stays null until initFloating runs, so any status that arrives earlier is
        // dropped.
        if(tx_callStatus != null){
            // INCOMING and CONFIRMED get their own labels; any other status shows callfloat_out.
            if (callStatus == SipCallSession.InvState.INCOMING) {//来电
                   tx_callStatus.setText(R.string.callfloat_in);
               } else if (callStatus == SipCallSession.InvState.CONFIRMED) {//已接通
                   tx_callStatus.setText(R.string.callfloat_connect);
               } else {
                   tx_callStatus.setText(R.string.callfloat_out);
               }
           }
    }

    /**
     * 手势监听器
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A drag ends with isMove true, so lifting the finger after moving the overlay does
            // not open the activity.
            if (!isMove) {
                try {
                    // The overlay is detached before the activity opens and stays hidden until a
                    // broadcast or start command shows it again.
                    if (mlayout != null && show == 1) {
                        mWindowManager.removeView(mlayout);
                        show = 0;
                    }

                    Intent intent = new Intent(CallFloatingService.this, CallInForSDCardActivity.class);
                    // A Service context has no task of its own, so the activity needs
                    // FLAG_ACTIVITY_NEW_TASK to start.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e2) {//防止出现不可预知的异常导致的崩溃
                    // Any failure while removing the overlay or launching the activity leaves show
                    // at 0.
                    show = 0;
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 悬浮窗触摸监听
     */
    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    // Raw coordinates are screen-based and drive the window movement; getX and
                    // getY are relative to the view and are used only to tell taps from moves.
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();

                    // Moves the window by the change since the previous event: raw x going from
                    // 500 to 520 adds 20 to wmParams.x, then the start point becomes 520 so the
                    // next move adds only the new distance.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    //刷新
                    mWindowManager.updateViewLayout(mlayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // With integer coordinates, a difference below 1 means the finger lifted on
                    // exactly the view-relative pixel where it went down; any other end point
                    // marks the gesture as a move.
                    if (Math.abs(mStartX - mStopX) < 1 && Math.abs(mStartY - mStopY) < 1) {
                        isMove = false;
                    } else {
                        isMove = true;
                    }
                    break;
            }
            // Every event is passed to the detector so it can confirm single taps, and its return
            // value becomes the listener's result.
            return mGestureDetector.onTouchEvent(event);
        }
    }
}
