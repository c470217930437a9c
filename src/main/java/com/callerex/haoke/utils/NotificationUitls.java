/*
 * Posts one status-bar notification built from the values given to the constructor. The fields are
 * public and can be changed before showNotification, which reads them at call time.
 */
package com.callerex.haoke.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**【通知工具】】
 */
public class NotificationUitls {
	public Context context;
	public Intent intent;
	public int notificationId;
	public int iconId;
	public String tickerText;
	public String contentTitle;
	public String contentText;
	private Notification notification;
	private NotificationManager manager;
	private PendingIntent pendingIntent; 

	public NotificationUitls(Context context, Intent intent,
			int notificationId, int iconId, String tickerText,
			String contentTitle, String contentText) {
		super();
		this.context = context;
		this.intent = intent;
		this.notificationId = notificationId;
		this.iconId = iconId;
		this.tickerText = tickerText;
		this.contentTitle = contentTitle;
		this.contentText = contentText;
	}

	/**
	 * 显示通知
	 */
	public void showNotification() {
		// Each call builds a fresh Notification with only the default sound, and notify with the
		// same notificationId replaces one already shown under that id.
		notification = new Notification();
		notification.defaults = Notification.DEFAULT_SOUND  
                ;  
		notification.icon = iconId; // 通知图标
		notification.tickerText = tickerText; // 滚动条文字
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification starts the activity described by intent, with request code 0
		// and no flags.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0); 
		notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent); // 通知具体参数
		manager.notify(notificationId, notification);
	}
}
