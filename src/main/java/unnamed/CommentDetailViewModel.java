/*
 * Drives the comment detail screen. The constructor fills observable fields from the CommentVo and
 * the local like table, then fires independent requests for the reply count, the like count, the
 * server like state and the reply list. likeClick and replyClick re-read the stored User row on
 * each tap, update the icon or open a reply dialog, and hand off to a save request whose success
 * chains into a fresh count or list request. liked, currentUser, currentUid and comment are shared
 * by the commands and the callbacks, and registerRxBus adds a message path that triggers the same
 * refresh as a saved reply.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.belviren.drink.R;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.JsonList;
import com.belviren.drink.bean.LikesComment;
import com.belviren.drink.bean.Reply;
import com.belviren.drink.bean.ReplyVo;
import com.belviren.drink.bean.User;
import com.belviren.drink.db.LocalCommentLikes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.litepal.crud.DataSupport;

/**
 * View model of the comment detail screen. Keeps the like state, the counters and the reply list
 * in observable fields, and refreshes them from the server with requests bound to the context's
 * lifecycle.
 */
public class CommentDetailViewModel extends BaseViewModel {
    /**
     * Source of the id, author name and like count used by every request and both commands;
     * setCommentVo swaps it.
     */
    private CommentVo comment;
    /**
     * Local guess at whether the user liked this comment. The constructor sets it from the
     * LocalCommentLikes table, and requestIsLiked overwrites it once the server answers.
     */
    private Boolean liked = false;
    /**
     * Read once in the constructor and sent with every reply query; setCommentVo does not change
     * it.
     */
    private String commentUserId;
    /**
     * Refreshed from the first User row on each command tap. findReplies passes the value it holds
     * at that moment to each ReplyItemViewModel, so rows built while logged out receive null.
     */
    private User currentUser;
    private String currentUid;
    /**
     * Loaded once in the constructor; nothing here changes it.
     */
    public Drawable defaultCover;
    /**
     * Rebuilt from scratch by every findReplies answer, in server order.
     */
    public ObservableList<ReplyItemViewModel> replies = new ObservableArrayList<>();
    /**
     * Each reply row is inflated from reply_item with its ReplyItemViewModel.
     */
    public ItemBinding<ReplyItemViewModel> replyItemBinding = ItemBinding.of(1, R.layout.reply_item);
    public ObservableField<Drawable> likeIcon = new ObservableField<>();
    public ObservableField<String> likeCount = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    /**
     * Stays null until requestCommentReplyNum succeeds; nothing seeds it from the CommentVo.
     */
    public ObservableField<String> replyCount = new ObservableField<>();
    public ObservableField<String> username = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> createTime = new ObservableField<>();
    /**
     * Toggles the like. A stored User row counts as "logged in"; without one the tap opens
     * LoginActivity and changes nothing.
     */
    public BindingCommand likeClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Reads the User table on every tap instead of trusting the fields, so a login
            // finished after construction takes effect here without rebuilding the view model;
            // currentUser and currentUid are overwritten each time.
            List<User> users = DataSupport.findAll(User.class);
            // Any stored row counts as logged in; with several rows, the first one found is used.
            if (users != null && users.size() > 0) {
                currentUser = users.get(0);
                currentUid = currentUser.getUid();
                // liked may already hold the server answer from requestIsLiked rather than the
                // local table's value.
                if (liked) {
                    likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                    // The flag and icon change before the server answers, so the screen does not
                    // wait on the network.
                    liked = false;
                    // Unlike removes every local like row for this comment id, so no duplicates
                    // survive to mark it liked again on the next construction.
                    DataSupport.deleteAll(LocalCommentLikes.class, "cid = ?", comment.getId() + "");
                    // Resets the count to the value this item was built with.
                    // requestNetWorkDeletelikes reloads the real count only if the server accepts
                    // the delete.
                    likeCount.set(comment.getLikeNum() + "");
                    requestNetWorkDeletelikes(currentUser.getUid(), 1, comment.getId());
                } else {
                    // Local time with no zone or milliseconds, e.g. "yyyy-MM-ddTHH:mm:ss" with
                    // literal T.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    LikesComment likesComment = new LikesComment();
                    likesComment.setCid(comment.getId());
                    likesComment.setCreatetime(sdf.format(new Date()));
                    likesComment.setUid(users.get(0).getUid());
                    // Set before the request, so a second tap while likessave is pending takes the
                    // unlike branch.
                    liked = true;
                    likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                    // The like path leaves the count unchanged here. It updates only after
                    // likessave succeeds and requestCommentLikeNum returns.
                    requestNetWorklikes(currentUid, 1, comment.getId());
                    // The local row is written whether or not the server call succeeds. It decides
                    // the initial icon the next time this comment is shown.
                    LocalCommentLikes localCommentLikes = new LocalCommentLikes();
                    localCommentLikes.setCid(comment.getId());
                    // Records the tap moment; when the screen is built, only the row's existence
                    // is checked, and the lookup matches on comment id alone.
                    localCommentLikes.setLikestime(new Date());
                    localCommentLikes.save();
                }
            } else {
                // Unlike replyClick, this login intent carries no "Activity" extra.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    });
    /**
     * Opens a reply dialog for this comment, or sends the user to log in when no User row is
     * stored.
     */
    public BindingCommand replyClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            List<User> users = DataSupport.findAll(User.class);
            if (users != null && users.size() > 0) {
                currentUser = users.get(0);
                currentUid = currentUser.getUid();
                // The cast requires this view model to have been built with an Activity context;
                // any other context throws here.
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
                // A bare EditText is the whole dialog body; its text is read only when the
                // positive button fires.
                final EditText editText = new EditText(context);
                editText.setLinkTextColor(context.getResources().getColor(R.color.colorAccent));
                // The title names the author of the comment being answered.
                builder.setTitle("回复   " + comment.getUsername());
                builder.setMessage("");
                builder.setView(editText);
                // Back or an outside tap closes the dialog without sending anything; there is no
                // negative button.
                builder.setCancelable(true);
                // The positive button's handler does all the work, and show() on the builder
                // creates and displays the dialog in one step.
                builder.setPositiveButton("立即回复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // trim() makes whitespace-only input blank, e.g. "   " becomes "" and
                        // takes the toast branch.
                        String content = editText.getText().toString().trim();
                        // AlertDialog closes on the positive button either way, so a blank reply
                        // shows the toast and the typed text is gone.
                        if (content.equals("")) {
                            ToastUtils.showShort("回复不能为空哦！");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            // The reply is tied to its comment by id; fromUserId is the id read on
                            // this tap.
                            Reply reply = new Reply();
                            reply.setCommentId(comment.getId());
                            // The reply is sent with zero likes and the current user as author. A
                            // refresh follows only on server success.
                            reply.setType(0);
                            reply.setLikeNum(0);
                            reply.setContent(content);
                            reply.setCreateTime(sdf.format(new Date()));
                            reply.setFromUserId(currentUid);
                            // The dialog is already gone; success and failure are reported only by
                            // toasts from requestNetWorkSAVE.
                            requestNetWorkSAVE(reply);
                        }

                    }
                }).show();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                // Tags the login request with this class name so LoginActivity can tell where it
                // came from.
                intent.putExtra("Activity", "CommentItemViewModel");
                context.startActivity(intent);
            }
        }
    });

    /**
     * The first stored User row is the current user; logged out, currentUser and currentUid stay
     * null.
     */
    public CommentDetailViewModel(final Context context, final CommentVo commentVo) {
        // The context passed up here is the context field that every request binds its lifecycle
        // to, and that the commands use for drawables, dialogs and intents.
        super(context);
        this.comment = commentVo;
        commentUserId = commentVo.getUserId();
        // findAll returns every stored User; only the first is taken as the current user.
        List<User> users = DataSupport.findAll(User.class);
        if (users.size() > 0) {
            currentUser = users.get(0);
            currentUid = currentUser.getUid();
        }
        defaultCover = ContextCompat.getDrawable(context, R.drawable.cover_default);
        // Starts unliked, then switches to the liked icon if a local like row exists for this
        // comment id.
        likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
        // LitePal's where takes text arguments, so the id is converted, e.g. 42 becomes "42".
        List<LocalCommentLikes> localCommentLikes = DataSupport.where("cid = ?", commentVo.getId() + "").find(LocalCommentLikes.class);
        if (localCommentLikes != null && localCommentLikes.size() > 0) {
            liked = true;
            likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
        }
        // Shows the count carried by the CommentVo until requestCommentLikeNum replaces it.
        likeCount.set(commentVo.getLikeNum() + "");
        // The author name and text come straight from the CommentVo, and no request refreshes
        // them.
        username.set(commentVo.getUsername());
        content.set(commentVo.getContent());
        // These three requests run in parallel and may finish in any order. Each one writes a
        // separate field.
        requestCommentReplyNum(commentVo.getId());
        requestCommentLikeNum(commentVo.getId());
        // Type 1 is also used by likessave and deletelikes, so all three calls address the same
        // kind of like.
        requestIsLiked(currentUid, 1, commentVo.getId());
        // DateFormatter turns the CommentVo's stored time into the displayed string.
        createTime.set(DateFormatter.format(commentVo.getCreateTime()));
        // Loads replies from the start (lastId 0, no page size). Every refresh replaces the whole
        // list rather than appending.
        findReplies(commentVo.getId(), 0L, null);
    }

    /**
     * Fetches replies for commentId and rebuilds the list. commentUserId is sent along with the
     * query.
     */
    private void findReplies(final long commentId, Long lastId, Long pageSize) {
        // Every request in this class uses the same chain. It is bound to the context's lifecycle
        // so the subscription ends with it, then passes through the shared scheduler and exception
        // transformers. Failures reach the second consumer as a ResponseThrowable.
        RetrofitClient.getInstance().create(DrinkService.class)
                .findReplyFromComment(commentId, lastId, pageSize, commentUserId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonList<ReplyVo>>() {
                    @Override
                    public void accept(JsonList<ReplyVo> replyVoJsonList) throws Exception {
                        // Clears before the errno check, so a response with a non-zero errno
                        // leaves the list empty instead of keeping the old replies.
                        replies.clear();
                        // errno 0 marks success; in that case each ReplyVo becomes one row view
                        // model.
                        if (replyVoJsonList.getErrno() == 0) {
                            // Positions handed to ReplyItemViewModel are 1-based in response
                            // order.
                            int i = 1;
                            for (ReplyVo replyVo : replyVoJsonList.getData()) {
                                // Each row receives comment and currentUser as they are at build
                                // time; a later login does not reach rows already built.
                                replies.add(new ReplyItemViewModel(context, replyVo, i, comment, currentUser));
                                i++;
                            }
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        // A failed request, unlike a non-zero errno, keeps the current rows; it
                        // only toasts and logs.
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    /**
     * Replaces likeCount with the server's count; an error answer carries none and leaves it.
     */
    private void requestCommentLikeNum(long commentId) {
        // Called at construction and after each successful like or unlike. Overlapping calls can
        // finish in any order, and the last answer to arrive sets the count.
        RetrofitClient.getInstance().create(DrinkService.class)
                .findCommentLikeNum(commentId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<Integer>>() {
                    @Override
                    public void accept(JsonBean<Integer> bean) throws Exception {
                        if (bean.getErrno() != 0) return;
                        // getData() is an Integer, shown as its decimal text, e.g. 12 becomes
                        // "12".
                        likeCount.set(bean.getData().toString());
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        // Failures only toast and log; the shown count stays.
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Replaces replyCount with the server's count; an error answer carries none and leaves it.
     */
    private void requestCommentReplyNum(long commentId) {
        // Called at construction and after each saved reply or bus message. The calls are
        // independent, so the last answer to arrive wins.
        RetrofitClient.getInstance().create(DrinkService.class)
                .findCommentReplyNum(commentId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<Integer>>() {
                    @Override
                    public void accept(JsonBean<Integer> bean) throws Exception {
                        if (bean.getErrno() != 0) return;
                        replyCount.set(bean.getData().toString());
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    /**
     * The server answer wins over the local LocalCommentLikes guess. On errno 0 it sets both the
     * icon and liked. On any other errno it shows the message and leaves both unchanged.
     */
    private void requestIsLiked(String uid, Integer type, Long commentId) {
        // Runs even when logged out, sending a null uid; any errno-0 answer still sets the icon
        // and liked.
        RetrofitClient.getInstance().create(DrinkService.class)
                .isLiked(uid, type, commentId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<Boolean>>() {
                    @Override
                    public void accept(JsonBean<Boolean> bean) throws Exception {
                        if (bean.getErrno() == 0) {
                            // getData() is unboxed here, so an errno-0 answer must carry a
                            // non-null Boolean.
                            if (bean.getData()) {
                                likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                                liked = true;
                            } else {
                                likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                                liked = false;
                            }
                        } else {
                            ToastUtils.showShort(bean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    // 长按提出弹出框
    private void showLongClickDialog(final long commentId, String postUser) {
        final String[] items = context.getResources().getStringArray(R.array.recommend_item_long_click_choice_local);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    default:
                        dialogInterface.dismiss();
                        break;
                }
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("真的要删除评论吗？")
                .setItems(items, listener)
                .setNegativeButton(null, null)
                .create()
                .show();
    }

    /**
     * Records the like on the server. Only on errno 0 is the displayed count reloaded; otherwise
     * the message is toasted and the optimistic icon stays.
     */
    private void requestNetWorklikes(String uid, Integer type, long commentId) {
        // Runs after the tap has already switched liked and the icon, and before the local row is
        // saved; the save does not wait for this answer.
        RetrofitClient.getInstance().create(DrinkService.class)
                .likessave(uid, type, commentId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean bean) throws Exception {
                        if (bean.getErrno() == 0) {
                            // Reloading the count is the only effect of success; the tap already
                            // switched the icon.
                            requestCommentLikeNum(commentId);
                        } else {
                            ToastUtils.showShort(bean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Removes the like on the server. On success the count is reloaded, replacing the value
     * restored from the CommentVo.
     */
    private void requestNetWorkDeletelikes(String uid, Integer type, long commentId) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletelikes(uid, type, commentId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean bean) throws Exception {
                        if (bean.getErrno() == 0) {
                            // On a failed delete the local rows are already removed and the icon
                            // already reset, and neither is restored.
                            requestCommentLikeNum(commentId);
                        } else {
                            ToastUtils.showShort(bean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Posts the reply. On success it reloads the full reply list and the reply count so both match
     * the server.
     */
    private void requestNetWorkSAVE(Reply reply) {
        // The Reply goes to the server exactly as the dialog handler built it; this method adds
        // nothing to it.
        RetrofitClient.getInstance().create(DrinkService.class)
                .reply(reply)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean jsonBean) throws Exception {
                        // Only errno 0 counts as saved; any other errno shows errmsg, and the
                        // typed text is not kept anywhere.
                        if (jsonBean.getErrno() == 0) {
                            ToastUtils.showShort("回复成功");
                            // Reloads from lastId 0, so the new reply appears in the rebuilt list
                            // in server order.
                            findReplies(comment.getId(), 0L, null);
                            // The count is fetched separately and may arrive before or after the
                            // list.
                            requestCommentReplyNum(comment.getId());
                        } else {
                            ToastUtils.showShort(jsonBean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable responseThrowable) throws Exception {
                        ToastUtils.showShort(responseThrowable.message);
                        LogUtils.printStackTrace(responseThrowable);
                    }
                });
    }

    //注册RxBus
    @Override
    public void registerRxBus() {
        // Runs the base registration first, then adds this view model's own subscription.
        super.registerRxBus();
        // The string key must match the one ReplyItemViewModel sends on. Each message reloads the
        // replies and the reply count for this comment.
        Messenger.getDefault().register(context, "ReplyItemViewModel_Reply", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                // Reads comment.getId() when the message arrives, so after setCommentVo the
                // refresh targets the new comment.
                findReplies(comment.getId(), 0L, null);
                requestCommentReplyNum(comment.getId());
            }
        });
    }

    /**
     * Returns the CommentVo held now, which setCommentVo may have replaced since construction.
     */
    public CommentVo getCommentVo() {
        return comment;
    }

    /**
     * Replaces only the stored comment. The fields built from the old one and the loaded replies
     * stay as they were until a request refreshes them.
     */
    public void setCommentVo(CommentVo commentVo) {
        this.comment = commentVo;
    }
}
