/*
 * Accepts only file names ending exactly in ".log", so "a.LOG" is rejected, when CrashHandler
 * lists its crash reports.
 */
package com.altavik.main.global;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受以 .log 结尾的文件名
 */
class LogFileFilter implements FilenameFilter {
	
	final CrashHandler crashHandler;

	LogFileFilter(CrashHandler handler) {
		crashHandler = handler;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".log");
	}
	
}
