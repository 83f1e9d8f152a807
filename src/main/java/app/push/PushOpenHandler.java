/*
 * Handles a push-open callback by reading a "url" string from the result and starting MainActivity
 * with that value as the "landing_url" extra.
 */
package app.push;

import android.app.Application;
import android.content.Intent;

import c.c.i1;
import c.c.s0;

import kr.co.selsaria.app.carby.activity.MainActivity;

// Push Open Handler
public class PushOpenHandler implements i1.n {

    // ****************************************************** メンバ変数

    public Application application = null;

    // ****************************************************** コンストラクタ

    public PushOpenHandler(Application app) {
        application = app;
    }

    public void a(s0 result) {
        // If reading the url or starting the Activity throws, the handler returns without starting
        // anything.
        try {
            String url = result.a.a.f.getString("url");
            Intent intent = new Intent(application, MainActivity.class);
            // An Activity started from an Application context, outside any Activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("landing_url", url);
            application.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
