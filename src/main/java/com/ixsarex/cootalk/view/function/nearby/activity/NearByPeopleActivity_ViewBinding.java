/*
 * Looks up the nearby-people activity's RecyclerView by id inside a root view and assigns it to
 * the activity's field, and unbind clears that field again. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content view must already be set.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class NearByPeopleActivity_ViewBinding implements Unbinder {
  private NearByPeopleActivity target;

  @UiThread
  public NearByPeopleActivity_ViewBinding(NearByPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByPeopleActivity_ViewBinding(NearByPeopleActivity target, View source) {
    this.target = target;

    target.nearbyListView = Utils.findRequiredViewAsType(source, R.id.activity_nearby_people_recycle, "field 'nearbyListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByPeopleActivity target = this.target;
    // Because target is set to null before the field is cleared, a second call finds null and
    // throws. Each binding can therefore be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearbyListView = null;
  }
}
