/*
 * Serializable Gson target for one goods item, so it can travel in intents and bundles. Only
 * collectState can change after decoding. getName and getType are aliases that return goodsName
 * and goodsType.
 */
package cn.selmevex.mall.http.entity;

import cn.selmevex.mall.http.model.DummyInfo;

import java.io.Serializable;

/**
 * 礼品城和订单中的礼品：goodsType 1 实物，2 虚拟（dummyInfo为充值类型）；money、realPrice为数字文本；
 * pictures为逗号分隔的图片地址；collectState 0 未收藏，1 已收藏
 */
public class GoodsInfo implements Serializable {
	/**
	 * A fixed serial id keeps serialized instances readable while the class's shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int goodsId;
	private String goodsName;
	private int goodsType;
	private int score;
	/**
	 * The amounts stay as the text the server sent; no number conversion happens here.
	 */
	private String money;
	private String realPrice;
	private int stock;
	private int collectState;
	private String picPath;
	private String pictures;
	private String introduction;
	private DummyInfo dummyInfo;

	public int getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getName() {
		return goodsName;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public int getType() {
		return goodsType;
	}

	public int getScore() {
		return score;
	}

	public String getMoney() {
		return money;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public int getStock() {
		return stock;
	}

	public int getCollectState() {
		return collectState;
	}

	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPictures() {
		return pictures;
	}

	public String getIntroduction() {
		return introduction;
	}

	public DummyInfo getDummyInfo() {
		return dummyInfo;
	}
}
