/*
 * Robolectric tests for the articles tab and the article screen. They open MainActivity or
 * HealthDetailActivity through ActivityControllers and reach views by id or by child index.
 * Requests answer on other threads, so waitFor and settle take turns: they run the main looper and
 * sleep so those answers can land. Activities opened through open are destroyed in tearDown. The
 * static helpers are also used by CommentsTest, so changing how they behave affects both files.
 */
package com.belviren.drink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belviren.drink.activity.HealthDetailActivity;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.bean.Healthdoc;
import com.belviren.drink.bean.User;
import com.belviren.drink.db.LocalCommentLikes;
import com.belviren.drink.fragment.Fragment3;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import unnamed.HealthDetailBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    /**
     * Controllers passed to open, destroyed by tearDown in the order they were opened. A
     * controller a test destroys itself is never added here, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of anything the test opens.
        backend.Backend.reset();
    }

    @After
    public void tearDown() {
        // Their view models stay registered on the static Messenger until the activity ends.
        for (ActivityController<?> c : opened) {
            // Steps down through the lifecycle in order, so destroy runs on a paused and stopped
            // activity just as it would on a device.
            c.pause().stop().destroy();
        }
    }

    /**
     * The controller must already be set up. This records it for tearDown and hands back the live
     * activity.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper and lets background requests answer until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds. Each round moves the main looper clock 50 ms and sleeps 10 ms of real
        // time, which is about 15 s of looper time and at least 3 s of wall time. Idling runs the
        // results that background threads have posted, and the sleep gives those threads time to
        // answer.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks the condition once more, so a timeout fails here as an assertion instead of
        // letting the test go on with stale views.
        assertTrue(condition.call());
    }

    /** Lets the requests a screen starts on opening answer (their results have no single sign to wait for). */
    static void settle() throws Exception {
        // Always a fixed 20 rounds: 1 s of looper time and about 0.5 s of sleep. It asserts
        // nothing, so it suits answers with no single view state to wait for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** Logs alice (uid 1) in the way LoginActivity stores the login answer. */
    static void logInAlice() {
        // Deleting first leaves the saved user as the only row. Gson's lenient parsing accepts the
        // unquoted names and single quotes.
        DataSupport.deleteAll(User.class);
        new Gson().fromJson("{uid:'1', username:'alice', nickname:'Alice'}", User.class).save();
    }

    /** Opens an article the way a row of the Articles tab does. */
    static ActivityController<HealthDetailActivity> openArticle(long aid, String title) {
        // Only the id and title are set. Every other Healthdoc field keeps its default.
        Healthdoc doc = new Healthdoc();
        doc.setId(aid);
        doc.setTitle(title);
        Bundle bundle = new Bundle();
        // The Healthdoc is nested in a Bundle, and the Bundle goes under the same "healthdoc" key,
        // which is how the Articles-tab test reads the started intent back.
        bundle.putParcelable("healthdoc", doc);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("healthdoc", bundle);
        // setup() drives the activity through create, start and resume. The controller is returned
        // unregistered, so callers either pass it to open or destroy it themselves.
        return Robolectric.buildActivity(HealthDetailActivity.class, intent).setup();
    }

    /** The article's comments part (HealthDetailBinding) inside the detail screen. */
    static HealthDetailBinding detail(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.health_detail_container);
        return DataBindingUtil.getBinding(container.getChildAt(0));
    }

    /** Bottom bar: 0 write a comment, 1 comment count, 2 likes. */
    static TextView bottom(Activity activity, int index) {
        // Casting to ViewGroup assumes the bottom bar is a plain container whose children are
        // TextViews at the indexes listed above.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.ll_bottom_edit_区域)).getChildAt(index);
    }

    static void click(View view) {
        view.performClick();
        // idle() runs whatever the click posted to the main thread without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id that the left compound drawable (index 0 of left, top, right,
     * bottom) was created from. Tests use it to tell the liked icon from the not-liked one.
     */
    static int iconOf(TextView view) {
        Drawable left = view.getCompoundDrawables()[0];
        return shadowOf(left).getCreatedFromResId();
    }

    /** Types into the latest AlertDialog's EditText and presses its positive button. */
    static void answerDialog(String text) {
        // Assumes the latest dialog's custom view is the EditText itself. The positive button is
        // pressed and the looper is idled so the dialog's callback has run before the caller waits
        // on the result.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(RecyclerView list, int row, int index) {
        // Child 1 of a row holds its texts. Index 0 is the title and index 1 the time, as the
        // first test's asserts show.
        ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
        return ((TextView) texts.getChildAt(index)).getText().toString();
    }

    /**
     * A drag at x = 100 made of four events 50 ms apart, all sharing one down time. For (100, 700)
     * the moves pass through y = 400 and y = 700 before the pointer lifts.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void articlesTabListsArticlesAndPullToRefreshReloadsThem() throws Exception {
        // The controller is passed to open, so tearDown destroys this MainActivity.
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.na_workbench);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment3 tab = null;
        // If the manager held more than one Fragment3, the last one found would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment3) tab = (Fragment3) f;
        }
        ViewGroup refresh = tab.getView().findViewById(R.id.refreshLayout);
        // The list is the refresh layout's first child. Its spinner is the last child, as read
        // further down.
        final RecyclerView list = (RecyclerView) refresh.getChildAt(0);
        // The tab starts loading when it opens. Three rows appear once the list request answers.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("每天应该喝多少水？", rowText(list, 0, 0));
        assertEquals("2024-05-01 08:30", rowText(list, 0, 1));
        assertEquals("运动时如何补水", rowText(list, 2, 0));

        // A pull down on the list refreshes: the list empties, reloads, and the spinner is gone.
        drag(refresh, 100, 700);
        // This is checked right after the drag with no looper run, so the refresh empties the
        // adapter before the reload answers.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("早晨第一杯水的好处", rowText(list, 1, 0));
        // Taking the last child relies on the spinner view being added after the list.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        assertTrue(spinner != list && spinner.getVisibility() == View.GONE);

        // A row opens the article.
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the Healthdoc is read
        // straight from the intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthDetailActivity.class.getName(), next.getComponent().getClassName());
        Healthdoc doc = next.getBundleExtra("healthdoc").getParcelable("healthdoc");
        // Row 0 is article 1, the same one opened by the detail tests below.
        assertEquals(1, doc.getId());
    }

    @Test
    public void articleShowsTitleContentAndCommentsWhileLoggedOut() throws Exception {
        // No logInAlice here, so the screen opens without a current user.
        final HealthDetailActivity activity = open(openArticle(1, "每天应该喝多少水？"));
        assertEquals("每天应该喝多少水？", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final WebView web = activity.findViewById(R.id.wv_content);
        // The body arrives through a request, so the test waits until the web view has been handed
        // data before checking its text.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("成年人每天大约需要"));

        // The comments part: the seed's one comment (by Bob) and the counts from the server.
        final HealthDetailBinding detail = detail(activity);
        // The comment list and the bottom comment count are filled by separate answers, so both
        // are awaited together.
        waitFor(() -> detail.recyclerView.getChildCount() == 1 && "1".contentEquals(detail.bottomCommentText.getText()));
        assertEquals("全部评论(1)", detail.commentCountText.getText().toString());
        assertEquals("0", bottom(activity, 2).getText().toString());
        assertEquals(R.mipmap.likes_no, iconOf(bottom(activity, 2)));
    }

    @Test
    public void likeAndUnlikeAnArticle() throws Exception {
        // The user must be saved before the activity opens so the screen starts logged in.
        logInAlice();
        ActivityController<HealthDetailActivity> controller = openArticle(2, "早晨第一杯水的好处");
        final TextView likes = bottom(controller.get(), 2);
        // Lets the opening requests answer first, so the icon and count checked after the click
        // come from the click.
        settle();
        click(likes);
        // The icon and the local like row (cid 2) change at once on the click. The server count is
        // only awaited after that.
        assertEquals(R.mipmap.likes_select, iconOf(likes));
        assertEquals(1, DataSupport.where("cid = ?", "2").find(LocalCommentLikes.class).size());
        waitFor(() -> "1".contentEquals(likes.getText()));
        // Destroyed by hand because this controller was never passed to open and the article is
        // about to be reopened.
        controller.pause().stop().destroy();

        // Reopened without the local row, the icon still shows the user's own like from the server.
        DataSupport.deleteAll(LocalCommentLikes.class);
        // This controller goes through open, so tearDown destroys it.
        final TextView likes2 = bottom(open(openArticle(2, "早晨第一杯水的好处")), 2);
        waitFor(() -> iconOf(likes2) == R.mipmap.likes_select && "1".contentEquals(likes2.getText()));

        click(likes2);
        assertEquals(R.mipmap.likes_no, iconOf(likes2));
        // Unliking removes the local row at once, while the count from the server goes back to 0
        // later.
        assertEquals(0, DataSupport.where("cid = ?", "2").find(LocalCommentLikes.class).size());
        waitFor(() -> "0".contentEquals(likes2.getText()));
    }

    @Test
    public void writeACommentReloadsTheListAndCounts() throws Exception {
        logInAlice();
        HealthDetailActivity activity = open(openArticle(1, "每天应该喝多少水？"));
        final HealthDetailBinding detail = detail(activity);
        waitFor(() -> detail.recyclerView.getChildCount() == 1);

        // The write button opens a text dialog, and the dialog's title is checked before it is
        // answered.
        bottom(activity, 0).performClick();
        assertEquals("评论文章", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answerDialog("我每天喝八杯");
        // After the answer, both the list and the bottom count must reach 2.
        waitFor(() -> detail.recyclerView.getChildCount() == 2 && "2".contentEquals(detail.bottomCommentText.getText()));
        assertEquals("全部评论(2)", detail.commentCountText.getText().toString());
    }

    @Test
    public void loggedOutLikeAndCommentOpenLogin() throws Exception {
        HealthDetailActivity activity = open(openArticle(1, "每天应该喝多少水？"));
        // Logged out, the like button starts LoginActivity. It leaves the icon unchanged and
        // writes no local like row.
        bottom(activity, 2).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(R.mipmap.likes_no, iconOf(bottom(activity, 2)));
        assertEquals(0, DataSupport.findAll(LocalCommentLikes.class).size());

        bottom(activity, 0).performClick();
        login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The "Activity" extra names the screen that started the login.
        assertEquals("ActivityHealthDetail", login.getStringExtra("Activity"));
        // Neither tap showed any dialog in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
    @Test
    public void linkPageOpensTappedLinksInItself() {
        // Link mode: the screen is given a URL to load instead of a Healthdoc.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDetailActivity.class)
                .putExtra("link", true).putExtra("url", "https://example.com/water");
        WebView web = open(Robolectric.buildActivity(HealthDetailActivity.class, intent).setup()).findViewById(R.id.wv_content);
        assertEquals("https://example.com/water", shadowOf(web).getLastLoadedUrl());
        final Uri tapped = Uri.parse("https://example.com/tea");
        // A WebResourceRequest built by hand for a tapped link: a main-frame GET with a user
        // gesture.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return tapped; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // True means the screen's WebViewClient took the link. The next assert shows it loaded the
        // link in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        assertEquals("https://example.com/tea", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void articlesTabClosedBeforeItsListAnswers() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // holdAnswers is handed the latch, which is counted down only after the activity is
        // destroyed below.
        HttpServer server = SplashTest.holdAnswers("/api/v1/getArticle", answer);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.na_workbench);
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed before the latch is released, so the list request can only
            // answer after the tab is gone.
            controller.pause().stop().destroy();
            answer.countDown();
            // The rows the request posts after the tab is gone are dropped.
            settle();
        } finally {
            // Removes the held path in all cases, so later tests are not served by this test's
            // handler.
            server.removeContext("/api/v1/getArticle");
        }
    }
}
