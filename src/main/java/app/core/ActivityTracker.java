/*
 * Lifecycle callbacks that keep a running count of started activities: onActivityStarted adds one
 * and onActivityStopped subtracts one, and both test for the zero boundary; onActivityDestroyed
 * compares the Activity's simple class name with MainActivity's.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kr.co.selsaria.app.carby.activity.MainActivity;

/**
 *  ライフサイクルハンドラー
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance = null;

    // 開始済みの Activity 数
    public int counter = 0;

    // ********************************************** ライフサイクルハンドラー

    // Constructor
    public ActivityTracker() {
    }

    // Override
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so the branch is taken only on the step from
        // zero, e.g. counter 0 passes the test and becomes 1.
        if (counter++ == 0) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new value, so the branch is taken when the last started
        // Activity stops, e.g. 1 becomes 0 and passes.
        if (--counter == 0) {
        }
    }

}
