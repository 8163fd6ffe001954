package ixsarex.com.circle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

/**
 * A TextView that shows its android:maxLines lines when collapsed (3 when none are set) and all
 * of its text when expanded, animating the height between the two.
 */
public class ExpandableTextView extends TextView {

    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int collapsedLines;
    private long animationDuration = 750L;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
    private boolean expanded;
    private boolean animating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int max = getMaxLines();
        collapsedLines = (max <= 0 || max == Integer.MAX_VALUE) ? DEFAULT_COLLAPSED_LINES : max;
        setMaxLines(collapsedLines);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.expandInterpolator = interpolator;
        this.collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator expandInterpolator) {
        this.expandInterpolator = expandInterpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator collapseInterpolator) {
        this.collapseInterpolator = collapseInterpolator;
    }

    /** Shows all lines; returns false when already expanded or moving. */
    public boolean expand() {
        if (expanded || animating) {
            return false;
        }
        expanded = true;
        final int startHeight = getMeasuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(startHeight, getMeasuredHeight(), expandInterpolator, false);
        return true;
    }

    /** Back to the collapsed lines; returns false when already collapsed or moving. */
    public boolean collapse() {
        if (!expanded || animating) {
            if (!animating) {
                setMaxLines(collapsedLines);
            }
            return false;
        }
        expanded = false;
        final int startHeight = getMeasuredHeight();
        setMaxLines(collapsedLines);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();
        // Keep every line while the height shrinks, cut to the collapsed lines at the end.
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(startHeight, endHeight, collapseInterpolator, true);
        return true;
    }

    private void animateHeight(int from, int to, TimeInterpolator interpolator, final boolean collapsing) {
        if (getLayoutParams() == null || from <= 0 || from == to) {
            if (collapsing) {
                setMaxLines(collapsedLines);
            }
            return;
        }
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (collapsing) {
                    setMaxLines(collapsedLines);
                }
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
                animating = false;
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration).start();
    }
}
