/*
 * Pairs an image path with a lazily decoded Bitmap; getBitmap decodes from the path on first use
 * and caches the result for later calls.
 */
package com.example.haoke.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/***
 *     图片实体
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	// 没有设置时按路径读取缩略图
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 photo becomes
			// 1000x750, one sixteenth of the pixels.
			options.inSampleSize = 4;
			// decodeFile returns null when the file can't be decoded, so the field stays null and
			// the next call tries again.
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
