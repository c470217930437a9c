/*
 * Resolves a bitmap for a path through a soft-reference memory map shared via ApplicationGS, then
 * a file under Consts.ROOT_PATH + "/cache/", then an HTTP GET download. loadImage answers from the
 * first two tiers or queues an ImageLoadTask and returns null. A separately started MyThread
 * downloads one queued task, posts it to the Handler, which calls Callback.imageLoaded, and then
 * fills both caches.
 */
package com.example.haoke.bll;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.example.haoke.ApplicationGS;
import com.callerex.haoke.utils.BitmapUtils;
import com.callerex.haoke.utils.Consts;
import com.callerex.haoke.utils.ExceptionUtil;
import com.callerex.haoke.utils.HttpUtils;
import com.callerex.haoke.utils.LogUtil;
import com.callerex.haoke.utils.Tools;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/*
 *封装异步加载类
 *加载实现过程：
 *1. 从Cache中获取缓存图片
 *2.	从SysCache中获取缓存图片
 *3.	从网络下载，并缓存到内存和SysCache中
 *Cache ---  Digcache ---  Server
 *
 */
public class AsyncImageLoader
{
	/**
	 * Keyed by getSoftFileName(path), not the full path; the same map object is shared by every
	 * loader through ApplicationGS.instance.caches.
	 */
	public HashMap<String, SoftReference<Bitmap>> caches;
	private List<ImageLoadTask> tasks;
	private Handler handler;

	public AsyncImageLoader(final Callback callback)
	{
		if (ApplicationGS.instance.caches == null)
		{
			ApplicationGS.instance.caches = new HashMap<String, SoftReference<Bitmap>>();
		}

		this.caches = ApplicationGS.instance.caches;

		// Synchronized because loadImage adds on the caller's thread while MyThread removes on its
		// own thread.
		this.tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());

		// A no-argument Handler binds to the constructing thread's Looper, so both callbacks run
		// on that thread.
		this.handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					ImageLoadTask task = (ImageLoadTask) msg.obj;
					callback.imageLoaded(task.path, task.bitmap);
					LogUtil.i("info", "callback  path :" + task.path);
					break;
				case 8:
					callback.exception();
					break;

				default:
					break;
				}
			};
		};
	}

	public Bitmap loadImage(String path)
	{
		if (!Tools.isNull(path))
		{
			Bitmap bitmap = null;

			if (caches.containsKey(getSoftFileName(path)))
			{
				bitmap = caches.get(getSoftFileName(path)).get();

				if (bitmap != null)
				{
					LogUtil.i("caches:" + getSoftFileName(path));
					return bitmap;
				}
				else
				{
					caches.remove(getSoftFileName(path));
				}

			}

			// 如果内存中没有则判断文件缓存中有没有
			try
			{
				LogUtil.i("getBitmap:" + getSoftFileName(path) + " path:" + Consts.ROOT_PATH + "/cache/"
						+ getSoftFileName(path));

				bitmap = BitmapUtils.getBytesBitmap(Consts.ROOT_PATH + "/cache/" + getSoftFileName(path));
			}
			catch (OutOfMemoryError e)
			{
				ExceptionUtil.handle(e);
			}

			catch (Exception e)
			{
				ExceptionUtil.handle(e);
			}

			if (bitmap != null)
			{
				caches.put(getSoftFileName(path), new SoftReference<Bitmap>(bitmap));

				return bitmap;
			}
			else
			{
				ImageLoadTask task = new ImageLoadTask();
				task.path = path;

				// Relies on ImageLoadTask.equals comparing paths, so repeated calls for a pending
				// path queue it only once.
				if (!tasks.contains(task))
				{
					tasks.add(task);
				}
			}
		}
		// Null means either a path rejected by Tools.isNull or a queued download whose bitmap
		// arrives later through Callback.imageLoaded.
		return null;
	}

	public Drawable loadDrawableImage(String path)
	{
		return new BitmapDrawable(loadImage(path));
	}

	private class ImageLoadTask
	{
		private String path;
		private Bitmap bitmap;

		@Override
		public boolean equals(Object o)
		{
			ImageLoadTask task = (ImageLoadTask) o;
			return path.equals(task.path);
		}
	}

	public class MyThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			// Each run removes and handles at most the task at index 0, then ends; further queued
			// tasks need another run.
			if (!tasks.isEmpty())
			{
				try
				{
					ImageLoadTask task = tasks.remove(0);
					HttpEntity entity = HttpUtils.getEntity(task.path, null, HttpUtils.METHOD_GET);
					if (entity != null)
					{
						byte[] buffer = EntityUtils.toByteArray(entity);

						task.bitmap = BitmapUtils.getLagerBitmap(buffer);
						Message msg = Message.obtain(handler, 0, task);
						msg.sendToTarget();

						// 放到内存中
						caches.put(getSoftFileName(task.path), new SoftReference<Bitmap>(task.bitmap));

						// 放到文件缓存
						File file = new File(Consts.ROOT_PATH + "/cache/" + getSoftFileName(task.path));

						BitmapUtils.saveBytes(buffer, file);

						LogUtil.i("save file:" + getSoftFileName(task.path) + " path:" + Consts.ROOT_PATH + "/cache/"
								+ getSoftFileName(task.path));
					}

				}
				catch (OutOfMemoryError e)
				{
					// Only an OutOfMemoryError reaches Callback.exception; other exceptions, or a
					// null entity, drop the task with no callback.
					handler.sendEmptyMessage(8);
					ExceptionUtil.handle(e);
				}
				catch (Exception e)
				{
					ExceptionUtil.handle(e);
				}
			}
		}
	}

	public interface Callback
	{
		void imageLoaded(String path, Bitmap bitmap);

		void exception();
	}
	
	/**
	 * Returns the segment before the last '/', e.g. ".../img/abc123/photo.jpg" gives "abc123", so
	 * paths sharing that folder share one cache key; a non-null path with no '/' makes
	 * substring(0, -1) throw.
	 */
	public static String getSoftFileName(String path)
	{
		if (!Tools.isNull(path))
		{
			path = path.substring(0, path.lastIndexOf('/'));
			path = path.substring(path.lastIndexOf('/') + 1);

		}

		return path;
	}

}
