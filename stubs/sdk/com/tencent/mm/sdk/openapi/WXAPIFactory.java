// Stand-in for the old WeChat pay SDK (com.tencent.mm.sdk), which no registry serves under this
// package. There is no WeChat client and no billing: the API object answers every payment as
// cancelled by the user.
//  - registerApp(appId): does nothing, returns true.
//  - handleIntent(intent, handler): remembers the handler (the intent never carries an answer here),
//    returns false.
//  - sendReq(PayReq): posts to the main looper a PayResp (getType() == 5) with errCode -2 (cancelled)
//    for the handler last given to handleIntent on that API object (nothing if there is none);
//    returns true. Any other request is refused (false).
// Test hook: WXAPIFactory.setNextPayResult(int errCode) makes the next PayReq (of any API object)
// answer with that errCode instead (0 = paid, -1 = failed); it is used once, then reset to -2.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final int ERR_USER_CANCEL = -2;

	private static int nextPayResult = ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The context, appId and checkSignature are ignored in this stub, unlike the real factory,
		// which keeps them for the API object it builds.
		return new StandInApi();
	}

	/** Test hook: the errCode the next payment answers with (once). */
	public static synchronized void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized int takePayResult() {
		int result = nextPayResult;
		nextPayResult = ERR_USER_CANCEL;
		return result;
	}

	private static class StandInApi implements IWXAPI {

		private IWXAPIEventHandler handler;

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			final IWXAPIEventHandler target = handler;
			final PayResp resp = new PayResp(takePayResult());
			if (target != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						target.onResp(resp);
					}
				});
			}
			return true;
		}
	}
}
