/*
 * Serializable, read-only Gson target for an SMS code send; its five fields are filled by name
 * from respData.
 */
package cn.selmevex.mall.http.model;

import java.io.Serializable;

/**
 * 短信验证码发送结果
 */
public class SmsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The field names must match the respData keys, because the default Gson used by HttpRequest
	 * maps by name.
	 */
	private String sendId;
	private String vcode;
	/**
	 * 短信发送号码
	 */
	private String appId;
	/**
	 * 验证码在短信中的起始位置
	 */
	private int templateId;
	/**
	 * 验证码长度
	 */
	private int expireSeconds;

	public String getSendId() {
		return sendId;
	}

	public String getVcode() {
		return vcode;
	}

	public String getAppId() {
		return appId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public int getExpireSeconds() {
		return expireSeconds;
	}
}
