/*
 * Result of submitting a top-up order: the order code, the mobile number charged, orderPrice and a
 * region bonus text, all Strings.
 */
package cn.selmevex.mall.http.resp;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 充话费信息
 * 
 */
public class FlowSubmitResp implements Serializable {

	private static final long serialVersionUID = -3350631884136586325L;
	@Expose
	public String orderPrice;// 圈阅币赠送话费
	@Expose
	public String shortName;// 首冲地区名称",示例:安徽省赠送XXG
	@Expose
	public String chargeMobile;// 充值的手机号
	@Expose
	public String orderCode;// 订单号
}
