/*
 * Gson fills these fields by name; with no setters, a friend row is not changed after parsing.
 */
package com.ixdera.net.model;

/**
 * 好友（FriendList、FriendRecommendList的一行）：用户id、手机号、昵称、头像和猫粮
 */
public class FriendInfo {
	private int userId, score;
	private String mobile, name, iconUrl;

	public int getUserId() {
		return userId;
	}

	public int getScore() {
		return score;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
