package com.base.util;

import java.io.File;

public class FileUtil {

	/** Bytes of all files under the path (0 when it does not exist). */
	public static long dirSize(String path) {
		return size(new File(path));
	}

	/** Deletes everything under the path, keeping the directory itself. */
	public static void deleteFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static long size(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		long total = 0;
		for (File child : files) {
			total += size(child);
		}
		return total;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}
}
