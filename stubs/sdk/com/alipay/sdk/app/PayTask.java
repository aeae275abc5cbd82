// Stand-in for the Alipay SDK's pay call, which no registry serves with pay(String). There is no
// Alipay client and no billing: pay(orderInfo) answers at once, on the calling thread, with a
// cancelled result in the SDK's text format:
//     resultStatus={6001};memo={用户中途取消};result={}
// Test hook: PayTask.setNextResultStatus(String status) makes the next pay call (of any PayTask)
// answer "resultStatus={<status>};memo={};result={}" instead ("9000" = paid, "8000" = pending,
// "4000" = failed); it is used once, then reset to "6001".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "6001";

	private static String nextResultStatus = CANCELLED;

	public PayTask(Activity activity) {
	}

	/** Test hook: the resultStatus the next pay call answers with (once). */
	public static synchronized void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = CANCELLED;
		return status;
	}

	public String pay(String orderInfo) {
		String status = takeResultStatus();
		String memo = CANCELLED.equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
