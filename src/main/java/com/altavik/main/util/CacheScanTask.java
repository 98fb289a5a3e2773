/*
 * Scans the cache directory's top-level entries once, recording each entry's modification time,
 * then publishes the summed size and the count into the shared CacheState.
 */
package com.altavik.main.util;

import java.io.File;

class CacheScanTask implements Runnable {
	final CacheManager.CacheState state;

	CacheScanTask(CacheManager.CacheState state) {
		this.state = state;
	}

	public void run() {
		File files[] = state.dir.listFiles();
		int totalSize = 0;
		int total = 0;

		if (files != null) {
			for (File f : files) {
				totalSize += state.fileSizeOf(f);
				total++;

				state.lastModifiedTimes.put(f, f.lastModified());
			}
			state.totalSize.set(totalSize);
			state.fileCount.set(total);
		}

	}

}
