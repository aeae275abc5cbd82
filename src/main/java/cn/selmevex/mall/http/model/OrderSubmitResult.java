/*
 * Read-only Gson target returned after placing an order; payTypeSelect stays as the raw text the
 * server sent.
 */
package cn.selmevex.mall.http.model;

/**
 * 提交订单的结果：payWay 1 只用猫粮（确认页），2 需要付现金（支付页，payTypeSelect为可选的支付方式）
 */
public class OrderSubmitResult {
	private String orderCode;
	private String orderTime;
	private int payWay;
	private String payTypeSelect;

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayTypeSelect() {
		return payTypeSelect;
	}
}
