/*
 * Data for a verification step: sendId, spNum and smsCode, the int fields smsLength and
 * startPosition, and verifyType with imageData for the image modes.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VCodeResp implements Serializable{
	
	private static final long serialVersionUID = -9014463530151094879L;
	
	@Expose
	public String sendId;
	@Expose
	public String spNum;
	@Expose
	public String smsCode;
	@Expose
	public int smsLength;
	@Expose
	public int startPosition;
	
	@Expose
	public int verifyType;//0：验证码输入，1 验证码图片，2：图片文字
	
	@Expose
	public String imageData;//图片内容
}
