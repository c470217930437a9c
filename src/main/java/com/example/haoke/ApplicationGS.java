/*
 * Sets up app-wide services at startup: image-loader defaults, a crash handler when
 * LogUtil.isOutShow is set, and the static instance that screens use to reach shared state. It
 * also builds, without starting, a countdown thread that lowers count once per second. It
 * broadcasts a start action on each tick and an end action when the count runs out, then waits
 * until notified.
 */
package com.example.haoke;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.CrashHandler;
import com.callerex.haoke.utils.ExceptionUtil;
import com.callerex.haoke.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

@SuppressWarnings("deprecation")
public class ApplicationGS extends Application {
	public HashMap<String, SoftReference<Bitmap>> caches = null;
	public static ApplicationGS instance;
	public ExecutorService pool;
	public Thread reSendSafeCodeThread;
	/**
	 * Seconds left in the countdown; screens set it before waking the thread, and their receivers
	 * read it to label buttons.
	 */
	public int count = 0;
	
	@Override
	public void onCreate(){
		super.onCreate();
		//imageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        	.bitmapConfig(Bitmap.Config.RGB_565)
        	.showImageOnLoading(R.drawable.home_default)
        	.showImageForEmptyUri(R.drawable.home_default)
        	.showImageOnFail(R.drawable.home_default)
        	.build();
		// Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        // Memory caching is off and bitmaps decode as RGB_565, two bytes per pixel, downsampled by
        // whole-number factors; home_default is shown while loading, for empty URIs and on
        // failure.
        ImageLoader.getInstance().init(config);
        instance = this;
        
        reSendSafeCodeThread = new Thread(){
			@Override
			public void run() {
				super.run();
				while(true){
					// Decrementing before the test means a count of 61 gives ticks of 60 down to
					// 1, then the end broadcast when it reaches 0.
					count--;
					if(count>=1){
						Intent i = new Intent(Consts.ACTION_THREAD_START);
						sendBroadcast(i);
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							ExceptionUtil.handle(e);
						}
					}else{
						// Locks the thread object itself, the same monitor callers hold for
						// notify(); wait() releases it, and after waking the loop decrements
						// again.
						synchronized (this) {
							try {
								Intent i = new Intent(Consts.ACTION_THREAD_END);
								sendBroadcast(i);
								this.wait();
							} catch (InterruptedException e) {
								ExceptionUtil.handle(e);
							}
						}
					}
				}
			}
		};
        
        //未捕捉异常处理
        if(LogUtil.isOutShow){
        	CrashHandler crashHandler = CrashHandler.getInstance();  
    		// 注册crashHandler  
    		crashHandler.init(getApplicationContext());  
        }
	}
	
	public boolean net_check() {

		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();

		if (mNetworkInfo != null) {

			return mNetworkInfo.isAvailable();

		}

		return false;

	}
}
