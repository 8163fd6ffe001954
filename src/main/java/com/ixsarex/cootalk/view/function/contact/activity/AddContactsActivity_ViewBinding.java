/*
 * Binds the eight view fields of AddContactsActivity by id and clears them again. The constructor
 * looks up each view under source and assigns it to the activity's public field. unbind nulls
 * those fields and its own target reference, so a second call throws.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;

public class AddContactsActivity_ViewBinding implements Unbinder {
    private AddContactsActivity target;

    @UiThread
    public AddContactsActivity_ViewBinding(AddContactsActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddContactsActivity_ViewBinding(AddContactsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted field name goes into the error message.
        target.addPhoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_phone_add, "field 'addPhoneNumber'", ImageView.class);
        target.addPhoneTable = Utils.findRequiredViewAsType(source, R.id.activity_add_contact_table, "field 'addPhoneTable'", TableLayout.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.activity_add_contact_first_name, "field 'firstName'", EditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.activity_add_contact_last_name, "field 'lastName'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_email, "field 'email'", CrossEditText.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_company, "field 'company'", CrossEditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_address, "field 'address'", CrossEditText.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_birthday, "field 'birthday'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddContactsActivity target = this.target;
        // A second unbind finds target already null and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binder no longer holds the activity.
        this.target = null;

        target.addPhoneNumber = null;
        target.addPhoneTable = null;
        target.firstName = null;
        target.lastName = null;
        target.email = null;
        target.company = null;
        target.address = null;
        target.birthday = null;
    }
}
