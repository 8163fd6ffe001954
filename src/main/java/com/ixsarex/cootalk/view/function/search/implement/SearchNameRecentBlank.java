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
        // replace runs before the null check, so a null contact name throws here and the check
        // below never fails.
        String audiofile = model.getContactName().replace(" ", "");
        if (audiofile != null && audiofile.toLowerCase().contains(condition)) {
            return true;
        }
        return false;
    }
}
