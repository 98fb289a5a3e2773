/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it shows a toast on its own
 * thread and collects the app version and Build fields into one shared Properties object. It then
 * writes them with the stack trace to a private crash-<millis>.log file and deletes every .log
 * file in the files directory. init must run first, because the toast, report writing and file
 * listing all read the Context it stores. After reporting, the crashing thread waits four seconds
 * and then finishes all activities.
 */
package com.altavik.main.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.altavik.main.MainApp;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.CacheManager;
import com.altavik.main.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Lazily created by getInstance and shared by every caller.
	 */
	private static CrashHandler instance;
	/** 文件名后缀 */
	private static final String LOG_SUFFIX = ".log";
	/** 版本名称key */
	private static final String KEY_VERSION_NAME = "versionName";
	/** 版本编号key */
	private static final String KEY_VERSION_CODE = "versionCode";
    /** 异常信息key */
	private static final String KEY_STACK_TRACE = "STACK_TRACE";
	/** 系统默认的UncaughtException处理类  */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** 程序的Context对象 */
	Context context;
	/** 使用Properties来保存设备的信息和错误堆栈信息 */
	private Properties reportProps = new Properties();
	private CacheManager deviceInfo;
	
	private CrashHandler() {
	}
	
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	/**
	 * Call once with a Context before any crash. It keeps the handler that was installed before
	 * it, so uncaughtException can fall back to it.
	 */
	public void init(Context ctx) {
		context = ctx;
		deviceInfo = CacheFiles.getDiskCache(ctx);
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// The saved default handler is used only when handleException returns false. As written,
		// it returns true on every path, so the else branch runs.
		if (!handleException(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// Gives the toast thread started in handleException four seconds to show its
				// message before the activities are finished.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				Logger.error(CrashHandler.class,  "  Error " + e);
			}
			MobclickAgent.onKillProcess(context);
			MainApp.getInstance().finishAllActivities();
		}
	}

	/**
	 * Order matters here. Device info must be put into reportProps before saveCrashReport stores
	 * them. deleteOldReports runs last, so the file just written is listed and deleted too.
	 */
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return true;
		}
		throwable.getLocalizedMessage();
		new CrashToastThread(this).start();
		collectDeviceInfo(context);
		saveCrashReport(throwable);
		deleteOldReports(context);
		return true;
	}
	
	/**
	 * Builds the trace text by printing the throwable and then each cause in its chain. It writes
	 * that text, followed by reportProps, into a new private file and returns the file name, or
	 * null if writing fails.
	 */
	private String saveCrashReport(Throwable ex) {
		String stackTrace;
		Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
        	cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // 异常堆栈文本
        stackTrace = result.toString();
        printWriter.close();
        reportProps.put(KEY_STACK_TRACE, stackTrace);
        try {
	        // 保存报告为文件，文件名：crash-时间戳.log
        	String reportName = "crash-" + System.currentTimeMillis() + LOG_SUFFIX;
        	FileOutputStream fos = context.openFileOutput(reportName, Context.MODE_PRIVATE);
        	Logger.error(CrashHandler.class,  " uncaughtException result =  " + stackTrace);
        	fos.write(stackTrace.getBytes());
        	// The stored properties include STACK_TRACE as well, so the trace appears both as raw
        	// text and as a property.
        	reportProps.store(fos, "");
        	fos.flush();
        	fos.close();
        	return reportName;
        } catch (Exception e) {
        	Logger.error(CrashHandler.class, " an error occured while writing report file... ", e);
        }
        return null;
	}
	
	/**
	 * 收集程序崩溃现场的设备信息
	 */
	public void collectDeviceInfo(Context ctx) {
        try {
        	PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			 if (pi != null) {
				 // A missing version name is recorded as "not set"; the version code is put in as
				 // a number.
				 reportProps.put(KEY_VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
				 reportProps.put(KEY_VERSION_CODE, pi.versionCode);
			 }
			 // Copies every field declared on Build by reflection. An exception at any field ends
			 // the loop, and the entries already put are kept.
			 Field[] fields = Build.class.getDeclaredFields();
			 for (Field field : fields) {
				 field.setAccessible(true);
				 reportProps.put(field.getName(), field.get(null));
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteOldReports(Context ctx) {
		// 删除所有崩溃日志文件，避免占用手机空间
		String[] fileNames = listReportFiles(ctx);
		if (fileNames != null && fileNames.length > 0) {
			// The TreeSet orders names as text, so names of equal length sort by timestamp. Across
			// a change in digit count, crash-1000.log sorts before crash-999.log.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(fileNames));
			for (String filename : sortedFiles) {
				File cr = new File(ctx.getFilesDir(), filename);
				uploadReport(cr);
				cr.delete();
			}
		}
	}
	
	/**
	 * 预留的上传报告接口，目前什么都不做
	 */
	private void uploadReport(File file) {
	}
	
	/**
	 * 获取应用缓存崩溃文件列表
	 */
	private String[] listReportFiles(Context ctx) {
		// File.list returns null when the directory cannot be read, and deleteOldReports checks
		// for that.
		return ctx.getFilesDir().list(new LogFileFilter(this));
	}
	
	/**
	 * 清除所有的崩溃日志文件
	 */
	public void clearReports() {
		// Relies on the Context saved by init, so init must have been called first.
		deleteOldReports(context);
	}
	
}
