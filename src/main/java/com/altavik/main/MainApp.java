/*
 * Application entry point that installs the crash handler, initialises RongIM in the main and push
 * processes, sets up Umeng push with its registration, message and click handlers, and starts
 * AppService. It keeps a list of live activities that screens add themselves to and remove
 * themselves from; the finish methods walk this list from the newest entry backwards. Static
 * fields hold the pending-notification flag and device token shared with the push handlers and
 * other screens.
 */
package com.altavik.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.AccountSetActivity;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.global.CrashHandler;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApp extends Application implements AppConstants, StorageKeys {

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	/**
	 * Set true when a push notification is built and cleared when a notification with a custom
	 * action is tapped.
	 */
	public static boolean hasPendingNotification = false;
	/**
	 * Umeng registration id read at startup. It may be empty until registration completes, after
	 * which RegisterCallback stores the new id in prefs.
	 */
	public static String deviceToken = "";

	private static MainApp appInstance;
	/**
	 * Copied lazily from appInstance by getInstance. It stays null until onCreate has run.
	 */
	private static MainApp singletonInstance;

	private PushAgent pushAgent;

	private Intent appServiceIntent = null;

	private boolean loggedOut = false;
	private boolean ready = false;

	private IUmengRegisterCallback registerCallback = new RegisterCallback(this);

	public static IUmengUnregisterCallback unregisterCallback;

	/**
	 * Ordered from oldest to newest by addActivity. The finish methods scan it from the end.
	 */
	private List<Activity> activityStack = new LinkedList<Activity>();

	public void setLoggedOut(boolean loggedOut) {
		this.loggedOut = loggedOut;
	}

	public boolean getLoggedOut() {
		return loggedOut;
	}

	public boolean getReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appInstance = this;

		MobclickAgent.setDebugMode(false);

		initialize();

		// onCreate runs in every process of the app, so RongIM is initialised only in the main
		// process or the RongIM push process. A null process name fails both equals checks.
		if (getApplicationInfo().packageName.equals(MainApp.getProcessName(getApplicationContext())) || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
			RongIM.init(this);
		}

		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);
		pushAgent.enable(registerCallback);
		pushAgent.onAppStart();
		pushAgent.setPushCheck(false);

		// Read synchronously and saved under "device_token". RegisterCallback overwrites the same
		// key once Umeng reports the registration.
		deviceToken = UmengRegistrar.getRegistrationId(this);
		Logger.error(MainApp.class, " device_token >>>> = " + deviceToken);
		PrefsManager.getInstance(this).putString("device_token", deviceToken);

		CustomMessageHandler messageHandler = new CustomMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);

		NotificationClickHandler clickHandler = new NotificationClickHandler(this);
		pushAgent.setNotificationClickHandler(clickHandler);

		// Started once per process. The intent is kept so finishAllActivities can stop the same
		// service.
		if (appServiceIntent == null) {
			appServiceIntent = new Intent(this, AppService.class);
			startService(appServiceIntent);
		}

	}
	
	/**
	 * 友盟信息  -- 构建实体类信息
	 */
	MessageBean buildMessageBean(UMessage msg) {
		MessageBean messageBean = null;
		if (msg != null) {
			try {
				// msg.custom must be a JSON object. Missing keys become empty strings through
				// optString, while invalid JSON is logged and leaves the result null.
				JSONObject jsonObject = new JSONObject(msg.custom);
				String messagetype = jsonObject.optString("messagetype");
				String linkUrl = jsonObject.optString("linkUrl");
				String picUrl = jsonObject.optString("picUrl");
				String messageContent = jsonObject.optString("messageContent");

				Logger.error(MainApp.class, " getMessageBean  title = " + msg.title + "  >>> messagetype = " + messagetype + "  >>> linkUrl = " + linkUrl + "  >>> picUrl = " + picUrl + " >>> messageContent = " + messageContent);

				messageBean = new MessageBean();

				messageBean.setTitle(msg.title);
				messageBean.setType(messagetype);
				messageBean.setLinkUrl(linkUrl);
				messageBean.setmContent(messageContent);
				messageBean.setPicUrl(picUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return messageBean;
	}

	private void initialize() {
		CrashHandler.getInstance().init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public static Context getContext() {
		return appInstance;
	}

	/**
	 * Returns the instance set in onCreate. Before that it returns null, and later calls check
	 * again.
	 */
	public static synchronized MainApp getInstance() {
		if (singletonInstance == null) {
			singletonInstance = appInstance;
		}
		return singletonInstance;
	}

	/** 除了 AccountSetActivity 不结束 其余结束 */
	public void finishActivitiesExceptAccountSet() {
		// An AccountSetActivity is only dropped from the list and stays open, and the scan moves
		// to the next lower index. Any other activity is finished, and the index is reset to the
		// new size, so after i-- the scan restarts at the last entry. Example: with [A,
		// AccountSet, B], B is finished, the scan restarts at AccountSet, which is dropped, and
		// then A is finished.
		int i = activityStack.size() - 1;
		while (i > -1) {
			Activity activity = activityStack.get(i);
			// 除了 AccountSetActivity 不结束
			if (activity instanceof AccountSetActivity) {
				removeActivity(activity);
			} else if (activity != null) {
				removeActivity(activity);
				activity.finish();
				i = activityStack.size();
			}
			i--;
		}
	}

	public void finishAllActivities() {
		// Uses the same restart-from-the-end scan with no exceptions, so every non-null entry is
		// finished. Afterwards AppService is stopped if this process started it.
		int i = activityStack.size() - 1;
		while (i > -1) {
			Activity activity = activityStack.get(i);
			if (activity != null) {
				removeActivity(activity);
				activity.finish();
				i = activityStack.size();
			}
			i--;
		}

		if (appServiceIntent != null) {
			stopService(appServiceIntent);
		}
	}

	public synchronized void finishMainActivities() {
		int i = activityStack.size() - 1;
		while (i > -1) {
			Activity activity = activityStack.get(i);
			// Only MainActivity instances are finished; other activities stay listed. Null entries
			// are skipped by the decrement.
			if (activity != null && activity instanceof MainActivity) {
				removeActivity(activity);
				activity.finish();
				i = activityStack.size();
			}
			i--;
		}
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		// remove(Object) drops only the first matching entry.
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	/**
	 * Clears the login flags, disconnects RongIM and empties both image memory caches. The process
	 * is killed in the finally block, so it ends even if one of those steps throws.
	 */
	public void logoutAndExit() {
		try {
			finishAllActivities();

			AppService.loggedIn = false;
			AppService.loginPending = false;

			// RongIM 注销
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().disconnect();
			}

			ImageLoaderManager.getInstance(this).initBannerImageLoader().clearMemoryCache();
			ImageLoaderManager.getInstance(this).initImageLoader().clearMemoryCache();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Matches this process's pid against the running processes. It returns null when none matches.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
}
