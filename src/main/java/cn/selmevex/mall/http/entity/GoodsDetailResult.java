/*
 * Gson target for a goods detail reply: the main goods item plus a list of related items,
 * read-only after decoding.
 */
package cn.selmevex.mall.http.entity;

import java.util.List;

/**
 * 礼品详情和相关礼品
 */
public class GoodsDetailResult {
	private GoodsInfo goodsInfo;
	private List<GoodsInfo> preferenceList;

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public List<GoodsInfo> getPreferenceList() {
		return preferenceList;
	}
}
