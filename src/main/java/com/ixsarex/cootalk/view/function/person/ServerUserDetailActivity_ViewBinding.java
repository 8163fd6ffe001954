/*
 * Butter Knife view binding for ServerUserDetailActivity: a constructor looks up each view by id
 * under a root view, checks its type and stores it in the activity's matching field, and unbind()
 * clears those fields again. A missing id or a view of another type makes findRequiredViewAsType
 * throw an exception naming the field from its description string.
 */
package com.ixsarex.cootalk.view.function.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.UserDetailItem;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class ServerUserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  private ServerUserDetailActivity target;

  @UiThread
  public ServerUserDetailActivity_ViewBinding(ServerUserDetailActivity target) {
    // Uses the window's decor view as root, so the whole window is searched and the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerUserDetailActivity_ViewBinding(ServerUserDetailActivity target, View source) {
    this.target = target;

    // Each description string only feeds the exception message when a lookup fails; the field
    // itself is assigned directly.
    target.userICon = Utils.findRequiredViewAsType(source, R.id.user_detail_icon, "field 'userICon'", SimpleImageView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_detail_sex, "field 'userSex'", ImageView.class);
    target.userRemarkNick = Utils.findRequiredViewAsType(source, R.id.user_detail_nick, "field 'userRemarkNick'", TextView.class);
    target.userDetailRegion = Utils.findRequiredViewAsType(source, R.id.user_detail_region, "field 'userDetailRegion'", UserDetailItem.class);
    target.userDetailPhone = Utils.findRequiredViewAsType(source, R.id.user_detail_phone, "field 'userDetailPhone'", UserDetailItem.class);
    target.userDetailSign = Utils.findRequiredViewAsType(source, R.id.user_detail_sign, "field 'userDetailSign'", UserDetailItem.class);
    target.userDetailMail = Utils.findRequiredViewAsType(source, R.id.user_detail_email, "field 'userDetailMail'", UserDetailItem.class);
    target.userDetailCompany = Utils.findRequiredViewAsType(source, R.id.user_detail_company, "field 'userDetailCompany'", UserDetailItem.class);
    target.userDetailAddress = Utils.findRequiredViewAsType(source, R.id.user_detail_address, "field 'userDetailAddress'", UserDetailItem.class);
    target.userDetailBirthday = Utils.findRequiredViewAsType(source, R.id.user_detail_birthday, "field 'userDetailBirthday'", UserDetailItem.class);
    target.friendLinear = Utils.findRequiredViewAsType(source, R.id.user_detail_talk_linear, "field 'friendLinear'", LinearLayout.class);
    target.contactLinear = Utils.findRequiredViewAsType(source, R.id.user_detail_contact_linear, "field 'contactLinear'", LinearLayout.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.user_detail_send_message, "field 'sendMessage'", TextView.class);
    target.callPhoneTalk = Utils.findRequiredViewAsType(source, R.id.user_detail_call_phone_talk, "field 'callPhoneTalk'", TextView.class);
    target.callPhoneContact = Utils.findRequiredViewAsType(source, R.id.user_detail_call_phone_contact, "field 'callPhoneContact'", TextView.class);
    target.addFriend = Utils.findRequiredViewAsType(source, R.id.user_detail_add_friend, "field 'addFriend'", TextView.class);
    target.inviteFriend = Utils.findRequiredViewAsType(source, R.id.user_detail_invite_friend, "field 'inviteFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerUserDetailActivity target = this.target;
    // Reading and clearing target first makes a second call throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are all null, so any later use of them, for example in
    // a delayed callback, must allow for null.
    target.userICon = null;
    target.userSex = null;
    target.userRemarkNick = null;
    target.userDetailRegion = null;
    target.userDetailPhone = null;
    target.userDetailSign = null;
    target.userDetailMail = null;
    target.userDetailCompany = null;
    target.userDetailAddress = null;
    target.userDetailBirthday = null;
    target.friendLinear = null;
    target.contactLinear = null;
    target.sendMessage = null;
    target.callPhoneTalk = null;
    target.callPhoneContact = null;
    target.addFriend = null;
    target.inviteFriend = null;
  }
}
