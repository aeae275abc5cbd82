// Stand-in for the Alipay SDK's pay call, which no registry serves with pay(String). There is no
// Alipay client and no billing: pay(orderInfo) answers at once, on the calling thread, that the
// order was not paid, in the SDK's text format:
//     resultStatus={4000};memo={订单支付失败};result={}
// Test hook: PayTask.setNextResultStatus(String status) makes the next pay call (of any PayTask)
// answer "resultStatus={<status>};memo={};result={}" instead ("9000" = paid, "8000" = pending,
// "6001" = cancelled); it is used once, then reset to "4000".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID = "4000";

	private static String nextResultStatus = UNPAID;

	public PayTask(Activity activity) {
	}

	/** Test hook: the resultStatus the next pay call answers with (once). */
	public static synchronized void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = UNPAID;
		return status;
	}

	public String pay(String orderInfo) {
		// orderInfo is ignored here; the real SDK pays that order, blocking until it is done.
		String status = takeResultStatus();
		String memo = UNPAID.equals(status) ? "订单支付失败" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
