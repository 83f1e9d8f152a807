/*
 * Holds a static application Context set by the constructor, plus fields for a shared instance and
 * a NotificationManager.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;

/**
 *ヘルパ
 */
public class NotificationHelper {

    public static NotificationHelper instance = null;
    public static Context appContext = null;

    public NotificationManager notificationManager = null;

    public NotificationHelper(Context base) {
        appContext = base;
    }

}
