/*
 * Gson-parsed home data; either part is null when the response omits it.
 */
package com.ixdera.net.model;

/**
 * Home（早期版本的首页）：广告位和定制用户的流量信息
 */
public class HomeResponse {
	private AdSection adSection;
	private FlowInfo flowInfo;

	public AdSection getAdSection() {
		return adSection;
	}

	public FlowInfo getFlowInfo() {
		return flowInfo;
	}
}
