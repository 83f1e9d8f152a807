/*
 * Runs the app inside one WebView. Main-site URLs stay in the WebView, while other links go to the
 * dialer, mail, SMS, intent targets or a Custom Tab. Startup runs as a chain of messageHandler
 * codes: onCreate posts 1000 for the network check, which posts 1001 to load home and starts a
 * version fetch whose onResult posts 1002 for the update dialog. Code 1003 loads landing URLs and
 * code 100 opens Custom Tabs. currentUrl, landingUrl with landingPending, fileChooserCallback and
 * progressDialog are shared across callbacks. Each finished main-site page compares the email
 * cookie with the stored email and may send an update request.
 */
package kr.co.selsaria.app.carby.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import app.core.LinkType;
import app.customtabs.CustomTabsLauncher;
import app.databinding.MainBindingBase;
import app.web.LoadingDialog;
import app.web.PrefsStore;
import app.web.UrlCheckTask;
import app.web.UrlFetchTask;
import app.web.WeakHandler;
import app.web.WebChromeHandler;

import b.d.b.c_2;
import b.d.b.e;

import c.c.i1;
import c.c.j1;

import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;

import kr.co.selsaria.app.carby.R;
import kr.co.selsaria.app.carby.common.GlobalApplication;
import kr.co.selsaria.app.carby.utils.AppUtils;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements WeakHandler.MessageListener, UrlFetchTask.ResultListener {

    public MainActivity() {
    }

    /**
     * Messages posted here carry the what codes that handleMessage switches on: 1000, 1001, 1002,
     * 1003 and 100.
     */
    public WeakHandler messageHandler = new WeakHandler(this);

    public MainBindingBase binding = null;

    public LoadingDialog progressDialog = null;
    /**
     * -1 makes the first back press on the main page only show the exit toast, since the current
     * time always exceeds -1 + 2000.
     */
    public long lastBackPressTime = -1L;
    /**
     * Set in doUpdateVisitedHistory; onBackPressed reads it to decide whether to finish, and
     * onNewIntent reads it to skip a landing URL that is already shown.
     */
    public String currentUrl = null;
    /**
     * landingUrl and landingPending are set together in onCreate from the launching intent and
     * cleared together in onPageFinished once the URL has been posted as message 1003.
     */
    public String landingUrl = null;
    public Toast exitToast = null;
    public CustomTabsLauncher customTabsLauncher = null;
    public CustomTabsLauncher.ActivityListener customTabsListener = new CustomTabsLauncher.ActivityListener() {
    };

    public boolean landingPending = false;

    /**
     * What WebChromeHandler calls on its listener.
     */
    public interface WebChromeCallback extends WebChromeHandler.WebChromeListener {
        /**
         * An implementation must give a WebView to the WebViewTransport in resultMsg.obj and then
         * send resultMsg, as the one below does, or the popup request gets no answer.
         */
        void createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        void onPageLoaded();

        void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public static final int FILE_CHOOSER_REQUEST = 1100;
    /**
     * Holds the page's file chooser callback between showFileChooser and onActivityResult; null
     * means no chooser is pending.
     */
    public ValueCallback<Uri[]> fileChooserCallback = null;

    public WebChromeCallback chromeClient = new WebChromeCallback() {
        @Override
        public void onPageLoaded() {
        }

        @Override
        public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The page's callback must be answered exactly once: an earlier one still pending gets
            // null, and this one gets the result in onActivityResult.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;
            try {
                // createIntent builds the picker intent from the page's chooser parameters; the
                // result comes back in onActivityResult under FILE_CHOOSER_REQUEST.
                startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                // Cleared before answering, so onActivityResult cannot answer the same callback a
                // second time.
                fileChooserCallback = null;
                filePathCallback.onReceiveValue(null);
            }
        }

        @Override
        public void createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A throwaway WebView that is never added to the layout. It only learns the URL the
            // popup opens, which is then shown in a Custom Tab.
            WebView tempview = new WebView(MainActivity.this);
            tempview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Each page start in the popup posts its URL under what 100, and handleMessage
                    // turns that into openCustomTab.
                    Bundle bundle = new Bundle();
                    bundle.putString("landing_url", url);
                    Message message = new Message();
                    message.setData(bundle);
                    message.what = 100;
                    messageHandler.sendMessage(message);
                }
            });
            // Handing over the transport and sending resultMsg completes the popup request that
            // setSupportMultipleWindows in onCreate allows.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tempview);
            resultMsg.sendToTarget();

        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // currentUrl follows the history entries the WebView records, so it names the page
            // that onBackPressed and onNewIntent compare against.
            currentUrl = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the spinner that onPageStarted opened. showProgress keeps at most one dialog,
            // so one dismiss per finished page is enough.
            dismissProgress();

            // The landing URL waits for the first finished page that finds the WebView not
            // visible, and then goes out as message 1003. An empty landingUrl only clears the
            // pending state.
            if (binding.webView.getVisibility() != View.VISIBLE) {
                binding.webView.setVisibility(View.VISIBLE);
                if (landingPending) {
                    if (!AppUtils.isEmpty(landingUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", landingUrl);
                        Message message = new Message();
                        message.setData(bundle);
                        message.what = 1003;
                        messageHandler.sendMessage(message);
                    }
                    landingPending = false;
                    landingUrl = null;
                }

            }
            String title = view.getTitle();

            if (!title.contains("404") && !title.contains("500") && !title.contains("error")) {

            }

            // Cookies are persisted after every page: through CookieSyncManager below Lollipop and
            // through CookieManager.flush from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
            // Email sync runs only for URLs that AppUtils.isMainUrl accepts as the main site.
            boolean isMainUrl = AppUtils.isMainUrl(MainActivity.this, url);
            if (isMainUrl) {
                String userEmail = null;
                String temp = null;
                String playerId = null;
                String updateUrl = null;
                String oldEmail = null;
                // A null cookie string skips parsing and leaves userEmail null, so no update
                // request is built.
                if (CookieManager.getInstance().getCookie(url) != null) {


                    String[] cookies = CookieManager.getInstance().getCookie(url).split(";");
                    for (int i = 0, len = cookies.length; i < len; i++) {
                        if (cookies[i].trim().startsWith("email" + "=")) {
                            try {
                                temp = cookies[i].split("=")[1];
                                userEmail = URLDecoder.decode(temp, "UTF-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                }

                Context context = MainActivity.this;
                // PrefsStore.prefs is a shared static, opened lazily on the private
                // 'JAX_MOBILE_PREF' file. A missing key reads as an empty string here.
                if (PrefsStore.prefs == null) {
                    PrefsStore.prefs = context.getSharedPreferences("JAX_MOBILE_PREF", Context.MODE_PRIVATE);
                }
                oldEmail = PrefsStore.prefs.getString("user_email", "");

                context = MainActivity.this;
                if (PrefsStore.prefs == null) {
                    PrefsStore.prefs = context.getSharedPreferences("JAX_MOBILE_PREF", Context.MODE_PRIVATE);
                }
                playerId = PrefsStore.prefs.getString("player_id", "");

                // Without a stored player ID, which the ids handler in onCreate saves, no update
                // is sent and the email is not stored.
                if (AppUtils.isEmpty(playerId))
                    return;
                // 업데이트 URL 만들어지는 조건
                // 1) 이메일이 널이 아니고
                if (!AppUtils.isEmpty(userEmail)) {
                    // 2) 기존에 이메일이 널인 경우
                    if (AppUtils.isEmpty(oldEmail)) {
                        updateUrl = String.format(getResources().getString(R.string.url_update_email), Uri.encode(userEmail), playerId);
                    }
                    // 3) 조회한 이메일이 기존에 저장된 이메일과 일치하지 않는 경우
                    if (userEmail.toLowerCase().equals(oldEmail.toLowerCase()) == false) {
                        updateUrl = String.format(getResources().getString(R.string.url_update_email), Uri.encode(userEmail), playerId);
                    }

                    if (!AppUtils.isEmpty(updateUrl)) {
                        //Now update information at the server
                        UrlCheckTask task = new UrlCheckTask();
                        // The new email is saved as soon as the request is started, not on its
                        // result.
                        task.execute(updateUrl);
                        PrefsStore.INSTANCE.putValue(MainActivity.this, "user_email", userEmail);
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Every page start asks for the spinner; showProgress does nothing while one is
            // already open.
            showProgress();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and up, this overload handles navigations. A true result from dispatchUrl
            // stops the WebView from loading the URL.
            String url = request.getUrl().toString();
            if (dispatchUrl(MainActivity.this, url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Below API 24, only this overload is called, so it dispatches here. From API 24, the
            // super call in the request overload lands here, and the SDK check keeps dispatchUrl
            // from running a second time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                if (dispatchUrl(MainActivity.this, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    public final boolean handleUrl(String url) {
        // Main-site URLs return false so the WebView loads them itself; every other URL is handed
        // off and true is returned. The URL is lowercased only for this check.
        boolean isMainUrl = AppUtils.isMainUrl(this, url.toLowerCase());
        if (isMainUrl) {
            return false;
        }
        LinkType linkType = LinkType.parse(url);
        switch (linkType) {
            case TEL:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(callIntent);
                return true;
            case MAILTO:
                Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(sendToIntent);
                return true;
            case SMS:
                Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(externalIntent);
                return true;
            case INTENT:
                try {
                    // intent: URLs are parsed into an Intent. Clearing the component and selector
                    // and adding BROWSABLE limit the launch to activities that accept browsable
                    // intents, and it starts only when resolveActivity finds one.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        // setSelector exists only from API 15, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        PackageManager packageManager = this.getPackageManager();
                        ResolveInfo info = packageManager.resolveActivity(intent, 0);
                        if (info != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True even when parsing fails or nothing resolves, so the WebView never tries to
                // load the intent: URL itself.
                return true;
            // UNKNOWN and every unlisted type open in a Custom Tab.
            case UNKNOWN:
            default:
                openCustomTab(url);
                return true;
        }

    }

    public static boolean dispatchUrl(MainActivity target, String url) {
        // Shared entry point for both shouldOverrideUrlLoading overloads.
        return target.handleUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the status bar in the primary color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        b.k.d_2 bindingComponent = b.k.e.b;
        setContentView(R.layout.activity_main);
        ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The binding is built from the content view's children: from the only child when there is
        // one, otherwise from all of them together.
        int childCount = content.getChildCount();
        ViewDataBinding viewBinding;
        if (childCount == 1) {
            viewBinding = b.k.e.a(bindingComponent, content.getChildAt(childCount - 1), R.layout.activity_main);
        } else {
            View[] views = new View[childCount];
            for (int i = 0; i < childCount; i++) {
                views[i] = content.getChildAt(i);
            }
            viewBinding = b.k.e.a(bindingComponent, views, R.layout.activity_main);
        }
        binding = (MainBindingBase) viewBinding;
        this.customTabsLauncher = new CustomTabsLauncher();
        this.customTabsLauncher.setListener(this.customTabsListener);

        // Created once so onBackPressed can show and later cancel the same toast instance.
        exitToast = Toast.makeText(this, R.string.noti_app_finish, Toast.LENGTH_SHORT);


        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Multiple windows must be on for popups to reach createWindow. With JavaScript allowed to
        // open windows automatically, window.open calls go there as well.
        binding.webView.getSettings().setSupportMultipleWindows(true);
        binding.webView.getSettings().setAppCacheEnabled(true);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage keeps localStorage and sessionStorage available to the site across page
        // loads.
        binding.webView.getSettings().setDomStorageEnabled(true);

        binding.webView.getSettings().setAppCachePath(binding.webView.getContext().getCacheDir().getPath());
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);

        binding.webView.getSettings().setTextZoom(100); // change this to adjust the zoom level of everything.
        // Adds a fixed suffix to the platform's default user agent rather than replacing it.
        binding.webView.getSettings().setUserAgentString(binding.webView.getSettings().getUserAgentString() + " jaxinapp");

        WebView.setWebContentsDebuggingEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // instead of blocking all of them.
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        binding.webView.setWebChromeClient(new WebChromeHandler(MainActivity.this, this.chromeClient));
        // Both clients are in place before any load, because the first load happens later through
        // message 1000 and then 1001.
        binding.webView.setWebViewClient(webViewClient);


        // A landing URL from the launching intent is remembered and removed from the intent, so a
        // later read of this intent finds none. It loads after the first page finishes.
        this.landingUrl = getIntent().getStringExtra("landing_url");
        if (!AppUtils.isEmpty(this.landingUrl)) {
            this.landingPending = true;
            getIntent().removeExtra("landing_url");
        }
        // Start
        messageHandler.sendEmptyMessage(1000);

        // Saves its first argument as 'player_id', which onPageFinished needs before it sends any
        // email update.
        i1.k idsHandler = new i1.k() {
            @Override
            public void a(String userId, String registrationId) {
                PrefsStore.INSTANCE.putValue(MainActivity.this, "player_id", userId);
            }

        };

        // The handler is registered only when i1.c("idsAvailable()") returns false. The runnable
        // then runs at once when i1.c_4 is set and i1.v() is false. Otherwise it gets the next
        // number from i1.n and is queued in i1.m_2 when i1.l is null, submitted to i1.l while it
        // is still running, and dropped when it is shut down.
        if (!i1.c("idsAvailable()")) {
            i1.o = idsHandler;
            Runnable getUserIdRunnable = new j1();
            if (i1.c_4 != null && !i1.v()) {
                getUserIdRunnable.run();
            } else {
                i1.a(i1.m.ERROR, "You must initialize OneSignal before getting tags! Moving this tag operation to a pending queue.", null);
                i1.q pendingRunnable = new i1.q(getUserIdRunnable);
                pendingRunnable.c_4 = i1.n.incrementAndGet();

                ExecutorService executor = i1.l;
                if (executor == null) {
                    i1.a(i1.m.INFO, "Adding a task to the pending queue with ID: " + i1.q.a(pendingRunnable), null);
                    i1.m_2.add(pendingRunnable);
                } else if (!executor.isShutdown()) {
                    i1.a(i1.m.INFO, "Executor is still running, add to the executor with ID: " + i1.q.a(pendingRunnable), null);
                    i1.l.submit(pendingRunnable);
                }
            }
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A long press on back always goes to the home URL instead of stepping back through
            // history.
            loadUrl(GlobalApplication.getInstance().getString(R.string.url_home));
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String landingUrl = intent.getStringExtra("landing_url");
        if (!AppUtils.isEmpty(landingUrl)) {
            // A landing URL that matches the current page, ignoring case, is not reloaded. With no
            // current URL yet, it is not loaded here either.
            if (!AppUtils.isEmpty(this.currentUrl)
                    && !this.currentUrl.toLowerCase().equals(landingUrl.toLowerCase())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", landingUrl);
                Message message = new Message();
                message.what = 1003;
                message.setData(bundle);
                messageHandler.sendMessage(message);
            }
            getIntent().removeExtra("landing_url");
        }
    }

    public void openCustomTab(String url) {
        Uri uri = Uri.parse(url);
        CustomTabsLauncher launcher = this.customTabsLauncher;
        b.d.b.b_2 client = launcher.sessionFactory;
        // The session is created lazily from sessionFactory and reused. Without a factory, any old
        // session is dropped, and the intent then carries a null session binder and no package.
        if (client == null) {
            launcher.session = null;
        } else if (launcher.session == null) {
            launcher.session = client.a(null);
        }
        e session = launcher.session;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (session != null) {
            intent.setPackage(session.c.getPackageName());
        }
        Bundle b = new Bundle();
        // The SESSION extra is put even when null, since the Custom Tabs protocol treats a VIEW
        // intent as a Custom Tab only when this key is present.
        b.putBinder("android.support.customtabs.extra.SESSION",
                session != null ? session.b.asBinder() : null);
        intent.putExtras(b);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                ContextCompat.getColor(this, android.R.color.white));
        // A value of 1 asks the browser to show the page title in the toolbar.
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY",
                1);
        ActivityOptionsCompat enterOptions =
                ActivityOptionsCompat.makeCustomAnimation(this,
                        android.R.anim.fade_in, android.R.anim.fade_out);
        // The enter bundle goes to c_2 and becomes the start options in launch, while a second,
        // identical bundle is stored as the exit animation extra.
        Bundle enterBundle = enterOptions.toBundle();
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                ActivityOptionsCompat.makeCustomAnimation(this,
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING",
                true);
        // This second TOOLBAR_COLOR replaces the white set above, so the toolbar uses colorAccent.
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                getResources().getColor(R.color.colorAccent));
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",
                true);

        c_2 customTabsIntent = new c_2(intent, enterBundle);

        try {
            // The non-null FallbackHandler makes launch open the URI with a plain VIEW intent when
            // no Custom Tabs browser is found. launch caches the chosen browser package in
            // AppUtils.customTabsPackage.
            CustomTabsLauncher.launch(this, customTabsIntent, uri,
                    new CustomTabsLauncher.FallbackHandler() {
                    });
        } catch (Exception e) {
            // Any failure to start an activity, from either path in launch, is only logged.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        boolean doFinish = false;

        if (this.currentUrl != null) {
            try {
                String lowercaseUrl = this.currentUrl.toLowerCase();
                URL currentUrl = new URL(lowercaseUrl);
                String host = currentUrl.getHost();
                String path = currentUrl.getPath().replace("/", "");

                Context context = GlobalApplication.getInstance();
                if (TextUtils.isEmpty(AppUtils.urlHost)) {
                    // The main host string is read once from resources and cached in
                    // AppUtils.urlHost.
                    AppUtils.urlHost = context.getString(R.string.url_host);
                }
                String mainUrl = AppUtils.urlHost;
                URL mainUrlObj = new URL(mainUrl);
                String mainHost = mainUrlObj.getHost();

                if (host.equals(mainHost)) {
                    if (AppUtils.isEmpty(path) || path.equals("index")) {
                        doFinish = true;
                    }
                }

            } catch (Exception ex) {

            }
        }

        if (doFinish) {
            // Two presses within 2000 ms finish the activity; any other press only shows the toast
            // and restarts the window. For example, presses at t=10000 and t=11500 finish, while
            // at t=10000 and t=12500 the second one shows the toast again.
            if (System.currentTimeMillis() > this.lastBackPressTime + 2000L) {
                this.lastBackPressTime = System.currentTimeMillis();
                exitToast.show();
            } else {
                exitToast.cancel();
                this.finish();
            }
            return;
        } else {
            if (this.binding.webView.canGoBack()) {
                // The page's window.goBack() runs first. The WebView goes back natively only when
                // AppUtils.isEmpty accepts the script result.
                binding.webView.evaluateJavascript("window.goBack();", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        String goBack = (String) o;
                        boolean done = AppUtils.isEmpty(goBack);
                        if (done) {
                            binding.webView.goBack();
                        }
                    }
                });
                // Returning here skips default back handling whenever the WebView has history,
                // whatever the script answers.
                return;
            }
        }


        // Reached off the main page with no WebView history, so default back handling applies.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests are ignored, as are results that arrive with no pending
        // callback, for example after the chooser failed to launch.
        if (requestCode != FILE_CHOOSER_REQUEST || fileChooserCallback == null) {
            return;
        }
        // The picked file or files, or null when cancelled.
        Uri[] files = null;
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // A multiple selection arrives as ClipData with one URI per item, so three picked
                // images give an array of three. A single pick arrives in getData.
                files = new Uri[clipData.getItemCount()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                files = new Uri[]{data.getData()};
            }
        }
        // Answered exactly once, with null on cancel or when nothing came back, then cleared so
        // the next chooser can start.
        fileChooserCallback.onReceiveValue(files);
        fileChooserCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cookie syncing is paused and resumed only below Lollipop; later versions flush in
        // onPageFinished instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isMobileOk = false;

                // Below API 23, the check passes when Wi-Fi or mobile data is connected. From API
                // 23, any active network passes, whether it is connected or not.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                    if ((wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
                            || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {
                        isMobileOk = true;
                    }

                } else {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        isMobileOk = true;
                    }
                }

                // Without a network, a non-cancelable dialog appears whose only button finishes
                // the activity, and nothing is loaded.
                if (!isMobileOk) {
                    new AlertDialog.Builder(this).setTitle(R.string.notification).setMessage(R.string.err_disable_network).setCancelable(false)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();
                    return;
                }

                // Home loading is posted as 1001 while the version check starts; its JSON result
                // returns through onResult.
                messageHandler.sendEmptyMessage(1001);

                String url = getResources().getString(R.string.url_app_version);
                UrlFetchTask task = new UrlFetchTask(this);
                task.execute(url);
                break;
            case 1001:
                Context context = GlobalApplication.getInstance();
                loadUrl(context.getString(R.string.url_home));
                break;
            case 1002:
                Bundle resultBundle = message.getData();
                String msg = "";
                // A missing result code reads as -1, and only 1 shows the update dialog. An empty
                // server message falls back to noti_app_update.
                int result = resultBundle.getInt("version_result_code", -1);
                msg = resultBundle.getString("version_result_msg", "");
                if (AppUtils.isEmpty(msg)) {
                    msg = getResources().getString(R.string.noti_app_update);
                }
                if (result == 1) {
                    // Closes the page spinner before the update dialog opens.
                    dismissProgress();
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.notification))
                            .setMessage(msg)
                            .setCancelable(true)
                            .setPositiveButton(R.string.go_playstore, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(getResources().getString(R.string.url_carby_playstore)));
                                    // Pinned to the Play Store app package; startActivity throws
                                    // ActivityNotFoundException if no activity there resolves the
                                    // intent.
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                }
                break;

            case 1003:
                Bundle landingBundle = message.getData();
                // Empty or missing URLs are ignored. Others pass through loadUrl, so a non-main
                // URL still ends up in a Custom Tab.
                String landingUrl = landingBundle.getString("url", "");
                if (!AppUtils.isEmpty(landingUrl)) {
                    loadUrl(landingUrl);
                }
                break;
            case 100:
                Bundle bundle = message.getData();
                // Fed by createWindow and by loadUrl for non-main URLs; empty values are ignored.
                String customTabUrl = bundle.getString("landing_url", "");
                if (!AppUtils.isEmpty(customTabUrl))
                    this.openCustomTab(customTabUrl);
                break;
        }
    }

    public void loadUrl(String url) {
        // Main-site URLs load in the WebView; any other is posted as message 100 and opened in a
        // Custom Tab. Unlike handleUrl, the URL is not lowercased before the check.
        boolean isMainUrl = AppUtils.isMainUrl(this, url);
        if (isMainUrl) {
            binding.webView.loadUrl(url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("landing_url", url);
            Message message = new Message();
            message.setData(bundle);
            message.what = 100;
            messageHandler.sendMessage(message);
        }
    }

    public void showProgress() {
        // Only one dialog exists at a time; repeated page starts leave it open until
        // dismissProgress clears the field.
        if (progressDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this, false, null);
            ProgressBar progressBar = new ProgressBar(
                    this,
                    null,
                    android.R.attr.progressBarStyleInverse);
            Drawable spinner = progressBar.getIndeterminateDrawable();
            // Tints the indeterminate spinner drawable with a fixed color using MULTIPLY.
            spinner.setColorFilter(Color.parseColor("#FFC1995F"),
                    PorterDuff.Mode.MULTIPLY);
            dialog.setTitle("");
            dialog.addContentView(progressBar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
            this.progressDialog = dialog;
        }
    }

    public void dismissProgress() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so the next showProgress builds a
            // new one.
            this.progressDialog = null;
        }
    }

    @Override
    public void onResult(boolean success, String result) {
        // A failed fetch is ignored. A JSON body missing 'version' or 'message' throws and is only
        // logged, so no update dialog appears.
        if (success) {
            try {
                JSONObject json = new JSONObject(result);
                String version = json.getString("version");
                String msg = json.getString("message");
                // The result of AppUtils.compareVersion is passed on unchanged; handleMessage
                // shows the dialog only when it is 1.
                int compareResult = AppUtils.compareVersion(version);
                Bundle bundle = new Bundle();
                bundle.putInt("version_result_code", compareResult);
                bundle.putString("version_result_msg", msg);
                Message m = new Message();
                m.what = 1002;
                m.setData(bundle);
                // The dialog is built in handleMessage under code 1002, not here.
                messageHandler.sendMessage(m);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
