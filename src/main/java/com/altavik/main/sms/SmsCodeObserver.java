/*
 * On each content change, reads the newest unread message from the device SMS inbox and checks
 * that its body contains a fixed marker string. It then strips every non-digit and hands the
 * remaining digits to the listener as a verification code. setListener must be called before any
 * change arrives, because onChange calls the listener without a null check.
 */
package com.altavik.main.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.altavik.main.util.FormatUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {

    private SmsCodeListener listener;

    private Context context;

    private final static String smsMarker = "\u3010\u63a8\u63a8\u8d2d\u3011\u60a8\u7684\u9a8c\u8bc1\u7801\u662f";

    private final static String nonDigitRegex = "[^0-9]";

    public SmsCodeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Only unread rows are selected, newest first, so moveToFirst lands on the latest unread
        // message. An empty result triggers no callback.
        Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                        null, "read=?", new String[]{"0"}, "date desc");
        if(cur == null){
            listener.onCodeFailed();
            return;
        }
        if (cur.moveToFirst()) {
            String content = cur.getString(cur.getColumnIndex("body"));
            if (!TextUtils.isEmpty(content)) {
                // A body that FormatUtils.isPhoneNumber accepts, or that lacks the marker, is
                // skipped with no callback at all.
                if(!FormatUtils.isPhoneNumber(content) && content.contains(smsMarker)){
                    Pattern pattern = Pattern.compile(nonDigitRegex);
                    Matcher matcher = pattern.matcher(content);
                    // The code is every digit in the whole body joined in order: a body whose only
                    // digits are 4, 8, 2 and 1 yields "4821".
                    String verifyCode = matcher.replaceAll("").trim();
                    if (!TextUtils.isEmpty(verifyCode)) {
                        listener.onCodeReceived(verifyCode);
                    }else{
                        listener.onCodeFailed();
                    }
                }
            }else{
                listener.onCodeFailed();
            }
        }
        cur.close();
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    /**
     * onCodeFailed fires when the query returns null, when the newest body is empty, or when
     * stripping leaves no digits.
     */
    public interface SmsCodeListener{
        public void onCodeReceived(String verifyCode);
        public void onCodeFailed();
    }
}
