/*
 * Makes sure a channel exists whose id and name are both the kind, then posts an auto-cancelled
 * notification under the given id.
 */
package com.veltavex.salk.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.veltavex.salk.R;

/**
 * Posts a notification in the channel named by its kind.
 */
public class ShowNotification {

    public void viewNotification(Context context, String kind, String title, String text, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel that already exists with this id is kept, so repeated calls do not duplicate
        // it.
        manager.createNotificationChannel(new NotificationChannel(kind, kind, NotificationManager.IMPORTANCE_DEFAULT));
        // Posting again with the same id replaces the earlier notification.
        manager.notify(id, new Notification.Builder(context, kind)
                .setSmallIcon(R.drawable.sync_apps_devices)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
