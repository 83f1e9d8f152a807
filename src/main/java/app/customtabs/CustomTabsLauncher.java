package app.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import b.d.b.b_2;
import b.d.b.c_2;
import b.d.b.e;

import java.util.ArrayList;
import java.util.List;

import kr.co.selsaria.app.carby.utils.AppUtils;

/**
 * Both fields start null. openCustomTab creates session from sessionFactory only when the factory
 * is set, then reuses it.
 */
public class CustomTabsLauncher implements CustomTabsBase{

    public e session;
    public b_2 sessionFactory;

    public CustomTabsLauncher() {
        this.session = null;
        this.sessionFactory = null;
    }


    /**
     * Opens uri in a Custom Tabs browser. The chosen package is kept in
     * AppUtils.customTabsPackage, so the lookup below runs again on later calls only while no
     * package was found.
     */
    public static void launch(Activity activity, c_2 customTabsIntent, Uri uri,
                              FallbackHandler fallback) {
        String packageName = AppUtils.customTabsPackage;

        // Look up the package of a browser that supports Custom Tabs and cache it
        if (packageName == null) {
            PackageManager pm = activity.getPackageManager();
            // Any http URL serves here; it is only used to find which apps handle web VIEW
            // intents.
            Intent activityIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.example.com"));
            ResolveInfo defaultResolveInfo = pm.resolveActivity(activityIntent, 0);
            String defaultBrowserPackage = null;
            if (defaultResolveInfo != null) {
                defaultBrowserPackage = defaultResolveInfo.activityInfo.packageName;
            }
            List<ResolveInfo> resolvedActivityList =
                    pm.queryIntentActivities(activityIntent, 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                // A package counts only if it also resolves the Custom Tabs service, not just a
                // VIEW handler.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                }
            }

            // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
            // and service calls.
            if (packagesSupportingCustomTabs.isEmpty()) {
                AppUtils.customTabsPackage = null;
            } else if (packagesSupportingCustomTabs.size() == 1) {
                // A single candidate is taken as is. With several, the default browser wins unless
                // a specialized handler exists. Otherwise known Chrome builds are tried in fixed
                // order, and if none is installed AppUtils.customTabsPackage stays null.
                AppUtils.customTabsPackage = packagesSupportingCustomTabs.get(0);
            } else if (!TextUtils.isEmpty(defaultBrowserPackage)
                    && !hasSpecializedHandlerIntents(activity, activityIntent)
                    && packagesSupportingCustomTabs.contains(defaultBrowserPackage)) {
                AppUtils.customTabsPackage = defaultBrowserPackage;
            } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                AppUtils.customTabsPackage = "com.android.chrome";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                AppUtils.customTabsPackage = "com.chrome.beta";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                AppUtils.customTabsPackage = "com.chrome.dev";
            } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                AppUtils.customTabsPackage = "com.google.android.apps.chrome";
            }
            packageName = AppUtils.customTabsPackage;
        }

        if (packageName == null) {
            // Without a Custom Tabs browser, open the URI with a plain VIEW intent
            if (fallback != null) {
                // Nothing is opened when fallback is null and no Custom Tabs package exists.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            // This mutates customTabsIntent.a, so the intent keeps this package and URI if reused.
            customTabsIntent.a.setPackage(packageName);
            customTabsIntent.a.setData(uri);
            ContextCompat.startActivity(activity, customTabsIntent.a, customTabsIntent.b);
        }

    }

    // Whether some activity declares a filter with data authorities and paths for the intent
    private static boolean hasSpecializedHandlerIntents(Context context, Intent intent) {
        boolean found = false;
        // Any RuntimeException from the package query is swallowed and reported as false.
        try {
            List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER);
            if (handlers != null && handlers.size() != 0) {
                for (ResolveInfo resolveInfo : handlers) {
                    IntentFilter filter = resolveInfo.filter;
                    // Only filters naming both an authority and a path count; a filter that
                    // matches any host is skipped.
                    if (filter == null || filter.countDataAuthorities() == 0
                            || filter.countDataPaths() == 0 || resolveInfo.activityInfo == null) {
                        continue;
                    }
                    found = true;
                    break;
                }
            }
        } catch (RuntimeException ex) {
        }
        return found;
    }

    public void setListener(ActivityListener listener) {

    }


    public interface ActivityListener {
    }

    public interface FallbackHandler {
    }
}
