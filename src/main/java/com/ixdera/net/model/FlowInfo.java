/*
 * Flow usage parsed by Gson from either interface: the int fields hold numeric amounts and the
 * String fields hold text amounts. A response fills only the keys it sends, so the other group
 * stays 0 or null. updatePeriod and description belong to the text form.
 */
package com.ixdera.net.model;

/**
 * 用户的流量（M）：Home里的数值（type 1 剩余量含闲时）；FlowBar里的文字数值、更新周期（分钟）和描述
 */
public class FlowInfo {
	private int type;
	private int total;
	private int used;
	private int surplus;
	private int over;
	private String totalFlow;
	private String usedFlow;
	private String surplusFlow;
	private String overFlow;
	private int updatePeriod;
	private String description;

	public int getType() {
		return type;
	}

	public int getTotal() {
		return total;
	}

	public int getUsed() {
		return used;
	}

	public int getSurplus() {
		return surplus;
	}

	public int getOver() {
		return over;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public String getSurplusFlow() {
		return surplusFlow;
	}

	public String getOverFlow() {
		return overFlow;
	}

	public int getUpdatePeriod() {
		return updatePeriod;
	}

	public String getDescription() {
		return description;
	}
}
