/*
 * Extends a horizontal scroll view so a row rests either at scroll 0 (closed) or at mScrollWidth,
 * the screen width (open). When the finger lifts, changeScrollX snaps to one end depending on how
 * far the row was dragged, and openMenu and closeMenu do the same from code. Touch-downs, moves
 * and every open are reported to an IonSlidingButtonListener, which must be set before any touch
 * reaches a sliding row because those calls are not null-checked. setSlide(false) makes
 * onTouchEvent drop touches without scrolling.
 */
package com.ixsarex.cootalk.widget.swipeListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;

/**
 * 实现删除控件的重点！！！！！
 */
public class SlidingButtonView extends HorizontalScrollView {
    /**
     * Records the state after the last snap, not the scroll position during a drag.
     */
    private Boolean isOpen = false;//菜单页是否打开，默认是不打开的
    private Boolean once = false;
    private boolean isSlide = true;//是否可以滑动
    // 右侧菜单宽度
    private int mScrollWidth=ContextUtils.getInstance().getScreenWidth();
    private IonSlidingButtonListener mIonSlidingButtonListener;


    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Removes the glow and bounce at the scroll ends.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 确定子View的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A row laid out with a new size is scrolled back to closed, but isOpen is left as it was.
        if (changed) {
            this.scrollTo(0, 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean isClickMenuRight = true;

        // With sliding off, no branch runs and true is returned, so the event is consumed without
        // scrolling.
        if (isSlide) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIonSlidingButtonListener.onDownOrMove(this);
                    isClickMenuRight = super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIonSlidingButtonListener.onDownOrMove(this);
                    isClickMenuRight = super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting or cancelling skips super, so the scroll view starts no fling of its
                // own, and the snap alone sets the final position.
                case MotionEvent.ACTION_CANCEL:

                    changeScrollX();
                    break;
                default:
                    isClickMenuRight = super.onTouchEvent(ev);
                    break;
            }
        }

        return isClickMenuRight;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 根据当前的scrollX的值判断是打开还是关闭
     */
    public void changeScrollX() {
        LogCatUtil.d("changeScrollX", getScrollX() + "");
        LogCatUtil.d("changeScrollX", mScrollWidth/5 + "");
        // The threshold is one fifth of the screen width. On a 1080-pixel screen it is 216, so a
        // release at 300 opens the row and a release at 200 closes it.
        if (getScrollX() >= (mScrollWidth /5)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        // Does nothing when sliding is disabled or the row is already open, so the listener hears
        // at most one open per open state.
        if (!isSlide) {
            return;
        }
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Closing does not notify the listener, so the adapter has to clear its own record of the
        // open row.
        if (isOpen) {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }


    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public interface IonSlidingButtonListener {//侧滑接口
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {//获取接口对象
        mIonSlidingButtonListener = listener;
    }

}
