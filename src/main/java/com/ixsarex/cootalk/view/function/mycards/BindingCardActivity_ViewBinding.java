/*
 * Connects BindingCardActivity's four view fields to their layout views by id, and clears them
 * again on unbind. Each lookup requires the view to exist and to have the expected type.
 */
package com.ixsarex.cootalk.view.function.mycards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.SimpleItem;

public class BindingCardActivity_ViewBinding implements Unbinder {
  private BindingCardActivity target;

  @UiThread
  public BindingCardActivity_ViewBinding(BindingCardActivity target) {
    // With no source view given, the lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingCardActivity_ViewBinding(BindingCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has a different type.
    target.mpesoCarNumber = Utils.findRequiredViewAsType(source, R.id.activity_bind_mpeso, "field 'mpesoCarNumber'", CrossEditText.class);
    target.linkedNo = Utils.findRequiredViewAsType(source, R.id.activity_bind_telno, "field 'linkedNo'", CrossEditText.class);
    target.verifyBindNo = Utils.findRequiredViewAsType(source, R.id.verify_bind_no, "field 'verifyBindNo'", SimpleItem.class);
    target.bindNextStep = Utils.findRequiredViewAsType(source, R.id.activity_bind_next_step, "field 'bindNextStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingCardActivity target = this.target;
    // Only one unbind is allowed: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpesoCarNumber = null;
    target.linkedNo = null;
    target.verifyBindNo = null;
    target.bindNextStep = null;
  }
}
