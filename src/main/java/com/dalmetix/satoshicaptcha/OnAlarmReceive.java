/*
 * Posts a fixed reminder notification when its broadcast arrives; tapping it opens LogoActivity.
 * The receiver builds the PendingIntent and then picks Spanish or English from the device language
 * name. That choice loads the Text strings, which give the notification's title and body. The
 * notification is built on channel notify_001, and on Android 8 and later the channel is created
 * first. It is posted with a constant id.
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

import java.util.Locale;

public class OnAlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Intent i = new Intent(context, LogoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated alarms reuse one PendingIntent
        // and update it rather than creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // getDisplayLanguage names the language in the device's own locale, so a Spanish device
        // yields "español" and an English one "Spanish". Both spellings are checked in both cases,
        // and every other language falls back to English.
        String idioma = Locale.getDefault().getDisplayLanguage();
        if(idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish")) {
            Text.Español(context);
        }else{
            Text.Ingles(context);
        }
        // A fixed id of 1 makes each new alarm replace the notification already shown instead of
        // stacking another.
        int notificationId = 1;
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "notify_001");

        b.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Satoshi Captcha")
                .setContentTitle(Text.tituloNotificacionTiempo)
                .setContentText(Text.textoNotificacionTiempo)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(alertSound)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android 8 (O); creating the same channel id again does not
        // reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notify_001",
                    "Satoshi Captcha", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, b.build());

    }
}
