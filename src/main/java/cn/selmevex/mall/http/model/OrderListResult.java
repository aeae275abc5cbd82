/*
 * Gson target for one page of orders. The elements field matches the respData key, and each
 * OrderItem is a public-field summary row for one order.
 */
package cn.selmevex.mall.http.model;

import java.util.List;

/**
 * 我的礼品订单（分页），status同OrderInfo
 */
public class OrderListResult {
	private List<OrderItem> elements;

	public List<OrderItem> getElements() {
		return elements;
	}

	public static class OrderItem {
		public int orderId;
		public String orderCode;
		public String orderTime;
		public int status;
		public String goodsName;
		public String picPath;
		public int score;
		public String money;
	}
}
