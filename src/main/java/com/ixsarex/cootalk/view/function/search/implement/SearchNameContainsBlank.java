/*
 * Handles conditions containing a space by splitting them at the last space into before and after.
 * A contact matches when one part is in the first name and the other part is in the last name, in
 * either order, or when one part is in a name and the other part is empty. Names are lowercased
 * but the condition is not, and a contact with neither name never matches.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

public class SearchNameContainsBlank implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {
        if (condition.contains(" ")) {
            String firstName = model.getFirstName();
            String lastName = model.getLastName();
            if (!TextUtils.isEmpty(firstName)) {
                firstName = firstName.toLowerCase();
            }
            if (!TextUtils.isEmpty(lastName)) {
                lastName = lastName.toLowerCase();
            }
            if (lastName != null || firstName != null) {
                // lastIndexOf keeps earlier spaces in before: "mary ann lee" gives before "mary
                // ann" and after "lee".
                int position = condition.lastIndexOf(" ");
                String after = condition.substring(position + 1);
                String before = condition.substring(0, position);
                if (firstName != null && firstName.contains(after)) {
                    if (lastName != null && lastName.contains(before)) {
                        return true;
                    } else if (TextUtils.isEmpty(before)) {
                        return true;
                    }

                }
                if (firstName != null && firstName.contains(before)) {
                    if (lastName != null && lastName.contains(after)) {
                        return true;
                    } else if (TextUtils.isEmpty(after)) {
                        return true;
                    }

                }
                if (lastName != null && lastName.contains(after)) {
                    if (firstName != null && firstName.contains(before)) {
                        return true;
                    } else if (TextUtils.isEmpty(before)) {
                        return true;
                    }
                }
                if (lastName != null && lastName.contains(before)) {
                    if (firstName != null && firstName.contains(after)) {
                        return true;
                    } else if (TextUtils.isEmpty(after)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
