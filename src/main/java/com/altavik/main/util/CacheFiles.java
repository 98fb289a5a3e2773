/*
 * Builds and manages a cache directory, and offers file helpers used around it. The directory is
 * external storage plus CACHE_DIR_SUFFIX when media is mounted, or the app's internal cache
 * directory when it is not. getDiskCache lazily opens one shared CacheManager over that directory,
 * and clearAll uses the same shared field. The other methods are independent helpers: they delete
 * files, read or write bytes, save or Base64-encode bitmaps, prune files by modification time, and
 * probe URLs. Most of them catch their exceptions and report failure through a false or null
 * return.
 */
package com.altavik.main.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 缓存文件工具类
 */
public class CacheFiles {
	
	public static final int ONE_HOUR_SECONDS = 3600;
	/**
	 * 3600 * 24 * 30 = 2,592,000 seconds, which fits easily in an int.
	 */
	public static final int THIRTY_DAYS_SECONDS = ONE_HOUR_SECONDS * 24 * 30;
	//缓存最大字节数，50M
	public static final int MAX_CACHE_BYTES = 50000000;
	//缓存最大文件数
	public static final int MAX_INT_COUNT = Integer.MAX_VALUE;
	//缓存目录后缀
	public static final String CACHE_DIR_SUFFIX = "/com.tuituigou.main/cache/";
	//缓存键前缀
	public static final String cacheKeyPrefix = "tuituigou_v";

	/**
	 * Created on the first getDiskCache call and then reused for the life of the process; clearAll
	 * empties it but keeps the same instance.
	 */
	private static CacheManager diskCache = null;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getStorageRoot(Context context) {
		// The root is checked again on every call, so the result can switch between external and
		// internal storage if the storage state changes.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory()
					.toString();
		} else {
			// 应用内部缓存目录
			return context.getCacheDir().getPath();
		}
	}

	/**
	 * 获取应用程序缓存目录
	 * @param context
	 * @return
	 */
	public static String getCacheDir(Context context) {
		// mkdirs also creates missing parents, and its result is not checked. The returned path
		// ends with "/", so callers append file names directly.
		File f = new File(getStorageRoot(context) + CACHE_DIR_SUFFIX);
		if (!f.exists()) {
			f.mkdirs();
		}
		return getStorageRoot(context) + CACHE_DIR_SUFFIX;
	}

    /**
     * 返回一个CacheManager对象
     * @param context 上下文
     * @return CacheManager对象
     */
	public static CacheManager getDiskCache(Context context) {
		// Inside this block a local variable shadows the field, which is why the assignment names
		// the field as CacheFiles.diskCache. Entries expire after thirty days, and the file count
		// is capped at Integer.MAX_VALUE.
		if (diskCache == null) {
			File diskCache = new File(getCacheDir(context));
			ensureDir(diskCache);
			CacheFiles.diskCache = CacheManager.open(diskCache, THIRTY_DAYS_SECONDS,
					Integer.MAX_VALUE);
		}
		return diskCache;
	}

    /**
     * 删除缓存文件
     * @param context 上下文
     * @param fileName 文件名
     */
	public synchronized static void deleteCacheFile(Context context,
			String fileName) {
		Logger.error(CacheFiles.class, "删除文件");
		try {
			// getCacheDir ends in "/", so for example "a.jpg" becomes
			// "<root>/com.tuituigou.main/cache/a.jpg".
			File cacheFile = new File(getCacheDir(context) + fileName);
			if (cacheFile.exists()) {
				Logger.error(CacheFiles.class, "文件存在,正在删除...");
				cacheFile.delete();
				Logger.error(CacheFiles.class, "文件存在,删除成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 删除文件
     * @param path 文件路径
     */
	public synchronized static void deleteFile(String path) {
		Logger.error(CacheFiles.class, "删除文件");
		// A null or empty path does nothing and deletes nothing.
		if (!TextUtils.isEmpty(path)) {
			try {
				File cacheFile = new File(path);
				if (cacheFile != null && cacheFile.exists()) {
					Logger.error(CacheFiles.class, "文件存在,正在删除...");
					cacheFile.delete();
					Logger.error(CacheFiles.class, "文件存在,删除成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存图片到系统相册.
	 * @param context 上下文.
	 * @param bitmap 图片.
	 * @param fileName 文件名.
	 * @return 保存成功返回true,否则返回false
	 */
	public synchronized static boolean saveBitmap(Context context,
			Bitmap bitmap, String fileName) {
		boolean result = false;
		Logger.error(CacheFiles.class, "保存图片");
		FileOutputStream fOut = null;
		try {
			// The JPEG is first written at quality 100 into the cache directory. insertImage then
			// adds it to the system gallery, and the scan broadcast asks the media scanner to
			// index the cached file. The method returns true only if none of these steps throws.
			File f = new File(getCacheDir(context), fileName);
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					f.getAbsolutePath(), fileName, null);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(f)));
			fOut.flush();
			fOut.close();
			result = true;
			Logger.error(CacheFiles.class, "已经保存");
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			// The stream is already closed on success, and closing a FileOutputStream a second
			// time has no effect.
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/*******************************
	 * 把bitmap转成Base64 *
	 * 
	 * @return *
	 ******************************/
	public synchronized static String bitmapToBase64(Bitmap bitmap, int reqWidth) {
		// Returns null when bitmap is null or encoding throws. Base64.DEFAULT wraps its output
		// with line breaks.
		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			Bitmap bm = BitmapTransformer.transform(bitmap, reqWidth);
			try {
				baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();
				baos.flush();
				baos.close();
				result = Base64.encodeToString(bytes, Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					assert baos != null;
					baos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * mkdir creates only the last path component, so the parent directory must already exist.
	 */
	public synchronized static void ensureDir(File dir) {
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdir();
		}
	}

	/**
	 * Any exception, such as a NullPointerException from a null name, gives false.
	 */
	public static boolean fileExists(String fileName) {
		boolean exists = false;
		try {
			File f = new File(fileName);
			exists = f.exists();
		} catch (Exception e) {
		}

		return exists;
	}

	/**
	 * The date is in epoch milliseconds, matching lastModified. Subdirectories are emptied first,
	 * so a directory that is older than the date can then delete itself. The count covers both
	 * files and directories. Passing Long.MAX_VALUE removes everything under dir. If listFiles
	 * returns null, the exception is caught and the method returns what it has counted so far.
	 */
	public synchronized static int deleteOlderThan(File dir, long date) {
		int deletedFiles = 0;
		
		if(dir == null || !dir.isDirectory()) {
			return deletedFiles;
		}
		try {
			for (File child : dir.listFiles()) {
				if (child.isDirectory()) {
					deletedFiles += deleteOlderThan(child, date);
				}
				if (child.lastModified() < date) {
					if (child.delete()) {
						deletedFiles++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deletedFiles;
	}

	/**
	 * 清除缓存文件夹
	 * 
	 * @param context
	 */
	private static synchronized void clearCacheDir(Context context) {
		// getCacheDir recreates the directory if it is missing, and the directory is then removed
		// at the end; the next getCacheDir call recreates it again.
		File file = new File(getCacheDir(context));
		if (file != null && file.exists() && file.isDirectory()) {
			for (File cacheFile : file.listFiles()) {
				if (cacheFile.isFile()) {
					cacheFile.delete();
				} else if (cacheFile.isDirectory()) {
					// 删除子目录中的全部内容后删除子目录
					deleteOlderThan(cacheFile, Long.MAX_VALUE);
					cacheFile.delete();
				}
			}
			file.delete();
		}
	}

	/**
	 * 读取字节流文件
	 * @param path 文件路径
	 * @return 一个字节流
	 */
	public static synchronized byte[] readFileBytes(String path) {
		// Reads the whole file into memory in 8192-byte chunks. Returns null on any failure, such
		// as a missing file.
		byte[] result = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(path);
	        byte[] buffer = new byte[8192];
	        int len = 0;
	        baos = new ByteArrayOutputStream();
	        while ((len = fis.read(buffer)) != -1) {
	            baos.write(buffer, 0, len);
	        }
	        result = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if (fis != null) {
					fis.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
    /**
     * 写入文件
     * @param buff 用于保存数据的缓冲区
     * @param dir 文件夹
     * @param file 文件名
     * @return 写入文件成功返回true,否则返回false
     */
    public synchronized static boolean writeFile(byte[] buff, String dir, String file) {
    	// The path is dir + file with no separator added, so dir must end with "/": for example
    	// "/a/b/" + "c.dat" gives "/a/b/c.dat". Any existing file is deleted before writing, and
    	// any exception gives false.
    	boolean isSuccess = false;
        FileOutputStream fout = null;
        try {
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File fileFile = new File(dir + file);
	        if (fileFile.exists()) {
	            fileFile.delete();
	        }
	        fout = new FileOutputStream(fileFile);
	        fout.write(buff);
	        fout.flush();
	        isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		}
        finally{
        	if (fout != null){
        		try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return isSuccess;
    }

    
	/**
	 * 判断地址连接是否有效
	 * 
	 * @param url
	 *            地址链接
	 * @return 有效返回true,否则返回false.
	 */
	public static boolean isUrlReachable(String url) {
		// getInputStream blocks on network I/O. For HTTP, error status codes throw an IOException,
		// and on Android's main thread the call throws as well. Both cases are caught and give
		// false.
		boolean reachabled = false;
		if (!TextUtils.isEmpty(url)) {
			InputStream inputStream = null;
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				inputStream = conn.getInputStream();
				if (inputStream != null) {
					reachabled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return reachabled;
	}

	/**
	 * 清除所有
	 */
	public static synchronized void clearAll(Context context){
		// Clears in this order: CacheManager contents, every key in PrefsManager's preferences
		// file, then the cache directory itself.
		if(diskCache != null){
			diskCache.clear();
		}
		PrefsManager.getInstance(context).clearAll();
		clearCacheDir(context);
	}
}
