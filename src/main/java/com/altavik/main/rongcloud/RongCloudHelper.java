/*
 * Manages one shared connection to the RongIM chat service for the current user. connect uses the
 * user's cached token if there is one; otherwise it POSTs userId and userName to the token
 * endpoint. TokenReGetCallback passes the reply to handleTokenResponse, which connects with the
 * returned token through RongConnectCallback. Progress and errors go to the single registered
 * ConnectionListener. setHttpClient must be called before any token request, and a user must be
 * set or loaded before connect.
 */
package com.altavik.main.rongcloud;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongCloudHelper {
	
	/**
	 * Changed only by setConnected and disconnect; the connect path here never sets it to true.
	 */
	private boolean connected = false;
	private UserBean user;
	private HttpUtils httpClient = null;
	private static RongCloudHelper instance = null;
	/**
	 * Package-private so that both callback classes can read it when their events arrive.
	 */
	ConnectionListener listener;
	private RongCloudHelper() {
		
	}
	
	public static RongCloudHelper getInstance() {
		if (instance == null) {
			instance = new RongCloudHelper();
		}
		return instance;
	}
	
	public void setUser(UserBean user) {
		this.user = user;
	}
	
	public void setHttpClient(HttpUtils client) {
		// A null argument installs a default HttpUtils(5000), so httpClient is non-null after any
		// call.
		this.httpClient = client == null ? new HttpUtils(5000) : client;
	}
	
	public void setListener(ConnectionListener listener) {
		// Only the first non-null listener is kept and later calls are ignored. Passing null while
		// none is set still leaves room for a later listener.
		if (this.listener == null) {
			this.listener = listener;
		}
	}
	
	/**
	 * Does nothing when there is no current user. Otherwise it copies that user and always
	 * requests a fresh token, ignoring any cached one.
	 */
	public void loadCurrentUser() {
		if (AppService.currentUser != null) {
			user = AppService.currentUser;
			requestToken(user);
		}
	}
	
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().disconnect();
		}
	}
	
    public void connect() {
    	// Both checks throw before the listener is told onConnectStart.
    	if (user == null) {
			throw new NullPointerException(" RongCloudHelper 中的 AppService.mCurrUserBean is null 。。。");
		}
		
		if (RongIM.getInstance() == null) {
			throw new IllegalStateException(" Application 中 RongIM 可能未正确执行 init()， 请检查集成融云的环境。。。 ");
		}
		
    	if (listener != null) {
    		Logger.error(RongCloudHelper.class, " RongCloudHelper connRongCloudServer onToConnStart()... ");
			listener.onConnectStart();
		}
		
        // A cached token skips the HTTP round trip; an empty token falls back to requestToken.
        if (!TextUtils.isEmpty(user.getRongCloudToken())) {
        	connectRongCloud(user.getRongCloudToken());
        } else {
        	requestToken(user);
		}
    }
	
	/**
	 * 重新请求 token，拿到 token 后向融云服务器请求连接
	 */
	public void requestToken(UserBean user) {
		if (user != null) {
			RequestParams params = new RequestParams();
			params.d("userId", user.getUserId());
			params.d("userName", user.getUserName());
			// Requires setHttpClient to have run, since httpClient starts as null.
			httpClient.send(HttpRequest.HttpMethod.POST, 
					ApiUrls.RONG_TOKEN_URL,
					params,
					new TokenReGetCallback(this));
		}
	}
	
	/**
	 * Expects JSON with "message" and "status" entries. If either is missing, json.get returns
	 * null and getAsString throws.
	 */
	void handleTokenResponse(String result) {
		JsonObject json = new JsonParser().parse(result).getAsJsonObject();
		String message = json.get("message").getAsString();
		String status = json.get("status").getAsString();
		Logger.error(RongCloudHelper.class, " parserReGetTokenResp() message = " + message + "  >>>>>  status = " + status);

		// Only message "ok" with status "1" goes further. Any other pair, such as status "0", is
		// only logged and the listener gets no call.
		if (TextUtils.equals("ok", message) && TextUtils.equals("1", status)) {
			String token = json.get(RongCloudConstants.RONG_CLOUD_TOKEN_KEY).getAsString();
			// A token flagged as null, empty or the null literal leads to onNoToken and no
			// connection attempt.
			if (FormatUtils.isNullOrEmptyOrNullLiteral(token)) {
				if (listener != null) {
					listener.onNoToken();
				}
			} else {
				if (listener != null)
					listener.onTokenResponse(result);
				connectRongCloud(token);
			}
		}
	}
	
	private void connectRongCloud(String token){
		RongIM.connect(token, new RongConnectCallback(this));
	}
	
	/**
	 * A connect without a cached token calls onConnectStart, then onTokenRequestStart, then
	 * onTokenResponse, onNoToken or onTokenRequestError. If a token arrives, one of
	 * onConnectSuccess, onConnectError or onTokenIncorrect follows.
	 */
	public interface ConnectionListener {
		public void onTokenRequestStart();
		public void onTokenRequestError(Exception exception, String message);
		public void onTokenResponse(String result);
		public void onNoToken();
		public void onConnectStart();
		public void onConnectError(RongIMClient.ErrorCode errorCode);
		public void onConnectSuccess(String s);
		public void onTokenIncorrect();
	}
	
}
