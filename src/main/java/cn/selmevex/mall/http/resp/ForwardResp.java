/*
 * Navigation target reused by ads, messages, notices and menus: the Integer pageType code picks
 * the action, and openValue carries its url, id or amount.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 页面消息转发
 * 
 */
public class ForwardResp implements Serializable{
	private static final long serialVersionUID = -7870702023370948021L;
	/**
	 * 页面跳转类型://0-调用系统浏览器（跳转到H5页面或者其他网站），1-查询详情，2-跳转到互动页面，3-站内打开H5页面，4-消息，5-邀请用户，6-调用复制，7-流量币明细，8-更新登陆提醒
	 */
	@Expose
	public Integer pageType;
	/**
	 * 跳转URL或ID或千万币
	 */
	@Expose
	public String openValue;
}
