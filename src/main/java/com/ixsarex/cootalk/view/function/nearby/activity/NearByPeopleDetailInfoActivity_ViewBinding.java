/*
 * Finds each of the detail activity's seven annotated views by id within a root view, checks its
 * type and assigns it to the matching public field. unbind sets all seven fields back to null. The
 * one-argument constructor takes the window's decor view as the root, so the activity's layout
 * must already be set before binding.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.UserDetailItem;

public class NearByPeopleDetailInfoActivity_ViewBinding implements Unbinder {
  private NearByPeopleDetailInfoActivity target;

  @UiThread
  public NearByPeopleDetailInfoActivity_ViewBinding(NearByPeopleDetailInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByPeopleDetailInfoActivity_ViewBinding(NearByPeopleDetailInfoActivity target,
      View source) {
    // The target is kept so that unbind clears the fields of the same instance that was bound.
    this.target = target;

    target.nearAvatar = Utils.findRequiredViewAsType(source, R.id.nearby_people_avatar, "field 'nearAvatar'", SimpleDraweeView.class);
    target.region = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'region'", UserDetailItem.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'status'", UserDetailItem.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'source'", UserDetailItem.class);
    target.btnSay = Utils.findRequiredViewAsType(source, R.id.btn_say, "field 'btnSay'", Button.class);
    target.nearByNick = Utils.findRequiredViewAsType(source, R.id.nearby_detail_nick, "field 'nearByNick'", TextView.class);
    target.nearBySex = Utils.findRequiredViewAsType(source, R.id.nearby_people_detail_sex, "field 'nearBySex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByPeopleDetailInfoActivity target = this.target;
    // Nulling target first means a repeated unbind throws instead of clearing the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearAvatar = null;
    target.region = null;
    target.status = null;
    target.source = null;
    target.btnSay = null;
    target.nearByNick = null;
    target.nearBySex = null;
  }
}
