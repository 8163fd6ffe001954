/*
 * Stand-in for the app's fork of the rockerhieu emojicon library (not served): the pager adapter
 * of the emoji keyboard, the faces split into pages of three rows of seven.
 */
package io.github.rockerhieu.emojicon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.Arrays;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_SIZE = 21;
    private final Emojicon[] all = Emojicon.faces();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        int from = position * PAGE_SIZE;
        return EmojiconGridFragment.newInstance(Arrays.copyOfRange(all, from, Math.min(all.length, from + PAGE_SIZE)));
    }

    @Override
    public int getCount() {
        return (all.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
