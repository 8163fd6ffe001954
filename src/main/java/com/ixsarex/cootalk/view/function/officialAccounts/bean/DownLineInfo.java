package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;

/**
 * One entry of the downline (level) list from queryLevelList; cached by OfficialManager.
 */
public class DownLineInfo implements Serializable {

	private String levelId;
	private String level;

	public String getLevelId() {
		return levelId;
	}

	public String getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "DownLineInfo{" +
				"levelId='" + levelId + '\'' +
				", level='" + level + '\'' +
				'}';
	}
}
