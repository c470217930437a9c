/*
 * Recursive file helpers: sums the bytes under a folder, formats a byte count with a binary unit,
 * and deletes a tree children first.
 */
package com.callerex.haoke.utils;

import java.io.File;
import java.text.DecimalFormat;

/**【文件工具】
 */
public class FileUtil {

	/** 文件夹大小(字节), 含子文件夹 */
	public long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for a plain file or an unreadable folder, so these add 0.
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 格式化大小, 如 12.50KB */
	public String getFormatSize(double size) throws Exception {
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		// Example: 12800 becomes 12.5 and is shown as 12.50KB. GB is the largest unit, so bigger
		// sizes stay in GB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new DecimalFormat("##0.00").format(size) + units[i];
	}

	/** 删除文件, 文件夹连同其中内容一起删除 */
	public void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		// Children are removed first, since a non-empty directory cannot be deleted.
		file.delete();
	}
}
