/*
 * Keeps a static list of live activities so finishAll can close them together. register hooks the
 * Application's lifecycle callbacks, adding each activity when it is created and dropping it when
 * it is destroyed.
 */
package com.belviren.drink.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的 Activity，退出登录时一并关闭
 */
public class AppManager {
    /**
     * Holds each activity from creation to destruction; calling register twice would add every
     * activity twice.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 由 AppContext 调用：跟踪每个 Activity 的创建与销毁
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void finishAll() {
        // Loops over a copy so removals from the list during the loop cannot disturb it; finish()
        // only requests closing, and entries leave later through onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
