/*
 * Builds the "more" panel of the chat bottom bar as a ComplexGridLayout of labelled icons, and
 * turns taps on the grid into Item values for one listener. The constructor gives the grid a fixed
 * map from label string resource to icon drawable, plus a list of label ids that starts empty.
 * setChatType refills that same list object for the chat type and then asks the grid to refresh.
 * Taps come back from the grid as label resource ids and are mapped to an Item before they reach
 * the listener.
 */
package com.ixsarex.cootalk.widget.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MoreView 聊天界面底部栏更多View
 */
public class MoreView extends FrameLayout {
    private ComplexGridLayout complexGridLayout;

    public enum Item {
        LOCATION, BUSINESS_CARD, BACKGROUND, PAINT, RED_PACKET, CALL, TRANSFER, FILE
    }

    /**
     * No-op default, so the click bridge can call l before any listener is set;
     * setOnItemClickListener ignores null, so l is never null.
     */
    private OnItemClickListener l = new OnItemClickListener() {
        @Override
        public void onItemClick(Item item) {

        }
    };
    /**
     * Label string ids to show, in display order. It is created once and only cleared and
     * refilled, never replaced, so it stays the object handed to the grid in the constructor.
     */
    private List<Integer> list = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    public MoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Maps each of the eight labels any chat type can show to its icon, so setChatType only
        // has to pick which labels appear and in what order.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(R.string.call, R.drawable.cancel_call_icon);
        map.put(R.string.location, R.drawable.location);
        map.put(R.string.business_card, R.drawable.business_card);
        map.put(R.string.background, R.drawable.background);
        map.put(R.string.paint, R.drawable.paint);
        map.put(R.string.red_packet, R.drawable.red_packet);
        map.put(R.string.transfer, R.drawable.chatactivity_transfer);
        map.put(R.string.files, R.drawable.file_icon);

        complexGridLayout = new ComplexGridLayout(context);

        // The list is still empty at this point; entries appear only after setChatType fills it.
        complexGridLayout.setIcons(list, map);
        addView(complexGridLayout);

        complexGridLayout.setOnItemClickListener(new ComplexGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int resId) {
                // Translates the tapped label id back to an Item. An id not listed here produces
                // no callback.
                switch (resId) {
                    case R.string.call:
                        l.onItemClick(Item.CALL);
                        break;
                    case R.string.location:
                        l.onItemClick(Item.LOCATION);
                        break;
                    case R.string.business_card:
                        l.onItemClick(Item.BUSINESS_CARD);
                        break;
                    case R.string.background:
                        l.onItemClick(Item.BACKGROUND);
                        break;
                    case R.string.paint:
                        l.onItemClick(Item.PAINT);
                        break;
                    case R.string.red_packet:
                        l.onItemClick(Item.RED_PACKET);
                        break;
                    case R.string.transfer:
                        l.onItemClick(Item.TRANSFER);
                        break;
                    case R.string.files:
                        l.onItemClick(Item.FILE);
                }
            }
        });
    }

    public MoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreView(Context context) {
        this(context, null);
    }

    /**
     * CHAT gets all eight entries, with call first. GROUP_CHAT gets six, without call and
     * transfer. OFFICIAL gets six, without transfer and files. Any other type leaves the list
     * empty, and a null type throws from the switch.
     */
    public void setChatType(ChatType type) {
        list.clear();

        switch (type) {
            case CHAT:
                list.add(R.string.call);
                list.add(R.string.location);
                list.add(R.string.business_card);
                list.add(R.string.background);
                list.add(R.string.paint);
                list.add(R.string.red_packet);
                list.add(R.string.transfer);
                list.add(R.string.files);
                break;
            case GROUP_CHAT:
                list.add(R.string.location);
                list.add(R.string.business_card);
                list.add(R.string.background);
                list.add(R.string.paint);
                list.add(R.string.red_packet);
                list.add(R.string.files);
                break;
            case OFFICIAL:
                list.add(R.string.call);
                list.add(R.string.location);
                list.add(R.string.business_card);
                list.add(R.string.background);
                list.add(R.string.paint);
                list.add(R.string.red_packet);
                break;
        }

        // Runs only after the list has been fully rebuilt for the new type.
        complexGridLayout.notifyDataSetChanged();
    }

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        if (l != null) {
            this.l = l;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }
}
