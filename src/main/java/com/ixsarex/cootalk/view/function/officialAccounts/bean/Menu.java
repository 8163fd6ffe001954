/*
 * A serializable menu entry holding an id, a title, a picture reference, an Operation and child
 * SubMenu entries. OfficialNextAdapter reads menuId for click callbacks and, together with
 * picture, to choose a row icon. With an empty picture, ids "0" to "8" select bundled defaults,
 * and any other picture value is fetched remotely.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {

	private String menuId;
	private String menuTitle;
	private Operation operation;
	/**
	 * OfficialNextAdapter treats an empty string as "no picture" and calls equals on this value,
	 * so it must not be null when the menu is displayed.
	 */
	private String picture;
	private List<SubMenu> subMenuList;

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public List<SubMenu> getSubMenuList() {
		return subMenuList;
	}

	public void setSubMenuList(List<SubMenu> subMenuList) {
		this.subMenuList = subMenuList;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

    public String getPicture() { return picture;  }

    public void setPicture(String picture) {  this.picture = picture; }

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

    @Override
    public String toString() {
        return "Menu{" +
                "menuId='" + menuId + '\'' +
                ", menuTitle='" + menuTitle + '\'' +
                ", operation=" + operation +
                ", picture='" + picture + '\'' +
                ", subMenuList=" + subMenuList +
                '}';
    }
}
