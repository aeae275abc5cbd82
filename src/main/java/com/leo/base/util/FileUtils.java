/*
 * Static file helpers for creating folders, copying one file through an 8 KB buffer, and deleting
 * files or directory trees. Failures come back as boolean results and printed stack traces, not as
 * exceptions.
 */
package com.leo.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * 创建目录（含父目录），已存在或创建成功返回true
	 */
	public static boolean makeFolders(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		// Operator precedence makes this (exists and isDirectory) or mkdirs. If a plain file
		// occupies the path, mkdirs fails and the result is false.
		return dir.exists() && dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 将src复制到dirPath目录下的fileName，成功返回true
	 */
	public static boolean copy(File src, String dirPath, String fileName) {
		if (src == null || !src.exists()) {
			return false;
		}
		// The result is ignored. If the folder can't be made, opening the output throws and copy
		// returns false.
		makeFolders(dirPath);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// An existing target file of the same name is overwritten.
			out = new FileOutputStream(new File(dirPath, fileName));
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除文件或目录（递归）
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			// A missing file counts as already deleted.
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are removed first because File.delete fails on a non-empty
					// directory. Their individual results are ignored; only the final delete
					// decides the return value.
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
