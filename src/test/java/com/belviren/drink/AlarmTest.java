/*
 * Robolectric tests of the drink reminder. FirstScreenActivity is started with the tips, id and
 * clock extras and shows a SimpleDialog that vibrates, rings or does both, depending on the stored
 * "ring" and "ringtype" preferences. In these tests, ring 0 vibrates only, ring 1 plays the chosen
 * file from AppConfig.ringDir, and ring 2 does both, falling back to the system alarm tone when no
 * file is chosen. Every MediaPlayer is captured through a ShadowMediaPlayer create listener.
 * Confirming the dialog must stop the sound, send one empty string under the Fragment2 clock token
 * through Messenger, and finish the screen.
 */
package com.belviren.drink;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;


import com.belviren.drink.activity.FirstScreenActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.bean.Clock;
import com.belviren.drink.util.AppConfig;
import com.belviren.drink.util.PreferenceUtils;
import com.belviren.drink.work.SimpleDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.BindingConsumer;
import unnamed.Messenger;
import unnamed.SdCardListStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Be reminded: AlarmWork opens FirstScreenActivity, which shows the reminder dialog with vibration and/or the ring. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * The vibration pattern that the vibrating modes are expected to pass to the Vibrator.
     */
    private static final long[] PATTERN = {100, 10, 100, 10000};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Players are added in creation order, so index 0 is the first player the screen creates.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Collects every payload sent under the clock token while the test runs. Tests clear it or
     * expect it to hold exactly one empty string.
     */
    private final List<String> tokens = new ArrayList<>();
    /**
     * The same object is passed to unregister in tearDown, which removes only this test's
     * registration.
     */
    private final Object recipient = new Object();
    /**
     * Holds the screen under test so that tearDown destroys it even when an assertion fails. A
     * test that destroys the screen itself sets this to null so that it is not destroyed twice.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        Messenger.getDefault().register(recipient, "Token_Fragment2ViewModel_getclock", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                tokens.add(s);
            }
        });
    }

    @After
    public void tearDown() {
        Messenger.getDefault().unregister(recipient);
        if (controller != null) {
            controller.destroy();
        }
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * The preferences are written before setup() so that they are in place when the activity is
     * created and resumed.
     */
    private FirstScreenActivity remind(Intent intent, int ring, String ringtype) {
        PreferenceUtils.getInstance().putInt("ring", ring);
        PreferenceUtils.getInstance().putString("ringtype", ringtype);
        ActivityController<FirstScreenActivity> started = Robolectric.buildActivity(FirstScreenActivity.class, intent).setup();
        controller = started;
        return started.get();
    }

    private Intent reminderIntent() {
        // id 7 and clock true match the Clock saved by the first test, so both paths deliver the
        // same extras.
        return new Intent(app, FirstScreenActivity.class).putExtra("tips", "该喝水了").putExtra("id", 7L).putExtra("clock", true);
    }

    /**
     * The latest dialog is cast to SimpleDialog and must already be showing with the reminder
     * title and the tips text. Any other dialog type throws a ClassCastException.
     */
    private SimpleDialog dialog() {
        SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().contains("你该喝水了"));
        assertEquals("该喝水了", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    @Test
    public void reminderFiresAndItsDialogVibratesUntilConfirmed() throws Exception {
        backend.Backend.reset();
        // These are the same three permissions the splash test grants before MainActivity's flow
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = RemindersTest.openRemindersTab();
        // The alarm time is three seconds ahead at whole-second precision. For example, at
        // 10:15:58.400 it becomes "10:16:01".
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 3000));
        SdCardListStorage.writeListIntoSDcard("tixingqi",
                new ArrayList<>(Arrays.asList(new Clock(7L, time, "user", "该喝水了", "开", 1))), app);
        // Refreshing the reminders list reloads the saved "tixingqi" list so the new clock is
        // picked up.
        RemindersTest.listOf(main.get()).refreshLayout.startRefresh();
        // Intents started while opening MainActivity are discarded, so the loop below can only
        // catch the reminder's own start.
        shadowOf(app).clearNextStartedActivities();
        Intent started = null;
        // The loop allows at most 200 rounds of 100 ms looper time plus 50 ms of real sleep, about
        // 10 seconds of wall time for the real clock to pass the alarm time.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        main.destroy();
        assertNotNull(started);
        assertEquals(FirstScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("该喝水了", started.getStringExtra("tips"));
        assertEquals(7L, started.getLongExtra("id", 0));
        assertTrue(started.getBooleanExtra("clock", false));

        tokens.clear();
        // The intent produced by the alarm is fed straight back in, with ring 0, which means
        // vibration only.
        FirstScreenActivity screen = remind(started, 0, "");
        SimpleDialog dialog = dialog();
        assertEquals("主人，你该喝水了！", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(vibrator().isVibrating());
        assertArrayEquals(PATTERN, vibrator().getPattern());
        // No player is created in vibration-only mode.
        assertTrue(players.isEmpty());

        // A single confirm must stop the vibration, send one empty token, dismiss the dialog and
        // finish the screen.
        dialog.confirmButton.performClick();
        assertFalse(vibrator().isVibrating());
        assertEquals(Arrays.asList(""), tokens);
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
        // The splash's banner countdown runs out without going on to MainActivity.
        assertNull(AppStartTest.waitForNextActivity(screen));
    }

    @Test
    public void ringLoopsTheChosenRingUntilConfirmed() throws Exception {
        // The 600-second duration outlasts every wait in these tests, so an END state can only
        // come from the screen releasing the player and not from playback running out.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.ringDir + "/drop.wav"), new ShadowMediaPlayer.MediaInfo(600000, 0));

        FirstScreenActivity screen = remind(reminderIntent(), 1, "drop.wav");
        SimpleDialog dialog = dialog();
        MediaPlayer player = players.get(0);
        // The data source is the ring directory plus the stored ringtype, and the player loops
        // until it is stopped.
        assertEquals(DataSource.toDataSource(AppConfig.ringDir + "/drop.wav"), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertFalse(vibrator().isVibrating());

        dialog.confirmButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(Arrays.asList(""), tokens);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ringAndVibrateUseTheAlarmToneWithoutAChosenRingAndStopAfter100s() throws Exception {
        // With an empty ringtype, the tone stored as the system ALARM_ALERT is expected to be
        // played.
        String tone = "content://media/internal/audio/media/5";
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(600000, 0));

        FirstScreenActivity screen = remind(reminderIntent(), 2, "");
        SimpleDialog dialog = dialog();
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(tone), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertArrayEquals(PATTERN, vibrator().getPattern());

        // After 100 seconds of looper time the ring has stopped by itself while the dialog stays
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(dialog.isShowing());

        dialog.confirmButton.performClick();
        // Confirming still ends the second player that the screen is expected to have created.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(Arrays.asList(""), tokens);
        assertTrue(screen.isFinishing());
    }
    @Test
    public void reminderClosedDuringTheBannerRequestStopsItsRingAndOutlivesTheAnswer() throws Exception {
        String tone = "content://media/internal/audio/media/5";
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Crashes on any thread are collected through the default handler, because a failure when
        // the late answer arrives would not surface in the test thread.
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        CountDownLatch answer = new CountDownLatch(1);
        // holdAnswers keeps the banner request waiting until the latch is released.
        HttpServer server = SplashTest.holdAnswers("/api/v1/getBanner", answer);
        try {
            remind(reminderIntent(), 2, "");
            // The banner request starts after 500 ms and waits for its answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            MediaPlayer player = players.get(0);
            // Destroying the screen while the request is still pending must release the ring and
            // stop the vibration at once. controller is cleared so tearDown does not destroy it
            // again.
            controller.pause().stop().destroy();
            controller = null;
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertFalse(vibrator().isVibrating());

            answer.countDown();
            // The loop allows at most 20 rounds of 50 ms real sleep and one second of looper time,
            // and stops early on the first crash.
            for (int i = 0; i < 20 && crashes.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            }
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The previous handler is restored and the held banner handler is removed from the
            // server even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.removeContext("/api/v1/getBanner");
        }
    }

    @Test
    public void ringThatCannotBePlayedStillRemindsUntilConfirmed() throws Exception {
        // No media info is registered for "gone.wav", so the ring cannot play, yet the dialog must
        // still show and confirm normally.
        FirstScreenActivity screen = remind(reminderIntent(), 1, "gone.wav");
        SimpleDialog dialog = dialog();
        dialog.confirmButton.performClick();
        assertEquals(Arrays.asList(""), tokens);
        assertTrue(screen.isFinishing());
    }
}
