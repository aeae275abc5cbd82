/*
 * Reads the status code out of the text a payment call returns.
 */
package cn.selmevex.mall.common.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，由PayTask.pay返回的文本解析而来，例如
 * resultStatus={9000};memo={};result={...}
 */
public class Result {
	/** 结果码：9000成功，8000等待确认，6001用户取消，其他为失败 */
	public String resultStatus;

	/**
	 * A null or empty text leaves resultStatus null.
	 */
	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Each ;-separated part is checked; if more than one starts with resultStatus, the last
		// one wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			}
		}
	}

	// key={value}中花括号里的内容
	private String getValue(String content, String key) {
		// For resultStatus={9000} the prefix ends after the brace, end points at the last brace,
		// and 9000 is returned.
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// No prefix or no closing brace after it gives null; empty braces give an empty string.
		if (start < 0 || end < start + prefix.length()) {
			return null;
		}
		return content.substring(start + prefix.length(), end);
	}
}
