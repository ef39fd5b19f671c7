// Stand-in for gyf's ImmersionBar 2.x (com.gyf.barlibrary): tints the status bar of an activity
// (or of a fragment's activity) and gives the views added with addViewSupportTransformColor the
// same colour. The colour is statusBarColorTransformInt blended over a transparent bar by
// barAlpha; init() applies it (the status bar itself on API 21+) and, when keyboardEnable(true)
// was asked, lets the window resize for the soft keyboard.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class ImmersionBar {
    private Activity activity;
    private float barAlpha;
    private int transformColor = Color.TRANSPARENT;
    private boolean keyboardEnable;
    private List<View> transformViews = new ArrayList<>();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar barAlpha(float alpha) {
        barAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarColorTransformInt(int color) {
        transformColor = color;
        return this;
    }

    public ImmersionBar addViewSupportTransformColor(View view) {
        transformViews.add(view);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        int color = blend(Color.TRANSPARENT, transformColor, barAlpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        for (View view : transformViews) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
        transformViews.clear();
    }

    private static int blend(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
