/*
 * Notice data: an ad for a dialog, a flowUrl, one Notify popup with an on/off flag, and a list of
 * scrolling Notice items, each with a ForwardResp target.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 获取相关通告信息
 * 
 */
public class NoticeResp implements Serializable {

	private static final long serialVersionUID = 3640513696977050866L;

	/**
	 * Reuses AdResp, so the dialog ad has the same icon, title and target fields as list ads.
	 */
	@Expose
	public AdResp adDlgInfo;
	@Expose
	public String flowUrl;
	@Expose
	public Notify notify;
	@Expose
	public List<Notice> noticeInfo;

	public class Notify implements Serializable {

		private static final long serialVersionUID = 1835043142199836717L;

		@Expose
		public String title;
		@Expose
		public String content;
		@Expose
		public int isNotify;// 是否打开通知页面 0-不打开 1-打开
	}

	public class Notice implements Serializable {

		private static final long serialVersionUID = 8097782812842123820L;

		@Expose
		public String content;// 滚动内容
		@Expose
		public int id;
		@Expose
		public ForwardResp pageType;// 类型打开地址

	}
}
