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

    private static boolean paid;

    /** The answer to the last pay request, handed to the app's entry screen once. */
    private static PayResp pendingResp;

    /**
     * For tests only: true makes WeChat answer as installed and every pay request as paid
     * (the app's wxapi.WXPayEntryActivity is started and gets a PayResp with ERR_OK).
     */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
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
            return paid;
        }

        @Override
        public boolean isWXAppInstalled() {
            return paid;
        }

        @Override
        public int getWXAppSupportAPI() {
            return paid ? PAY_SUPPORTED_API : 0;
        }

        /** Keeps the answer to a pay request; when paid, WeChat hands it back to the app's entry screen. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = payReq.prepayId;
            resp.extData = payReq.extData;
            pendingResp = resp;
            if (paid) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return paid;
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
