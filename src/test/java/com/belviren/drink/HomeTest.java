/*
 * Robolectric tests for the main screen. They cover the first-run agreement dialog and its page,
 * the ad banner's no-ad path, the back-key double press, the screen-off one-pixel page, the home
 * tab's drink total and waves, and the next-reminder text. startMain builds and idles a
 * MainActivity, and started collects its controllers. A test that restarts removes its controller
 * from started and destroys it itself, and tearDown destroys whatever is left. The default time
 * zone is saved per test instance and restored, because one test changes it.
 */
package com.belviren.drink;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.activity.ProtocolAndPrivateActivity;
import com.belviren.drink.bean.Annal;
import com.belviren.drink.broadcast.OnePixelReceiver;
import com.belviren.drink.fragment.Fragment1;
import com.belviren.drink.fragment.Fragment2;
import com.belviren.drink.fragment.Tab1Fragment;
import com.belviren.drink.util.PreferenceUtils;
import com.belviren.drink.work.AgreementDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: first-run agreement, ad banner, back key, keep-alive receiver, and the home tab's drink counter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Controllers destroyed in tearDown. Tests that restart the main screen take index 0 out
     * first, so no activity is destroyed twice.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so this holds the zone as it was before the
     * current test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Restores the zone first, so a test that changed it cannot leak its offset into later
        // tests.
        TimeZone.setDefault(zone);
        // Destroying unregisters the view models from the static Messenger, so later tests don't hear them.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        // Runs anything the main screen posted while starting, such as the agreement dialog and
        // the first tab.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first fragment of this type on the main screen or inside one of its tabs (the home tab holds Tab1Fragment). */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Searches the top-level fragments and one level of their children, and returns the first
        // match. Fragments nested deeper are not found, and null means there was no match.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void agreementShowsOnFirstRunAndOkStoresIt() {
        // A null intent gives a plain start with no extras.
        MainActivity main = startMain(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        // The link in the dialog opens the agreement page with the agreement text.
        TextView text = dialog.findViewById(R.id.agreement_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The clickable span starts the agreement page, which is recorded instead of launched.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProtocolAndPrivateActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so the page shows the text chosen by that intent.
        ProtocolAndPrivateActivity page = Robolectric.buildActivity(ProtocolAndPrivateActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.agreement), ((TextView) page.findViewById(R.id.user)).getText().toString());

        // Clicking through the dialog's decor view reaches the OK button inside the dialog's
        // layout.
        click(dialog.getWindow().getDecorView(), R.id.agreement_ok);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // After OK, the "frist" preference (default true) is stored as false.
        assertFalse(PreferenceUtils.getInstance().getBoolean("frist", true));

        // A second start shows no new dialog, because the stored flag is already false.
        int shown = ShadowDialog.getShownDialogs().size();
        startMain(null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        MainActivity main = startMain(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.agreement_cancel);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and finishes the activity, and leaves "frist" unset, so the
        // agreement shows again on the next start.
        assertTrue(main.isFinishing());
        assertTrue(PreferenceUtils.getInstance().getBoolean("frist", true));
    }

    @Test
    public void bannerWithoutAdIsLoggedAndStaysEmpty() {
        MainActivity main = startMain(null);
        ViewGroup container = main.findViewById(R.id.bannerContainer);
        // The container holds exactly one banner view, and that banner has no children when no ad
        // arrives.
        assertEquals(1, container.getChildCount());
        UnifiedBannerView banner = (UnifiedBannerView) container.getChildAt(0);
        assertEquals(0, banner.getChildCount());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Any single matching log line under the MainActivity tag is enough.
            logged |= item.msg.startsWith("onNoAD, error code: ");
        }
        assertTrue(logged);
    }

    @Test
    public void requestCodeExtraOpensTheRemindersTab() {
        // The extra is the string "1", not an int.
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("requestCode", "1"));
        assertTrue(fragment(main, Fragment2.class).isVisible());
        // With this extra the home tab's Fragment1 is never created.
        assertNull(fragment(main, Fragment1.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTheAppToTheBackground() throws Exception {
        MainActivity main = startMain(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means the activity consumed the back key.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        // A second press more than two seconds later only warns again.
        Thread.sleep(2100);
        // Clears earlier toasts, so the next check can only pass if the press showed a new one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        // This third press falls inside two seconds of the second one, so the task moves to the
        // back without the activity finishing.
        main.dispatchKeyEvent(back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void screenOffOpensTheOnePixelPageAndScreenOnClosesIt() {
        MainActivity main = startMain(null);
        // Each pass turns the screen off and then wakes it with one of the two actions, so both
        // actions are shown to close the page.
        for (String wake : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(OnePixelReceiver.OnePixelActivity.class.getName(), next.getComponent().getClassName());
            // The page is started with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            OnePixelReceiver.OnePixelActivity pixel = Robolectric.buildActivity(OnePixelReceiver.OnePixelActivity.class, next).setup().get();
            // The page's window is 1 by 1.
            assertEquals(1, pixel.getWindow().getAttributes().width);
            assertEquals(1, pixel.getWindow().getAttributes().height);

            main.sendBroadcast(new Intent(wake));
            idle();
            assertTrue(pixel.isFinishing());
        }

        // The receiver goes with the main screen.
        started.remove(0).pause().stop().destroy();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // After the main screen is destroyed, screen-off starts no page, so the receiver went with
        // it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drinksAddUpGrowTheWavesAndSurviveARestart() {
        MainActivity main = startMain(null);
        View home = fragment(main, Tab1Fragment.class).getView();
        TextView total = home.findViewById(R.id.numText);
        assertEquals("0.00L", total.getText().toString());
        int wave1 = home.findViewById(R.id.wave_bezier1).getLayoutParams().height;
        int wave2 = home.findViewById(R.id.wave_bezier2).getLayoutParams().height;

        // ib_drink shows the amount menu. Choosing 250 adds 0.25 L and hides the menu again.
        click(home, R.id.ib_drink);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_drink).getVisibility());
        click(home, R.id.ib_drink_250);
        assertEquals("0.25L", total.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.ll_drink).getVisibility());
        int after250 = home.findViewById(R.id.wave_bezier1).getLayoutParams().height;
        assertTrue(after250 > wave1);

        click(home, R.id.ib_drink);
        click(home, R.id.ib_drink_350);
        // 0.25 + 0.35 gives a total of 0.6, shown as "0.6L", while the earlier totals showed two
        // decimals.
        assertEquals("0.6L", total.getText().toString());
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) home.findViewById(R.id.wave_bezier1).getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) home.findViewById(R.id.wave_bezier2).getLayoutParams();
        assertTrue(params1.height > after250);
        // Both waves rose by the same number of pixels, though they may have started at different
        // heights.
        assertEquals(params1.height - wave1, params2.height - wave2);

        // The day key is formatted in the default time zone, and today's drinks are kept in a
        // single Annal row.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Annal> rows = DataSupport.where("day = ?", today).find(Annal.class);
        assertEquals(1, rows.size());
        // The float is compared with a small tolerance.
        assertEquals(0.6f, rows.get(0).getDrinkcon(), 0.0001f);
        assertEquals(params1.height, rows.get(0).getParamsheight1());
        assertEquals(params2.height, rows.get(0).getParamsheight2());

        started.remove(0).pause().stop().destroy();
        // The restarted screen reads the total and both wave heights back from today's row.
        View restarted = fragment(startMain(null), Tab1Fragment.class).getView();
        assertEquals("0.6L", ((TextView) restarted.findViewById(R.id.numText)).getText().toString());
        assertEquals(params1.height, restarted.findViewById(R.id.wave_bezier1).getLayoutParams().height);
        assertEquals(params2.height, restarted.findViewById(R.id.wave_bezier2).getLayoutParams().height);
    }

    @Test
    public void homeShowsTheNextReminderOnceTheListLoadsAfterAddingAndOnAStart() {
        // Local time is made noon-ish, so which reminder comes next does not depend on when the test runs.
        int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // The offset is 12 - utcHour, with sign and two digits. With UTC hour 3 it is "GMT+09:00",
        // and with UTC hour 20 it is "GMT-08:00". Either way local time is about 12, and the
        // offset always stays between +12 and -11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));

        MainActivity main = startMain(null);
        TextView next = fragment(main, Tab1Fragment.class).getView().findViewById(R.id.nextdrinktime);
        // Before the reminders tab is opened, the home tab shows the not-logged-in text.
        assertEquals("您还未登录哦！", next.getText().toString());

        // Opening the reminders tab loads the list (a default 08:00 reminder): nothing is later today, so the first one.
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.na_channel);
        idle();
        assertEquals("下次喝水时间 08:00:00", next.getText().toString());

        // 23:00 is later than local noon, so it becomes the next reminder.
        addReminder(main, 23);
        assertEquals("下次喝水时间 23:00:00", next.getText().toString());
        // The new reminder is stored after the others; the nearest later one still wins.
        addReminder(main, 20);
        assertEquals("下次喝水时间 20:00:00", next.getText().toString());

        // A new start shows it on the home tab before the reminders tab is opened.
        started.remove(0).pause().stop().destroy();
        MainActivity restarted = startMain(null);
        // After the restart the reminders tab has not been created, so the text comes from the
        // start itself.
        assertNull(fragment(restarted, Fragment2.class));
        assertEquals("下次喝水时间 20:00:00", ((TextView) fragment(restarted, Tab1Fragment.class).getView()
                .findViewById(R.id.nextdrinktime)).getText().toString());
    }

    /** Taps the reminders tab's add button and confirms the time picker at hour:00. */
    private static void addReminder(MainActivity main, int hour) {
        Toolbar toolbar = fragment(main, Fragment2.class).getView().findViewById(R.id.toolbar);
        // Clicks every Button among the toolbar's direct children, which is how the add button is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Button) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // The time picker is shown as a fragment tagged "hour_minute" on the activity's manager.
        TimePickerDialog picker = (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("hour_minute");
        assertNotNull(picker);
        ViewGroup root = (ViewGroup) picker.getView();
        // Child 1 of the picker view holds the wheels, hour first and then minute. Child 0 is the
        // bar whose last child confirms.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
    }
    @Test
    public void recreatedHomeTabHoldsOneWaterTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        // Recreating restores the fragments from saved state. The checks below require that this
        // leaves exactly one Tab1Fragment, with a view, inside each Fragment1.
        controller.recreate();
        idle();
        int homeTabs = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Tab1Fragment must never appear at the top level, only as a child of Fragment1.
            assertFalse(fragment instanceof Tab1Fragment);
            if (fragment instanceof Fragment1) {
                homeTabs++;
                List<Fragment> children = fragment.getChildFragmentManager().getFragments();
                assertEquals(1, children.size());
                assertTrue(children.get(0) instanceof Tab1Fragment && children.get(0).getView() != null);
            }
        }
        // At least one Fragment1 must exist, so the loop above actually checked something.
        assertTrue(homeTabs > 0);
    }
}
