/*
 * Serializable recharge detail for virtual goods; getNumber is an alias that returns the same
 * value field as getValue.
 */
package cn.selmevex.mall.http.model;

import java.io.Serializable;

/**
 * 虚拟礼品的充值信息：type 1~3 手机号，4 QQ号，5 账号；订单中value为充值的号码
 */
public class DummyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String value;

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 充值的号码
	 */
	public String getNumber() {
		return value;
	}
}
