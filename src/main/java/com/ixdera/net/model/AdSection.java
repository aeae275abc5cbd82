/*
 * Gson-filled holder for the list of ads in one home ad slot.
 */
package com.ixdera.net.model;

import cn.selmevex.mall.http.resp.AdResp;

import java.util.List;

/**
 * 首页广告位的广告
 */
public class AdSection {
	private List<AdResp> ads;

	public List<AdResp> getAds() {
		return ads;
	}
}
