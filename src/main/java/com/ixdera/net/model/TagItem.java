/*
 * Tag with an id and a name; setId is its only setter.
 */
package com.ixdera.net.model;

/**
 * 兴趣标签
 */
public class TagItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
}
