package cn.jj.service.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import rank.jj.mobile.util.FileUtil;

/**
 * The service's file helpers. Files live under the app's files directory; a read that finds no
 * file there falls back to the assets of the same relative path. They hand on to the rank
 * module's FileUtil, which does the same work.
 */
public class FileUtil2 {
	public static String readFile(Context context, String fileName) {
		return FileUtil.getFileContent(context, fileName);
	}

	public static String readFile(Context context, String fileName, String path) {
		return FileUtil.getFileContent(context, fileName, path == null ? "" : path);
	}

	/** Returns null when the file is missing, "" when it can't be read. */
	public static String readFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return FileUtil.readFromFile(file);
	}

	public static void writeFile(Context context, String path, String fileName, String content) {
		FileUtil.writeToFile(context, path, fileName, content);
	}

	public static void writeFile(File file, String content) throws IOException {
		FileUtil.writeToFile(file, content);
	}

	public static boolean isFileExist(Context context, String fileName) {
		return FileUtil.isFileExist(context, fileName);
	}

	public static void deleteFile(Context context, String path, String fileName) {
		FileUtil.delFile(context, path, fileName);
	}

	/** [directory or null, file name] */
	public static String[] splitPath(String fullName) {
		return FileUtil.parsePath(fullName);
	}

	public static String[] splitFilePath(String fullName) {
		return splitPath(fullName);
	}
}
