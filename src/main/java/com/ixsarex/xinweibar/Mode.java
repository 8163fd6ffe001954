/*
 * Integer constants selecting which controls IxsarexBar.setMode shows; the default is TITLE_MODE.
 */
package com.ixsarex.xinweibar;

public class Mode {
	public static final int TITLE_MODE = 0;		//无搜索栏
	public static final int SEARCH_MODE = 1;	//带搜索栏
	public static final int CONTACT_MODE = 2;	//带切换栏
	public static final int RECENTS = 3;		//recentfragment
}
