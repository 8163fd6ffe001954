/*
 * A serializable child entry of a Menu, kept in the menu's subMenuList, with an id, a title and an
 * Operation. All three are plain properties, and toString prints each one.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;

public class SubMenu implements Serializable {

	private String subMenuId;
	private String subMenuTitle;
	/**
	 * Held by reference and printed through its own toString.
	 */
	private Operation operation;


    public void setSubMenuId(String subMenuId) {
		this.subMenuId = subMenuId;
	}


    public void setSubMenuTitle(String subMenuTitle) {
		this.subMenuTitle = subMenuTitle;
	}


    public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public String getSubMenuId() {
		return subMenuId;
	}

	public String getSubMenuTitle() {
		return subMenuTitle;
	}

    @Override
    public String toString() {
        return "SubMenu{" +
                "subMenuId='" + subMenuId + '\'' +
                ", subMenuTitle='" + subMenuTitle + '\'' +
                ", operation=" + operation +
                '}';
    }
}
