/*
 * Data for the customer-service screen: notice and welcome text, replies for logged-in and
 * logged-out users, and a paged feedbackList of ask/answer pairs.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 客服列表信息
 * 
 */
public class FeedbackResp implements Serializable{
	
	private static final long serialVersionUID = -1359774751484340033L;
	
	@Expose
	public String notice;
	@Expose
	public String welcomeText;
	@Expose
	public String notLoginReply;
	@Expose
	public String loginReply;
	
	@Expose
	public FeedListEntity feedbackList;
	
	/**
	 * Non-static inner class that adds the Feed rows of one page to the paging fields from
	 * PageListResp.
	 */
	public class FeedListEntity extends PageListResp{
		private static final long serialVersionUID = -5400298824978480810L;
		@Expose
		public List<Feed> elements;
	}
	
	/**
	 * Static, unlike FeedListEntity, so a Feed can be created without a FeedbackResp instance.
	 */
	public static class Feed implements Serializable{
		
		private static final long serialVersionUID = -4629060364249847524L;
		
		@Expose
		public int id;
		
		@Expose
		public String askContent;
		@Expose
		public String answerContent;
		@Expose
		public String askTime;
		@Expose
		public String answerTime;
	}
}
