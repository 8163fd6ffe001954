/*
 * Contract for one matching rule: returns true when the contact fits the search text.
 */
package com.ixsarex.cootalk.view.function.search;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;

/**
 * 搜索统一接口，可根据拼音，汉字搜索
 */
public interface SearchInterface {
	public boolean match(ContactSortModel contact, String searchCondition);

}
