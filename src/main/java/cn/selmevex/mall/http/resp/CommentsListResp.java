/*
 * One page of comments; each CommtensVO pairs a user's content with an answer and the answer's
 * author name, and paging fields are inherited from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 互动评论列表的实体类
 *
 */
public class CommentsListResp extends PageListResp implements Serializable {
	private static final long serialVersionUID = 3160537609192406634L;
	@Expose
	public List<CommtensVO> elements;
	
	public class CommtensVO implements Serializable{
		
		private static final long serialVersionUID = 3845591595616484654L;
		
		@Expose
		public int id;//内容id （如果再当前界面有跳转到下一级的话，保存此id） 
		
		@Expose
		public String content;
		@Expose
		public String answer;
		@Expose
		public String answerName;
		/**
		 * The time is text, kept exactly as the server formats it.
		 */
		@Expose
		public String createTime;
		@Expose
		public String headIcon;
		@Expose
		public String nickName;
	}
}
