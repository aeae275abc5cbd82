/*
 * Level name with point and maxPoint, so progress toward the next level is point out of maxPoint.
 */
package com.ixdera.net.model;

/**
 * 用户等级：名称、当前积分和升到下一级的积分
 */
public class UserLevel {
	private String levelName;
	private int point;
	private int maxPoint;

	public String getLevelName() {
		return levelName;
	}

	public int getPoint() {
		return point;
	}

	public int getMaxPoint() {
		return maxPoint;
	}
}
