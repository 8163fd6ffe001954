/*
 * Draws a round color button as two concentric circles: a background circle, white when selected
 * and black otherwise, and a smaller circle filled from a fixed six-entry color table. onMeasure
 * stores the view size that both draw helpers use. onDraw draws the background circle first and
 * then the color circle over it, and finally calls invalidate, so a new draw is requested after
 * every frame. setSelect and setCurrentNum only change fields, and the next draw picks them up.
 */
package com.ixsarex.cootalk.widget.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ContextUtils;

public class SelectColorView extends View {
    private Paint backGroundPaint, paint;
    private int width;
    private int height;
    private boolean isSelect = false;
    private int currentNum = 0;//现在选中颜色按钮的序号
    //颜色按钮的颜色，可以根据需要添加
    private int[] colorArray = {getResources().getColor(R.color.red),
            getResources().getColor(R.color.orange),
            getResources().getColor(R.color.yellow),
            getResources().getColor(R.color.green),
            getResources().getColor(R.color.activity_radar_scan_paint_blue),
            getResources().getColor(R.color.pink)};
    private int screenWidth;

    public SelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both draw helpers place and size their circles from these stored values.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    public void init() {
        backGroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置画笔的一些属性，是否抗锯齿
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenWidth = ContextUtils.getInstance().getScreenWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackCircle(canvas);
        drawFrontCircle(canvas);
        invalidate();
    }

    //画背景的大圆
    private void drawBackCircle(Canvas canvas) {
        //当按钮选中时，设置背景为白色，否则为黑色
        if (isSelect) {
            backGroundPaint.setColor(getResources().getColor(R.color.white));
        } else {
            backGroundPaint.setColor(getResources().getColor(R.color.black));
        }
        // The circle is centered with a radius of half the height, so a 100×80 view gets center
        // (50, 40) and radius 40, touching the top and bottom edges.
        canvas.drawCircle(width / 2, height / 2, height / 2, backGroundPaint);
    }

    //画当前颜色按钮的小圆
    private void drawFrontCircle(Canvas canvas) {
        paint.setColor(colorArray[currentNum]);
        // The radius is 5 pixels smaller, so a ring of the background color stays visible around
        // it; with radius 40 the color circle has radius 35.
        canvas.drawCircle(width / 2, height / 2, height / 2 - 5, paint);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        // No invalidate here; the change appears on the next draw, which onDraw keeps requesting.
        isSelect = select;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        // The value is used directly as an index into the six-entry colorArray, so only 0 to 5 are
        // valid; any other value throws ArrayIndexOutOfBoundsException at the next draw.
        this.currentNum = currentNum;
    }

}
