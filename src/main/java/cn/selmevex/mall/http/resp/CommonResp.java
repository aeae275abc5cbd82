/*
 * Header fields of server responses: a result code and text, login and forced-upgrade flags,
 * counts and the server time. Integer wrappers stay null when a key is absent.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 公共响应信息
 * 
 */
public class CommonResp implements Serializable {
	private static final long serialVersionUID = 6726681258966212846L;
	
	@Expose
	public Integer respCode;
	@Expose
	public String respDesc;
	public String loadBgs;
	public String respData;
	@Expose
	public Integer isLogin; // 是否登录 0：未登陆，1：已登陆
	@Expose
	public Integer isMustUpgrade; // 是否强制更新 0：无需强制更新，1：强制更新
	@Expose
	public Integer msgCount; // 消息数目
	@Expose
	public Integer version; // 版本
	@Expose
	public Integer respScore; // 请求某些列表时，返回个人总积分
	@Expose
	public String serviceTime; // 系统当前时间
}
