/*
 * Covers both push paths: a push delivered to the notification service must post one notification
 * whose tap opens MainActivity at the push's URL. The handler stored in i1.openedHandler must
 * start MainActivity at that URL itself. The URL travels in the custom JSON under the key url.
 */
package kr.co.selsaria.app.carby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import c.c.i1;
import c.c.p0;
import c.c.s0;
import c.c.t0;

import kr.co.selsaria.app.carby.activity.MainActivity;
import kr.co.selsaria.app.carby.network.push.OneSignalNotificationService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

    private static final String URL = "http://localhost:47180/event/7";

    @Test
    public void receivedPushShowsANotificationThatOpensItsUrl() {
        // The custom extra is JSON text whose url value must come back as the tap intent's
        // landing_url.
        Intent push = new Intent(app, OneSignalNotificationService.class)
                .putExtra("title", "Sale").putExtra("body", "Today only")
                .putExtra("custom", "{\"url\": \"" + URL + "\"}");
        Robolectric.buildService(OneSignalNotificationService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, on the normal channel, tinted colorMain, in the push group,
        // and auto-cancelled when tapped.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("carby_noti_normal_channel", notification.getChannelId());
        assertEquals(app.getColor(R.color.colorMain), notification.color);
        assertEquals("kr.co.selsaria.push.group", notification.getGroup());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(URL, tap.getStringExtra("landing_url"));
    }

    @Test
    public void openedPushStartsMainActivityWithItsUrl() throws Exception {
        // Started from the application, so the intent needs FLAG_ACTIVITY_NEW_TASK; JSON with no
        // url key starts nothing.
        i1.openedHandler.a(opened("{\"url\": \"" + URL + "\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(URL, started.getStringExtra("landing_url"));

        i1.openedHandler.a(opened("{}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Wraps the parsed custom JSON in t0, p0 and s0 to form the handler's argument; malformed JSON
     * throws and fails the test.
     */
    private static s0 opened(String custom) throws Exception {
        t0 payload = new t0();
        payload.f = new JSONObject(custom);
        return new s0(new p0(payload));
    }
}
