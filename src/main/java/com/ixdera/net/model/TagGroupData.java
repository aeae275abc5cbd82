/*
 * One titled group of tags as parsed by Gson; tags is null if the response omits it.
 */
package com.ixdera.net.model;

import java.util.List;

/**
 * 可添加的标签（TagList）：分组标题和标签
 */
public class TagGroupData {
	private String title;
	private List<TagItem> tags;

	public String getTitle() {
		return title;
	}

	public List<TagItem> getTags() {
		return tags;
	}
}
