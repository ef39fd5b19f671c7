/*
 * Hosts four bottom-navigation tabs as fragments inside R.id.content. Each tab is created on first
 * selection, and switching hides every existing tab and shows one in a single transaction.
 * onCreate registers a receiver for screen on, off and unlock broadcasts, shows the agreement
 * dialog until it has been accepted once, and loads a banner ad sized to the screen width.
 * startLoading wires up the navigation, colours checked items with the stored "colorStyle", and
 * opens the channel tab when a "requestCode" extra is present. onRestart reapplies that colour,
 * and back either closes the drawer or needs two presses within two seconds to send the task to
 * the background.
 */
package com.belviren.drink.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.belviren.drink.BaseActivity;
import com.belviren.drink.R;
import com.belviren.drink.broadcast.OnePixelReceiver;
import com.belviren.drink.fragment.Fragment1;
import com.belviren.drink.fragment.Fragment2;
import com.belviren.drink.fragment.Fragment3;
import com.belviren.drink.fragment.Fragment5;
import com.belviren.drink.util.PreferenceUtils;
import com.belviren.drink.work.AgreementDialog;

import java.util.Locale;

import unnamed.BottomNavigationHelper;
import unnamed.ToastUtils;

public class MainActivity extends BaseActivity {
    /**
     * Each tab fragment stays null until its tab is first chosen, and the same instance is reused
     * after that; hideFragment relies on null meaning the fragment was never added.
     */
    private Fragment1 homeFragment;

    private Fragment2 channelFragment;

    private Fragment3 frameworkFragment;

    private Fragment5 meFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private OnePixelReceiver mReceiver;

    /**
     * Returning true marks the tapped item as selected; an unknown id returns false, so the
     * selection stays where it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.na_home:
                    initHomeFragment();
                    return true;
                case R.id.na_channel:
                    initChannelFragment();
                    return true;
                case R.id.na_workbench:
                    initFrameworkFragment();
                    return true;
                case R.id.na_me:
                    initMeFragment();
                    return true;
                default:
                    break;
            }
            return false;
        }
    };


    RelativeLayout bannerContainer;
    UnifiedBannerView banner; //  banner条幅广告
    private static final String logTag = MainActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for screen off, screen on and unlock; the response to each lives in
        // OnePixelReceiver.
        mReceiver = new OnePixelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, filter);

        // The "frist" flag defaults to true, so the dialog shows on every launch until onOk stores
        // false. Cancelling closes the activity and leaves the flag true, so the dialog appears
        // again next time.
        if (PreferenceUtils.getInstance().getBoolean("frist", true)) {
            new AgreementDialog(this, new AgreementDialog.AgreementListener() {
                @Override
                public void onOk() {
                    PreferenceUtils.getInstance().putBoolean("frist", false);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).show();
        }
        // The ad SDK is initialised before the first banner is built. bannerContainer must be
        // found before getBanner runs, because getBanner adds the view to it.
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        bannerContainer = (RelativeLayout) this.findViewById(R.id.bannerContainer);
        this.getBanner().loadAD();

    }

    /**
     * Builds the banner once and caches it in the field, so later calls return the same view. The
     * listener only logs the no-ad error code and message; the other callbacks do nothing.
     */
    private UnifiedBannerView getBanner() {
        if (this.banner != null) {
            return this.banner;
        }
        if (this.banner != null) {
            this.bannerContainer.removeView(this.banner);
            this.banner.destroy();
        }
        this.banner = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.d(logTag, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // The view is placed in the container as soon as it is created, before any ad has arrived.
        this.bannerContainer.addView(this.banner, this.getUnifiedBannerLayoutParams());
        return this.banner;
    }

    /**
     * Width is the full display width and height is that width divided by 6.4, rounded, keeping a
     * 6.4:1 strip; for example, a 1080-pixel-wide display gives 1080 / 6.4 = 168.75, so 1080 x
     * 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // immersionBar comes from BaseActivity; keyboardEnable lets the layout make room for the
        // soft keyboard while the immersive bar is active.
        immersionBar.keyboardEnable(true)
                .init();
    }

    /**
     * Index 0 is the unchecked colour and index 1 the checked one. onRestart overwrites index 1,
     * so startLoading must have filled this array before any restart.
     */
    int[] navColors;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void startLoading() {
        super.startLoading();
        BottomNavigationView bottomView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomView.setOnNavigationItemSelectedListener(navigationListener);
        BottomNavigationHelper.disableShiftMode(bottomView);  //去掉底部导航按下动画

        // The order matches navColors: the negated checked state picks index 0 and the checked
        // state picks index 1. ColorStateList takes the first state that matches, so the unchecked
        // entry is listed as a negative attribute.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };
        navColors = new int[]{
                getResources().getColor(R.color.colornormal),
                PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB ),
        };
        ColorStateList color = new ColorStateList(states, navColors);
        bottomView.setItemTextColor(color);
        bottomView.setItemIconTintList(color);

        // Any non-null "requestCode" extra, whatever its value, opens the channel tab instead of
        // home.
        String requestCode =  getIntent().getStringExtra("requestCode");
        if (requestCode != null) {
            Log.d("initHomeFragment", "initHomeFragment: " + requestCode);
            initChannelFragment();
        }else {
            initHomeFragment();
        }
    }

    /**
     * All four tab methods follow the same steps: create and add on first use, hide every existing
     * tab, then show this one. Everything goes in one commit, so the tabs keep their fragments
     * between switches.
     */
    private void initHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new Fragment1();
            transaction.add(R.id.content, homeFragment);
        }
        // hideFragment runs after the add, so a newly added tab is hidden too, and the show in the
        // same transaction then makes it the visible one.
        hideFragment(transaction);
        transaction.show(homeFragment);
        transaction.commit();
    }

    private void initChannelFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (channelFragment == null) {
            channelFragment = new Fragment2();
            transaction.add(R.id.content, channelFragment);
        }
        hideFragment(transaction);
        transaction.show(channelFragment);
        transaction.commit();
    }

    private void initFrameworkFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (frameworkFragment == null) {
            frameworkFragment = new Fragment3();
            transaction.add(R.id.content, frameworkFragment);
        }
        hideFragment(transaction);
        transaction.show(frameworkFragment);
        transaction.commit();
    }

    private void initMeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (meFragment == null) {
            meFragment = new Fragment5();
            transaction.add(R.id.content, meFragment);
        }
        hideFragment(transaction);
        transaction.show(meFragment);
        transaction.commit();
    }


    /**
     * Hides only tabs already created; the null checks let it run before any tab exists.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (channelFragment != null) {
            transaction.hide(channelFragment);
        }
        if (frameworkFragment != null) {
            transaction.hide(frameworkFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        immersionBar.keyboardEnable(true)
                .init();

         int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB );
         immersionBar.barAlpha(1.0f).statusBarColorTransformInt(colorint).init();
         // checked colour of the bottom navigation follows the current colour style
         navColors[1] = colorint;
         BottomNavigationView bottomView = (BottomNavigationView) findViewById(R.id.navigation);
         ColorStateList color = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, navColors);
         bottomView.setItemTextColor(color);
         bottomView.setItemIconTintList(color);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the banner built in onCreate is released
        // right after.
        unregisterReceiver(mReceiver);
        banner.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * Zero means no earlier press, so the first back press always shows the hint.
     */
    private long lastBackPressTime = 0;  //按2次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is handled here, and only while the drawer is
        // closed; every other key or state falls through to the default handling.
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // 抽屉打开时交给 onBackPressed 关闭抽屉
        boolean drawerOpen = ((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
        if (keyCode == KeyEvent.KEYCODE_BACK && isKeyDown && !drawerOpen) {
            // Example: a press at time t and another at t + 1500 ms sends the task to the
            // background. A second press at t + 2500 ms shows the hint again and restarts the
            // two-second window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showLong("再按一次返回桌面");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The activity is not finished; the whole task just moves behind other apps.
                moveTaskToBack(true);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key, so onBackPressed is not reached while the drawer
        // is closed.
        return true;

    }
}
