/*
 * Shows a long crash toast from a fresh thread. Looper.prepare gives the thread the message queue
 * a Toast needs, and Looper.loop keeps it running.
 */
package com.altavik.main.global;

import android.os.Looper;
import android.widget.Toast;

/**
 * 崩溃时在新线程中弹出出错提示
 */
class CrashToastThread extends Thread {
	
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler handler) {
		crashHandler = handler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "程序出错啦！", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
	
}
