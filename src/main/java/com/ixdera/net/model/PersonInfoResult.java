/*
 * Gson-parsed customer detail; setTags is the only setter, so the chosen tag list can be replaced
 * after editing.
 */
package com.ixdera.net.model;

import java.util.List;

/**
 * 个人中心（CustomerDetail）：资料、等级和已选的标签
 */
public class PersonInfoResult {
	private PersonInfo personInfo;
	private UserLevel level;
	private List<TagItem> tags;

	public PersonInfo getPersonInfo() {
		return personInfo;
	}

	public UserLevel getLevel() {
		return level;
	}

	public List<TagItem> getTags() {
		return tags;
	}

	public void setTags(List<TagItem> tags) {
		this.tags = tags;
	}
}
