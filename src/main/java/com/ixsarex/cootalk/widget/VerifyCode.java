package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture check shown on the login screen after repeated wrong passwords: draws a random code of
 * four letters and digits over a few lines; a tap draws a new one. The typed text is compared
 * without regard to case.
 */
public class VerifyCode extends View {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

    private static final int LENGTH = 4;

    private static final int LINES = 3;

    private final Random random = new Random();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        code = createCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    /** A new code, drawn at once. */
    public void refresh() {
        code = createCode();
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        return input != null && code.equalsIgnoreCase(input.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(230, 230, 230));
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        float step = width / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            float y = height * 0.7f + (random.nextFloat() - 0.5f) * height * 0.2f;
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
    }
}
