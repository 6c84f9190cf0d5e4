// Stand-in for the WeChat SDK's BaseReq (base of the requests sent with IWXAPI.sendReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
