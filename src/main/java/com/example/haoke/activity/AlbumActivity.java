/*
 * Lets the user pick images from the list built by AlbumHelper into a local selectList, marked
 * with checks in a grid. Confirming appends them to the shared Bimp.tempSelectBitmap. A tap
 * toggles an image, and new picks are refused once the shared list plus selectList reaches
 * PublicWay.num; back discards the local picks. The adapter reads dataList and selectList directly
 * and is refreshed after each tap.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.photo.AlbumHelper;
import com.example.haoke.photo.Bimp;
import com.example.haoke.photo.ImageItem;
import com.example.haoke.photo.PublicWay;
import com.callerex.haoke.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册:选择手机里的图片加入Bimp.tempSelectBitmap
 */
public class AlbumActivity extends AbsActivity {

	GridView gridView;
	TextView tvNoPhoto;
	Button okButton;
	List<ImageItem> dataList;
	List<ImageItem> selectList = new ArrayList<ImageItem>();
	AlbumGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		dataList = new AlbumHelper().getImagesList();
		gridView = (GridView) findViewById(R.id.myGrid);
		tvNoPhoto = (TextView) findViewById(R.id.myText);
		okButton = (Button) findViewById(R.id.ok_button);
		// An empty album shows the placeholder text, while the grid still gets an adapter with
		// zero items.
		if (dataList.size() == 0) {
			tvNoPhoto.setVisibility(View.VISIBLE);
		}
		gridAdapter = new AlbumGridAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = dataList.get(position);
				// Deselecting is allowed even at the limit. The limit counts images already in the
				// shared list: with 7 stored and PublicWay.num at 9, only 2 more can be picked
				// here.
				if (selectList.contains(item)) {
					selectList.remove(item);
				} else if (Bimp.tempSelectBitmap.size() + selectList.size() >= PublicWay.num) {
					Tools.showInfo(AlbumActivity.this, "最多只能选择" + PublicWay.num + "张图片");
				} else {
					selectList.add(item);
				}
				gridAdapter.notifyDataSetChanged();
				okButton.setText("完成(" + (Bimp.tempSelectBitmap.size() + selectList.size()) + "/" + PublicWay.num + ")");
			}
		});
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok_button:
			Bimp.tempSelectBitmap.addAll(selectList);
			finish();
			break;
		default:
			break;
		}
	}

	public class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
			image.setImageBitmap(dataList.get(position).getBitmap());
			View choosed = convertView.findViewById(R.id.choosedbt);
			// The check mark's visibility is set on every bind, so a recycled cell never keeps an
			// old mark.
			choosed.setVisibility(selectList.contains(dataList.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
