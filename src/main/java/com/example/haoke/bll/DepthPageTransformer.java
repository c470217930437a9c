package com.example.haoke.bll;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

@SuppressLint("NewApi")
public class DepthPageTransformer implements ViewPager.PageTransformer
{
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position)
	{
		int pageWidth = view.getWidth();

		if (position < -1)
		{ // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		}
		else if (position <= 0)
		{ // [-1,0]
			view.setAlpha(1);

		}
		else if (position <= 1)
		{ // (0,1] Fade the page out.
			// Alpha falls linearly, so position 0.25 gives 0.75. Pages more than one width away
			// are hidden.
			view.setAlpha(1 - position);

		}
		else
		{ // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}

}
