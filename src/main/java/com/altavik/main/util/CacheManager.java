package com.altavik.main.util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件缓存: one file per key in the cache directory, named by the key, holding one serialized
 * value. Entries older than the maximum age read as null; past the maximum file count the oldest
 * file is deleted. Opened by CacheFiles.getDiskCache.
 */
public class CacheManager {

	private final CacheState state;
	private final long maxAgeMillis;
	private final int maxCount;

	private CacheManager(File dir, int maxAgeSeconds, int maxCount) {
		this.state = new CacheState(dir);
		this.maxAgeMillis = maxAgeSeconds * 1000L;
		this.maxCount = maxCount;
		// Sizes and dates of the files already there are read in the background.
		new Thread(new CacheScanTask(state)).start();
	}

	public static CacheManager open(File dir, int maxAgeSeconds, int maxCount) {
		return new CacheManager(dir, maxAgeSeconds, maxCount);
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	public synchronized void put(String key, Serializable value) {
		File file = new File(state.dir, key);
		ObjectOutputStream out = null;
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(file);
			out = new ObjectOutputStream(fileOut);
			out.writeObject(value);
		} catch (Exception e) {
			Logger.error(CacheManager.class, "cache write failed: " + key, e);
		} finally {
			closeQuietly(out);
			closeQuietly(fileOut);
		}
		state.add(file);
		if (state.fileCount.get() > maxCount) {
			state.removeOldest();
		}
	}

	/**
	 * Returns the value stored under key, typed as the caller reads it, or null when there is
	 * none, it is older than the maximum age, or it cannot be read.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T get(String key) {
		File file = new File(state.dir, key);
		if (!file.exists()) {
			return null;
		}
		if (System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
			remove(key);
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			in = new ObjectInputStream(fileIn);
			return (T) in.readObject();
		} catch (Exception e) {
			Logger.error(CacheManager.class, "cache read failed: " + key, e);
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(fileIn);
		}
	}

	public synchronized void remove(String key) {
		state.delete(new File(state.dir, key));
	}

	/**
	 * Deletes every file of the cache directory, entries and other cached files alike.
	 */
	public synchronized void clear() {
		File[] files = state.dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					state.delete(file);
				}
			}
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Files of the cache directory: filled by CacheScanTask, then the cache keeps the count and
	 * the modification times up to date as it writes and deletes (totalSize is the scanned size).
	 */
	static class CacheState {
		final File dir;
		final AtomicLong totalSize = new AtomicLong();
		final AtomicInteger fileCount = new AtomicInteger();
		final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

		CacheState(File dir) {
			this.dir = dir;
		}

		long fileSizeOf(File file) {
			return file.length();
		}

		void add(File file) {
			if (lastModifiedTimes.put(file, file.lastModified()) == null) {
				fileCount.incrementAndGet();
			}
		}

		void delete(File file) {
			file.delete();
			if (lastModifiedTimes.remove(file) != null) {
				fileCount.decrementAndGet();
			}
		}

		void removeOldest() {
			File oldest = null;
			long oldestTime = Long.MAX_VALUE;
			synchronized (lastModifiedTimes) {
				for (Map.Entry<File, Long> entry : lastModifiedTimes.entrySet()) {
					if (entry.getValue() < oldestTime) {
						oldestTime = entry.getValue();
						oldest = entry.getKey();
					}
				}
			}
			if (oldest != null) {
				delete(oldest);
			}
		}
	}
}
