/*
 * Looks up each of the activity's nine annotated view fields by id under a root view and casts it
 * to the field's type. unbind sets all nine fields back to null.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class ModifyServerContactInfoActivity_ViewBinding implements Unbinder
{
    private ModifyServerContactInfoActivity target;

    @UiThread
    public ModifyServerContactInfoActivity_ViewBinding(ModifyServerContactInfoActivity target)
    {
        // Uses the activity window's decor view as the root, so every id in the content view can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyServerContactInfoActivity_ViewBinding(ModifyServerContactInfoActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has a different type;
        // the quoted field name identifies the binding in that case.
        target.simpleImageView = Utils.findRequiredViewAsType(source, R.id.activity_server_contact_modify_icon, "field 'simpleImageView'", SimpleImageView.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_first_name, "field 'firstName'", CrossEditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_last_name, "field 'lastName'", CrossEditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_email, "field 'email'", CrossEditText.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_company, "field 'company'", CrossEditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_address, "field 'address'", CrossEditText.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_birthday, "field 'birthday'", CrossEditText.class);
        target.phoneListTable = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_table, "field 'phoneListTable'", TableLayout.class);
        target.addPhoneInput = Utils.findRequiredViewAsType(source, R.id.activity_modify_contact_phone_add, "field 'addPhoneInput'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ModifyServerContactInfoActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity afterwards.
        this.target = null;

        target.simpleImageView = null;
        target.firstName = null;
        target.lastName = null;
        target.email = null;
        target.company = null;
        target.address = null;
        target.birthday = null;
        target.phoneListTable = null;
        target.addPhoneInput = null;
    }
}
