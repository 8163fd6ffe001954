package com.ixsarex.cootalk.card.fragment.customs;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around a ListView that also loads the next page: when the list is scrolled to
 * its last row and holds whole pages (a multiple of setItemCount), the load-more listener is called
 * and a footer spinner shows until setLoading(false). The floating button (back to top) shows
 * while the first row is scrolled out of sight.
 */
public class SwipeRefreshLayoutUpLoad extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ListView listView;
    private View footer;
    private OnLoadMoreListener onLoadMoreListener;
    private FloatingActionButton floatingActionButton;
    private boolean loading;
    private int itemCount;

    public SwipeRefreshLayoutUpLoad(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutUpLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The page size: more is loaded only while the list holds whole pages.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setFloatingActionButton(FloatingActionButton floatingActionButton) {
        this.floatingActionButton = floatingActionButton;
        floatingActionButton.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            findListView();
        }
        if (listView == null) {
            return;
        }
        if (loading) {
            if (footer == null) {
                footer = new ProgressBar(getContext());
            }
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footer, null, false);
            }
        } else if (footer != null) {
            listView.removeFooterView(footer);
        }
    }

    private boolean canLoadMore() {
        if (loading || isRefreshing() || onLoadMoreListener == null || listView == null || listView.getAdapter() == null) {
            return false;
        }
        int rows = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (rows <= 0 || (itemCount > 0 && rows % itemCount != 0)) {
            return false;
        }
        return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore()) {
            setLoading(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (floatingActionButton != null) {
            floatingActionButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
