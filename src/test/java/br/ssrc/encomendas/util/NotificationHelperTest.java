/*
 * Posts one notification through NotificationHelper.showNotification and reads it back by id from
 * the shadow NotificationManager. The test checks its title, its channel and the activity a tap
 * opens, and then checks that clearNotifications leaves nothing posted.
 */
package br.ssrc.encomendas.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import br.ssrc.encomendas.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void showsOnItsChannelAndClears() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fourth argument, 7, is the notification id used below to look the notification up.
        NotificationHelper.showNotification(app, "Livro", "Objeto entregue ao destinatário", 7, "BDE01", "");

        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Livro", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationHelper.clearNotifications(app);
        // size counts notifications still posted, so 0 means clearing also removed this one.
        assertEquals(0, shadowOf(manager).size());
    }
}
