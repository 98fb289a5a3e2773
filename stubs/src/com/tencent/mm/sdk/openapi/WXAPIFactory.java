// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): only the members this app uses. WeChat is not installed and nothing is paid, unless a test says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The lowest WeChat API level that can pay. */
    private static final int PAY_SUPPORTED_API = 570425345;

    /** The answer a test chose for every pay request (a BaseResp.ErrCode), or null: WeChat is not installed. */
    private static Integer answer;

    /** The answer to the last pay request, handed to the app's entry screen once. */
    private static PayResp pendingResp;

    /**
     * For tests only: WeChat answers as installed and every pay request with this code
     * (BaseResp.ErrCode.ERR_OK paid, ERR_USER_CANCEL cancelled, ERR_COMM failed), handed to the app's
     * wxapi.WXPayEntryActivity; null (the default) answers as not installed.
     */
    public static void answerForTest(Integer errCode) {
        answer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }

    private static class StandInWXAPI implements IWXAPI {

        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return answer != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return answer != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            return answer != null ? PAY_SUPPORTED_API : 0;
        }

        /** Keeps the answer to a pay request and hands it back to the app's entry screen, as WeChat does. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || answer == null) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = answer;
            resp.prepayId = payReq.prepayId;
            resp.extData = payReq.extData;
            pendingResp = resp;
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        /** Delivers the answer kept from the last pay request, once. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            PayResp resp = pendingResp;
            if (resp == null) {
                return false;
            }
            pendingResp = null;
            handler.onResp(resp);
            return true;
        }
    }
}
