/*
 * Gson target for the goods room reply: goods items, ads and preference items, each decoded as a
 * list and read-only afterwards.
 */
package cn.selmevex.mall.http.entity;

import cn.selmevex.mall.http.resp.AdResp;

import java.util.List;

/**
 * 礼品城：一种排序的礼品列表、广告和优惠礼品
 */
public class GoodsRoomResult {
	private List<GoodsInfo> goodsList;
	private List<AdResp> adList;
	private List<GoodsInfo> preferenceList;

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public List<AdResp> getAdList() {
		return adList;
	}

	public List<GoodsInfo> getPreferenceList() {
		return preferenceList;
	}
}
