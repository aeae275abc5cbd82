/*
 * Built through its setters and never read back here, since it has no getters; any field never set
 * or absent from the JSON stays 0 or null.
 */
package com.ixdera.net.model;

/**
 * 应用激活/签到的结果（AppProcessPost的数据，BigBangReceiver的ResultListener回调）
 */
public class ResultInfo {
	private int score, processTime, status, from, runTime;
	private String processName;

	public void setScore(int score) {
		this.score = score;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}
}
