// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): only the members this app uses.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;

    /** 5: the answer to a WeChat Pay command. */
    @Override
    public int getType() {
        return 5;
    }
}
