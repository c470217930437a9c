/*
 * Decodes images from a file path or from bytes, and writes bytes to a file. Byte decoding first
 * reads only the bounds, then picks a power-of-two sample size so neither side exceeds MAX_SIDE.
 */
package com.callerex.haoke.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**【图片工具】
 */
public class BitmapUtils {

	/** 大图缩小到不超过此边长 */
	private static final int MAX_SIDE = 1024;

	/** 读取文件中的图片, 文件不存在返回null */
	public static Bitmap getBytesBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/** 解码图片数据, 大图按比例缩小 */
	public static Bitmap getLagerBitmap(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// Example: 3000x2000 ends at sample 4, because 3000/2=1500 still exceeds 1024 but
		// 3000/4=750 fits.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** 保存数据到文件 */
	public static void saveBytes(byte[] data, File file) throws IOException {
		// Parent folders are created first so the stream can open a file inside a directory that
		// does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
