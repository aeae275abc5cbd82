/*
 * One favorite row filled by Gson by field name; processType tells which kind of item id refers
 * to, and createTime stays the raw server text.
 */
package com.ixdera.net.model;

/**
 * 收藏（FavoriteList）：id为收藏的内容id，processType为其类型（5礼品、7订购流量、8兑换流量）
 */
public class FavoriteItem {
	private int id;
	private int processType;
	private String title;
	private String smallIcon;
	private String createTime;

	public int getId() {
		return id;
	}

	public int getProcessType() {
		return processType;
	}

	public String getTitle() {
		return title;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public String getCreateTime() {
		return createTime;
	}
}
