/*
 * Shows the app name and its versionName below the toolbar, after tinting the status bar and
 * toolbar with the saved colorStyle.
 */
package com.belviren.drink.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.BaseActivity;
import com.belviren.drink.R;
import com.belviren.drink.util.PreferenceUtils;

import unnamed.LogUtils;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB);
        // A second ImmersionBar setup on top of the one in the base class, which also adds the
        // toolbar to the color transform.
        ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();

        // Stays empty if the package lookup fails, so the text then ends with "版本 ".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printStackTrace(e);
        }
        TextView aboutText = (TextView) findViewById(R.id.tv_about);
        // For versionName 1.2 the text is the app name, a line break, then "版本 1.2".
        aboutText.setText(getString(R.string.app_name) + "\n版本 " + version);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
