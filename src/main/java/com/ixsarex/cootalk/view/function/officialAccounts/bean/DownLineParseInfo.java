/*
 * A parsed response payload, built on BaseData, that carries a list of DownLineInfo entries.
 * toString prints the list using each element's own toString.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class DownLineParseInfo extends BaseData {

	/**
	 * Stays null until setLevelList is called.
	 */
	private List<DownLineInfo> levelList;

	public List<DownLineInfo> getLevelList() {
		return levelList;
	}

	public void setLevelList(List<DownLineInfo> levelList) {
		this.levelList = levelList;
	}

	@Override
	public String toString() {
		return "DownLineParseInfo{" +
				"levelList=" + levelList +
				'}';
	}
}
