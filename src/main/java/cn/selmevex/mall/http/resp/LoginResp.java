/*
 * Login result: a token, the user's profile in UserInfo, the invite rule text and an int score.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 登录返回
 * 
 */
public class LoginResp implements Serializable{

	private static final long serialVersionUID = 6270492474316231979L;

	@Expose
	public UserInfo userInfo;
	@Expose
	public String token;
	@Expose
	public String inviteRule;//邀请规则描述
	@Expose
	public int score;
	
	public class UserInfo implements Serializable{

		private static final long serialVersionUID = -2661610658554620273L;
		
		@Expose
		public String inviteCode;//邀请码
		@Expose
		public String mobile;
		@Expose
		public String iconPath;
		@Expose
		public String nickName;
		@Expose
		public int userType;//用户类型（较早版本的首页：0全国用户，大于0定制用户）
		@Expose
		public int flowWarnPercent;//流量提醒百分比
		/**
		 * Unlike the int flags elsewhere this is a boolean, so Gson expects true/false or a string
		 * and fails on 0/1.
		 */
		@Expose
		public boolean urlEnabled;//能否打开消息链接
	}
}
