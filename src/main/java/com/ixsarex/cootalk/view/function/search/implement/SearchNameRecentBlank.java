package com.ixsarex.cootalk.view.function.search.implement;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

/**
 * Takes the spaces out of the contact name before a case-insensitive match, so "ann lee" is found
 * by "annlee".
 */
public class SearchNameRecentBlank implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {
        // The null check runs before replace, so a contact with no name is simply not matched.
        String contactName = model.getContactName();
        if (contactName != null && contactName.replace(" ", "").toLowerCase().contains(condition)) {
            return true;
        }
        return false;
    }
}
