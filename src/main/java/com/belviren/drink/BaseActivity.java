/*
 * Base for screens that don't use data binding: onCreate sets the layout from getLayoutResId,
 * tints the status bar with the saved colorStyle, then calls the startLoading hook, so subclasses
 * can find views right after super.onCreate.
 */
package com.belviren.drink;

import android.os.Bundle;

import com.belviren.drink.util.PreferenceUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 不使用 DataBinding 的页面基类：设置布局，初始化沉浸式状态栏，然后开始加载
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initImmersionBar();
        startLoading();
    }

    protected abstract int getLayoutResId();

    protected void initImmersionBar() {
        // 0xff87CEEB is used when no colorStyle preference has been saved.
        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB);
        immersionBar = ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint);
        immersionBar.init();
    }

    /**
     * Empty by default; it runs last in onCreate, after the layout and the status bar are set up.
     */
    protected void startLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
