/*
 * Keeps the service in the foreground with an ongoing notification saying the voice broadcast is
 * on. onCreate and every onStartCommand both call startForeground. On Android O and above it
 * creates the notification channel once and posts the notification under id 965; below O it
 * returns without going foreground. Tapping the notification opens the app's launch activity.
 */
package com.renlevio.transport.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class MyNotificationService extends Service {

    private String ttsChannelId = "ttsNotification";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int res = super.onStartCommand(intent, flags, startId);
        startForeground();
        return res;
    }

    void startForeground() {
        // Notification channels need API 26, so older versions skip the whole foreground setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The channel is created only when missing; an existing channel keeps the settings it was
        // first created with.
        if (manager.getNotificationChannel(ttsChannelId) == null) {
            NotificationChannel channel = new NotificationChannel(ttsChannelId, "订阅新货源播报", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setDescription("新货源语音播报");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }

        // getLaunchIntentForPackage gives the launcher activity's intent; request code 1 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        Notification notification = new NotificationCompat.Builder(this, ttsChannelId)
                .setTicker("已开启新货源播报")
                .setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("已开启新货源播报")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .build();
        // Calling this again with the same id 965 updates the one notification instead of adding
        // another.
        startForeground(965, notification);
    }
}
