/*
 * Stand-in for the pager-bottom-tab-strip library (me.majiajie:pager-bottom-tab-strip), which is not
 * served: told when a tab is selected, or tapped again while selected.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    void onSelected(int index, int old);

    void onRepeat(int index);
}
