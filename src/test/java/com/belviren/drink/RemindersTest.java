/*
 * Drives the reminders tab of MainActivity under Robolectric and checks three layers against each
 * other: the rows bound in the fragment's RecyclerView, the list persisted under "tixingqi"
 * through SdCardListStorage, and the WorkManager requests tagged with each clock's cid. Each test
 * calls open() first, which fills the shared controller and list fields that rows(), times() and
 * pick() then read, and tearDown destroys that controller. Helpers that follow a click idle the
 * main looper before reading views, so work posted to the UI thread has already run. The static
 * helpers are package-visible so other tests can reuse them.
 */
package com.belviren.drink;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.bean.Clock;
import com.belviren.drink.fragment.Fragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import unnamed.Fragment2Binding;
import unnamed.ItemFragment2Binding;
import unnamed.Messenger;
import unnamed.SdCardListStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders tab (Fragment2 + AlarmListViewModel): list, add, change, switch, delete, reload after login. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Set only by open(). It stays null if a test fails before opening, which is why tearDown
     * checks it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null when no Fragment2 is attached, in which case every helper that reads recyclerView
     * throws a NullPointerException.
     */
    private Fragment2Binding list;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Opens the main screen on the reminders tab, as the bottom navigation does. */
    static ActivityController<MainActivity> openRemindersTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView navigation = controller.get().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.na_channel);
        // Fragment transactions and list loading are posted to the main looper, so without this
        // idle listOf would not yet find a Fragment2.
        idle();
        return controller;
    }

    /** The binding of the reminders tab's list. */
    static Fragment2Binding listOf(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment2) {
                // getBinding returns the binding already attached to the fragment's root view
                // rather than inflating a new one. Only the first Fragment2 found is used.
                return DataBindingUtil.getBinding(fragment.getView());
            }
        }
        return null;
    }

    private void open() {
        controller = openRemindersTab();
        list = listOf(controller.get());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that adds a view before its children, so indices into the result follow
     * layout order. pick relies on this: NumberPickers 0 and 1 are the hour and minute wheels, and
     * TextViews 1 and 2 are the title and the confirm button. The same list is passed down the
     * recursion and returned.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private List<ItemFragment2Binding> rows() {
        // Idles first so pending adapter changes have been laid out before the children are read.
        idle();
        List<ItemFragment2Binding> rows = new ArrayList<>();
        // Reads only the children the RecyclerView has attached, not the adapter's item count; the
        // short lists in these tests all fit.
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            rows.add(DataBindingUtil.<ItemFragment2Binding>getBinding(list.recyclerView.getChildAt(i)));
        }
        return rows;
    }

    private List<String> times() {
        List<String> times = new ArrayList<>();
        for (ItemFragment2Binding row : rows()) {
            times.add(row.timeItme.getText().toString());
        }
        return times;
    }

    /** Sets the open time picker's wheels and presses its confirm button; returns the picker's title. */
    private String pick(int hour, int minute) {
        idle();
        // The picker is looked up by its fragment tag, so a click that shows it must come just
        // before. If it was never shown, picker is null and getView throws.
        DialogFragment picker = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("hour_minute");
        List<NumberPicker> wheels = views(picker.getView(), NumberPicker.class, new ArrayList<NumberPicker>());
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        List<TextView> texts = views(picker.getView(), TextView.class, new ArrayList<TextView>());
        // Index 2 is clicked as confirm and index 1 read as the title. Reading the title after the
        // click still works because the view object stays referenced.
        texts.get(2).performClick();
        idle();
        return texts.get(1).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<Clock> stored() {
        // Reads the persisted list directly rather than the adapter, so tests can compare storage
        // with the UI. It yields null when the file cannot be read, as the last test shows.
        return (List<Clock>) SdCardListStorage.readListFromSdCard("tixingqi", RuntimeEnvironment.getApplication());
    }

    private Clock stored(String time) {
        // Linear search on the exact "HH:mm:ss" string. The first match wins, and the result is
        // null when no clock has that time.
        for (Clock clock : stored()) {
            if (clock.getTime().equals(time)) {
                return clock;
            }
        }
        return null;
    }

    /** The ENQUEUED AlarmWork requests under the clock's tag. */
    static List<WorkInfo> queued(Clock clock) throws Exception {
        List<WorkInfo> queued = new ArrayList<>();
        // The tag is the cid as a decimal string, so cid 1 becomes "1". Only ENQUEUED requests are
        // counted, so cancelled ones still kept in WorkManager's history do not stop a count of
        // zero after a switch-off or delete.
        for (WorkInfo info : WorkManager.getInstance().getWorkInfosByTag(clock.getCid().intValue() + "").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                queued.add(info);
            }
        }
        return queued;
    }

    /** The initial delay of a queued request, read from WorkManager's store (off the main thread, as Room requires). */
    private static long delayOf(final WorkInfo info) throws Exception {
        // get() blocks until the worker thread has read the row. initialDelay is in milliseconds,
        // which the last scheduling test compares with hours.
        return Executors.newSingleThreadExecutor().submit(new Callable<Long>() {
            @Override
            public Long call() {
                return WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase()
                        .workSpecDao().getWorkSpec(info.getId().toString()).initialDelay;
            }
        }).get();
    }

    @Test
    public void firstOpenShowsTheDefaultReminderAndSchedulesIt() throws Exception {
        // Storage starts empty here, so the app writes and schedules its default list of one clock
        // with cid 1.
        open();

        List<ItemFragment2Binding> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("08:00:00", rows.get(0).timeItme.getText().toString());
        assertEquals("一杯温开水保护肠胃，最后别忘了吃早餐哦！建议您喝(300ml)", rows.get(0).extra.getText().toString());
        assertTrue(rows.get(0).alarmSwitch.isChecked());
        Clock clock = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals(Long.valueOf(1), clock.getCid());
        assertEquals("开", clock.getStatus());
        assertEquals(1, queued(clock).size());
        // The line above the list leads to the login screen.
        for (TextView text : views(list.getRoot(), TextView.class, new ArrayList<TextView>())) {
            if (text.getText().toString().endsWith("点击登录")) {
                text.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addReminderWithTheTimePicker() throws Exception {
        open();

        // The toolbar's first Button opens the add picker.
        views(list.toolbar, Button.class, new ArrayList<Button>()).get(0).performClick();
        assertEquals("添加提醒", pick(21, 30));

        // The new 21:30 row follows the existing 08:00 row.
        assertEquals(Arrays.asList("08:00:00", "21:30:00"), times());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Clock added = stored("21:30:00");
        assertEquals("白天多喝水,晚上早点睡。", added.getExtra());
        assertEquals("开", added.getStatus());
        assertEquals(1, queued(added).size());
    }

    @Test
    public void changeReminderTime() throws Exception {
        open();
        Clock clock = stored().get(0);
        // The request id before the change. Afterwards exactly one request is enqueued for the
        // same cid, and its id differs, so the old request was replaced and not kept alongside.
        WorkInfo before = queued(clock).get(0);

        rows().get(0).alarmUpdateBtn.performClick();
        assertEquals("修改提醒时间", pick(6, 15));

        assertEquals(Arrays.asList("06:15:00"), times());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("06:15:00", stored().get(0).getTime());
        List<WorkInfo> queued = queued(clock);
        assertEquals(1, queued.size());
        assertNotEquals(before.getId(), queued.get(0).getId());
        // A long press on the row opens the same picker.
        rows().get(0).getRoot().performLongClick();
        assertEquals("修改提醒时间", pick(7, 0));
        assertEquals("07:00:00", stored().get(0).getTime());
    }

    @Test
    public void switchReminderOffAndOn() throws Exception {
        open();
        Clock clock = stored().get(0);

        // performClick toggles the switch and fires its listener. Off cancels the request, leaving
        // zero enqueued, and on schedules a fresh one.
        rows().get(0).alarmSwitch.performClick();
        assertEquals("关", stored().get(0).getStatus());
        assertTrue(queued(clock).isEmpty());

        rows().get(0).alarmSwitch.performClick();
        assertEquals("开", stored().get(0).getStatus());
        assertEquals(1, queued(clock).size());
    }

    @Test
    public void deleteReminderCancelsItsRequest() throws Exception {
        open();
        Clock clock = stored().get(0);

        rows().get(0).alarmDeleteBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the row's dialog list is the delete choice.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();

        assertTrue(rows().isEmpty());
        assertTrue(stored().isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(queued(clock).isEmpty());
        // A pull-to-refresh rereads the empty list (no default comes back) and stops its spinner.
        list.refreshLayout.startRefresh();
        assertTrue(rows().isEmpty());
        assertEquals(View.GONE, views(list.refreshLayout, ProgressBar.class, new ArrayList<ProgressBar>()).get(0).getVisibility());
    }

    @Test
    public void loginTokenReloadsAndReschedulesTheList() throws Exception {
        open();
        Clock clock = stored().get(0);
        // Logout drops all work; a login sends this token.
        WorkManager.getInstance().cancelAllWork().getResult().get();
        List<Clock> clocks = stored();
        // Written to storage directly, bypassing the UI, so only the reload can bring this cid 5
        // clock onto the screen and into WorkManager.
        clocks.add(new Clock(5L, "12:00:00", "user", "午饭前一杯水", "开", 1));
        SdCardListStorage.writeListIntoSDcard("tixingqi", clocks, RuntimeEnvironment.getApplication());

        // The empty token makes the tab reread storage and schedule every clock that is on, giving
        // both clocks exactly one request.
        Messenger.getDefault().send("", "Token_Fragment2ViewModel");

        assertEquals(Arrays.asList("08:00:00", "12:00:00"), times());
        assertEquals(1, queued(clock).size());
        assertEquals(1, queued(clocks.get(1)).size());
    }

    @Test
    public void storedListIsSortedAndScheduledForTodayOrTomorrow() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Times one hour either side of now, e.g. now 10:30:00 gives later 11:30:00 and earlier
        // 09:30:00. They are stored out of order together with a switched-off clock.
        long now = System.currentTimeMillis();
        Clock later = new Clock(11L, format.format(new Date(now + 3600000)), "user", "later", "开", 1);
        Clock earlier = new Clock(12L, format.format(new Date(now - 3600000)), "user", "earlier", "开", 1);
        Clock off = new Clock(13L, "00:00:01", "user", "off", "关", 1);
        SdCardListStorage.writeListIntoSDcard("tixingqi", new ArrayList<>(Arrays.asList(later, earlier, off)),
                RuntimeEnvironment.getApplication());

        open();

        List<String> times = times();
        List<String> sorted = new ArrayList<>(times);
        Collections.sort(sorted);
        assertEquals(sorted, times);
        for (ItemFragment2Binding row : rows()) {
            // A switch is checked exactly when its clock was stored as on, so only the "off" row
            // is unchecked and it has no request.
            assertEquals(!row.extra.getText().toString().equals("off"), row.alarmSwitch.isChecked());
        }
        assertTrue(queued(off).isEmpty());
        // Still ahead today: about an hour; already past: the same time tomorrow, about 23 hours.
        assertEquals(3600000, delayOf(queued(later).get(0)), 10000);
        assertEquals(23 * 3600000, delayOf(queued(earlier).get(0)), 10000);
    }

    @Test
    public void unreadableStoredListFallsBackToTheDefault() throws Exception {
        // The reader accepts only java.lang, java.util and the bean package: a list of Files is refused.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getExternalFilesDir("drink"), "tixingqi")));
        // A list of File objects, which the reader refuses, so stored() returns null before the
        // tab opens.
        out.writeObject(new ArrayList<>(Arrays.asList(new File("x"))));
        out.close();
        assertNull(stored());

        open();

        // Opening falls back to the default list and writes it, so storage again holds one clock.
        assertEquals(Arrays.asList("08:00:00"), times());
        assertEquals(1, stored().size());
    }
}
