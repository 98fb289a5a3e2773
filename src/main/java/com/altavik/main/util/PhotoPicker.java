/*
 * Starts image capture or gallery selection through startActivityForResult, using a request code
 * chosen by the caller. It also holds two standalone helpers: one computes a thumbnail scaling
 * ratio, and one builds a JSON device identifier. Picking tries ACTION_PICK first, then a
 * GET_CONTENT chooser, and finally shows a toast if neither has a handler.
 */
package com.altavik.main.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class PhotoPicker {

	public static final int REQUEST_PICK = 100;
	public static final int REQUEST_CAPTURE = 101;
	private static final String MIME_IMAGE = "image/*";

	/**
	 * 计算缩放比.
	 * 
	 * @param width
	 *            图像宽度
	 * @param height
	 *            图像高度
	 * @param thumbnailWidth
	 *            缩略图宽度
	 * @return 缩放比
	 */
	public static float computeRatio(int width, int height, int thumbnailWidth) {
		// Square images scale directly, so width 200 and thumbnail 100 give 0.5. This branch also
		// avoids dividing by zero below.
		if (width == height) {
			return Math.abs((float) thumbnailWidth / (float) width);
		}
		// For example, width 300, height 200 and thumbnail 150 give (150 - 100) / 100 = 0.5.
		// Math.abs makes the result positive when height is greater than width.
		float ratio = (float) (thumbnailWidth - (width - height))
				/ (float) (width - height);
		return Math.abs(ratio);
	}

	/**
	 * Returns JSON holding "mac" and "device_id", or null if any call throws, for example for a
	 * missing permission. device_id falls back from the telephony ID to the MAC address, then to
	 * ANDROID_ID.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void captureImage(Activity activity, int code, File file) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(file));
		activity.startActivityForResult(intent, code);
	}

	/**
	 * The try methods return true only when no activity could handle their intent. So each branch
	 * returns as soon as one launch succeeds, and the toast is shown only after both have failed.
	 */
	public static void pickImage(Activity activity, int code) {
		if (!tryPickImage(activity, code)) {
			return;
		} else if (!tryGetContent(activity, code)) {
			return;
		} else {
			showNoBrowserToast(activity);
		}
	}

	private static boolean tryPickImage(Activity activity, int code) {
		Intent intent = new Intent("android.intent.action.PICK", null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MIME_IMAGE);
		try {
			activity.startActivityForResult(intent, code);
			return false;
		} catch (ActivityNotFoundException exc) {
			return true;
		}
	}

	private static boolean tryGetContent(Activity activity, int code) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType(MIME_IMAGE);
		Intent chooser = Intent.createChooser(intent, null);
		try {
			activity.startActivityForResult(chooser, code);
			return false;
		} catch (ActivityNotFoundException exc) {
			return true;
		}
	}

	private static boolean showNoBrowserToast(Activity activity) {
		Toast.makeText(activity, "您的系统没有文件浏览器或则相册支持,请安装！",
				Toast.LENGTH_LONG).show();
		return false;
	}
}
