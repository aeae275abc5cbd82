/*
 * Read-only result of the pre-order check, filled by Gson from matching JSON keys; absent keys
 * leave 0 or null.
 */
package com.ixdera.net.model;

/**
 * 订购前的验证（FlowOrderValidate）：status 1 需要验证码，verifyType 1 图片验证码（image为Base64图片），其他为短信验证码
 */
public class AuthInfoResponse {
	private int status;
	private int verifyType;
	private String image;

	public int getStatus() {
		return status;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public String getImage() {
		return image;
	}
}
