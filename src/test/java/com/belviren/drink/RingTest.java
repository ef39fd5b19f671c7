/*
 * Exercises the ring page reached from the user centre: the list served by the backend,
 * downloading with percent progress, preview playback, choosing, deleting, restoring the default,
 * and the alarm screen playing the chosen file. Rows are read by child index (0 preview, 1 name, 2
 * size, 3 action text). State is checked in three places: the file under AppConfig.ringDir, RingDb
 * rows through LitePal's DataSupport, and the "ringtype" preference. Every activity opened through
 * start() or main() is recorded so tearDown can destroy it. Navigation, idling and polling helpers
 * are shared from UserCentreTest.
 */
package com.belviren.drink;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.drink.activity.FirstScreenActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.activity.RingActivity;
import com.belviren.drink.db.RingDb;
import com.belviren.drink.util.AppConfig;
import com.belviren.drink.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.RingItemBinding;
import unnamed.RingItemViewModel;
import unnamed.RingListViewModel;

import static com.belviren.drink.UserCentreTest.idle;
import static com.belviren.drink.UserCentreTest.openMain;
import static com.belviren.drink.UserCentreTest.row;
import static com.belviren.drink.UserCentreTest.userCentre;
import static com.belviren.drink.UserCentreTest.value;
import static com.belviren.drink.UserCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingTest {
    /**
     * Holds every controller a test creates, including each MainActivity opened by main(), so none
     * outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private File drop;

    @Before
    public void setUp() throws Exception {
        backend.Backend.reset();
        // Where the download is expected to land. Its size, its use as a player data source and
        // its deletion are all checked against this path.
        drop = new File(AppConfig.ringDir, "drop.wav");
        // Any file the app hands to MediaPlayer plays for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.destroy();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // Passing the intent captured from the previous activity carries whatever extras that
        // activity put on it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The user centre's ring row opens the ring page; returns its first row once the list is loaded. */
    private ViewGroup openRings(MainActivity main) throws Exception {
        row(userCentre(main), "提醒铃声").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RingActivity.class.getName(), intent.getComponent().getClassName());
        // Takes the first RecyclerView under the content view and waits until exactly one row is
        // laid out, the single ring in the backend's list.
        final RecyclerView list = UserCentreTest.find(start(RingActivity.class, intent).findViewById(android.R.id.content), RecyclerView.class);
        waitFor(() -> list.getChildCount() == 1);
        return (ViewGroup) list.getChildAt(0);
    }

    private static String button(ViewGroup row) {
        // The action text at child 3 shows the row's state: download offer, a percentage, paused,
        // ready to use, or in use.
        return ((TextView) row.getChildAt(3)).getText().toString();
    }

    private static void download(final ViewGroup row) throws Exception {
        row.getChildAt(3).performClick();
        // The download counts as finished once the action text switches to the ready-to-use label;
        // waitFor keeps polling until then.
        waitFor(() -> "立即使用".equals(button(row)));
    }

    private MainActivity main() {
        // A new MainActivity on each call, used to check that a freshly created user centre reads
        // the current choice.
        ActivityController<MainActivity> main = openMain();
        started.add(main);
        return main.get();
    }

    @Test
    public void downloadPreviewAndUseARing() throws Exception {
        MainActivity main = main();
        ViewGroup row = openRings(main);
        assertEquals("水滴", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("免费下载", button(row));
        assertEquals(View.GONE, row.getChildAt(0).getVisibility());
        assertEquals("0.42M", ((TextView) row.getChildAt(2)).getText().toString());

        final RingItemViewModel item = DataBindingUtil.<RingItemBinding>getBinding(row).getViewModel();
        final List<String> shown = new ArrayList<>();
        // Records every value the view model gives buttonText, including percentages that are gone
        // before any assertion could read the view.
        item.buttonText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                shown.add(item.buttonText.get());
            }
        });
        download(row);
        // The exact byte length on disk shows the whole file was written.
        assertEquals(441044, drop.length());
        // While it downloads, the button counts up in percent of the ring's size, chunk by chunk.
        int last = 0;
        // Every entry but the last is a percentage. The last is the finished label. Values must
        // never fall and must stay within 0 to 100, e.g. 12%, 40%, 100%.
        for (String percent : shown.subList(0, shown.size() - 1)) {
            assertTrue(percent, percent.matches("\\d+%"));
            int value = Integer.parseInt(percent.substring(0, percent.length() - 1));
            assertTrue(percent, value >= last && value <= 100);
            last = value;
        }
        // More than two updates and a nonzero percentage show progress arrived in steps rather
        // than jumping straight to done.
        assertTrue(shown.toString(), shown.size() > 2 && last > 0);
        assertEquals(1, DataSupport.where("filename = ?", "drop.wav").find(RingDb.class).size());
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
        // Downloading is not choosing: the name shown stays that of the ring in use (F7).
        assertEquals("默认", value(userCentre(main()), "提醒铃声").getText().toString());

        row.getChildAt(0).performClick();
        // The preview player lives in a static field of RingListViewModel. A second click releases
        // it, leaving it in END state, and sets the field to null.
        MediaPlayer preview = ReflectionHelpers.getStaticField(RingListViewModel.class, "ringPlayer");
        assertTrue(preview.isPlaying());
        assertEquals(DataSource.toDataSource(drop.getPath()), shadowOf(preview).getDataSource());
        row.getChildAt(0).performClick();
        assertNull(ReflectionHelpers.getStaticField(RingListViewModel.class, "ringPlayer"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());

        // Tapping the row body, not the action text, chooses the ring. The preference then holds
        // the file name, and both the open user centre and a new one show the ring's name.
        row.performClick();
        idle();
        assertEquals("正在使用", button(row));
        assertEquals("drop.wav", PreferenceUtils.getInstance().getString("ringtype", ""));
        assertEquals("水滴", value(userCentre(main), "提醒铃声").getText().toString());
        assertEquals("水滴", value(userCentre(main()), "提醒铃声").getText().toString());

        // The reminder rings with the chosen file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // With these extras FirstScreenActivity rings as a reminder, and its "player" field must
        // be playing the downloaded file.
        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), FirstScreenActivity.class)
                .putExtra("tips", "喝水").putExtra("id", 1L).putExtra("clock", true);
        MediaPlayer alarm = ReflectionHelpers.getField(start(FirstScreenActivity.class, reminder), "player");
        assertTrue(alarm.isPlaying());
        assertEquals(DataSource.toDataSource(drop.getPath()), shadowOf(alarm).getDataSource());
    }

    @Test
    public void tapDuringDownloadCancelsIt() throws Exception {
        ViewGroup row = openRings(main());
        // The second click, while the download is still running, pauses it.
        row.getChildAt(3).performClick();
        row.getChildAt(3).performClick();
        idle();
        assertEquals("已暂停", button(row));
        // Ten rounds of idling and 20 ms sleeps give the download thread time to post more
        // progress if it had kept going. The label must stay paused and no RingDb row may exist,
        // and download() then shows a paused ring can still finish.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("已暂停", button(row));
        assertTrue(DataSupport.findAll(RingDb.class).isEmpty());
        download(row);
    }

    @Test
    public void deleteOnlyARingNotInUseAndRestoreTheDefault() throws Exception {
        MainActivity main = main();
        download(openRings(main));
        // Reopened, the page knows the ring is downloaded; using it and long-pressing is refused.
        ViewGroup row = openRings(main);
        assertEquals("立即使用", button(row));
        row.performClick();
        idle();
        row.performLongClick();
        assertEquals("该铃声正在使用中", ShadowToast.getTextOfLatestToast());

        TextView restore = UserCentreTest.text(row.getRootView(), "恢复默认");
        restore.performClick();
        idle();
        assertEquals("恢复系统铃声", ShadowToast.getTextOfLatestToast());
        // Restoring writes an empty string rather than removing the key; the null default here
        // would reveal a removal.
        assertEquals("", PreferenceUtils.getInstance().getString("ringtype", null));
        assertEquals("立即使用", button(row));
        assertEquals("默认", value(userCentre(main), "提醒铃声").getText().toString());

        // Once the ring is no longer in use, a long press shows a dialog whose item 0 deletes the
        // file and its RingDb row, resets the label and hides the preview.
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        idle();
        assertFalse(drop.exists());
        assertTrue(DataSupport.findAll(RingDb.class).isEmpty());
        assertEquals("免费下载", button(row));
        assertEquals(View.GONE, row.getChildAt(0).getVisibility());
    }
    @Test
    public void failedRingListClosesItsWaitDialog() throws Exception {
        HttpServer server = SplashTest.server();
        // Answers the ring list with status 500 and no body, since -1 means no response body. The
        // context is removed in finally because the server is shared with every other test.
        server.createContext("/ring/findAll", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            MainActivity main = main();
            row(userCentre(main), "提醒铃声").performClick();
            // Counted before the page starts so waitFor can detect the new error toast.
            final int toasts = ShadowToast.shownToastCount();
            start(RingActivity.class, shadowOf(main).getNextStartedActivity());
            // Taken right after start, while the list request is still pending, so this is the
            // page's wait dialog.
            final Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof ProgressDialog);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertFalse(wait.isShowing());
        } finally {
            server.removeContext("/ring/findAll");
        }
    }
}
