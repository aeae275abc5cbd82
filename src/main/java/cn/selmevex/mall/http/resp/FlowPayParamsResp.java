/*
 * Payment parameters for a top-up order, with one block per channel: alpayParam for Alipay and
 * wechatParam for WeChat Pay, every field a String filled by the server.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 充话费支付参数信息
 * 
 */
public class FlowPayParamsResp implements Serializable {

	private static final long serialVersionUID = 3229262059397655438L;

	@Expose
	public AlpayParamVO alpayParam;

	@Expose
	public WechatParamVO wechatParam;

	/**
	 * Alipay order fields; totalFee is a String, so the amount keeps the server's exact decimal
	 * text.
	 */
	public class AlpayParamVO implements Serializable {

		private static final long serialVersionUID = 8767387433784309258L;

		@Expose
		public String partner;//合作伙伴
		@Expose
		public String sellerId;//商户账号
		@Expose
		public String totalFee;//支付总额
		@Expose
		public String notifyUrl;//通知地址
		@Expose
		public String returnUrl;//返回地址
		@Expose
		public String outTradeNo;//全局订单号
		@Expose
		public String subject;//订单标题
		@Expose
		public String body;//订单描述
		@Expose
		public String alipayPrivateKey;// 支付宝私钥
		@Expose
		public String itBPay;// 剩余支付时间
	}

	public class WechatParamVO implements Serializable {

		private static final long serialVersionUID = -2170362035790380234L;

		@Expose
		public String appid;//开放平台账号APPID
		@Expose
		public String partnerid;//微信支付商户号
		@Expose
		public String prepayid;//预支付订单ID
		@Expose
		public String packageVal;//扩展字段
		@Expose
		public String noncestr;//随机字符串
		@Expose
		public String timestamp;//时间戳
		@Expose
		public String sign;//签名
	}

}
