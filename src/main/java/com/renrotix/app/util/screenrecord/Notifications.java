/*
 * Builds and posts one ongoing notification that shows the elapsed recording time as mm:ss, with a
 * stop action that broadcasts AppTools.ACTION_STOP only to this package. Each recording call
 * replaces it in place, and clear removes it. The constructor creates the low-importance channel
 * that Android O and later need before anything is posted.
 */
package com.renrotix.app.util.screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/**
 * The ongoing "录屏中" notification with the elapsed time and a stop button, which sends
 * AppTools.ACTION_STOP to this app.
 */
public class Notifications {
    /**
     * A fixed id, so every post replaces the same notification and clear cancels exactly that one.
     */
    private static final int ID = 0x1fff;
    private static final String CHANNEL_ID = "screen_record";

    private final Context mContext;
    private final NotificationManager mManager;

    public Notifications(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager != null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "录屏",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Shows or updates the notification for timeMs milliseconds of recording.
     */
    public void recording(long timeMs) {
        if (mManager == null) {
            return;
        }
        long seconds = timeMs / 1000;
        // Minutes are not carried into hours: 3725000 ms is 3725 s and shows as 62:05.
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);

        Intent stop = new Intent(AppTools.ACTION_STOP).setPackage(mContext.getPackageName());
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 1 across updates.
        // FLAG_IMMUTABLE is added from M, since recent Android releases require a mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent stopIntent = PendingIntent.getBroadcast(mContext, 1, stop, flags);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, CHANNEL_ID)
                : new Notification.Builder(mContext);
        // Ongoing keeps the notification from being swiped away during recording, and
        // only-alert-once stops the repeated updates from alerting again.
        builder.setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle("录屏中")
                .setContentText("已录制 " + time)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_pause, "停止", stopIntent);
        mManager.notify(ID, builder.build());
    }

    public void clear() {
        if (mManager != null) {
            mManager.cancel(ID);
        }
    }
}
