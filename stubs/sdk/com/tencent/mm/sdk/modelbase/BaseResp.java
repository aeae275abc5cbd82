// Stand-in for the old WeChat SDK's response base class (com.tencent.mm.sdk), which no registry serves.
// errCode: 0 paid, -1 failed, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	/** The kind of request this answers; 5 is a payment. */
	public abstract int getType();
}
