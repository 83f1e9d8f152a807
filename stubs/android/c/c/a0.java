// Stand-in for the push SDK's notification extender service under the shrunk build's name c.c.a0.
// A push arrives as an intent started at the app's extender service, as the SDK's receiver would
// send it: extras "title", "body" and "custom" (the custom data as JSON text).
package c.c;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class a0 extends Service {

    /** How the push is shown. */
    public static class a_2 {
        public NotificationCompat.Extender a;
    }

    private static final AtomicInteger notificationIds = new AtomicInteger();

    private t0 push;

    /** Lets the app handle a received push; it shows it through a(a_2). */
    public abstract boolean a(u0 receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            push = new t0();
            push.d = intent.getStringExtra("title");
            push.e = intent.getStringExtra("body");
            try {
                String custom = intent.getStringExtra("custom");
                push.f = new JSONObject(custom == null ? "{}" : custom);
            } catch (JSONException e) {
                push.f = new JSONObject();
            }
            a(new u0(push));
            if (i1.receivedHandler != null) {
                i1.receivedHandler.a(new p0(push));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Shows the push being handled, passed through the settings' extender when set. */
    protected void a(a_2 settings) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null)
                .setContentTitle(push.d)
                .setContentText(push.e)
                .setSmallIcon(getApplicationInfo().icon);
        if (settings != null && settings.a != null) {
            builder = settings.a.extend(builder);
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(notificationIds.incrementAndGet(), builder.build());
    }
}
