/*
 * Reports a share's outcome to the server and shows the server's reply to the user. send posts the
 * signed-in user, shop, token, commId, platform and status code to the given URL and leaves the
 * result to the caller's callback. showAnswer parses a reply and shows its first text with an icon
 * picked from the reply's status.
 */
package com.altavik.main.http;

import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.R;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.services.AppService;
import com.altavik.main.util.TipsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;

import java.util.List;

/**
 * 分享渠道收集：每个分享界面把分享的商品、平台和结果告诉服务器，并显示服务器的回复
 */
public class ShareReport {

    /**
     * 以当前登录的店铺发送分享结果（commId 为空：分享的是店铺或页面）；未登录时不收集
     */
    public static <T> void send(HttpUtils httpUtils, String url, String commId, SHARE_MEDIA platform, int stCode,
            RequestCallBack<T> callBack) {
        // Without a user, shop or token no request is sent and the callback is never called.
        if (AppService.currentUser == null || AppService.shopInfo == null || TextUtils.isEmpty(AppService.token)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.d("userId", AppService.currentUser.getUserId());
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        // An empty commId stands for a shop or page share.
        params.d("commId", commId);
        // String.valueOf sends the platform's string form, or "null" when platform is null.
        params.d("shareChannel", String.valueOf(platform));
        params.d("shareStatus", String.valueOf(stCode));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 显示回复的第一条内容，status 为 "1" 时用笑脸图标，否则用哭脸
     */
    public static void showAnswer(Activity activity, String result) {
        // An unparsable reply or one with no data or no reply entries shows nothing.
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null) {
            JSONArray dataArray = ResponseParser.parseDataArray(result);
            if (dataArray != null && dataArray.length() > 0) {
                List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                if (respInfos != null && respInfos.size() > 0) {
                    int iconResId = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
                    TipsUtils.showToastWithIcon(activity, "" + respInfos.get(0).getContent(), iconResId);
                }
            }
        }
    }
}
