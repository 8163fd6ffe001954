/*
 * Lets the user pick one of nine bundled chat backgrounds from a three-column grid and returns the
 * choice to the calling activity. initView decodes each drawable at a requested 100 by 100 size,
 * wraps each bitmap in a DefaultBgItem and hands the list to DefaultBgAdapter, which reports taps
 * back through onItemClick. A tap returns RESULT_OK with a 1-based "background" number and closes
 * the screen, and onDestroy recycles the decoded bitmaps and clears both lists.
 */
package com.ixsarex.cootalk.view.function.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.DefaultBgAdapter;
import com.ixsarex.cootalk.adapter.RecycleViewItemListener;
import com.ixsarex.cootalk.model.DefaultBgItem;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得背景图片显示的Activity
 */
public class DownloadBgActivity extends BaseActivity implements RecycleViewItemListener {

    /**
     * Holds the decoded bitmaps so onDestroy can recycle them; bgItems wraps the same bitmaps for
     * the adapter.
     */
    private List<Bitmap> backGroundBitmapList = new ArrayList<>();
    private List<DefaultBgItem> bgItems = new ArrayList<>();

    /**
     * Used both as the grid's padding in pixels and as the divider spacing, so edge and inner gaps
     * stay matched.
     */
    private static final int PADDING_SIZE = 5;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_default_bg);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_chat_load_background_image));
        // Decoding with a 100 by 100 target keeps these thumbnails small, since all nine stay in
        // memory while the grid is shown.
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_1, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_2, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_3, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_4, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_5, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_6, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_7, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_8, 100, 100));
        backGroundBitmapList.add(BitmapUtils.getInstance()
                .decodeBitmapFromResource(getResources(), R.mipmap.chat_bg_9, 100, 100));
        // One item per decoded bitmap, in resource order, so grid position i shows chat_bg_(i+1).
        for (int i = 0; i < backGroundBitmapList.size(); i++) {
            DefaultBgItem defaultBgItem = new DefaultBgItem();
            defaultBgItem.setBitmap(backGroundBitmapList.get(i));
            bgItems.add(defaultBgItem);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_default_bg);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        DefaultBgAdapter defaultBgAdapter = new DefaultBgAdapter(this, bgItems);
        recyclerView.setPadding(PADDING_SIZE, PADDING_SIZE, PADDING_SIZE, PADDING_SIZE);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(PADDING_SIZE);
        recyclerView.addItemDecoration(recycleViewDivider);
        recyclerView.setAdapter(defaultBgAdapter);

        // The listener is set after setAdapter; taps only reach onItemClick once this call has
        // run.
        defaultBgAdapter.setItemListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = getIntent();
        // Position is 0-based and the resources are numbered from 1, so a tap on the first cell
        // returns "1"; the intent that started this screen is reused, so its original extras go
        // back too.
        intent.putExtra("background", String.valueOf(position + 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backGroundBitmapList != null) {
            // Each bitmap is recycled only if it is non-null and not yet recycled, which lets the
            // loop cope with a failed decode or an already-released bitmap.
            for (Bitmap bitmap : backGroundBitmapList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            backGroundBitmapList.clear();
            // Nulling the lists after clearing releases their references; any later use of either
            // list in this instance would throw.
            backGroundBitmapList = null;
        }

        if (bgItems != null) {
            bgItems.clear();
            bgItems = null;
        }

    }
}
