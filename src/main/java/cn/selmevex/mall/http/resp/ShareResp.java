/*
 * Share list data: a score and its text, plus Share entries with a title, content, icons and
 * earned points; paging comes from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShareResp extends PageListResp{
	public static final int LOAD_SUCCESS = 1;
	public static final int LOAD_FAIL = 2;
	
	private static final long serialVersionUID = -9071430329692782537L;

	@Expose
	public Integer selfScore;//个人积分，无分享审核不通过数
	@Expose
	public String selfScoreTxt;
	@Expose
	public List<Share> shareList;
	
	public class Share implements Serializable{
		private static final long serialVersionUID = 8195296446171383737L;
		
		@Expose
		public Integer id;//分享id
		@Expose
		public String iconPath;//图标地址
		@Expose
		public String title;//标题
		@Expose
		public Integer score;//分享获取积分
		public int status;
		@Expose
		public String scoreTxt;
		@Expose
		public String countTxt;
		@Expose
		public String content;//内容
		@Expose
		public String linkIcon;//链接图标地址
	}
}
