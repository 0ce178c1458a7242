/*
 * Builds and posts a custom-layout notification for a pushed news item that opens
 * NewsDetailActivity when tapped. showNotify calls getNotification, which derives the id from
 * newsId into the static notifyid. It then fills in the title, summary and current HH:mm time and
 * posts under that id. Whether the notification plays a sound depends on AppTools.isPushVoice.
 */
package com.renrotix.app.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.base.AppTools;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class NotificationUtils {

	/**
	 * Overwritten from newsId on every getNotification call; it serves as both the PendingIntent
	 * request code and the posted notification id.
	 */
	private static int notifyid = 110033;
	private static Context mContext;

	private static NotificationManager mNotificationManager;
	private static Notification mNotification;

	public static void showNotify(Context context, String title, String summary, String newsId) {
		Notification notification;
		try {
			// A non-numeric newsId makes Long.parseLong throw, and then nothing is posted.
			notification = getNotification(context, title, summary, newsId);
		} catch (NumberFormatException e) {
			Log.e("NotificationUtils", "Invalid newsId: " + newsId, e);
			return;
		}
		if (AppTools.isPushVoice) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			// Setting defaults to 0 removes the sound along with every other default.
			notification.defaults = 0;
		}

		if (notification.contentView != null) {
			notification.contentView.setTextViewText(R.id.tv_title, title);
			notification.contentView.setTextViewText(R.id.tv_summary, summary);
		}
		if (formatMiliLongToStringDate() != null
				&& formatMiliLongToStringDate().length() > 0) {
			notification.contentView.setTextViewText(R.id.tv_time,
					formatMiliLongToStringDate());
		}
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same newsId always maps to the same id, so a later push for that item replaces its
		// earlier notification.
		mNotificationManager.cancel(notifyid);
		mNotificationManager.notify(notifyid, notification);
	}

	/**
	 * 得到Notification，设置参数
	 * 
	 * @param context
	 * @param title
	 * @param sumary
	 * @param newsId
	 * @return
	 */
	private static Notification getNotification(Context context, String title,
			String sumary, String newsId) {
		// Keeps the low nine digits so the id fits an int; for example, newsId 12345678901 gives
		// 345678901.
		notifyid = (int) (Long.parseLong(newsId) % 1000000000);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.push_layout);
		mNotification.contentView = rv;

		Intent i = new Intent(context, NewsDetailActivity.class);
		i.putExtra("newsId", newsId);
		i.putExtra("push", newsId);//推送
		i.putExtra("wapi", true);
		i.putExtra("subtype", "1");//推送正文传递 subtype
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The per-news request code keeps PendingIntents for different items apart, and
		// FLAG_CANCEL_CURRENT replaces an existing one so its extras are current.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyid, i, PendingIntent.FLAG_CANCEL_CURRENT);
		mNotification.contentIntent = pendingIntent;
		// FLAG_AUTO_CANCEL dismisses the notification once it is tapped.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.when = System.currentTimeMillis();
		mNotification.tickerText = title;
		return mNotification;
	}

	/**
	 * 格式化当前时间为 HH:mm
	 */
	public static String formatMiliLongToStringDate() {
		String creatTime = "";
		Long mili = System.currentTimeMillis();
		if (0 != mili && null != mili) {
			Date date = new Date(mili);
			SimpleDateFormat Df = new SimpleDateFormat("HH:mm");
			// Formats the current time on a 24-hour clock, for example 14:05.
			creatTime = Df.format(date);
		}
		return creatTime;
	}
}
