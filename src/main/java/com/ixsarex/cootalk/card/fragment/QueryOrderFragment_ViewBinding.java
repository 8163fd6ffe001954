/*
 * Binds QueryOrderFragment's annotated fields to views in the given layout and routes taps on the
 * month label to btTime. The constructor looks up each required view by id and assigns it to the
 * fragment. unbind reverses this by nulling those fields and detaching the click listener.
 */
package com.ixsarex.cootalk.card.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class QueryOrderFragment_ViewBinding implements Unbinder {
  private QueryOrderFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View tvAllTimeView;

  @UiThread
  public QueryOrderFragment_ViewBinding(final QueryOrderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_all_time, "field 'tv_all_time' and method 'btTime'");
    target.tv_all_time = Utils.castView(view, R.id.tv_all_time, "field 'tv_all_time'", TextView.class);
    tvAllTimeView = view;
    // The debouncing listener filters rapid repeat taps before calling btTime.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btTime();
      }
    });
    target.lv_show_details = Utils.findRequiredViewAsType(source, R.id.lv_show_details, "field 'lv_show_details'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.liner_set_visibiliy, "field 'linearLayout'", LinearLayout.class);
    target.linear_is_have_content = Utils.findRequiredViewAsType(source, R.id.linear_is_have_content, "field 'linear_is_have_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryOrderFragment target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all_time = null;
    target.lv_show_details = null;
    target.toolbar = null;
    target.linearLayout = null;
    target.linear_is_have_content = null;

    tvAllTimeView.setOnClickListener(null);
    tvAllTimeView = null;
  }
}
