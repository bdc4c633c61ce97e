/*
 * Posts and removes a single ongoing notification whose tap starts the app's launcher activity,
 * and keeps a flag of whether it is up. init must run before open on API 26 and later, where a
 * notification on a channel that was never created is not shown. open and close share one id, so a
 * second open replaces the posted notification instead of adding another. The opened flag is a
 * static of this process and only these two methods change it.
 */
package com.norvetro.hfd.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import social.free.dating.neaby.R;

/**
 * The app's ongoing notification, which opens the app.
 */
public final class NotificationUtils {
    /**
     * init's channel and open's builder both use this id, so the two must match.
     */
    private static final String CHANNEL_ID = "app";
    private static final int NOTIFICATION_ID = 1;

    /** True while the notification is posted. */
    public static boolean opened;

    public static void init(Context context) {
        // Channels exist only from API 26 on. Earlier versions post without one, and the compat
        // builder ignores the channel id there.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_LOW shows the notification without sound.
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void open(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with no update flag, so repeated opens get the same pending intent.
        // FLAG_IMMUTABLE stops the sender from filling in the launch intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away and only close removes it.
        manager(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Find your date")
                .setOngoing(true)
                .setContentIntent(pending)
                .build());
        // Set only after notify returns, so a throw leaves the flag unchanged.
        opened = true;
    }

    public static void close(Context context) {
        manager(context).cancel(NOTIFICATION_ID);
        opened = false;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
