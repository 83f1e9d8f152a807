/*
 * Gives each test a fresh app start: setUpApp makes background tasks run inline, start() launches
 * MainActivity through the package's launch intent and keeps its controller for later lifecycle
 * steps, and pageLoads() replays the web client callbacks a real engine makes. The @After method
 * wipes every static field the app keeps, so no test sees another's cached state.
 */
package kr.co.selsaria.app.carby;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.ActivityTracker;
import app.core.NotificationHelper;
import app.web.PrefsStore;

import c.c.i1;

import kr.co.selsaria.app.carby.activity.MainActivity;
import kr.co.selsaria.app.carby.common.GlobalApplication;
import kr.co.selsaria.app.carby.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android would, each test in a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GlobalApplication app;
    /**
     * Null until start() runs; tests use it to deliver new intents and to pause, stop and destroy
     * the activity.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUpApp() {
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Background requests run at once, so their answers are in the main looper's queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The app's statics live as long as its process; the next test starts a new one. */
    @After
    public void endProcess() {
        // Each static goes back to null, and the i1 collection is emptied, so the next start
        // rebuilds them instead of seeing this test's values.
        ActivityTracker.instance = null;
        NotificationHelper.instance = null;
        NotificationHelper.appContext = null;
        PrefsStore.prefs = null;
        AppUtils.urlHost = null;
        AppUtils.customTabsPackage = null;
        i1.c_4 = null;
        i1.o = null;
        i1.m_2.clear();
    }

    protected MainActivity start(String landingUrl) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (landingUrl != null) {
            intent.putExtra("landing_url", landingUrl);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Plays the web engine: the page at url is visited and loads. */
    protected static void pageLoads(MainActivity activity, String url) {
        WebView view = activity.binding.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // History update, then page start, then page finish, in a real load's order; the closing
        // idle runs whatever the finish callback posted.
        client.doUpdateVisitedHistory(view, url, false);
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String string(int id) {
        return app.getString(id);
    }
}
