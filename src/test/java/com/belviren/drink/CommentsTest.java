/*
 * Robolectric tests for comments on article 1 and for CommentDetailActivity: liking, replying,
 * quoting, deleting, and how a logged-out user is sent to login. Every test starts with alice
 * logged in. Views are found by walking child indexes with at(), following the layout notes beside
 * comment and replies. Waiting, clicking and answering dialogs reuse the ArticlesTest helpers, and
 * every controller in opened is destroyed in tearDown.
 */
package com.belviren.drink;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.drink.activity.CommentDetailActivity;
import com.belviren.drink.activity.HealthDetailActivity;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.bean.User;
import com.belviren.drink.db.LocalCommentLikes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belviren.drink.ArticlesTest.answerDialog;
import static com.belviren.drink.ArticlesTest.click;
import static com.belviren.drink.ArticlesTest.iconOf;
import static com.belviren.drink.ArticlesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The comment list of the article most recently opened by openArticle. comment(row) reads rows
     * from it.
     */
    private RecyclerView comments;

    @Before
    public void setUp() throws Exception {
        // Resets the backend, then logs alice in. A test that needs to be logged out deletes the
        // User rows itself.
        backend.Backend.reset();
        ArticlesTest.logInAlice();
    }

    @After
    public void tearDown() {
        // Their view models stay registered on the static Messenger until the activity ends.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** The view at the given child indexes below root. */
    static View at(View root, int... path) {
        // Each index steps one level down. An empty path returns root, and a non-group on the way
        // throws ClassCastException.
        for (int i : path) {
            root = ((ViewGroup) root).getChildAt(i);
        }
        return root;
    }

    static String text(View root, int... path) {
        return ((TextView) at(root, path)).getText().toString();
    }

    /** Article 1 with its comment list loaded (the seed has Bob's comment 101). */
    private HealthDetailActivity openArticle(int rows) throws Exception {
        // Always article 1, whose seed comment is 101 by Bob.
        ActivityController<HealthDetailActivity> controller = ArticlesTest.openArticle(1, "每天应该喝多少水？");
        opened.add(controller);
        comments = ArticlesTest.detail(controller.get()).recyclerView;
        // First waits for the expected row count. It then settles so the other answers from
        // opening, such as counts and likes, are in as well.
        waitFor(() -> comments.getChildCount() == rows);
        ArticlesTest.settle();
        return controller.get();
    }

    // A comment row: [1,0] username, [1,1] content, [1,2,1] like, [1,2,2] replies (reply), [1,2,3] floor,
    // [1,3] reply preview with [1,3,0,0] first reply's author and [1,3,0,1] its content.
    private View comment(int row) {
        // The row index is a child index of the RecyclerView, so it only reaches rows that are
        // laid out.
        return comments.getChildAt(row);
    }

    /** Opens comment row 0 the way a tap on it does. */
    private ActivityController<CommentDetailActivity> openCommentDetail(Activity from) throws Exception {
        // The tap only records an intent. The comment screen is then built from that intent, so it
        // gets exactly the extras a real tap passes.
        comment(0).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentDetailActivity> controller = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
        opened.add(controller);
        ArticlesTest.settle();
        return controller;
    }

    // The comment screen: [1,1,0] username, [1,1,1] content, [1,1,2,1] like, [1,1,2,2] replies (reply), [3] list.
    // A reply row: [1,0] author, [1,1] quote, [1,2] content, [1,3,1] like, [1,3,2] reply, [1,3,3] floor.
    private static RecyclerView replies(Activity screen) {
        // Child 0 of the content frame is the screen's root layout. Its child 1 is the header and
        // child 3 the replies list.
        return (RecyclerView) at(screen.findViewById(android.R.id.content), 0, 3);
    }

    private static View header(Activity screen) {
        return at(screen.findViewById(android.R.id.content), 0, 1);
    }

    @Test
    public void likeAndUnlikeACommentRow() throws Exception {
        openArticle(1);
        assertEquals("Bob", text(comment(0), 1, 0));
        assertEquals("1楼", text(comment(0), 1, 2, 3));
        final TextView like = (TextView) at(comment(0), 1, 2, 1);
        click(like);
        assertEquals(R.mipmap.likes_select, iconOf(like));
        // The click writes a local like row for comment 101 at once. The count shown on the row
        // comes from the server later.
        assertEquals(1, DataSupport.where("cid = ?", "101").find(LocalCommentLikes.class).size());
        waitFor(() -> "1".contentEquals(like.getText()));

        click(like);
        assertEquals(R.mipmap.likes_no, iconOf(like));
        // findAll checks that no like row is left for any comment.
        assertEquals(0, DataSupport.findAll(LocalCommentLikes.class).size());
        waitFor(() -> "0".contentEquals(like.getText()));
    }

    @Test
    public void replyToACommentShowsInTheRowPreview() throws Exception {
        openArticle(1);
        // With no replies yet, the reply preview is hidden.
        assertEquals(View.GONE, at(comment(0), 1, 3).getVisibility());
        click(at(comment(0), 1, 2, 2));
        // The reply dialog's title names the author of the comment being answered.
        assertEquals("回复   Bob", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answerDialog("同意");
        // The list reloads through the "CommentItemViewModel_comment" message.
        waitFor(() -> comments.getChildCount() == 1 && "1".contentEquals(((TextView) at(comment(0), 1, 2, 2)).getText())
                && at(comment(0), 1, 3).getVisibility() == View.VISIBLE);
        // The preview shows the reply author with a trailing colon and space, then the content in
        // its own view.
        assertEquals("Alice: ", text(comment(0), 1, 3, 0, 0));
        assertEquals("同意", text(comment(0), 1, 3, 0, 1));
    }

    @Test
    public void onlyOnesOwnCommentCanBeDeleted() throws Exception {
        HealthDetailActivity activity = openArticle(1);
        // A long press on Bob's comment while alice is logged in only shows a toast. No confirm
        // dialog opens.
        comment(0).performLongClick();
        assertEquals("只能删除自己的评论哦！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(ArticlesTest.bottom(activity, 0));
        answerDialog("我的评论");
        // Alice's new comment is listed after Bob's, so it sits in row 1.
        waitFor(() -> comments.getChildCount() == 2);
        comment(1).performLongClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("真的要删除评论吗？", dialog.getTitle().toString());
        // Item 0 of the long-press dialog confirms the delete.
        dialog.clickOnItem(0);
        // The list and the bottom count go back to one: only Bob's comment is left.
        waitFor(() -> comments.getChildCount() == 1 && "1".contentEquals(ArticlesTest.detail(activity).bottomCommentText.getText()));
        assertEquals("Bob", text(comment(0), 1, 0));
    }

    @Test
    public void commentScreenLikesAndRepliesToTheComment() throws Exception {
        HealthDetailActivity article = openArticle(1);
        CommentDetailActivity screen = openCommentDetail(article).get();
        // The tapped comment travels as a CommentVo inside the "commentBundle" extra.
        CommentVo comment = screen.getIntent().getBundleExtra("commentBundle").getParcelable("comment");
        assertEquals(101, comment.getId());
        final View header = header(screen);
        assertEquals("Bob", text(header, 1, 0));
        assertEquals("说得很好，我要多喝水。", text(header, 1, 1));
        // Header path [1,2,0] holds the comment's time.
        assertEquals("2024-05-02 12:00", text(header, 1, 2, 0));

        final TextView like = (TextView) at(header, 1, 2, 1);
        click(like);
        assertEquals(R.mipmap.likes_select, iconOf(like));
        waitFor(() -> "1".contentEquals(like.getText()));

        final RecyclerView replies = replies(screen);
        click(at(header, 1, 2, 2));
        answerDialog("第一条回复");
        // Answering adds a row to the replies list and raises the header's reply count to 1.
        waitFor(() -> replies.getChildCount() == 1 && "1".contentEquals(((TextView) at(header, 1, 2, 2)).getText()));
        assertEquals("Alice", text(replies.getChildAt(0), 1, 0));
        assertEquals("第一条回复", text(replies.getChildAt(0), 1, 2));
        // A reply to the comment itself has no quote, so the quote view is hidden.
        assertEquals(View.GONE, at(replies.getChildAt(0), 1, 1).getVisibility());
    }

    @Test
    public void replyRowsLikeQuoteAndDelete() throws Exception {
        HealthDetailActivity article = openArticle(1);
        CommentDetailActivity screen = openCommentDetail(article).get();
        final RecyclerView replies = replies(screen);
        click(at(header(screen), 1, 2, 2));
        answerDialog("第一条回复");
        waitFor(() -> replies.getChildCount() == 1);
        // Lets the rest of the reload answer before the reply row is clicked.
        ArticlesTest.settle();

        final TextView like = (TextView) at(replies.getChildAt(0), 1, 3, 1);
        click(like);
        assertEquals(R.mipmap.likes_select, iconOf(like));
        waitFor(() -> "1".contentEquals(like.getText()));

        // A reply to the reply (type 1) quotes it.
        assertEquals("回复", text(replies.getChildAt(0), 1, 3, 2));
        click(at(replies.getChildAt(0), 1, 3, 2));
        // The dialog's title names the author of the reply being answered, not Bob.
        assertEquals("回复   Alice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answerDialog("再补充一点");
        waitFor(() -> replies.getChildCount() == 2);
        View quoted = replies.getChildAt(1);
        assertEquals(View.VISIBLE, at(quoted, 1, 1).getVisibility());
        // The quote is written as "//@" + author + ":" + the quoted reply's content.
        assertEquals("//@Alice:第一条回复", text(quoted, 1, 1));
        // The second reply is on floor 2.
        assertEquals("2楼", text(quoted, 1, 3, 3));

        // One's own reply can be deleted from its long-press dialog (item 0).
        quoted.performLongClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("真的要删除回复吗？", dialog.getTitle().toString());
        dialog.clickOnItem(0);
        // After the delete, the list and the header count both go back to one, and the remaining
        // row is the first reply.
        waitFor(() -> replies.getChildCount() == 1 && "1".contentEquals(((TextView) at(header(screen), 1, 2, 2)).getText()));
        assertEquals("第一条回复", text(replies.getChildAt(0), 1, 2));
    }

    @Test
    public void loggedOutActionsOpenLoginAndThenActForWhoLoggedIn() throws Exception {
        // A reply is made while logged in, so the logged-out part later has a reply row to act on.
        final CommentDetailActivity first = openCommentDetail(openArticle(1)).get();
        click(at(header(first), 1, 2, 2));
        answerDialog("第一条回复");
        waitFor(() -> replies(first).getChildCount() == 1);
        // Destroys this screen and the article screen now. Clearing opened keeps @After from
        // destroying them a second time.
        tearDown();
        opened.clear();
        // With no User row left, the screens opened from here on start logged out.
        DataSupport.deleteAll(User.class);

        // Logged out, the rows are built without a current user.
        HealthDetailActivity article = openArticle(1);
        // Waits for the reply preview to show Alice's reply, so the row has been fully bound
        // before it is clicked.
        waitFor(() -> "Alice: ".contentEquals(((TextView) at(comment(0), 1, 3, 0, 0)).getText()));
        click(at(comment(0), 1, 2, 1));
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        click(at(comment(0), 1, 2, 2));
        Intent login = shadowOf(article).getNextStartedActivity();
        // Logged out, replying sends the caller name "CommentItemViewModel" to login.
        assertEquals("CommentItemViewModel", login.getStringExtra("Activity"));

        CommentDetailActivity screen = openCommentDetail(article).get();
        final RecyclerView replies = replies(screen);
        waitFor(() -> replies.getChildCount() == 1);
        click(at(replies.getChildAt(0), 1, 3, 1));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(at(replies.getChildAt(0), 1, 3, 2));
        assertEquals("CommentItemViewModel", shadowOf(screen).getNextStartedActivity().getStringExtra("Activity"));
        // The reply's like icon stays not-liked after the logged-out tap.
        assertEquals(R.mipmap.likes_no, iconOf((TextView) at(replies.getChildAt(0), 1, 3, 1)));

        // Logging in from the comment's 回复 returns to this screen, whose comment and rows then act for alice.
        click(at(header(screen), 1, 2, 2));
        // The intent started by the header's reply tap is handed to AccountTest.logIn along with
        // alice's name and password.
        ActivityController<LoginActivity> loginScreen = AccountTest.logIn(shadowOf(screen).getNextStartedActivity(), "alice", "123456");
        waitFor(() -> loginScreen.get().isFinishing());
        // The login screen is not in opened, so it is destroyed here once it finishes.
        loginScreen.destroy();
        final TextView commentLike = (TextView) at(header(screen), 1, 2, 1);
        final TextView replyLike = (TextView) at(replies.getChildAt(0), 1, 3, 1);
        click(commentLike);
        click(replyLike);
        // Both counts reaching 1 shows that the existing header and reply row now act for the user
        // who just logged in.
        waitFor(() -> "1".contentEquals(commentLike.getText()) && "1".contentEquals(replyLike.getText()));
    }
}
