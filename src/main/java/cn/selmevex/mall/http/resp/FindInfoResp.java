/*
 * Menu data: a luckUrl string and menuGroup, a list of groups where each group lists FindInfo
 * items whose pageType tells where a tap leads.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class FindInfoResp implements Serializable{
	
	private static final long serialVersionUID = -519012469503793153L;
	
	@Expose
	public String luckUrl;
	
	@Expose
	public List<FindInfoList> menuGroup;
	
	public class FindInfoList implements Serializable{
		private static final long serialVersionUID = 5464170642377915044L;
		
		@Expose
		public List<FindInfo> menuList;
	}
	
	public class FindInfo implements Serializable{
		
		private static final long serialVersionUID = -6671535769709917091L;

		@Expose
		public int id;
		
		/**
		 * These codes match the same numbers in the pageType comment below; for example, 8 means
		 * sign-in in both lists.
		 */
		@Expose
		public int menuId;//8-签到,7-分享流量,6-每日答题,2-赚积分,3-问卷调查
		
		@Expose
		public String iconPath;//图标路径
		
		@Expose
		public String tipPath;//提示图标路径
		
		@Expose
		public String menuName;//功能名称
		
		@Expose
		public String menuDesc;//功能说明
		
		/**
		 * Typed as ForwardResp, so the code sits in its Integer pageType field, with openValue
		 * next to it.
		 */
		@Expose
		public ForwardResp pageType;//服务器返回功能类型 0-抽奖页面 1-签到页面 2-赚积分 3-问卷调查 4-积分记录 5-兑换记录 6-每日答题  7-分享流量 8-签到  9-无跳转页
	}
}
