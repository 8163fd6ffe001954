// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library, the fork with
// onPullDownRefreshComplete/onPullUpRefreshComplete), which is not served: only the members the
// app calls, with a real pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header, the refreshable view and a footer. Dragging down while the view
 * is at its top (or up while at its bottom) by more than the threshold and letting go starts a
 * refresh: the header (footer) says so and the listener's onPullDownToRefresh
 * (onPullUpToRefresh) runs, until the app calls onPullDownRefreshComplete
 * (onPullUpRefreshComplete).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    static final String PULL_DOWN = "Pull down to refresh";
    static final String PULL_UP = "Pull up to load more";
    static final String RELEASE = "Release to refresh";
    static final String REFRESHING = "Loading...";

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean pulling;
    private boolean pullingDown;
    private boolean refreshingDown;
    private boolean refreshingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 4, 40);
        header = makeLabel(context);
        footer = makeLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row from the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last row to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onPullDownRefreshComplete() {
        refreshingDown = false;
        header.setVisibility(GONE);
    }

    public final void onPullUpRefreshComplete() {
        refreshingUp = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (dy > 0 && isReadyForPullStart() && !refreshingDown) {
                        pulling = true;
                        pullingDown = true;
                    } else if (dy < 0 && isReadyForPullEnd() && !refreshingUp) {
                        pulling = true;
                        pullingDown = false;
                    }
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    float dy = ev.getY() - downY;
                    boolean far = Math.abs(dy) > threshold;
                    TextView label = pullingDown ? header : footer;
                    label.setVisibility(VISIBLE);
                    label.setText(far ? RELEASE : (pullingDown ? PULL_DOWN : PULL_UP));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > threshold) {
                        startRefresh(pullingDown);
                    } else {
                        (pullingDown ? header : footer).setVisibility(GONE);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    (pullingDown ? header : footer).setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh(boolean down) {
        TextView label = down ? header : footer;
        label.setVisibility(VISIBLE);
        label.setText(REFRESHING);
        if (down) {
            refreshingDown = true;
        } else {
            refreshingUp = true;
        }
        if (listener != null) {
            if (down) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
