package com.belviren.drink;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belviren.drink.activity.AboutActivity;
import com.belviren.drink.activity.HelpActivity;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.activity.UserInfoActivity;
import com.belviren.drink.bean.User;
import com.belviren.drink.fragment.Fragment5;
import com.belviren.drink.util.PreferenceUtils;
import com.google.gson.Gson;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import unnamed.SdCardListStorage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** Opens the main screen (terms already accepted) on the "me" tab. */
    static ActivityController<MainActivity> openMain() {
        PreferenceUtils.getInstance().putBoolean("frist", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.na_me);
        idle();
        return main;
    }

    /** Fragment5's view in the main screen. */
    static View userCentre(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment5) return f.getView();
        }
        throw new AssertionError("no Fragment5");
    }

    private View openUserCentre() {
        controller = openMain();
        return userCentre(controller.get());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and background threads run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row holding the label. */
    static View row(View root, String label) {
        return (View) text(root, label).getParent();
    }

    /** The value shown at the right of a row. */
    static TextView value(View root, String label) {
        return (TextView) ((ViewGroup) row(root, label)).getChildAt(1);
    }

    private Intent click(View view) {
        shadowOf(controller.get()).clearNextStartedActivities();
        view.performClick();
        idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The seed's alice, stored the way LoginActivity stores the login answer. */
    static User alice() {
        return new Gson().fromJson("{uid:'1', username:'alice', nickname:'Alice', headimgurl:'/resources/img/placeholder.png',"
                + " geqian:'每天八杯水', money:10, height:165, weight:52.5, birthday:'1995-6-15'}", User.class);
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void loggedOutShowsDefaultsAndRowsLeadToLogin() {
        View root = openUserCentre();
        assertTrue(text(root, "留下你的脚印吧！") != null && text(root, "记录你的点滴") != null);
        assertEquals(View.GONE, value(root, "身高").getVisibility());
        assertEquals("铃声", value(root, "提醒方式").getText().toString());
        assertEquals("默认", value(root, "提醒铃声").getText().toString());
        for (View view : new View[]{row(root, "留下你的脚印吧！"), row(root, "个人信息"), row(root, "身高"), row(root, "体重"), row(root, "生日")}) {
            assertEquals(LoginActivity.class.getName(), click(view).getComponent().getClassName());
        }
    }

    @Test
    public void loggedInShowsStoredUserAndOpensProfile() {
        alice().save();
        View root = openUserCentre();
        assertTrue(text(root, "Alice") != null && text(root, "每天八杯水") != null);
        assertEquals("165厘米", value(root, "身高").getText().toString());
        assertEquals("52.5kg", value(root, "体重").getText().toString());
        assertEquals("1995-6-15", value(root, "生日").getText().toString());

        Intent profile = click(row(root, "个人信息"));
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("uid"));
        assertEquals(profile.getComponent(), click(row(root, "Alice")).getComponent());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        String shown = ((TextView) info.findViewById(R.id.tv_user_info)).getText().toString();
        assertTrue(shown, shown.contains("昵称：Alice") && shown.contains("身高：165厘米") && shown.contains("生日：1995-6-15"));
    }

    @Test
    public void picksHeightWeightAndBirthdayAndStoresTheServersAnswer() throws Exception {
        backend.Backend.reset();
        alice().save();
        final View root = openUserCentre();

        click(row(root, "身高"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(175 - 145, wheel.getValue());
        wheel.setValue(180 - 145);
        confirm(dialog);
        waitFor(() -> "180厘米".contentEquals(value(root, "身高").getText()));
        assertEquals("已为您计算出合理的喝水时间表", ShadowToast.getTextOfLatestToast());

        click(row(root, "体重"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(60 - 10);
        confirm(dialog);
        waitFor(() -> "60.0kg".contentEquals(value(root, "体重").getText()));

        click(row(root, "生日"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2000, 0, 2);
        confirm(dialog);
        waitFor(() -> "2000-1-2".contentEquals(value(root, "生日").getText()));

        assertEquals(1, DataSupport.findAll(User.class).size());
        User stored = DataSupport.findAll(User.class).get(0);
        assertEquals(Integer.valueOf(180), stored.getHeight());
        assertEquals(Float.valueOf(60f), stored.getWeight());
        assertEquals("2000-1-2", stored.getBirthday());
        assertEquals("Alice", stored.getNickname());
    }

    @Test
    public void refusedOrFutureEditsChangeNothing() throws Exception {
        backend.Backend.reset();
        User stranger = alice();
        stranger.setUid("99");
        stranger.save();
        final View root = openUserCentre();

        click(row(root, "身高"));
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("165厘米", value(root, "身高").getText().toString());

        // The wheel stops at today; past its end the command's own check refuses the date.
        click(row(root, "生日"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker wheel = find(dialog.getWindow().getDecorView(), DatePicker.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        wheel.setMaxDate(tomorrow.getTimeInMillis() + 1000);
        wheel.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        confirm(dialog);
        assertEquals("日期不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("1995-6-15", DataSupport.findAll(User.class).get(0).getBirthday());
    }

    @Test
    public void reminderEffectChoiceIsStoredAndShown() {
        View root = openUserCentre();
        click(row(root, "提醒方式"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        idle();
        assertEquals(2, PreferenceUtils.getInstance().getInt("ring", 1));
        assertEquals("铃声和震动", value(root, "提醒方式").getText().toString());
        click(row(root, "提醒方式"));
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void logoutForgetsTheUserAndItsReminders() throws Exception {
        alice().save();
        View root = openUserCentre();
        BottomNavigationView navigation = controller.get().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.na_channel);   // the reminder list loads and queues its clock
        idle();
        navigation.setSelectedItemId(R.id.na_me);
        idle();
        assertEquals(1, queued().size());

        Intent next = click(text(root, "退出登录"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertTrue(DataSupport.findAll(User.class).isEmpty());
        assertEquals(0, queued().size());
        assertEquals(0, ((List<?>) SdCardListStorage.readListFromSdCard("tixingqi", controller.get())).size());

        // The next load of the reminder list queues nothing again.
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.na_channel);
        idle();
        assertEquals(0, queued().size());
    }

    private static List<WorkInfo> queued() throws Exception {
        List<WorkInfo> queued = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance().getWorkInfosByTag("1").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) queued.add(info);
        }
        return queued;
    }

    @Test
    public void aboutHelpAndRatingRowsOpenTheirPages() {
        View root = openUserCentre();
        Intent about = click(row(root, "关于"));
        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(aboutPage.getString(R.string.app_name) + "\n版本 1.0",
                ((TextView) aboutPage.findViewById(R.id.tv_about)).getText().toString());

        Intent help = click(row(root, "帮助"));
        HelpActivity helpPage = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        View page = helpPage.findViewById(android.R.id.content);
        TextView tip = (TextView) ((ViewGroup) find(page, RadioGroup.class).getParent()).getChildAt(2);
        assertTrue(tip.getText().toString().startsWith("1、设置->高级设置->电池管理"));
        text(page, "自启动管理").performClick();
        idle();
        assertTrue(tip.getText().toString().startsWith("1、安全中心->授权管理->自启动管理->" + helpPage.getString(R.string.app_name)));
        text(page, "白名单设置").performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(helpPage).getNextStartedActivity().getAction());
        text(page, "意见反馈").performClick();
        Intent mail = shadowOf(helpPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        row(root, "给个好评").performClick();
        assertEquals("market://details?id=YOUR_APP_PACKAGE_NAME", app.getNextStartedActivity().getDataString());
        ShadowBuild.setBrand("samsung");
        row(root, "给个好评").performClick();
        Intent samsung = app.getNextStartedActivity();
        assertEquals("com.sec.android.app.samsungapps", samsung.getPackage());
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=YOUR_APP_PACKAGE_NAME", samsung.getDataString());
    }

    @Test
    public void ratingWithoutAnyStoreSaysSo() {
        View root = openUserCentre();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(root, "给个好评").performClick();
        idle();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}
