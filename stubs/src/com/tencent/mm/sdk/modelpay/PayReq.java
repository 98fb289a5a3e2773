// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): only the members this app uses.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    /** 5: a WeChat Pay command. */
    @Override
    public int getType() {
        return 5;
    }
}
