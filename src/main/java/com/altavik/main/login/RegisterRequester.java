/*
 * Sends the registration request with xUtils, and RegisterRequestCallback routes the start, the
 * response and the failure back into this class. The cancelled flag gates every listener call that
 * follows a response. Each listener call carries REQUEST_CODE_REGISTER. onRequestFinish always
 * comes before onRequestFailed or onRequestSuccess, so a listener can close its progress UI first.
 * Call setRegisterListener before start or cancel, because the listener is used without a null
 * check.
 */
package com.altavik.main.login;

import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ResponseParser;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONArray;

/**
 * Registers a new account: posts the phone number, password, SMS code and device token of a
 * LoginInfo to ApiUrls.REGISTER_URL and reports to the RegisterListener.
 */
public class RegisterRequester {

    /**
     * This is the only request code this class passes to the listener.
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    private LoginInfo registerInfo;
    private RegisterListener listener;
    /**
     * Set by cancel. A response that arrives afterwards is dropped.
     */
    private boolean cancelled = false;

    public RegisterRequester(Activity activity, PushAgent pushAgent, LoginInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setRegisterListener(RegisterListener listener) {
        this.listener = listener;
    }

    /**
     * No field is checked before sending, unlike LoginRequester.doLogin, so empty or null values
     * go to the server as they are. registerInfo must be non-null.
     */
    public void start() {
        RequestParams params = new RequestParams();
        params.d("userName", registerInfo.getUserName());
        params.d("passWord", registerInfo.getPassword());
        params.d("messageCode", registerInfo.getVerifyCode());
        params.d("deviceToken", registerInfo.getDeviceToken());
        // 5000 is the xUtils connection timeout in milliseconds.
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, ApiUrls.REGISTER_URL, params,
                new RegisterRequestCallback(this));
    }

    public void cancel() {
        cancelled = true;
        // After this call, a response or failure that arrives later returns early, so it does not
        // call onRequestFinish a second time.
        listener.onRequestFinish(REQUEST_CODE_REGISTER);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void onRequestStart() {
        if (!cancelled) {
            listener.onRequestStart(REQUEST_CODE_REGISTER);
        }
    }

    void onRequestFailed(String message) {
        if (!cancelled) {
            listener.onRequestFinish(REQUEST_CODE_REGISTER);
            listener.onRequestFailed(REQUEST_CODE_REGISTER, message);
        }
    }

    /**
     * "ok" hands the first data entry to onRequestSuccess; any other answer goes to
     * onRequestFailed with the whole response.
     */
    void handleRegisterResponse(String result) {
        if (cancelled) {
            return;
        }
        // onRequestFinish is raised before the body is parsed, so it fires even when parsing finds
        // no usable answer.
        listener.onRequestFinish(REQUEST_CODE_REGISTER);
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null && TextUtils.equals("ok", responseResult.getMessage())) {
            // respInfo stays null when the data array is missing, empty or yields no entries, so
            // onRequestSuccess can receive null.
            RespInfo respInfo = null;
            JSONArray array = ResponseParser.parseDataArray(result);
            if (array != null && array.length() > 0) {
                List<RespInfo> respInfos = ResponseParser.parseRespInfos(array);
                if (respInfos != null && respInfos.size() > 0) {
                    respInfo = respInfos.get(0);
                }
            }
            listener.onRequestSuccess(REQUEST_CODE_REGISTER, respInfo);
        } else {
            // The message is the raw response text, not a parsed error string.
            listener.onRequestFailed(REQUEST_CODE_REGISTER, result);
        }
    }

    public interface RegisterListener {
        void onRequestStart(int requestCode);

        /**
         * Comes first when the request ends, however it ends (also on cancel).
         */
        void onRequestFinish(int requestCode);

        void onRequestFailed(int requestCode, String message);

        void onRequestSuccess(int requestCode, RespInfo respInfo);
    }
}
