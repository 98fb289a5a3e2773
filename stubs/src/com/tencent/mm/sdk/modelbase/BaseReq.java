// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): only the members this app uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String openId;

    public abstract int getType();
}
