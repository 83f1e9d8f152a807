/*
 * Checks start-up against the network and the app's site: no network, the version check and its
 * update dialog, the loading dialog and landing URL, the email report after page loads, and the
 * URL and version helpers. A test that needs the site creates a SiteServer answering with a given
 * version and message, and stopSite ends it after the test.
 */
package kr.co.selsaria.app.carby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.web.UrlCheckTask;
import app.web.UrlFetchTask;

import c.c.i1;

import kr.co.selsaria.app.carby.activity.MainActivity;
import kr.co.selsaria.app.carby.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

public class SiteTest extends AppTestBase {

    private SiteServer site;

    @After
    public void stopSite() {
        if (site != null) {
            site.stop();
        }
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noNetworkShowsADialogThatFinishes() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No active network before start: a dialog appears, nothing is loaded, and its OK button
        // finishes the activity once the looper runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.notification), shadowOf(dialog).getTitle().toString());
        assertEquals(string(R.string.err_disable_network), message(dialog));
        assertNull(shadowOf(activity.binding.webView).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // Version 1.0.1 is newer than the installed one, which the same-version case shows is
        // 1.0.0. So the server's message is shown, and OK opens the store page in the store
        // package.
        site = new SiteServer("1.0.1", "Please update");
        MainActivity activity = start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(string(R.string.url_carby_playstore), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The first activity is destroyed and its server stopped before the second start, so only
        // the new server answers.
        controller.pause().stop().destroy();
        site.stop();

        // An empty message falls back to the app's own update text.
        site = new SiteServer("1.0.1", "");
        start(null);
        assertEquals(string(R.string.noti_app_update), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void sameVersionOrBadAnswersShowNothing() throws Exception {
        // Neither a start with no server nor one at version 1.0.0 shows a dialog, and onResult
        // with a non-JSON body or a failed fetch shows none either.
        start(null);
        site = new SiteServer("1.0.0", "none");
        MainActivity activity = start(null);
        activity.onResult(true, "<html>not json</html>");
        activity.onResult(false, null);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pageLoadingShowsOneDialogThenTheWebViewAndTheLandingUrl() {
        String landing = "http://localhost:47180/event/3";
        MainActivity activity = start(landing);
        WebView view = activity.binding.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Two page starts reuse one loading dialog and keep the web view invisible; the first
        // finish hides the dialog, shows the view and loads the landing URL.
        client.onPageStarted(view, string(R.string.url_home), null);
        Dialog loading = activity.progressDialog;
        client.onPageStarted(view, string(R.string.url_home), null);
        assertSame(loading, activity.progressDialog);
        assertTrue(loading.isShowing());
        assertEquals(View.INVISIBLE, view.getVisibility());

        client.onPageFinished(view, string(R.string.url_home));
        idle();
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(landing, shadowOf(view).getLastLoadedUrl());

        // A later home load is not sent to the landing URL again.
        view.loadUrl(string(R.string.url_home));
        pageLoads(activity, string(R.string.url_home));
        assertEquals(string(R.string.url_home), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void emailCookieIsSentOnceWithThePlayerId() throws Exception {
        site = new SiteServer("1.0.0", "");
        String home = string(R.string.url_home);
        // The cookie is URL-encoded, and the site must get it decoded, %40 as @ and %2B as +,
        // followed by a space and i1.playerId. A repeat of the same email sends nothing, while a
        // changed one sends again.
        CookieManager.getInstance().setCookie(home, "email=kim%40example.com");
        MainActivity activity = start(null);
        pageLoads(activity, home);
        pageLoads(activity, home + "mypage");
        assertEquals(1, site.emailUpdates.size());
        assertEquals("kim@example.com " + i1.playerId, site.emailUpdates.get(0));

        CookieManager.getInstance().setCookie(home, "email=lee%2Btag%40example.com");
        pageLoads(activity, home);
        assertEquals("lee+tag@example.com " + i1.playerId, site.emailUpdates.get(1));
    }

    @Test
    public void noPlayerIdSendsNoEmail() throws Exception {
        site = new SiteServer("1.0.0", "");
        String home = string(R.string.url_home);
        CookieManager.getInstance().setCookie(home, "email=lee%40example.com");
        // With i1.c_4 cleared, the test expects no update even though the email cookie is set.
        i1.c_4 = null;
        pageLoads(start(null), home);
        assertTrue(site.emailUpdates.isEmpty());
    }

    @Test
    public void versionsCompareByNumber() {
        // With 1.0.9 installed, "1.0.10" wins because 10 > 9 and "1.1" wins on its second part,
        // while "1.0.x" and null give -1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.9";
        assertEquals(1, AppUtils.compareVersion("1.0.10"));
        assertEquals(1, AppUtils.compareVersion("1.1"));
        assertEquals(0, AppUtils.compareVersion("1.0.9"));
        assertEquals(-1, AppUtils.compareVersion("1.0.8"));
        assertEquals(-1, AppUtils.compareVersion("1.0.x"));
        assertEquals(-1, AppUtils.compareVersion(null));
    }

    @Test
    public void siteChecksAndRequestsRefuseEmptyOrOtherUrls() throws Exception {
        assertTrue(AppUtils.isEmpty(null));
        assertTrue(AppUtils.isEmpty("  "));
        assertTrue(AppUtils.isEmpty("null"));
        assertFalse(AppUtils.isEmpty("x"));
        // The host match ignores case; other hosts, a tel: link and an empty string do not match.
        assertTrue(AppUtils.isMainUrl(app, "HTTP://LOCALHOST:47180/a"));
        assertFalse(AppUtils.isMainUrl(app, "https://example.org/"));
        assertFalse(AppUtils.isMainUrl(app, "tel:123"));
        assertFalse(AppUtils.isMainUrl(app, ""));

        // A fetch rejects an empty URL and an ftp URL, and the check task rejects a file URL,
        // storing nothing; with the server running, the fetch returns true and keeps the body
        // exactly.
        UrlFetchTask fetch = new UrlFetchTask(null);
        assertFalse(fetch.doInBackground(""));
        assertFalse(fetch.doInBackground("ftp://localhost:47180/app/version"));
        assertFalse(new UrlCheckTask().doInBackground("file:///etc/hosts"));
        assertNull(fetch.content);
        site = new SiteServer("2.0", "");
        assertTrue(fetch.doInBackground(string(R.string.url_app_version)));
        assertEquals("{\"version\": \"2.0\", \"message\": \"\"}", fetch.content);
    }
}
