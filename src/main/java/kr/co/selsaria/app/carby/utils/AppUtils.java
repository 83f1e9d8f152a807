/*
 * Static helpers for blank-text checks, matching a URL against the main site's host, and comparing
 * a dotted version with the installed app's versionName. The two static fields live for the whole
 * process: urlHost is filled from resources on the first host check, and neither field is ever
 * reset here, which is why the test base clears both after each test.
 */
package kr.co.selsaria.app.carby.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.net.URL;

import kr.co.selsaria.app.carby.R;
import kr.co.selsaria.app.carby.common.GlobalApplication;

/**
 * Text and URL checks and the version compare that MainActivity relies on.
 */
public class AppUtils {

    /** The main site URL, filled from R.string.url_host when empty. */
    public static String urlHost = null;
    /** The package of the Custom Tabs browser, once found. */
    public static String customTabsPackage = null;

    /**
     * True for null, blank, or "null", which evaluateJavascript gives for an undefined result.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null");
    }

    /**
     * Whether the URL is on the main site's host; false for an empty or unparsable URL.
     */
    public static boolean isMainUrl(Context context, String url) {
        if (isEmpty(url)) {
            return false;
        }
        if (TextUtils.isEmpty(urlHost)) {
            urlHost = context.getString(R.string.url_host);
        }
        try {
            // Only hosts are compared, case-insensitively, so scheme, port and path never matter;
            // a tel: link throws in the URL constructor and so returns false.
            return new URL(url).getHost().equalsIgnoreCase(new URL(urlHost).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 1 when the dotted version is newer than the installed versionName, 0 when equal, -1 when
     * older or unreadable.
     */
    public static int compareVersion(String version) {
        try {
            Context context = GlobalApplication.getInstance();
            String installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            String[] theirs = version.trim().split("\\.");
            String[] ours = installed.trim().split("\\.");
            // Parts compare as integers and a missing part counts as 0: with 1.0.9 installed,
            // "1.0.10" returns 1 since 10 > 9, and "1.1.0" equals "1.1".
            for (int i = 0; i < Math.max(theirs.length, ours.length); i++) {
                int a = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
                int b = i < ours.length ? Integer.parseInt(ours[i]) : 0;
                if (a != b) {
                    return a > b ? 1 : -1;
                }
            }
            return 0;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
