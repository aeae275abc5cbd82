/*
 * Sign-in result: a tip text and today's reward points, plus news entries and quiz problems, where
 * each ProblemResp lists its OptionResp answers.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReportResp implements Serializable {
	private static final long serialVersionUID = 6524415818973843775L;
	
	@Expose
	public String signTip;//签到提示
	@Expose
	public int today;//今天奖励积分
	@Expose
	public List<CommonArticleResp> newsInfoList;//新闻资讯
	@Expose
	public List<ProblemResp> problemList;//接口返回问题
	
	/**
	 * Same fields as NewsListResp.NewsVO except hasRead, defined again here.
	 */
	public class CommonArticleResp implements Serializable{

		private static final long serialVersionUID = 2377361661365522421L;

		@Expose
		public int id;//正文id
		
		@Expose
		public String smallIcon;//小图标
		
		@Expose
		public String bigIcon;
		
		@Expose
		public String title;//优惠内容标题或描述文字
		
		@Expose
		public int optNum;//图片阅读次数
		
		@Expose
		public int isAgio;//是否有优惠券(0-没有优惠券，1-有优惠券)
		
		@Expose
		public String tags;//优惠标签

	}
	
	public class ProblemResp implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		@Expose
		public int id;
		
		@Expose
		public int types;//1：单选，2：多选，3：调查
		
		@Expose
		public String title;
		
		@Expose
		public int score;
		
		@Expose
		public String iconPath;
		
		/**
		 * Pairs with OptionResp: text items use its options field, and image items use its
		 * iconPath field.
		 */
		@Expose
		public int itemsType;//1：文字，2：图片
		
		@Expose
		public List<OptionResp> optionList;
		
	}
	
	public class OptionResp implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		@Expose
		public int id;
		
		/**
		 * One String holds several choices. Split it on '|', which is a regex metacharacter, so
		 * escape it when using String.split.
		 */
		@Expose
		public String options;//答案选项 以|符号分割
		
		@Expose
		public String iconPath;//答案选项 图片 以|符号分割
		
		/**
		 * Set per option, so a multiple-choice problem can mark several options with 1.
		 */
		@Expose
		public int answer;//0：非正确答案， 1：正确答案
		
	}

}
