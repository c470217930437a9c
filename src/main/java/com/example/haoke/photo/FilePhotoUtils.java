package com.example.haoke.photo;

import java.io.File;

import android.graphics.Bitmap;

import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.StorageManager;

/**
 * Saves a Bitmap as a .JPEG file under Consts.ROOT_PATH, creating the directory first and leaving
 * the write to StorageManager.saveBitmap.
 */
public class FilePhotoUtils {
	// 照片存放目录
	public static String SDPATH = Consts.ROOT_PATH + "/";

	// 保存为 SDPATH + picName + ".JPEG"
	public static void saveBitmap(Bitmap bm, String picName) {
		// mkdirs also creates missing parents; its false result when the directory already exists
		// is ignored.
		new File(SDPATH).mkdirs();
		StorageManager.saveBitmap(bm, SDPATH + picName + ".JPEG");
	}
}
