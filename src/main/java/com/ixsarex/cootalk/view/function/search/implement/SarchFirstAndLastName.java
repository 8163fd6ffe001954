/*
 * Matches a contact when the condition is a substring of its first name, its last name, or either
 * concatenation of the two. It then retries both concatenations with all whitespace removed from
 * the condition, and finally checks the contact name with commas and whitespace removed. Names are
 * lowercased but the condition is not, so a condition with uppercase letters cannot match a
 * lowercased name.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

public class SarchFirstAndLastName implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {
        // All three names are lowercased; a null name is treated as empty.
        String fistname = model.getFirstName() == null ? "" : model.getFirstName().toLowerCase();
        String lastName = model.getLastName() == null ? "" : model.getLastName().toLowerCase();
        String name = model.getContactName() == null ? "" : model.getContactName().toLowerCase();

        //先匹配first name / last name / first name+last name / last name+first name
        if (!TextUtils.isEmpty(fistname) && match(fistname, condition)) {
            return true;
        } else if (!TextUtils.isEmpty(lastName) && match(lastName, condition)) {
            return true;
        } else if (!TextUtils.isEmpty(fistname + lastName) && match(fistname + lastName, condition)) {
            return true;
        } else if (!TextUtils.isEmpty(lastName + fistname) && match(lastName + fistname, condition)) {
            return true;
        }

        // 条件去空格后再匹配 first name+last name / last name+first name
        String condition_trim = condition.replaceAll("\\s+", "");
        if (!TextUtils.isEmpty(fistname + lastName) && match(fistname + lastName, condition_trim)) {
            return true;
        } else if (!TextUtils.isEmpty(lastName + fistname) && match(lastName + fistname, condition_trim)) {
            return true;
        }

        //匹配name 去逗号和空格
        if (!TextUtils.isEmpty(name)) {
            // A contact name "Lee, Ann" becomes "leeann" here.
            if (match(name.replaceAll(",", "").replaceAll("\\s+", ""), condition_trim)) {
                return true;
            }
        }

        return false;
    }

    public boolean match(String text, String query) {
        return text.contains(query);
    }
}
