/*
 * Serializable Gson target grouping an order, its goods, the recharge info and a snapshot text;
 * getOrder and getGoods are aliases for getOrderInfo and getGoodsInfo.
 */
package cn.selmevex.mall.http.model;

import cn.selmevex.mall.http.entity.GoodsInfo;

import java.io.Serializable;

/**
 * 订单详情：订单、礼品、虚拟充值信息（总有）和下单时的礼品快照
 */
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private OrderInfo orderInfo;
	private GoodsInfo goodsInfo;
	private DummyInfo dummyInfo;
	/**
	 * The snapshot is kept as raw text and is not decoded here.
	 */
	private String snapshotInfo;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public OrderInfo getOrder() {
		return orderInfo;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public GoodsInfo getGoods() {
		return goodsInfo;
	}

	public DummyInfo getDummyInfo() {
		return dummyInfo;
	}

	public String getSnapshotInfo() {
		return snapshotInfo;
	}
}
