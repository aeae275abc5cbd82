/*
 * Startup data from init: version info in VersionResp, the SystemConfig settings and an int score.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * init 返回信息
 * 
 */
public class InitResp implements Serializable{
	
	private static final long serialVersionUID = -2081697606600629291L;
	
	@Expose
	public VersionResp version;
	
	@Expose
	public SystemConfig systemConfig;
	@Expose
	public int score;
	
	public class SystemConfig implements Serializable{
		
		private static final long serialVersionUID = -248082563576172695L;
		
		@Expose
		public String client_invition_score;//成功邀请，奖励被邀请人圈币
		@Expose
		public String client_invited_score;//成功被邀请，用户可获得X圈币奖励
		@Expose
		public String domain_names;//图片域名 
	}
}
