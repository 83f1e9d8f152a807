/*
 * Sets up process-wide state when the app starts: onCreate publishes the instance, registers one
 * ActivityTracker, gives the shared NotificationHelper a NotificationManager, creates the
 * notification channel and group on the first Android O+ launch, and calls initOneSignal last.
 * initOneSignal stores a new i1.g holding the push handlers in i1.E, then reads two manifest
 * metadata values and passes them with those handlers to i1.a. The channel and group ids created
 * here are the ones OneSignalNotificationService sets on its notifications.
 */
package kr.co.selsaria.app.carby.common;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import c.c.i1;

import app.core.ActivityTracker;
import app.core.NotificationHelper;
import app.push.PushEmptyHandler;
import app.push.PushOpenHandler;
import app.web.PrefsStore;

public class GlobalApplication extends Application {
    /**
     * Null until onCreate assigns it; volatile so other threads see that write.
     */
    public volatile static GlobalApplication instance = null;

    public static GlobalApplication getInstance() {
        // Throws instead of returning null if called before onCreate.
        if(instance == null) {
            throw new IllegalStateException("this application does not inherit JaxApplication");
        }
        return instance;
    }

    /**
     *
     * OneSignal 초기화
     *
     */
    public void initOneSignal(){
        i1.g builder = i1.e(this);
        builder.i = false;
        builder.j = i1.p.Notification;
        builder.g = false;
        builder.c_4 = new PushEmptyHandler(this); // <-- 푸시 데이터 받기
        builder.b = new PushOpenHandler(this);

        // 이전 빌더의 표시 옵션 유지
        i1.g previous = i1.E;
        if (previous.i) {
            builder.j = previous.j;
        }
        i1.E = builder;

        i1.g initBuilder = i1.E;
        // The Context is kept locally for the metadata lookup while the stored builder's a field
        // is cleared.
        Context context = initBuilder.a;
        initBuilder.a = null;
        try {
            // Without GET_META_DATA, metaData would be null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Drops the first four characters of a value longer than four, e.g. a 16-character
            // value passes its last 12; a null or shorter value passes unchanged.
            String projectNumber = metaData.getString("onesignal_google_project_number");
            i1.a(context, projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber,
                    metaData.getString("onesignal_app_id"), i1.E.b, i1.E.c_4);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // The null check leaves one tracker registered; an existing tracker is not registered
        // again.
        if (ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker();
            registerActivityLifecycleCallbacks(ActivityTracker.instance);
        }

        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        NotificationHelper helper = NotificationHelper.instance;
        if (helper.notificationManager == null) {
            helper.notificationManager = (NotificationManager) NotificationHelper.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = NotificationHelper.appContext;
            if (PrefsStore.prefs == null) {
                PrefsStore.prefs =
                        context.getSharedPreferences("JAX_MOBILE_PREF", Context.MODE_PRIVATE);
            }
            // 알림 채널은 한 번만 생성
            if (!PrefsStore.prefs.getBoolean("is_set_notification_channel", false)) {
                // The flag is written only after both calls succeed, so channel creation runs on
                // the first launch and is skipped afterwards.
                helper.notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("kr.co.selsaria.push.group",
                        "\uc54c\ub9bc\uc720\ud615"));
                // This channel id and the group id must match the ones used in
                // OneSignalNotificationService.
                NotificationChannel channel = new NotificationChannel("carby_noti_normal_channel",
                        "\uce74\ube44 \uae30\ubcf8 \uc54c\ub9bc",
                        NotificationManager.IMPORTANCE_HIGH);
                // Because this block runs once, changing these channel settings has no effect on
                // installs where the flag is already set.
                channel.enableVibration(true);
                channel.enableLights(true);
                channel.setGroup("kr.co.selsaria.push.group");
                helper.notificationManager.createNotificationChannel(channel);
                PrefsStore.INSTANCE.putValue(NotificationHelper.appContext, "is_set_notification_channel", true);
            }
        }

        initOneSignal();
    }
}
