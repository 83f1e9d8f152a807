/*
 * Customizes each received push before it is shown: the overridden a reads the optional url from
 * the notification's additional data and builds a NotificationCompat.Extender whose tap intent
 * opens MainActivity with that url as landing_url. The extender also applies the channel id and
 * group created in GlobalApplication, the app color, high priority and auto-cancel, with more
 * settings on Android O and later. The extender is wrapped in a0.a_2, passed to the inherited a,
 * and true is returned.
 */
package kr.co.selsaria.app.carby.network.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import c.c.a0;
import c.c.t0;
import c.c.u0;

import kr.co.selsaria.app.carby.R;
import kr.co.selsaria.app.carby.activity.MainActivity;

import org.json.JSONObject;

public class OneSignalNotificationService extends a0 {

    /**
     * Every notification uses this same request code, so with FLAG_CANCEL_CURRENT each new push
     * cancels the previous PendingIntent along with its landing_url.
     */
    public static int getNotificationId(){
        return 2018006714;
    }

    @Override
    public boolean a(u0 receivedResult) {
        t0 notification = receivedResult.a;
        notification.a();

        JSONObject additionalData = notification.f;
        String customKey = null;

        String title = notification.d;
        String message = notification.e;

        //check custom key-values you specified in the campaign here
        if (additionalData.has("url")) {
            try {
                customKey = additionalData.getString("url");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final copy so the anonymous extender can capture it.
        final String landingUrl = customKey;
        a0.a_2 customExtender = new a0.a_2();
        customExtender.a = new NotificationCompat.Extender() {
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("landing_url", landingUrl);

                PendingIntent contentIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        getNotificationId(),
                        i,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // On O and later the importance of the channel created in GlobalApplication
                // governs alerting; the priority and defaults set here take effect only below O.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId("carby_noti_normal_channel");
                    builder.setColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorMain));

                    //  알림 우선순위
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    builder.setAutoCancel(true);

                    //  잠금화면 공개 범위
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                    //  스택할 그룹
                    builder.setGroup("kr.co.selsaria.push.group");
                } else {
                    // NotificationCompat ignores setChannelId below O.
                    builder.setChannelId("carby_noti_normal_channel");
                    builder.setColor(
                            getApplicationContext().getResources().getColor(R.color.colorMain));

                    //  알림 우선순위
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setDefaults(6);
                    builder.setAutoCancel(true);
                }

                builder.setContentIntent(contentIntent);
                return builder;
            }
        };

        a(customExtender);

        return true;
    }
}
