/*
 * Inflates an emoji panel into this RelativeLayout: a ViewPager backed by a ViewPagerAdapter from
 * the host activity's support fragment manager, and a row of nine indicator dots. The constructor
 * runs initView, initdata and initListener in that order. The views must be found before the dots
 * and adapter are attached, and imgs must be filled before the page listener can index it.
 * currentPosition is shared between setup and the listener, and marks the single dot showing the
 * selected drawable.
 */
package io.github.rockerhieu.emojicon.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.github.rockerhieu.emojicon.R;
import io.github.rockerhieu.emojicon.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiconLayout extends RelativeLayout {

    private ViewPager viewPager;

    private LinearLayout indicator;

    private View view;

    /**
     * initdata casts this to FragmentActivity to reach the support fragment manager, so the layout
     * must be built with such an activity or a ClassCastException is thrown.
     */
    private Context context;

    private int currentPosition = 0;

    /**
     * One ImageView per indicator dot, in the order they were added to indicator, so index i is
     * the dot for page i.
     */
    private List<ImageView> imgs;

    public EmojiconLayout(Context context) {
        this(context, null);
    }

    public EmojiconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        initdata();
        initListener();
    }

    private void initView() {
        view = View.inflate(context, R.layout.layout_emojicon, this);
        viewPager = (ViewPager) view.findViewById(R.id.emojicon_vp);
        indicator = (LinearLayout) view.findViewById(R.id.emojicon_indicator);
    }

    private void initdata() {
        imgs = new ArrayList<ImageView>();
        // The dot count is fixed at nine and does not depend on the adapter.
        for (int i = 0; i < 9; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 5 left and right, 0 top, 10 bottom.
            params.setMargins(5, 0, 5, 10);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.emojicon_indicator_normal);
            imgs.add(imageView);
            indicator.addView(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()));
        // Page 0 starts selected, so its dot is highlighted before any scroll event arrives.
        imgs.get(currentPosition).setImageResource(R.drawable.emojicon_indicator_select);
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires on every frame of a drag, so comparing with currentPosition
                // swaps drawables only when the reported page index changes. The dot therefore
                // follows the scroll position rather than onPageSelected.
                if (currentPosition != position) {
                    // The old dot is reset before currentPosition moves; reversing these steps
                    // would leave two dots highlighted.
                    imgs.get(currentPosition).setImageResource(R.drawable.emojicon_indicator_normal);
                    currentPosition = position;
                    imgs.get(currentPosition).setImageResource(R.drawable.emojicon_indicator_select);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
