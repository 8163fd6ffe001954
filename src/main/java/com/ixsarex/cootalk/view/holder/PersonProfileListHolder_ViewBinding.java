/*
 * Connects PersonProfileListHolder's six view fields to the row layout and clears them again.
 * ButterKnife.bind in BaseHolder constructs it with the holder and the row's root view. Each
 * lookup is required and typed, so a missing id or a view of another class throws an exception
 * naming the field.
 */
package com.ixsarex.cootalk.view.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class PersonProfileListHolder_ViewBinding implements Unbinder {
  private PersonProfileListHolder target;

  @UiThread
  public PersonProfileListHolder_ViewBinding(PersonProfileListHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_list_person_tv_title, "field 'itemName'", TextView.class);
    // divide is looked up as a TextView, so the layout's divider must be one.
    target.divide = Utils.findRequiredViewAsType(source, R.id.person_profile_content_item_devide, "field 'divide'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.item_list_person_tv_content, "field 'tv_content'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.item_list_person_arrow, "field 'arrow'", ImageView.class);
    target.qr_icon = Utils.findRequiredViewAsType(source, R.id.item_list_person_qr_icon, "field 'qr_icon'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.person_profile_list_item_relative, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonProfileListHolder target = this.target;
    // this.target is cleared before the fields, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.divide = null;
    target.tv_content = null;
    target.arrow = null;
    target.qr_icon = null;
    target.layout = null;
  }
}
