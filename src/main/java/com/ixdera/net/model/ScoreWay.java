/*
 * Gson-parsed earning way; wayType is also the index into the click listener's action table.
 */
package com.ixdera.net.model;

/**
 * 一种赚智慧豆的方式（ScoreEarningWay）：wayType 1激活应用、2关注公众号、3分享、4签到
 */
public class ScoreWay {
	private int wayType;
	private String wayName, wayDesc, iconPath;

	public int getWayType() {
		return wayType;
	}

	public String getWayName() {
		return wayName;
	}

	public String getWayDesc() {
		return wayDesc;
	}

	public String getIconPath() {
		return iconPath;
	}
}
