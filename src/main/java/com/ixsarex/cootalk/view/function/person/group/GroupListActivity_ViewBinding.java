package com.ixsarex.cootalk.view.function.person.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

/**
 * Binds the group count label and the group list view of GroupListActivity.
 */
public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.groupListCount = Utils.findRequiredViewAsType(source, R.id.activity_group_list_count, "field 'groupListCount'", TextView.class);
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.activity_group_list_view, "field 'groupListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupListCount = null;
    target.groupListView = null;
  }
}
