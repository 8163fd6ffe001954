/*
 * Connects FragmentSettingListHolder's eight view fields to the row layout and disconnects them
 * again. ButterKnife.bind in BaseHolder creates it with the holder and the row's root view, so the
 * fields are set before the holder's init runs. Every lookup is required: a missing id, or a view
 * that is not of the stated class, raises an exception whose message names the field.
 */
package com.ixsarex.cootalk.view.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.SwitchButton;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class FragmentSettingListHolder_ViewBinding implements Unbinder {
  private FragmentSettingListHolder target;

  @UiThread
  public FragmentSettingListHolder_ViewBinding(FragmentSettingListHolder target, View source) {
    this.target = target;

    // blackDivide is looked up as a TextView, so the layout's divider element must be one.
    target.blackDivide = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_head, "field 'blackDivide'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_image, "field 'iconImage'", SimpleImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_text, "field 'itemName'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_switch_button, "field 'switchButton'", SwitchButton.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.fragment_setting_list_item_relative, "field 'layout'", RelativeLayout.class);
    target.extLinear = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_ext_linear, "field 'extLinear'", LinearLayout.class);
    target.extText = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_text_content, "field 'extText'", TextView.class);
    target.switchLinear = Utils.findRequiredViewAsType(source, R.id.fragment_setting_item_switch_linear, "field 'switchLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSettingListHolder target = this.target;
    // this.target is cleared before the fields, so a repeated unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.blackDivide = null;
    target.iconImage = null;
    target.itemName = null;
    target.switchButton = null;
    target.layout = null;
    target.extLinear = null;
    target.extText = null;
    target.switchLinear = null;
  }
}
