package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The menu page of an official account (serverUrl "101"): OfficialActivity passes it to
 * OfficialNextActivity under the "publicMessage" extra.
 */
public class PublicMessage implements Serializable {

	private List<Menu> menuList;

	public List<Menu> getMenuList() {
		return menuList;
	}

	@Override
	public String toString() {
		return "PublicMessage{" +
				"menuList=" + menuList +
				'}';
	}
}
