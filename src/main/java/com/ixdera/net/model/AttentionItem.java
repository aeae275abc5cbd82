/*
 * Gson fills the private fields by their names, so renaming a field changes the JSON key it reads;
 * setStatus is the only setter.
 */
package com.ixdera.net.model;

/**
 * 关注赚豆的公众号（FollowList）：status 1微信、2易信
 */
public class AttentionItem {
	private int id, status, score;
	private String followName, iconPath;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getScore() {
		return score;
	}

	public String getFollowName() {
		return followName;
	}

	public String getIconPath() {
		return iconPath;
	}
}
