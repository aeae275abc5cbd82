/*
 * Detail of one news item: NewsInfo holds the body, vote counts, favourite flag, validity text and
 * how-to steps, and preId and nextId point to neighbouring items.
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
public class NewsDetailResp implements Serializable{
	
	private static final long serialVersionUID = 8072554262396094145L;
	@Expose
	public NewsInfo newsInfo;
	/**
	 * The ids of the previous and next items; they are ints, so a missing key reads as 0.
	 */
	@Expose
	public int preId;
	@Expose
	public int nextId;
	
	/**
	 * Non-static inner class holding one step's title, text and image; the steps are listed in
	 * NewsInfo.steps.
	 */
	public class StepVO implements Serializable{
		
		private static final long serialVersionUID = -5721644694819560709L;
		@Expose
		public String stepTitle;
		@Expose
		public String stepDesc;
		@Expose
		public String stepImg;
	}
	
	/**
	 * Static nested class, so Gson can build it without an enclosing NewsDetailResp.
	 */
	public static class NewsInfo implements Serializable{
		@Expose
		public int id;
		@Expose
		public String title;//正文标题
		@Expose
		public int goodUpNum;//优惠赞数
		@Expose
		public int isCollect;//是否被收藏（0-未收藏，1-已收藏）
		@Expose
		public int goodDownNum;//无用优惠赞数
		@Expose
		public int goodStatus;//用户是否进行无用点赞（进行无用操作传1，进行删除操作传0）
		@Expose
		public int commentNum;//评论数（用于正文详情页评论入口）
		@Expose
		public int starNum;//星级数（实心星标数量）
		@Expose
		public String goodUpDesc;//优惠赞描述文字
		@Expose
		public String goodDownDesc;//无用赞描述文字
		@Expose
		public String endDate;//有效期时间(如果没有优惠时间，则返回优惠时间
		@Expose
		public String tags;//优惠标签
		@Expose
		public String content;//正文内容
		@Expose
		public String iosValue;//跳转地址，ios超链接或直接下载文字
		@Expose
		public String androidValue;//跳转地址，andriod超链接或Android下载地址
		@Expose
		public String effectDesc;//有效期描述（ex:优惠券12月31日已过期）
		@Expose
		public String statement;//优惠行标种类（现金返驳/流量币）
		/**
		 * Starts as an empty list, so steps is not null when the key is missing.
		 */
		@Expose
		public List<StepVO> steps = new ArrayList<StepVO>();//优惠券操作步骤
	}
}
