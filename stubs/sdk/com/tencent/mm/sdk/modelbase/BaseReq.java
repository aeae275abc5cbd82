// Stand-in for the old WeChat SDK's request base class (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
