package com.altavik.main.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.altavik.main.http.StorageKeys;

/**
 * 应用工具类: version name, the stored access token, and clearing of cached data.
 */
public class AppUtils {

	/**
	 * Returns the versionName of this package, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(AppUtils.class, "version name not found", e);
			return "";
		}
	}

	/**
	 * Stores the access token the server returned at login, under StorageKeys.APP_ACCESS_TOKEN_KEY.
	 */
	public static void saveAccessToken(Context context, String token) {
		PrefsManager.getInstance(context).putString(StorageKeys.APP_ACCESS_TOKEN_KEY, token);
	}

	/**
	 * Deletes the cached files (disk cache entries, saved avatar and QR images) at logout; the
	 * stored preferences stay.
	 */
	public static void clearCache(Context context) {
		CacheFiles.getDiskCache(context).clear();
	}
}
