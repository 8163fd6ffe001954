/*
 * A parsed response payload, built on BaseData, that holds the publicMemberList of OfficialInfo
 * entries. This is the element type OfficialAdapter.updateOfficialList accepts.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class OfficialParseInfo extends BaseData {

	/**
	 * Null until set. OfficialAdapter.updateOfficialList treats null and empty the same way.
	 */
	private List<OfficialInfo> publicMemberList;

	public List<OfficialInfo> getPublicMemberList() {
		return publicMemberList;
	}

	public void setPublicMemberList(List<OfficialInfo> publicMemberList) {
		this.publicMemberList = publicMemberList;
	}

	@Override
	public String toString() {
		return "OfficialAccountParseInfo{" +
				"publicMemberList=" + publicMemberList +
				'}';
	}
}
