/*
 * Shows a three-page image guide until it is completed for the installed version. If the stored
 * version name matches, it jumps straight to MainActivity. Otherwise it pages through the images,
 * and tapping the last one opens MainActivity and records the current version.
 */
package com.example.haoke.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsFragmentActivity;
import com.callerex.haoke.utils.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideUI extends AbsFragmentActivity {

	ViewPager vp;
	List<View> list;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String vName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String oldVName = getSharedPreferences("versin_info", MODE_PRIVATE)
					.getString("version", "0");
			// The stored default is "0", so a first install or any version change shows the guide;
			// if the package lookup fails, the guide is shown too.
			if (vName.equals(oldVName)) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
				// Returning here skips setContentView and the pager setup for the finished screen.
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionUtil.handle(e);
		}
		setContentView(R.layout.guide);
		list = new ArrayList<View>();
		initView();
		vp.setAdapter(new MyAdapter());

	}

	private void initView() {
		vp = (ViewPager) findViewById(R.id.vpGuide);
		list.add(getIVById(R.drawable.p1));
		list.add(getIVById(R.drawable.p2));
		ImageView v = getIVById(R.drawable.p3);
		v.setImageResource(R.drawable.p3);

		list.add(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入主页面
				startActivity(new Intent(GuideUI.this, MainActivity.class));
				try {
					// commit() writes synchronously, so the version is saved before finish();
					// later launches then skip the guide until versionName changes.
					getSharedPreferences("versin_info", MODE_PRIVATE).edit()
							.putString(
									"version",
									getPackageManager().getPackageInfo(
											getPackageName(), 0).versionName)
							.commit();
				} catch (PackageManager.NameNotFoundException e) {
					ExceptionUtil.handle(e);
				}
				GuideUI.this.finish();
			}
		});
	}

	private ImageView getIVById(int id) {
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		iv.setBackgroundResource(id);
		return iv;
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The pages are built once in initView and reused; each is added to the container and
		 * returned as its own key, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewGroup) view).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(list.get(position));
		}
	}

}
