/*
 * Checks how MainActivity routes navigation: links by scheme, Custom Tabs selection, popup
 * windows, landing URLs from new intents, the back key, taps right after a scroll, file choosers
 * and geolocation prompts. Robolectric's WebView never calls its clients, so each test calls the
 * web client or chrome client itself. It then reads the result from the shadows: started intents,
 * toasts, dialogs, loaded URLs and evaluated scripts. install() adds apps to the shadow package
 * manager so intents have something to resolve to.
 */
package kr.co.selsaria.app.carby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.core.LinkType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.selsaria.app.carby.activity.MainActivity;
import kr.co.selsaria.app.carby.utils.AppUtils;
import kr.co.selsaria.app.carby.utils.CarbyWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class NavigationTest extends AppTestBase {

    /**
     * The action a Custom Tabs browser's service filter declares; install() gives a service this
     * filter when customTabs is true.
     */
    private static final String CUSTOM_TABS = "android.support.customtabs.action.CustomTabsService";

    /**
     * A main-frame GET with a user gesture and no redirect, like a tapped link; headers are null.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * True means the app took the URL over; false means the web view loads it itself.
     */
    private static boolean follow(MainActivity activity, String url) {
        WebView view = activity.binding.webView;
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url));
    }

    /**
     * Adds an activity that handles BROWSABLE VIEW links of one scheme, and optionally a service
     * for the tabs action, which makes the package count as a tabs browser.
     */
    private void install(String pkg, String scheme, boolean customTabs) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(activity, filter);
        if (customTabs) {
            ComponentName service = new ComponentName(pkg, pkg + ".Tabs");
            pm.addServiceIfNotPresent(service);
            pm.addIntentFilterForService(service, new IntentFilter(CUSTOM_TABS));
        }
    }

    @Test
    public void linksAreRoutedByScheme() {
        MainActivity activity = start(null);
        // A main-site link stays in the web view. tel:, mailto: and sms: links are consumed and
        // become a dial intent, a send-to intent, and an intent whose data is the sms URI. Each
        // getNextStartedActivity call takes one intent off the queue.
        assertFalse(follow(activity, "http://localhost:47180/shop"));
        assertTrue(follow(activity, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(follow(activity, "mailto:help@example.com"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(follow(activity, "sms:0101234"));
        assertEquals("sms:0101234", shadowOf(activity).getNextStartedActivity().getDataString());

        // An intent: URL whose package is not installed is still consumed, so the web view never
        // loads it, but it starts nothing.
        String intentUrl = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
        assertTrue(follow(activity, intentUrl));
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.example.scanner", "zxing", false);
        // With the package installed, the parsed intent takes the URL's scheme and path as its
        // data and drops the fragment. It keeps BROWSABLE and names no component, so the system
        // chooses the handler.
        assertTrue(follow(activity, intentUrl));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", scan.getDataString());
        assertTrue(scan.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(scan.getComponent());

        // An outside host is consumed and opened by a VIEW intent carrying that URL.
        assertTrue(follow(activity, "https://example.org/news"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/news", tab.getDataString());
    }

    @Test
    public void linkTypeComesFromTheScheme() {
        // Scheme matching ignores case, so "TEL:1" is TEL; an https URL, text without a colon and
        // null are all UNKNOWN.
        assertEquals(LinkType.TEL, LinkType.parse("TEL:1"));
        assertEquals(LinkType.MAILTO, LinkType.parse("mailto:a@b.c"));
        assertEquals(LinkType.SMS, LinkType.parse("sms:1"));
        assertEquals(LinkType.INTENT, LinkType.parse("intent://x#Intent;end"));
        assertEquals(LinkType.UNKNOWN, LinkType.parse("https://example.org"));
        assertEquals(LinkType.UNKNOWN, LinkType.parse("no colon"));
        assertEquals(LinkType.UNKNOWN, LinkType.parse(null));
    }

    @Test
    public void customTabGoesToTheBrowserThatServesTabs() {
        MainActivity activity = start(null);
        // Both apps handle http, but only the second serves tabs, so the tab goes to it, with the
        // toolbar color taken from colorAccent.
        install("org.example.plain", "http", false);
        install("org.example.tabs", "http", true);
        activity.openCustomTab("https://example.org/a");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.tabs", tab.getPackage());
        assertEquals("https://example.org/a", tab.getDataString());
        assertEquals(app.getColor(R.color.colorAccent),
                tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));

        // With several, the default browser (here the first resolved) wins over a Chrome build.
        AppUtils.customTabsPackage = null;
        install("com.android.chrome", "http", true);
        install("com.aaa.browser", "http", true);
        activity.openCustomTab("https://example.org/b");
        assertEquals("com.aaa.browser", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void customTabWithoutTabsBrowserIsAPlainView() {
        // Nothing serves tabs here, so the fallback is a VIEW intent with no package and no
        // toolbar color.
        MainActivity activity = start(null);
        activity.openCustomTab("https://example.org/a");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNull(view.getPackage());
        assertFalse(view.hasExtra("android.support.customtabs.extra.TOOLBAR_COLOR"));
    }

    @Test
    public void newWindowOpensItsFirstUrlInACustomTab() {
        MainActivity activity = start(null);
        WebView view = activity.binding.webView;
        // A transport in a main-looper message, as the engine passes for a new window; the chrome
        // client must accept it and place a new WebView in the transport.
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = view.new WebViewTransport();
        resultMsg.obj = transport;
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, resultMsg));
        WebView window = transport.getWebView();
        // Only the popup's page start is reported; after idling, its URL must have been opened
        // outside as a started intent.
        shadowOf(window).getWebViewClient().onPageStarted(window, "https://example.org/popup", null);
        idle();
        assertEquals("https://example.org/popup", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void newIntentLoadsADifferentLandingUrl() {
        MainActivity activity = start(null);
        ShadowWebView web = shadowOf(activity.binding.webView);
        // With the shop page current, a landing URL that differs only in case loads nothing, so
        // the last loaded URL stays the home URL from start-up. Another main-site path is loaded
        // in place, and an outside host starts an intent instead.
        pageLoads(activity, "http://localhost:47180/shop");
        controller.newIntent(new Intent().putExtra("landing_url", "http://localhost:47180/SHOP"));
        idle();
        assertEquals(string(R.string.url_home), web.getLastLoadedUrl());
        controller.newIntent(new Intent().putExtra("landing_url", "http://localhost:47180/event"));
        idle();
        assertEquals("http://localhost:47180/event", web.getLastLoadedUrl());
        controller.newIntent(new Intent().putExtra("landing_url", "https://example.org/x"));
        idle();
        assertEquals("https://example.org/x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnHomeAsksThenFinishes() {
        MainActivity activity = start(null);
        // On the home index page the first back press only shows the exit toast, and the second
        // finishes.
        pageLoads(activity, "http://localhost:47180/index");
        activity.onBackPressed();
        assertEquals(string(R.string.noti_app_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backElsewhereAsksThePageThenGoesBack() {
        MainActivity activity = start(null);
        ShadowWebView web = shadowOf(activity.binding.webView);
        pageLoads(activity, "http://localhost:47180/shop/item");
        // With history, back first runs window.goBack() in the page. A "true" answer means the
        // page handled it and the web view stays put, while "null", an undefined result, makes the
        // web view go back once. Without history, back finishes at once.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals("window.goBack();", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(0, web.getGoBackInvocations());
        activity.onBackPressed();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longBackLoadsHome() {
        MainActivity activity = start(null);
        // A non-home page is loaded first so the long press has somewhere to leave; the press is
        // consumed and loads the home URL.
        activity.binding.webView.loadUrl("http://localhost:47180/shop");
        assertTrue(activity.onKeyLongPress(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(string(R.string.url_home), shadowOf(activity.binding.webView).getLastLoadedUrl());
    }

    /**
     * Sends down, a move of moveBy px along x, and up, all at one timestamp, and returns the
     * view's answer to the up event.
     */
    private static boolean tap(CarbyWebView view, float moveBy) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + moveBy, 10, 0));
        return view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + moveBy, 10, 0));
    }

    @Test
    public void tapRightAfterAScrollIsSwallowed() {
        CarbyWebView view = new CarbyWebView(app);
        // The plain tap's answer is the baseline, which the last assert shows is false.
        boolean plain = tap(view, 0);
        view.onScrollChanged(0, 100, 0, 0);
        // Right after a scroll, a still tap is consumed.
        assertTrue(tap(view, 0));
        // A move of 16 dp plus 1 px is a drag, not a tap, so it is not swallowed; at density 1.0
        // that is 17 px.
        float farInPx = 16 * app.getResources().getDisplayMetrics().density + 1;
        assertEquals(plain, tap(view, farInPx));
        // Backdating the scroll by 600 ms moves it outside the swallow window, so a still tap is
        // answered normally.
        view.lastScrollTime = System.currentTimeMillis() - 600;
        assertEquals(plain, tap(view, 0));
        assertFalse(plain);
    }

    @Test
    public void fileInputAnswersThePageOnce() {
        MainActivity activity = start(null);
        WebView view = activity.binding.webView;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        // Three file requests, each answered once: the first with the picked photo, the second
        // with null when cancelled, and the third with null when no app can show the picker.
        Uri photo = Uri.parse("content://media/photo/1");
        assertTrue(chrome.onShowFileChooser(view, callback, params));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        chrome.onShowFileChooser(view, callback, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_CANCELED, null);
        // A second result for the first picker arrives after its callback was already answered and
        // must add nothing.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // From here an intent that no activity resolves throws, as on a device, so the third
        // request cannot open a picker.
        shadowOf(app).checkActivities(true);
        chrome.onShowFileChooser(view, callback, params);
        assertEquals(3, answers.size());
        assertArrayEquals(new Uri[]{photo}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(answers.get(2));
    }

    @Test
    public void locationPromptAllowsOnlyOnOk() {
        MainActivity activity = start(null);
        WebChromeClient chrome = shadowOf(activity.binding.webView).getWebChromeClient();
        List<Boolean> allowed = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed.add(allow);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        // OK allows and Cancel denies. Once the activity is finishing, a new prompt shows no
        // dialog and is denied at once, so the latest dialog is still the second.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        activity.finish();
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(true, false, false), allowed);
    }
}
