/*
 * Search results: grouped results in groupList and a flat paged elements list, both holding
 * NewsResp.Article entries.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索信息
 * 
 */
public class SearchResp extends PageListResp implements Serializable{
	
	/**
	 * The values 1 and 2 match the groupType codes in SearchGroup.
	 */
	public static final int TYPE_ARTICLE = 1;//文章搜索
	public static final int TYPE_ACTIVITY = 2;//主题活动搜索
	private static final long serialVersionUID = -5158798899523871107L;
	
	@Expose
	public List<SearchGroup> groupList;
	
	@Expose
	public List<NewsResp.Article> elements;
	
	public class SearchGroup implements Serializable{
		
		private static final long serialVersionUID = -2213602562632097921L;
		
		@Expose
		public String groupName;
		@Expose
		public int groupType;//1：文字， 2：活动
		
		@Expose
		public List<NewsResp.Article> dataList;
		
	}
}
