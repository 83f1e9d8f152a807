// Stand-in for the support library's NotificationCompat.Builder under the shrunk build's name
// b.h.e.j: its fields are the notification's settings, build() makes the platform notification.
package b.h.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class j {

    public final Context context;
    public CharSequence title;
    public CharSequence text;
    public int smallIcon;

    /** Channel id. */
    public String I;
    /** Accent colour. */
    public int C;
    /** Priority. */
    public int l;
    /** Lock-screen visibility. */
    public int D;
    /** Group key. */
    public String u;
    /** Content intent. */
    public PendingIntent f;
    public int defaults;
    public int flags;

    public j(Context context, String channelId) {
        this.context = context;
        this.I = channelId;
    }

    /** Sets the defaults (sound, vibration, lights). */
    public j a(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /** Sets or clears one Notification flag, such as FLAG_AUTO_CANCEL. */
    public j a(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification notification = new Notification.Builder(context, I)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setColor(C)
                .setPriority(l)
                .setVisibility(D)
                .setGroup(u)
                .setContentIntent(f)
                .setDefaults(defaults)
                .build();
        notification.flags |= flags;
        return notification;
    }
}
