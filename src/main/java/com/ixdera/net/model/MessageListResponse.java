/*
 * Gson-parsed message page; messageList is null when the response omits it, and tipFlag with
 * tipText describe the tip above the list.
 */
package com.ixdera.net.model;

import java.util.List;

/**
 * MessageList（早期版本的形式）：一页消息和列表上方的提示
 */
public class MessageListResponse {
	private List<MessageDetail> messageList;
	private int tipFlag;
	private String tipText;

	public List<MessageDetail> getMessageList() {
		return messageList;
	}

	public int getTipFlag() {
		return tipFlag;
	}

	public String getTipText() {
		return tipText;
	}
}
