/*
 * Data holders that a JSON response is mapped into for the article detail screen: the article
 * itself, a list of related article rows, and a vote question whose options can later be replaced
 * by a vote result.
 */
package cn.selmevex.mall.biz.model;

import cn.selmevex.mall.http.resp.NewsResp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情（旧版）：正文、优惠列表、投票
 */
public class ArticleDetail implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the field layout stays the
	 * same; the nested classes each keep their own.
	 */
	private static final long serialVersionUID = 4107713207345961250L;

	/**
	 * Main article record; the screen reads the rest of its state from here.
	 */
	@Expose
	public ArticleInfo articleInfo;

	/**
	 * 相关优惠（文章列表行）
	 */
	@Expose
	public List<NewsResp.Article> agioList;

	/**
	 * The vote block; each option is a VoteOption, which AnswerResult reuses.
	 */
	@Expose
	public QuestionData questionData;

	/**
	 * Flags in this class are ints, not booleans, so callers compare with the listed codes; for
	 * example contentType 1 means linkUrl is shown and contentType 2 means content is shown.
	 */
	public static class ArticleInfo implements Serializable {

		private static final long serialVersionUID = -2180424957437553807L;

		@Expose
		public int id;
		@Expose
		public String title;
		@Expose
		public String createTime;
		@Expose
		public int readNum;// 阅读数
		@Expose
		public String tags;// 以逗号分隔的标签
		@Expose
		public String videoUrl;// 视频地址，空则没有视频
		@Expose
		public String commentTxt;// 评论数文字，空则不显示
		@Expose
		public int contentType;// 1外链linkUrl，2正文content
		@Expose
		public String linkUrl;
		@Expose
		public String content;
		@Expose
		public int effectiveState;// 有效状态，0不更新
		@Expose
		public int isFavorite;// 1已收藏，0未收藏
		@Expose
		public int targetType;// 参与方式：0/9不能参与，1复制微信号，2/3打开链接
		@Expose
		public String androidValue;// 微信号或链接
	}

	/**
	 * isAnswer tells whether to show options for voting (0) or the percentages (1).
	 */
	public static class QuestionData implements Serializable {

		private static final long serialVersionUID = 6684624014561009349L;

		@Expose
		public int questionId;
		@Expose
		public String title;
		@Expose
		public int isAnswer;// 0未投票，1已投票
		@Expose
		public List<VoteOption> optionList;
	}

	/**
	 * percent and selectCount arrive already computed; nothing here derives one from the other.
	 */
	public static class VoteOption implements Serializable {

		private static final long serialVersionUID = -7412232398516960744L;

		@Expose
		public int optionId;
		@Expose
		public String optionTxt;
		@Expose
		public int percent;// 得票百分比
		@Expose
		public int selectCount;// 得票数
	}

	/**
	 * 投票后的各选项结果
	 */
	public static class AnswerResult implements Serializable {

		/**
		 * Holds only the refreshed option list, in the same VoteOption shape as
		 * QuestionData.optionList, so the new counts can replace the old list directly.
		 */
		private static final long serialVersionUID = 3001826393620313414L;

		@Expose
		public List<VoteOption> optionList;
	}
}
