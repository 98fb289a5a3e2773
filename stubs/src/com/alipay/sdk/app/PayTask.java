// Stand-in for the Alipay SDK (not served by any registry): only the members this app calls. Nothing is paid unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid;

    /** For tests only: true makes pay() answer 9000 (paid) instead of 6001 (cancelled). */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /** An Alipay result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** No Alipay app or account on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
