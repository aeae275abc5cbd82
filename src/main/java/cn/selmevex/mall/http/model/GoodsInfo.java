package cn.selmevex.mall.http.model;

import java.io.Serializable;

/**
 * 订单中的礼品：goodsType 1 实物，2 虚拟
 */
public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int goodsId;
	private String goodsName;
	private int goodsType;
	private int score;
	private String money;
	private String picPath;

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

	public String getPicPath() {
		return picPath;
	}
}
