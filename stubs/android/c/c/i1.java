// Stand-in for the push SDK's entry class under the shrunk build's name c.c.i1. The push service
// is not rebuilt: registration gives this install a player id kept across restarts, and a push
// reaches the app through its extender service (a0), started as the SDK's receiver would.
package c.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public class i1 {

    public enum m { ERROR, INFO }

    /** How a push that arrives while the app is open is shown. */
    public enum p { Notification }

    /** Receives the ids of this install. */
    public interface k {
        void a(String userId, String registrationId);
    }

    /** Told when the user opens a push. */
    public interface n {
        void a(s0 result);
    }

    /** Told when a push is received. */
    public interface o {
        void a(p0 notification);
    }

    /** The settings of an initialisation. */
    public static class g {
        public Context a;
        public n b;
        public o c_4;
        public boolean g;
        public boolean i;
        public p j;

        g(Context context) {
            this.a = context;
        }
    }

    /** A task with its id, waiting for initialisation. */
    public static class q implements Runnable {
        public long c_4;
        private final Runnable task;

        public q(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

        public static long a(q task) {
            return task.c_4;
        }
    }

    private static final String TAG = "PushSdk";

    /** The current settings. */
    public static g E = new g(null);
    /** The application context, set by registration. */
    public static Context c_4;
    /** The ids handler. */
    public static k o;
    public static ExecutorService l;
    public static final Queue<Runnable> m_2 = new ConcurrentLinkedQueue<>();
    public static final AtomicLong n = new AtomicLong();

    public static String appId;
    public static String senderId;
    public static String playerId;
    public static n openedHandler;
    public static o receivedHandler;

    public static g e(Context context) {
        return new g(context);
    }

    /** Registers this install and runs the tasks that waited for it, in order. */
    public static void a(Context context, String senderId, String appId, n opened, o received) {
        c_4 = context.getApplicationContext();
        i1.senderId = senderId;
        i1.appId = appId;
        openedHandler = opened;
        receivedHandler = received;
        SharedPreferences prefs = c_4.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        playerId = prefs.getString("player_id", null);
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", playerId).commit();
        }
        a(m.INFO, "Registered app id " + appId + " with sender id " + senderId, null);
        Runnable task;
        while ((task = m_2.poll()) != null) {
            task.run();
        }
    }

    /** Whether the method waits for privacy consent; the app never requires it. */
    public static boolean c(String method) {
        return false;
    }

    /** Whether tasks still wait for initialisation. */
    public static boolean v() {
        return !m_2.isEmpty();
    }

    public static void a(m level, String message, Throwable error) {
        Log.println(level == m.ERROR ? Log.ERROR : Log.INFO, TAG,
                error == null ? message : message + "\n" + Log.getStackTraceString(error));
    }
}
