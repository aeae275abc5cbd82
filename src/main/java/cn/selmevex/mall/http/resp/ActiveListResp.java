/*
 * Wraps the activity list sent by the server; each ActiveList entry holds an int id plus display
 * strings and a detail url, all marked with @Expose for Gson.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ActiveListResp implements Serializable{
	
	private static final long serialVersionUID = -3737945421794078936L;
	
	@Expose
	public List<ActiveList> activeList;
	
	public class ActiveList implements Serializable{
		private static final long serialVersionUID = 8590711276762398283L;
		@Expose
		public int id;//活动编号
		@Expose
		public String activeName;//活动名称
		@Expose
		public String dateTxt;//活动日期描述
		@Expose
		public String iconPath;//活动图标
		/**
		 * Typed as String, so it holds whatever text the server sends rather than a number.
		 */
		@Expose
		public String joinTxt;//参与人数
		@Expose
		public String url;//详情跳转地址
	}
	
}
