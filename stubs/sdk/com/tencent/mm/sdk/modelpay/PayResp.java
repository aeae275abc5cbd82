// Stand-in for the old WeChat SDK's payment answer (com.tencent.mm.sdk), which no registry serves:
// what IWXAPI.sendReq(PayReq) hands back to the event handler (see WXAPIFactory).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public PayResp(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public int getType() {
		return 5;
	}
}
