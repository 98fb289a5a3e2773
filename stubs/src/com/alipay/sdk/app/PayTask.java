// Stand-in for the Alipay SDK (not served by any registry): only the members this app calls. Nothing is paid unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** The result status a test chose, or null: no payment is made (4000). */
    private static String answer;

    private static String lastOrder;

    /**
     * For tests only: every payment answers this result status ("9000" paid, "8000" being confirmed,
     * "6001" cancelled, "6002" network error, "4000" failed); null (the default) answers "4000".
     */
    public static void answerForTest(String resultStatus) {
        answer = resultStatus;
    }

    /** For tests only: the order string the app handed to the last payment. */
    public static String lastOrderForTest() {
        return lastOrder;
    }

    public PayTask(Activity activity) {
    }

    /**
     * An Alipay result string: resultStatus={..};memo={..};result={..}. A paid order is also notified
     * to the order's notify_url, as Alipay's server does, through the backend address the JVM setting
     * xutils.server names (the same address every request of this app goes to).
     */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        String status = answer == null ? "4000" : answer;
        if ("9000".equals(status)) {
            notifyPaid(orderInfo);
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /** No Alipay app or account on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    private static void notifyPaid(String orderInfo) {
        try {
            URL notifyUrl = new URL(field(orderInfo, "notify_url"));
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("xutils.server")
                    + notifyUrl.getPath()).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            String form = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            http.getResponseCode();
            http.disconnect();
        } catch (Exception e) {
            System.err.println("Alipay stand-in: the payment could not be notified: " + e);
        }
    }

    private static String field(String orderInfo, String name) {
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return matcher.find() ? matcher.group(1) : "";
    }
}
