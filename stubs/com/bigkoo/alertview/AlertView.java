// Stand-in for the alert-view library (com.bigkoo.alertview, a fork of 1.0.x with icon items and
// setOutAnimDuration), which is not served: only the members the app calls. Like the library, it
// lays its sheet over the activity's content view.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An action sheet (at the bottom) or an alert (in the middle) over a dimmed activity: an optional
 * title and message, the destructive items (in red), the other items, and a cancel button. A tap
 * on an item tells the listener its position and closes the view; a tap on the dimmed part
 * closes it when cancelable.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private boolean dismissing;
    private long outAnimDuration = 200;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, toItems(others), context, style, onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, String[] destructive, List<AlertViewItemInfo> others,
                     Context context, OnItemClickListener onItemClickListener, Style style) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener);
    }

    private AlertView(String title, String msg, String cancel, String[] destructive, List<AlertViewItemInfo> others,
                      Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        float density = context.getResources().getDisplayMetrics().density;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        contentContainer.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                style == Style.Alert ? (int) (280 * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM);
        int margin = (int) (10 * density);
        lp.setMargins(margin, margin, margin, margin);
        rootView.addView(contentContainer, lp);

        if (!TextUtils.isEmpty(title)) {
            addLabel(title, Color.DKGRAY, true, null, null);
        }
        if (!TextUtils.isEmpty(msg)) {
            addLabel(msg, Color.GRAY, false, null, null);
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addItem(item, Color.RED, null, position++);
            }
        }
        if (others != null) {
            for (AlertViewItemInfo item : others) {
                addItem(item.getContent(), 0xFF007AFF, item.getDrawable(), position++);
            }
        }
        if (!TextUtils.isEmpty(cancel)) {
            addItem(cancel, 0xFF007AFF, null, CANCELPOSITION);
        }
    }

    private static List<AlertViewItemInfo> toItems(String[] others) {
        List<AlertViewItemInfo> items = new ArrayList<>();
        if (others != null) {
            for (String s : Arrays.asList(others)) {
                items.add(new AlertViewItemInfo(s, null));
            }
        }
        return items;
    }

    private TextView addLabel(String text, int color, boolean bold, Drawable icon, View.OnClickListener click) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(bold ? 17 : 15);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        tv.setPadding(pad, pad, pad, pad);
        if (bold) {
            tv.getPaint().setFakeBoldText(true);
        }
        if (icon != null) {
            icon.setBounds(0, 0, (int) (24 * density), (int) (24 * density));
            tv.setCompoundDrawables(icon, null, null, null);
            tv.setCompoundDrawablePadding((int) (8 * density));
        }
        if (click != null) {
            tv.setOnClickListener(click);
        }
        if (contentContainer.getChildCount() > 0) {
            View line = new View(context);
            line.setBackground(new ColorDrawable(0xFFDDDDDD));
            contentContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        contentContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void addItem(String text, int color, Drawable icon, final int position) {
        addLabel(text, color, false, icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
    }

    private ViewGroup decorContent() {
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        dismissing = false;
        decorContent().addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null && !dismissing;
    }

    public void dismiss() {
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(outAnimDuration);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(out);
        // The view leaves at the end of the fade at the latest, even if no frame is drawn.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeNow();
            }
        }, outAnimDuration);
    }

    private void removeNow() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            dismissing = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void setOutAnimDuration(long duration) {
        this.outAnimDuration = duration;
    }
}
