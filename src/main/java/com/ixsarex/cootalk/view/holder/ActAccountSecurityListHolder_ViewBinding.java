/*
 * Connects ActAccountSecurityListHolder's four view fields to the row layout and clears them
 * again. ButterKnife.bind in BaseHolder constructs this class with the holder and its root view.
 * Each lookup throws an exception naming the field if its id is absent, or, for typed lookups, if
 * the view is of another class.
 */
package com.ixsarex.cootalk.view.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class ActAccountSecurityListHolder_ViewBinding implements Unbinder {
  private ActAccountSecurityListHolder target;

  @UiThread
  public ActAccountSecurityListHolder_ViewBinding(ActAccountSecurityListHolder target,
      View source) {
    this.target = target;

    // headDivide is declared as a plain View, so no type check is needed.
    target.headDivide = Utils.findRequiredView(source, R.id.act_account_security_item_head, "field 'headDivide'");
    target.itemName = Utils.findRequiredViewAsType(source, R.id.act_account_security_item_name, "field 'itemName'", TextView.class);
    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.act_account_security_item_info, "field 'itemInfo'", TextView.class);
    target.itemMore = Utils.findRequiredViewAsType(source, R.id.act_account_security_item_more, "field 'itemMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActAccountSecurityListHolder target = this.target;
    // The target is nulled before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headDivide = null;
    target.itemName = null;
    target.itemInfo = null;
    target.itemMore = null;
  }
}
