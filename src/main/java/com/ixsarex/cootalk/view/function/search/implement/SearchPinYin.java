package com.ixsarex.cootalk.view.function.search.implement;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

/**
 * Plain case-sensitive substring match of the query against the sort key.
 */
public class SearchPinYin implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {
        String audiofile = model.getSortKey();
        if (audiofile != null && audiofile.contains(condition)) {
            return true;
        }
        return false;
    }
}
