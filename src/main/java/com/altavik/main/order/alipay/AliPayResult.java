/*
 * Parses the result string that the payment SDK returns synchronously into status, result and memo
 * text. The raw text is split on semicolons, and parseField cuts out each piece that begins with a
 * field name. A field that never appears stays null.
 */
package com.altavik.main.order.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝同步返回的支付结果
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        // Null or empty input leaves all three fields null, and callers then find no status that
        // matches.
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = parseField(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = parseField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = parseField(resultParam, "memo");
                }
            }
        }
    }

    /**
     * Returns the text after the first "name={" and before the last "}" of the piece, so memo={ok}
     * yields ok. The piece must have a closing brace after the flag, or substring throws.
     */
    private String parseField(String resultParam, String fieldName) {
        String fieldFlag = fieldName + "={";
        return resultParam.substring(resultParam.indexOf(fieldFlag) + fieldFlag.length(), resultParam.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "AliPayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
