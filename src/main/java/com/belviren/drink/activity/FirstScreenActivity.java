/*
 * Launch screen that, once permissions are settled, fetches one banner image from a server on a
 * worker thread, shows it with a four-second countdown and then opens the target activity. When
 * the intent carries a "tips" extra, it also wakes the device and raises a drink-water reminder
 * with sound, vibration or both. Control runs onCreate → checkAndRequestPermission → fetchSplashAD
 * → getBanner. Every exit path (countdown end, skip, no banner, network or JSON error, return from
 * a tapped banner) ends in next(). One Handler carries the countdown and the ringtone timeouts;
 * onDestroy clears it and sets it to null, so UI work posted later must check for null. next()
 * does nothing when the intent has clock=true, so an alarm-launched screen closes only through its
 * reminder dialog.
 */
package com.belviren.drink.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.belviren.drink.AppContext;
import com.belviren.drink.R;
import com.belviren.drink.util.AppConfig;
import com.belviren.drink.util.PreferenceUtils;
import com.belviren.drink.work.SimpleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.Messenger;

/**
 * 启动页：展示横幅广告后跳转到主页面；由闹钟启动时弹出喝水提醒
 */
public class FirstScreenActivity extends RxAppCompatActivity implements SplashADListener {
    private ViewGroup rootContainer;
    private ViewGroup splashContainer;
    private TextView skipView;

    private int backgroundColor;
    private ImageView bannerView;

    /**
     * Destination used by next(); every path shown here sets it to MainActivity.
     */
    private Class targetActivity = MainActivity.class;

    /**
     * Created on the main thread with the activity, so everything posted to it runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Reminder text from the "tips" extra, shown as the dialog message.
     */
    String tips = "";
    private Vibrator vibrator;
    /**
     * Alarm id from the "id" extra, 0 when the extra is absent.
     */
    private long alarmId;
    private MediaPlayer player;
    /**
     * Chooses the reminder mode in startReminder: 0 vibration only, 1 looping ringtone, 2 ringtone
     * plus vibration; read from preference "ring" with default 1.
     */
    private int ringType;
    /**
     * Set when the banner is tapped, so that onResume, on coming back from the opened link, moves
     * on instead of waiting for the countdown.
     */
    boolean adClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        rootContainer = (ViewGroup) this.findViewById(R.id.root_container);
        splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        bannerView = (ImageView) findViewById(R.id.iv_banner);
        backgroundColor = ContextCompat.getColor(this, R.color.white);

        // Runtime permissions exist only from API 23 on; older devices grant them at install, so
        // the banner is fetched straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD();
        }
        // The "tips" extra marks a reminder launch; it runs alongside the banner flow rather than
        // replacing it.
        if (getIntent().hasExtra("tips")) {
            wakeUpAndUnlock();
            tips = getIntent().getStringExtra("tips");
            ringType = PreferenceUtils.getInstance().getInt("ring", 1);
            alarmId = getIntent().getLongExtra("id", 0);
            startReminder();
        }
        // Ends the banner early; it has no effect on a clock=true launch because next() ignores
        // it.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * 权限检查
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected, so the system prompt asks for just
        // those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，直接拉取广告
        if (lackedPermission.size() == 0) {
            fetchSplashAD();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 must match the check in onRequestPermissionsResult, or the result
            // is treated as a denial.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array, as delivered for an interrupted
     * request, counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any single denial shows a toast, opens this app's system
        // settings page and closes the screen without a banner.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 延迟500毫秒后在后台线程拉取横幅广告
     */
    private void fetchSplashAD() {
        // Waits 500 ms on the main handler and then starts a new thread, because OkHttp's
        // execute() blocks and Android throws on network calls from the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getBanner();
                    }
                }).start();
            }
        }, 500);

    }

    /**
     * Runs on the worker thread and reads the first entry of the "data" array for its "img" and
     * "url". On success it posts the banner and countdown to the UI thread. A non-200 code or an
     * empty or missing array calls onNoAD, and an IO or JSON failure calls onADDismissed; both set
     * MainActivity and call next().
     */
    private void getBanner() {
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url("http://api.example/api/v1/getBanner")
                .post(formBody)
                .build();
        try {
            String result = okHttpClient.newCall(request)
                    .execute()
                    .body()
                    .string();
            final JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                // optInt yields 0 when "code" is missing, so such a response takes the no-banner
                // path.
                if (jsonObject.optInt("code") == 200) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject imgJO = jsonArray.optJSONObject(0);
                        final String imageUrl = imgJO.optString("img");
                        final String linkUrl = imgJO.optString("url");
                        // Kept in a field so onDestroy can remove its pending ticks.
                        if (countdownTask == null)
                            countdownTask = new CountdownTask();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 请求返回前界面已关闭（handler 已置空）则不再展示
                                if (handler == null) return;
                                // The first tick comes one second later; the label starts at the
                                // task's count, 4, so it reads "4s后关闭".
                                handler.postDelayed(countdownTask, 1000);
                                onADExposure();
                                skipView.setText(countdownTask.getCount() + "s后关闭");
                                bannerView.setVisibility(View.VISIBLE);

                                Glide.with(getBaseContext())
                                        .load(imageUrl)
                                        .into(bannerView);
                                bannerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse(linkUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        // resolveActivity returns null when no app handles the
                                        // link, and startActivity would then throw
                                        // ActivityNotFoundException.
                                        if (it.resolveActivity(getPackageManager()) != null) {
                                            startActivity(it);
                                        }
                                        adClicked = true;
                                    }
                                });
                            }
                        });


                    } else {
                        onNoAD(null);
                    }
                } else {
                    onNoAD(null);
                }

            } else {
                onNoAD(null);
            }
        } catch (IOException e) {
            onADDismissed();
            LogUtils.printStackTrace(e);
        } catch (JSONException e) {
            onADDismissed();
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 广告展示的时候会回调该方法
     */
    @Override
    public void onADPresent() {
        rootContainer.setBackgroundColor(backgroundColor);
        skipView.setVisibility(View.VISIBLE);
    }

    /**
     * 广告点击的时候回调该方法
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，显示剩余秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds milliseconds to whole seconds: 2600 ms gives 2.6, which rounds to 3 and shows "跳过
        // 3".
        skipView.setText(String.format(Locale.CHINA, "跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        skipView.setVisibility(View.VISIBLE);
    }

    /**
     * 广告被关闭的时候回调该方法
     */
    @Override
    public void onADDismissed() {
        targetActivity = MainActivity.class;
        next();
    }

    /**
     * 没有广告的时候会回调该方法
     */
    @Override
    public void onNoAD(AdError adError) {
        targetActivity = MainActivity.class;
        next();
    }

    /**
     * After a tapped banner has opened another app, coming back resumes this screen and moves on;
     * the flag is then cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            next();
            adClicked = false;
        }
    }

    /**
     * 跳转到targetActivity
     */
    private void next() {
        // clock=true suppresses navigation entirely, so skip, countdown end and banner failures
        // all leave the reminder on screen.
        if (!getIntent().getBooleanExtra("clock", false)) {
            startActivity(new Intent(FirstScreenActivity.this, targetActivity));
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen cannot be closed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The countdown is removed, and then all other pending work, including the ringtone
        // timeout, before the handler is nulled, so no tick runs after destruction.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // 提醒界面被销毁时停止铃声和震动
        if (player != null) player.release();
        if (vibrator != null) vibrator.cancel();
        super.onDestroy();
    }

    /**
     * Created in getBanner only when a banner arrived; null otherwise.
     */
    CountdownTask countdownTask;

    /**
     * 点亮屏幕并解除锁屏
     */
    public static void wakeUpAndUnlock() {
        //获取电源管理器对象
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is taken only when the screen is off; ACQUIRE_CAUSES_WAKEUP turns the
        // screen on at acquire time, with a 10000 ms timeout.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            wl.acquire(10000);
            wl.release();
        }

        // Uses the application context from AppContext, so this static method needs no activity
        // instance.
        KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.reenableKeyguard();
        kl.disableKeyguard();
    }

    /**
     * 横幅倒计时，4秒后关闭
     */
    class CountdownTask implements Runnable {
        /**
         * Each run subtracts one. Runs at 1 s, 2 s and 3 s update the label to 3, 2 and 1; the run
         * at 4 s reaches 0 and calls onADDismissed instead of posting itself again.
         */
        private int secondsLeft = 4;

        public int getCount() {
            return secondsLeft;
        }

        @Override
        public void run() {
            secondsLeft -= 1;
            if (secondsLeft == 0) {
                onADDismissed();
            } else {
                skipView.setText(secondsLeft + "s后关闭");
                handler.postDelayed(this, 1000);
            }
        }
    }


    /**
     * Mode switch on ringType; any value other than 0, 1 or 2 matches no case, so no sound,
     * vibration or dialog appears.
     */
    private void startReminder() {
        Uri ringtoneUri;
        switch (ringType) {
            case 0:
                vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
                // Per the Vibrator pattern format: wait 100 ms, vibrate 10 ms, pause 100 ms,
                // vibrate 10000 ms; repeat index -1 plays it once.
                vibrator.vibrate(new long[]{100, 10, 100, 10000}, -1); // 震动频率
                normalWakeUp();
                break;
            case 1:
                //是否存在这首歌
                String ringS = PreferenceUtils.getInstance().getString("ringtype", "");
                if (ringS.equals(""))
                    ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
                else
                    ringtoneUri = Uri.parse(AppConfig.ringDir + "/" + ringS);

                player = MediaPlayer.create(this, ringtoneUri);
                // 铃声文件不存在或没有系统闹钟铃声时 create 返回 null，只弹出提醒
                if (player != null) {
                    player.setLooping(true);
                    player.start();
                }
                // After 1000 * 1000 ms (1,000,000 ms, about 16.7 minutes) the looping player is
                // stopped and released; the null check covers a failed create or an earlier
                // release.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player == null) return;
                        player.stop();
                        player.release();
                        player = MediaPlayer.create(FirstScreenActivity.this, ringtoneUri);
                    }
                }, 1000 * 1000);
                easyWakeUp();
                break;
            case 2:
                //是否存在这首歌
                String ringF = PreferenceUtils.getInstance().getString("ringtype", "");
                if (ringF.equals(""))
                    ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
                else
                    ringtoneUri = Uri.parse(AppConfig.ringDir + "/" + ringF);

                player = MediaPlayer.create(this, ringtoneUri);
                // 铃声文件不存在或没有系统闹钟铃声时 create 返回 null，只弹出提醒
                if (player != null) {
                    player.setLooping(true);
                    player.start();
                }
                vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{100, 10, 100, 10000}, -1); // 震动频率
                // Mode 2 times out after 100 * 1000 ms, which is 100 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player == null) return;
                        player.stop();
                        player.release();
                        player = MediaPlayer.create(FirstScreenActivity.this, ringtoneUri);
                    }
                }, 100 * 1000);
                // Unlike the other two dialogs, this one dismisses and finishes without first
                // checking isShowing.
                forceWakeUp();
                break;
        }
    }

    /**
     * Dialog for the vibration-only mode. Only a click on confirmButton is handled: it cancels
     * vibration, sends an empty message under the clock token, then dismisses and finishes while
     * the dialog is showing.
     */
    private void normalWakeUp() {
        final SimpleDialog dialog = new SimpleDialog(this, R.style.Theme_dialog);
        dialog.show();
        dialog.setTitle("主人，你该喝水了！");
        dialog.setMessage(tips);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.confirmButton == v) {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    // Empty payload; only subscribers registered for this token receive it.
                    Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");


                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Dialog for the ringtone mode; confirming also stops and releases the player before the token
     * message is sent.
     */
    private void easyWakeUp() {
        final SimpleDialog dialog = new SimpleDialog(this, R.style.Theme_dialog);
        dialog.show();
        dialog.setTitle("主人你该喝水了！");
        dialog.setMessage(tips);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.confirmButton == v) {
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Dialog for the ringtone-plus-vibration mode; confirming stops the player and vibration,
     * sends the token message and always dismisses and finishes.
     */
    private void forceWakeUp() {
        final SimpleDialog dialog = new SimpleDialog(this, R.style.Theme_dialog);
        dialog.show();
        dialog.setTitle("主人你该喝水了！");
        dialog.setMessage(tips);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.confirmButton == v) {
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }
}
