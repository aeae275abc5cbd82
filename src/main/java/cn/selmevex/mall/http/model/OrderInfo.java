/*
 * Serializable, read-only Gson target for one goods order. Several getters are aliases over the
 * same fields: getOrderNo reads orderCode, while getContactName, getContactMobile and getAddress
 * read the receive fields. Money amounts stay as the text the server sent.
 */
package cn.selmevex.mall.http.model;

import java.io.Serializable;

/**
 * 礼品订单：status 0 待支付，1 待发货，2 交易成功，20 交易关闭；money为单价的现金部分，totalMoney为合计
 */
public class OrderInfo implements Serializable {
	/**
	 * A fixed serial id keeps serialized orders readable while the class's shape stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String orderCode;
	private String orderTime;
	private int status;
	private int orderType;
	/**
	 * The default Gson used by HttpRequest matches field names to JSON keys, so renaming
	 * recieverId or any other field would stop it being filled.
	 */
	private int recieverId;
	/**
	 * 下单人，空串时显示当前用户
	 */
	private String name;
	private String mobile;
	private int score;
	private String money;
	private String totalMoney;
	private String receiveName;
	private String receiveMobile;
	private String receiveAddress;
	/**
	 * 快递公司|运单号
	 */
	private String expressInfo;
	private int discountScore;
	private int discountType;
	private String discountMoney;

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderNo() {
		return orderCode;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getStatus() {
		return status;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getRecieverId() {
		return recieverId;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public int getScore() {
		return score;
	}

	public String getMoney() {
		return money;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getContactName() {
		return receiveName;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public String getContactMobile() {
		return receiveMobile;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public String getAddress() {
		return receiveAddress;
	}

	public String getExpressInfo() {
		return expressInfo;
	}

	public int getDiscountScore() {
		return discountScore;
	}

	public int getDiscountType() {
		return discountType;
	}

	public String getDiscountMoney() {
		return discountMoney;
	}
}
