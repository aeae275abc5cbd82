/*
 * Holds only the order result text desc, filled by Gson.
 */
package com.ixdera.net.model;

/**
 * 流量订购结果（FlowOrderPost）
 */
public class OrderResponse {
	private String desc;

	public String getDesc() {
		return desc;
	}
}
