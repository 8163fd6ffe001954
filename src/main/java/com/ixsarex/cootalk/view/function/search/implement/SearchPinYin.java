/*
 * Matches when the model's sort key contains the condition exactly as given, case-sensitively; a
 * null sort key never matches.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

public class SearchPinYin implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {
        String sortKey = model.getSortKey();
        if (sortKey != null && sortKey.contains(condition)) {
            return true;
        }
        return false;
    }
}
