/*
 * Flow package parsed by Gson for both the list and the detail interface; price stays text, so it
 * is shown exactly as sent.
 */
package com.ixdera.net.model;

/**
 * 流量包（FlowBagList、FlowDetail）
 */
public class FlowBag {
	private int id;
	private String flowName;
	private String flowImage;
	private String price;
	private String desc;

	public int getId() {
		return id;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getFlowImage() {
		return flowImage;
	}

	public String getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}
}
