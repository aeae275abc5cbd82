/*
 * One page of redemption records; each PrizeRecord gives the gift name, its icon and the time,
 * with paging from PageListResp.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换记录
 * 
 */
public class PrizeRecordResp extends PageListResp {
	/**
	 * Fixed at 1L, unlike the generated values used on most classes here.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	public List<PrizeRecord> elements;

	public class PrizeRecord implements Serializable {
		private static final long serialVersionUID = -2922194271172251461L;

		@Expose
		public int id;

		@Expose
		public String createTime;

		@Expose
		public String iconPath;

		@Expose
		public String giftName;
	}
}
