/*
 * Handles conditions containing an ASCII or fullwidth comma. splitWithComma splits the condition
 * at its last comma, and a contact matches when one part is in the first name and the other part
 * is in the last name, in either order, or when one part is in a name and the other part is empty.
 * Names are lowercased but the condition is not.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

public class SearchNameContainsComma implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {

        if (condition.contains(",") || condition.contains("，")) {
            // The guard above ensures a comma is present, so splitWithComma returns a two-element
            // array here rather than null.
            String[] strings = splitWithComma(condition);
            // Index 0 holds the text after the comma and index 1 the text before it.
            String after = strings[0];
            String before = strings[1];
            // A lone comma leaves both parts empty and matches nothing.
            if (!TextUtils.isEmpty(after) || !TextUtils.isEmpty(before)) {
                String lastName = model.getLastName();
                String firstName = model.getFirstName();
                if (!TextUtils.isEmpty(firstName)) {
                    firstName = firstName.toLowerCase();
                }if (!TextUtils.isEmpty(lastName)) {
                    lastName = lastName.toLowerCase();
                }
                // Example: the condition "lee,ann" gives after "ann" and before "lee", so first
                // name "ann" with last name "lee" matches here.
                if (firstName != null && firstName.contains(after)) {
                    if (!TextUtils.isEmpty(lastName) && lastName.contains(before)) {
                        return true;
                    } else if (TextUtils.isEmpty(before)) {
                        return true;
                    }
                }
                if (firstName != null && firstName.contains(before)) {
                    if (!TextUtils.isEmpty(lastName) && lastName.contains(after)) {
                        return true;
                    } else if (TextUtils.isEmpty(after)) {
                        return true;
                    }
                }
                if (lastName != null && lastName.contains(before)) {
                    if (!TextUtils.isEmpty(firstName) && firstName.contains(after)) {
                        return true;
                    } else if (TextUtils.isEmpty(after)) {
                        return true;
                    }
                }
                if (lastName != null && lastName.contains(after)) {
                    if (!TextUtils.isEmpty(firstName) && firstName.contains(before)) {
                        return true;
                    } else if (TextUtils.isEmpty(before)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public String[] splitWithComma(String condition){
        String[] result=null;
        // The ASCII comma is checked first, so "a，b,c" splits at ',' into before "a，b" and after
        // "c". With no comma of either kind the result is null.
        if (condition.contains(",")) {
            int i = condition.lastIndexOf(",");
            String after = condition.substring(i + 1);
            String before = condition.substring(0, i);
            result=new String[2];
            result[0]=after;
            result[1]=before;
        } else if (condition.contains("，")) {
            int i = condition.lastIndexOf("，");
            String after = condition.substring(i + 1);
            String before = condition.substring(0, i);
            result=new String[2];
            result[0]=after;
            result[1]=before;
        }
        return result;
    }
}
