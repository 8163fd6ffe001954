/*
 * Pager that shows a grid of MoreCard icons, two rows by four columns, with each card bound to one
 * key from a list. setIcons stores the key list and a key-to-picture map and installs a new
 * adapter, which builds the grid when the pager asks for the page. Tapping a filled card passes
 * its key to the current item listener. The adapter reports a single page, so at most rowNum *
 * columnNum keys are laid out.
 */
package com.ixsarex.cootalk.widget.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsarex.cootalk.utils.ContextUtils;

import java.util.List;
import java.util.Map;

public class ComplexGridLayout extends ViewPager {
    private int rowNum;
    private int columnNum;

    /**
     * Ordered keys; each key is passed to MoreCard as its text resource id and is also used to
     * look up its picture in map.
     */
    private List<Integer> list;

    private Map<Integer, Integer> map;

    /**
     * No-op default so a card click never calls a null listener.
     */
    private OnItemClickListener l = new OnItemClickListener() {
        @Override
        public void onItemClick(int key) {

        }
    };


    private MoreLayoutAdapter moreLayoutAdapter;

    public ComplexGridLayout(Context context) {
        this(context, null);
    }

    public ComplexGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp of padding on every side around the grid.
        setPadding(ContextUtils.getInstance().dip2px(20),
                ContextUtils.getInstance().dip2px(20),
                ContextUtils.getInstance().dip2px(20),
                ContextUtils.getInstance().dip2px(20));

        rowNum = 2;
        columnNum = 4;
    }

    public void setIcons(List<Integer> keys, Map<Integer, Integer> map) {
        list = keys;

        this.map = map;

        // A new adapter is installed on every call, so the list and map must be set before the
        // pager builds its page; instantiateItem reads both.
        moreLayoutAdapter = new MoreLayoutAdapter();
        setAdapter(moreLayoutAdapter);
    }


    /**
     * Causes a rebuild because getItemPosition returns POSITION_NONE, so changes to the list or
     * map contents show up.
     */
    public void notifyDataSetChanged() {
        if (moreLayoutAdapter != null) {
            moreLayoutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 条目被点击监听器
     */
    public interface OnItemClickListener {
        /**
         * 条目被点击回调函数
         *
         * @param key 条目对应的 key
         */
        void onItemClick(int key);
    }

    /**
     * 设置条目被点击监听器
     *
     * @param l 条目被点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Null is ignored and the previous listener is kept.
        if (l != null) {
            this.l = l;
        }
    }

    private class MoreLayoutAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page only, so instantiateItem always receives position 0.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate the page on notifyDataSetChanged
            // instead of keeping the old one.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams root1Params =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // One params object is shared by every row: height 0 with weight 1 splits root1's
            // height equally between the rows.
            ViewGroup.LayoutParams root2Params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0);
            ((LinearLayout.LayoutParams) root2Params).weight = 1;


            LinearLayout root1 = new LinearLayout(getContext());
            root1.setOrientation(LinearLayout.VERTICAL);
            root1.setGravity(Gravity.CENTER);
            root1.setLayoutParams(root1Params);

            for (int i = 0; i < rowNum; i++) {
                LinearLayout root2 = new LinearLayout(getContext());
                root2.setGravity(Gravity.CENTER);
                root2.setOrientation(LinearLayout.HORIZONTAL);
                root2.setLayoutParams(root2Params);

                for (int j = 0; j < columnNum; j++) {
                    // Flat index into the key list, computed as position*rows*cols + row*cols +
                    // column; for position 0, row 1 and column 2 this gives 0 + 4 + 2 = 6.
                    final int id =
                            position * rowNum * columnNum
                                    + i * columnNum + j;
                    MoreCard card = new MoreCard(getContext());
                    // Cards past the end of the list stay invisible, as MoreCard starts that way,
                    // but they keep their weighted slot so partly filled rows stay aligned.
                    if (id < list.size()) {
                        final int key = list.get(id);
                        card.setResourceId(map.get(key), key);

                        card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 提示监听器
                                l.onItemClick(key);
                            }
                        });
                    }

                    root2.addView(card);
                }

                root1.addView(root2);
            }

            // The page view itself is added and returned, because isViewFromObject matches pages
            // by identity.
            container.addView(root1);

            return root1;
        }
    }


}
