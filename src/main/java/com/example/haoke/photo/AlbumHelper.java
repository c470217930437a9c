/*
 * Collects image files by walking the public DCIM and Pictures directories recursively, wrapping
 * each .jpg, .jpeg or .png path in an ImageItem whose bitmap is decoded later, on demand.
 */
package com.example.haoke.photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.os.Environment;

/**
 * 取手机里的图片(相机和图片目录)
 */
public class AlbumHelper {

	public List<ImageItem> getImagesList() {
		List<ImageItem> list = new ArrayList<ImageItem>();
		// DCIM results come first, then Pictures, each in listFiles order, which is not guaranteed
		// to be sorted.
		find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
		find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
		return list;
	}

	private void find(File dir, List<ImageItem> list) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable directory, so such a directory
		// contributes nothing and the walk goes on.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Lower-casing lets a name like "IMG.JPG" pass the extension checks.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				find(f, list);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				ImageItem item = new ImageItem();
				item.setImagePath(f.getAbsolutePath());
				list.add(item);
			}
		}
	}
}
