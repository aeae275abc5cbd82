/*
 * One page of news items. Each NewsVO holds an id, icons, title, tags, a read count and a coupon
 * flag, and FavoriteResp reuses NewsVO for its entries.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻相关信息
 * 
 */
public class NewsListResp extends PageListResp implements Serializable {
	
	private static final long serialVersionUID = 2038471211758431992L;
	
	@Expose
	public List<NewsVO> elements;

	public class NewsVO implements Serializable{
		
		private static final long serialVersionUID = -4180731358452946399L;
		
		@Expose
		public int id;//正文id
		@Expose
		public String smallIcon;//小图标
		@Expose
		public String bigIcon;//大图标
		@Expose
		public String title;//优惠内容标题或描述文字
		@Expose
		public String tags;//优惠标签
		@Expose
		public int optNum;//图片阅读次数
		@Expose
		public int isAgio;//是否有优惠券(0-没有优惠券，1-有优惠券)
		
		public int hasRead = 0;
	}
}
