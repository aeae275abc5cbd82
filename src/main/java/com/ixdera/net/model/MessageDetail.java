/*
 * One Gson-parsed class serves both list rows and the detail view, so fields a given response
 * omits stay 0 or null. Setters exist only for redirectType, status and dealStatus; these are the
 * only way to change a parsed message, so a shown row can be updated in place without a reload.
 */
package com.ixdera.net.model;

/**
 * 一条消息（MessageList的一行，MessageDetail的详情）：msgType 1通知（redirectType为跳转方式）、3好友请求、4猫粮请求；
 * sendType 1个人消息、2推送消息；status 0未读 1已读（详情中为0未领取）；dealStatus 0未处理
 */
public class MessageDetail {
	private int id, msgType, redirectType, sendType, status, dealStatus, score, targetId, beanCount;
	private String titleDes, title, content, message, createTime, url, sendMobile;

	public int getId() {
		return id;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	public int getSendType() {
		return sendType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(int dealStatus) {
		this.dealStatus = dealStatus;
	}

	public int getScore() {
		return score;
	}

	public int getTargetId() {
		return targetId;
	}

	public int getBeanCount() {
		return beanCount;
	}

	public String getTitleDes() {
		return titleDes;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getMessage() {
		return message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUrl() {
		return url;
	}

	public String getSendMobile() {
		return sendMobile;
	}
}
