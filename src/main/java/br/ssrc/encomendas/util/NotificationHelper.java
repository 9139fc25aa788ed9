/*
 * Builds and posts the app's notifications. Each post first makes sure the channel exists. It then
 * resolves the large icon from an EventIcons key, a drawable name or the fallback, and attaches a
 * PendingIntent for the screen to open. The short showNotification opens the app's launch screen.
 * clearNotifications removes all of them at once.
 */
package br.ssrc.encomendas.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import br.com.melrelio.R;

import x1.EventIcons;

/**
 * The app's notifications, for both halves.
 */
public class NotificationHelper {

    /**
     * From Android O every notification must name an existing channel. Changing this id would
     * create a separate channel, while the old one keeps its user settings.
     */
    public static final String CHANNEL_ID = "Encomendas Exemplo";

    /**
     * Creates the notification channel (Android O and later); creating it again changes nothing.
     */
    public static void initialize(Context context) {
        // Channels exist only from API 26. On older versions this step is skipped and
        // notifications post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Encomendas",
                    NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * Shows a notification that opens the app. iconName is an event type + status of EventIcons
     * or a drawable name; an unknown one shows icon_evento_nao_encontrado.
     */
    public static void showNotification(Context context, String title, String text, int id, String iconName, String subtext) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // overload then posts the notification with no tap action.
        showNotification(context, title, text, id, iconName, subtext,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Shows a notification that opens the given screen.
     */
    public static void showNotification(Context context, String title, String text, int id, String iconName, String subtext, Intent open) {
        // This runs on every post, so callers need no separate setup call before showing a
        // notification.
        initialize(context);
        Resources resources = context.getResources();
        String icon = new EventIcons().getIcons().get(iconName);
        // The EventIcons mapping is tried first, then iconName itself as a drawable name.
        // getIdentifier returns 0 when no drawable has that name.
        int iconId = resources.getIdentifier(icon != null ? icon : iconName, "drawable", context.getPackageName());
        if (iconId == 0) {
            iconId = resources.getIdentifier("icon_evento_nao_encontrado", "drawable", context.getPackageName());
        }
        // The small status-bar icon is always the closed box. The event-specific image goes only
        // into the large icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_box_closed)
                .setLargeIcon(BitmapFactory.decodeResource(resources, iconId))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.color_notification));
        // A null or empty subtext leaves the subtext line out entirely.
        if (subtext != null && !subtext.isEmpty()) {
            builder.setSubText(subtext);
        }
        if (open != null) {
            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras on a repost, and notify with
            // the same id replaces the shown notification.
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /**
     * Removes every notification of the app.
     */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
