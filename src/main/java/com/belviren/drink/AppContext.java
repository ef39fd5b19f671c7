/*
 * Sets up process-wide state when the app starts: the static application context, LitePal,
 * WorkManager, the ring directory in AppConfig, AppManager registration and the IWXAPI instance,
 * all of which other code reads as statics.
 */
package com.belviren.drink;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.belviren.drink.util.AppConfig;
import com.belviren.drink.util.AppManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库、WorkManager 与微信 SDK
 */
public class AppContext extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static Context context;
    public static IWXAPI wxApi;

    /**
     * Returns null until onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        WorkManager.initialize(this, new Configuration.Builder().build());
        // Ring files are stored in the app's external files subdirectory named ring.
        AppConfig.ringDir = getExternalFilesDir("ring").getPath();
        AppManager.register(this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }
}
