/*
 * Builds and caches the matcher arrays that ContactsSearchPresenter tests contacts with. Each
 * getter creates its array on the first call and returns that same instance afterwards, so a
 * change a caller makes to an array is seen by every later caller. The name and recent-name arrays
 * hold five matchers in the same order except the third, which is SearchNameContainsBlank or
 * SearchNameRecentBlank; the number array holds one SearchNumber.
 */
package com.ixsarex.cootalk.view.function.search;

import com.ixsarex.cootalk.view.function.search.implement.SarchFirstAndLastName;
import com.ixsarex.cootalk.view.function.search.implement.SearchContactName;
import com.ixsarex.cootalk.view.function.search.implement.SearchNameContainsBlank;
import com.ixsarex.cootalk.view.function.search.implement.SearchNameContainsComma;
import com.ixsarex.cootalk.view.function.search.implement.SearchNameRecentBlank;
import com.ixsarex.cootalk.view.function.search.implement.SearchNumber;
import com.ixsarex.cootalk.view.function.search.implement.SearchPinYin;

/**
 * 联系人搜索接口控制方案
 *
 */
public class SearchInterfaceController {
	private static SearchInterfaceController controller;
	private SearchInterfaceController(){}
	private SearchInterface[] testSearch;
	private SearchInterface[] testRecentSearch;
	private SearchInterface[] numberSearch;
	/**
	 * Lazily creates the one shared controller.
	 */
	public static SearchInterfaceController getIntance(){
		if (controller==null) {
			controller = new SearchInterfaceController();
		}
		return controller;
	}
	/**
	 * 订阅号搜索，解析过滤方式
	 */
	public SearchInterface[] getSubscribeNameInterface() {
		// Entries are tried in index order and the presenter stops at the first match, so earlier
		// matchers are consulted first.
		if (testSearch==null) {
			testSearch = new SearchInterface[5];
			//TODO 需要注意修改条件匹配的顺序，按照某条件匹配上后，进行下一个条件匹配时，随之一起改变
			testSearch[0] = new SarchFirstAndLastName();
			testSearch[1] = new SearchNameContainsComma();
			testSearch[2] = new SearchNameContainsBlank();
			testSearch[3] = new SearchPinYin();
			testSearch[4] = new SearchContactName();
		}
		return testSearch;
	}
	/**
	 * 订阅号搜索，解析过滤方式
	 */
	public SearchInterface[] getRecentSubscribeNameInterface() {
		// Used by recent searches in place of the name array.
		if (testRecentSearch==null) {
			testRecentSearch = new SearchInterface[5];
			//TODO 需要注意修改条件匹配的顺序，按照某条件匹配上后，进行下一个条件匹配时，随之一起改变
			testRecentSearch[0] = new SarchFirstAndLastName();
			testRecentSearch[1] = new SearchNameContainsComma();
			testRecentSearch[2] = new SearchNameRecentBlank();
			testRecentSearch[3] = new SearchPinYin();
			testRecentSearch[4] = new SearchContactName();
		}
		return testRecentSearch;
	}
	/**
	 * 订阅号搜索，解析过滤方式
	 */
	public SearchInterface[] getSubscribeNumberInterface() {
		// The presenter consults this only for input that starts with a digit, '/' or '+'.
		if (numberSearch==null) {
			numberSearch = new SearchInterface[1];
			numberSearch[0] = new SearchNumber();
		}
		return numberSearch;
	}
}
