/*
 * Shows a 1×1 pixel activity while the screen is off. On screen-off the receiver starts it, and on
 * screen-on or unlock the receiver closes it through the static instance field, which the activity
 * sets in onCreate and clears in onDestroy.
 */
package com.belviren.drink.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 保活：锁屏时打开一个 1 像素的 Activity，亮屏或解锁时关闭它
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent it = new Intent(context, OnePixelActivity.class);
            // Needed because the receiver's context is not an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            if (OnePixelActivity.instance != null) {
                OnePixelActivity.instance.finish();
            }
        }
    }

    /**
     * 左上角 1x1 像素的透明窗口
     */
    public static class OnePixelActivity extends Activity {
        /**
         * The most recently created instance, or null once it has been destroyed.
         */
        static OnePixelActivity instance;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            instance = this;
            Window window = getWindow();
            window.setGravity(Gravity.START | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = 1;
            params.height = 1;
            window.setAttributes(params);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Cleared only if no newer instance has replaced it, so a late onDestroy can't drop
            // the current one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
