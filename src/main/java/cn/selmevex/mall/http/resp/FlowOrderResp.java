/*
 * Top-up offers grouped by carrier: three Flow fields, one per service number, each holding a list
 * of FlowResp price options, plus ad entries.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 充话费信息
 * 
 */
public class FlowOrderResp implements Serializable {

	private static final long serialVersionUID = -5985501255618140498L;
	@Expose
	public List<AdResp> adInfo;// 广告图片跳转地址

	@Expose
	public Flow flow10000;// 电信10000
	@Expose
	public Flow flow10010;// 联通10010
	@Expose
	public Flow flow10086;// 中国移动10086

	/**
	 * One price option inside a Flow; price and payPrice are ints, so they cannot hold fractional
	 * amounts.
	 */
	public static class FlowResp implements Serializable {
		private static final long serialVersionUID = 7902315550364648144L;

		@Expose
		public int id;// id

		@Expose
		public int price;// 充值话费金额

		@Expose
		public int payPrice;// 实际支付金额

		@Expose
		public String shortName;// 首冲地区名称,示例:安徽省赠送XXG

		@Expose
		public String remark;// 圈阅币赠送话费说明

		@Expose
		public String remind;// 消费提醒,示例:已赠送0.5G流量,手机号码 首次产生流量,可获得话费奖励。(优先使用非国内漫游流量,流入时间24:00~次日06:00可能略有延时,请悉知)

		@Expose
		public int maxScore;// 话费支付积分计算最大值

		@Expose
		public int recommend;// 是否推荐
	}

	/**
	 * One carrier's group: spNum and spName identify it, and elements lists its price options.
	 */
	public static class Flow implements Serializable {
		private static final long serialVersionUID = -758787978282152977L;
		@Expose
		public String spNum;// 运营商类型10000,10010,10086,10000.两个0

		@Expose
		public String spName;// 运营商名称

		@Expose
		public List<FlowResp> elements;

	}
}
