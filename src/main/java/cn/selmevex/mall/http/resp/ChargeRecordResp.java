/*
 * One page of top-up records; paging numbers come from PageListResp, and elements holds the
 * ChargeRecord rows of that page.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 充值记录
 * 
 */
public class ChargeRecordResp extends PageListResp {

	private static final long serialVersionUID = 7409370913630543715L;
	@Expose
	public List<ChargeRecord> elements;

	public class ChargeRecord implements Serializable {

		private static final long serialVersionUID = 9037532524197555421L;

		@Expose
		public String chargeMobile;//充值手机号
		@Expose
		public String createTime;//充值时间
		@Expose
		public String flowName;//流量名
		@Expose
		public String iconPath;//图标
		@Expose
		public int id;//id
		@Expose
		public String orderCode;//订单号
		/**
		 * The amount is a String, so it keeps the server's text as sent and is not parsed here.
		 */
		@Expose
		public String payPrice;//金额
		@Expose
		public int status;//1：成功，0：失败

	}

}
