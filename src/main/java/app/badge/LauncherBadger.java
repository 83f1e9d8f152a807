/*
 * Contract for setting a badge count on a launcher component, which may fail with BadgeException,
 * plus getBadgeList returning a list of strings.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface LauncherBadger {
    void setBadgeCount(Context context, ComponentName componentName, int count) throws BadgeException;

    List<String> getBadgeList();
}
