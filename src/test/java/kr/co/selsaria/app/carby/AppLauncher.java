/*
 * Starts MainActivity from the package's launch intent, optionally with a landing_url extra, then
 * plays the web engine and prints what the user would see: the web view's URL and visibility, any
 * showing dialog, the latest toast and the first started activity. With push properties set, it
 * then delivers one push to the notification service and prints every posted notification.
 * Background tasks run inline first, so the version check's answer is already queued when the
 * pages are reported as loaded.
 */
package kr.co.selsaria.app.carby;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kr.co.selsaria.app.carby.activity.MainActivity;
import kr.co.selsaria.app.carby.network.push.OneSignalNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the screen holds.
 * Not a test: run it with -Dtest=AppLauncher, optionally with -Dlanding_url=URL, and with
 * -Dpush.title=, -Dpush.body=, -Dpush.url= to deliver one push after start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // The version check's request runs at once, so start-up ends with its answer.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String landingUrl = System.getProperty("landing_url");
        if (landingUrl != null) {
            intent.putExtra("landing_url", landingUrl);
        }
        // setup() runs the whole start lifecycle through resume and visible, so start-up work,
        // including the version request, has happened before the page loop.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric's WebView loads nothing: report each loaded page as finished, as the engine
        // would, until no new URL is loaded.
        WebView view = activity.binding.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        String finished = null;
        // Stops once a finish report causes no new load, that is, once the URL equals the one just
        // reported; if nothing was ever loaded the URL is null and the loop never runs. Idling
        // after each report lets posted work, such as loading the landing URL, happen before the
        // next check.
        while (view.getUrl() != null && !view.getUrl().equals(finished)) {
            finished = view.getUrl();
            client.onPageStarted(view, finished, null);
            client.onPageFinished(view, finished);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("WebView: " + activity.binding.webView.getUrl() + " ("
                + (activity.binding.webView.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ")");
        // The latest dialog may already be dismissed, so only a showing one is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Each call removes one intent from the queue, so only the first started activity is
        // printed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started.getAction() + " " + started.getDataString()
                    + (started.getPackage() != null ? " in " + started.getPackage() : ""));
        }
        if (System.getProperty("push.title") != null) {
            // The url inside the custom JSON is what the notification's tap intent should carry as
            // landing_url.
            Intent push = new Intent(app, OneSignalNotificationService.class)
                    .putExtra("title", System.getProperty("push.title"))
                    .putExtra("body", System.getProperty("push.body", ""))
                    .putExtra("custom", "{\"url\": \"" + System.getProperty("push.url", "") + "\"}");
            Robolectric.buildService(OneSignalNotificationService.class, push).create().startCommand(0, 1);
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " on "
                        + n.getChannelId() + ", opens " + shadowOf(n.contentIntent).getSavedIntent()
                        .getStringExtra("landing_url"));
            }
        }
    }
}
