/*
 * Shows the image at the index from the ID extra (default 0) in Bimp.tempSelectBitmap and lets the
 * user delete it. After a delete it steps to a neighbour, or closes when none are left.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.photo.Bimp;

/**
 * 查看选中的图片,可删除
 */
public class GalleryActivity extends AbsActivity {

	ImageView image;
	int location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		location = getIntent().getIntExtra("ID", 0);
		image = (ImageView) findViewById(R.id.gallery01);
		image.setImageBitmap(Bimp.tempSelectBitmap.get(location).getBitmap());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_del:
			Bimp.tempSelectBitmap.remove(location);
			Bimp.max--;
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
				break;
			}
			// Deleting the last entry moves back one: removing index 2 of 3 leaves 2 items, so
			// index 1 is shown.
			if (location == Bimp.tempSelectBitmap.size()) {
				location--;
			}
			image.setImageBitmap(Bimp.tempSelectBitmap.get(location).getBitmap());
			break;
		case R.id.gallery_back:
			finish();
			break;
		default:
			break;
		}
	}
}
