/*
 * News screen data: agioNews is a flat list of Article, and newsInfo is a paged NewsData of more
 * Article entries; SearchResp reuses Article.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻相关信息
 * 
 */
public class NewsResp implements Serializable{

	
	/**
	 * Both lists start empty, so they are not null when their keys are absent.
	 */
	@Expose
	public List<Article> agioNews = new ArrayList<Article>();
	
	@Expose
	public NewsData newsInfo;
	
	/**
	 * Static, so it can be created on its own; paging fields come from PageListResp.
	 */
	public static class NewsData extends PageListResp implements Serializable {
		
		private static final long serialVersionUID = -5962919073942172848L;
		
		@Expose
		public List<Article> elements = new ArrayList<Article>();
	}
	
	public class Article implements Serializable{
		
		private static final long serialVersionUID = -8679339084193805610L;
		
		@Expose
		public int id;//正文id
		@Expose
		public String smallIcon;//小图标
		@Expose
		public String title;//优惠内容标题或描述文字
		@Expose
		public String tags;//优惠标签
		@Expose
		public int optNum;//图片阅读次数
	}
}
