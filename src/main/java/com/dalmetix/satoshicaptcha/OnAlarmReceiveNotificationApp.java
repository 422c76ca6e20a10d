/*
 * Posts a notification whose id, title and text come from the broadcast's extras, on channel
 * notify_002; tapping it opens LogoActivity. Because the id comes from the intent, notifications
 * with different ids stack, while a repeated id replaces the earlier one. BigTextStyle lets the
 * full text show when the notification is expanded, instead of a single truncated line.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class OnAlarmReceiveNotificationApp extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, LogoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share and update one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A missing "id" extra gives 0, so all such broadcasts share id 0 and replace each other.
        int id  = intent.getIntExtra("id", 0);
        String titulo = intent.getStringExtra("titulo");
        String txt  = intent.getStringExtra("texto");

        int notificationId = id;

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "notify_002");

        // PRIORITY_MAX only affects devices before Android 8; from then on the channel's
        // IMPORTANCE_DEFAULT decides how the notification is presented.
        b.setPriority(Notification.PRIORITY_MAX);
        b.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Satoshi Captcha")
                .setContentTitle(titulo)
                .setContentText(txt)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(txt))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(alertSound)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on Android 8 and later, and re-creating it with the
        // same id keeps the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notify_002",
                    "Satoshi Captcha", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, b.build());

    }
}
