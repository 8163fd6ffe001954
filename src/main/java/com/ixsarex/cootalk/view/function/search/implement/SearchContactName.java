/*
 * Matches when the lowercased contact name contains the condition as given; a null name never
 * matches, and the condition itself is not lowercased.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

public class SearchContactName implements SearchInterface {

    @Override
    public boolean match(ContactSortModel model, String condition) {
        String contactName = model.getContactName();
        if (contactName != null && contactName.toLowerCase().contains(condition)) {
            return true;
        }
        return false;
    }
}
