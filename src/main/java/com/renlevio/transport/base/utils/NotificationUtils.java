/*
 * Posts, updates and cancels status-bar notifications through one instance bound to a Context.
 * Callers may first set the channel id and name with the chained setters, then call notified,
 * notifyProgress or completeProgress. Each of these builds the same base (icon, title, text,
 * accent colour, dismiss on tap) and passes it to one private notify step. On API 26 and above
 * that step looks up the system NotificationManager and creates the channel if it does not exist
 * yet; below that it goes through NotificationManagerCompat. Reusing a notification id replaces
 * the earlier notification, which is how progress updates and completion overwrite each other.
 */
package com.renlevio.transport.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

public class NotificationUtils {
    private Context mContext;
    /**
     * These defaults apply unless the setters are called; both values are read only when a
     * notification is built or the channel is first created.
     */
    private String channelId = "0";
    private String channelName = "推送通知";
    private NotificationManagerCompat notificationManagerCompat;
    private NotificationManager notificationManager;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Must be called before posting, because the builder and the channel lookup read channelId at
     * that moment.
     */
    public NotificationUtils setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Only affects a channel created after this call; an existing channel with the same id is
     * reused as it is, so the new name is not applied to it.
     */
    public NotificationUtils setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    private NotificationCompat.Builder buildNotification(int iconResourceId, String title, String content) {
        return getBuilder(mContext.getApplicationContext(), channelId)
                .setSmallIcon(iconResourceId)
                .setContentTitle(title)
                .setContentText(content)
                .setColor(ContextCompat.getColor(mContext, R.color.common_accent_color))
                .setAutoCancel(true);
    }

    private NotificationCompat.Builder getBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * The PendingIntent fires when the user taps the notification, which setAutoCancel then
     * removes.
     */
    public void notified(int notificationId, int iconResourceId, String title, String content, PendingIntent intent) {
        notify(notificationId, buildNotification(iconResourceId, title, content).setContentIntent(intent));
    }

    private void notify(int notificationId, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= 26) {
            getNotificationManager();
            notificationManager.notify(notificationId, builder.build());
        } else {
            getNotificationManagerCompat();
            notificationManagerCompat.notify(notificationId, builder.build());
        }
    }

    /**
     * Fetches the manager again on every call and caches it in notificationManager, which
     * getManager returns. The importance and vibration pattern apply only when the channel is
     * first created here.
     */
    private void getNotificationManager() {
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setVibrationPattern(new long[]{0, 1300, 500, 1700});
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void getNotificationManagerCompat() {
        notificationManagerCompat = NotificationManagerCompat.from(mContext.getApplicationContext());
    }

    public void notifyProgress(int notificationId, int iconResourceId, int max, int progress, String title, String content) {
        NotificationCompat.Builder builder = buildNotification(iconResourceId, title, content);
        // Only a positive progress posts here; completeProgress posts its finished state
        // directly.
        if (builder != null && progress > 0) {
            builder.setContentTitle(title);
            builder.setContentText(content);
            // Shows a determinate bar; for example, max 100 and progress 40 fill 40% of it.
            builder.setProgress(max, progress, false);
            notify(notificationId, builder);
        }
    }

    public void completeProgress(int notificationId, int iconResourceId, String title, String content) {
        // A 0/0 progress removes the bar, and using the same id as notifyProgress replaces the
        // progress notification with this final one.
        notify(notificationId, buildNotification(iconResourceId, title, content).setProgress(0, 0, false));
    }

    public void cancel(int notificationId) {
        // Fetches the manager here, so no earlier notify on this instance is needed.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            return;
        }
        getNotificationManagerCompat();
        notificationManagerCompat.cancel(notificationId);
    }

    /**
     * Null until a notify has run on API 26 or above on this instance.
     */
    public NotificationManager getManager() {
        return notificationManager;
    }
}
