package com.altavik.main.activitys;

import android.os.Message;

import com.altavik.main.util.Logger;

import java.util.TimerTask;

/**
 * Runs on the java.util.Timer background thread. It therefore reports through viewHandler instead
 * of touching views directly.
 */
class WebTimeoutTask extends TimerTask{
	
	final WebActivity activity;
	WebTimeoutTask(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// WebView progress runs 0–100, so anything below 100 means the page has not finished. The
		// bar holds the last progress the WebView reported; the WebView itself is for the UI thread.
		int p = activity.progressBar.getProgress();
		// page still not fully loaded: report a timeout and stop the timer
		if (p < 100) {
			Logger.error(WebActivity.class, "  webview  加载超时。。。 ");
			Message msg = activity.viewHandler.obtainMessage();
			msg.what = WebActivity.MSG_WEB_TIMEOUT;
			msg.sendToTarget();
			// cancel stops later runs of this task; purge drops cancelled tasks from the timer
			// queue.
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer.purge();
			}
		}
	}
}
