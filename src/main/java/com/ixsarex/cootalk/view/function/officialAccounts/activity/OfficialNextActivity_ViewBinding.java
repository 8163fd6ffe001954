/*
 * Binds OfficialNextActivity's four @BindView fields to views found by id, and clears them again
 * on unbind. The one-argument constructor searches the activity's window decor view, while the
 * two-argument form takes any root view. findRequiredViewAsType throws if a view is missing or has
 * the wrong type, and names the field in its message.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;

public class OfficialNextActivity_ViewBinding implements Unbinder {
  private OfficialNextActivity target;

  @UiThread
  public OfficialNextActivity_ViewBinding(OfficialNextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialNextActivity_ViewBinding(OfficialNextActivity target, View source) {
    this.target = target;

    target.officialSearch = Utils.findRequiredViewAsType(source, R.id.activity_official_search, "field 'officialSearch'", EditText.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.activity_official_iv_clear_text, "field 'clearText'", ImageView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.activity_official_sidebar, "field 'sideBar'", SideBar.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.activity_official_dialog, "field 'dialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialNextActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.officialSearch = null;
    target.clearText = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
