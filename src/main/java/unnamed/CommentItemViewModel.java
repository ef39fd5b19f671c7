/*
 * Backs one comment row in a list: it shows the comment's floor, text, author, like count and up
 * to two reply previews through observable fields that data binding reads. The constructor fills
 * those fields from the CommentVo, reads the logged-in user and any local like record from the
 * LitePal database, and then starts server calls for replies, like count and like status; their
 * callbacks overwrite the fields when they arrive. The like, reply and delete commands each
 * re-read the first stored User row when invoked, so a login that happens after construction is
 * picked up. Liking changes both a local LocalCommentLikes row and the server record, then
 * refreshes the count. A successful reply or deletion broadcasts a message so the comment screen
 * reloads.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.belviren.drink.R;
import com.belviren.drink.activity.CommentDetailActivity;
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

import org.litepal.crud.DataSupport;

public class CommentItemViewModel extends BaseViewModel {
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> floor = new ObservableField<>();
    public ObservableField<String> likeNum = new ObservableField<>();
    public ObservableField<String> replyNum = new ObservableField<>();
    public ObservableField<String> username = new ObservableField<>();
    /**
     * Each flag holds View.VISIBLE or View.GONE and is set from a reply count; for example, 2
     * replies make rows one and two VISIBLE and row three GONE. ObservableInt starts at 0, which
     * equals View.VISIBLE, so all three rows count as visible until a response sets them.
     */
    public ObservableInt reply1Visibility = new ObservableInt();
    public ObservableInt reply2Visibility = new ObservableInt();
    public ObservableInt reply3Visibility = new ObservableInt();
    public ObservableField<String> reply1FromUsername = new ObservableField<>();
    public ObservableField<String> reply1Content = new ObservableField<>();
    public ObservableField<String> reply2FromUsername = new ObservableField<>();
    public ObservableField<String> reply2Content = new ObservableField<>();

    /**
     * Puts the whole comment into a Bundle under "comment" and attaches that Bundle as
     * "commentBundle", so CommentVo must be Parcelable. The command runs only when tapped, after
     * the constructor has set comment.
     */
    public BindingCommand detailCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //进入详情
            Intent intent = new Intent(context, CommentDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("comment", comment);
            intent.putExtra("commentBundle", bundle);
            context.startActivity(intent);
        }
    });
    /**
     * Set once in the constructor. requestIsLiked later writes the server's liked flag into this
     * same object, so the detail screen receives the latest known value.
     */
    public CommentVo comment;
    public Drawable defaultCover;
    /**
     * Shows likes_select while liked is true and likes_no otherwise; every path that changes liked
     * also sets this icon.
     */
    public ObservableField<Drawable> likeIcon = new ObservableField<>();
    /**
     * Starts false and becomes true in the constructor if a local like row exists for this comment
     * id. requestIsLiked then replaces it with the server's answer, and likeCommand flips it.
     */
    private Boolean liked = false;
    /**
     * Keeps the constructor argument; the constructor's own reply load passes 0 instead of this
     * value.
     */
    long lastId;
    /**
     * The author's id, sent along with every findReplyFromComment request.
     */
    String commentUserId;
    /**
     * Stays null while no User row is stored; each command refreshes it before use.
     */
    String currentUid;
    private User currentUser;
    /**
     * Only the author may delete: the comment's user id, as text, must equal the stored uid,
     * otherwise a toast is shown. With no stored user this command does nothing, whereas like and
     * reply open the login screen.
     */
    public BindingCommand deleteCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            List<User> currentUserList = DataSupport.findAll(User.class);
            if(currentUserList != null && currentUserList.size()>0) {
                currentUser = currentUserList.get(0);
                currentUid = currentUser.getUid();
                if (String.valueOf(comment.getUserId()).equals(currentUid)) {
                    showLongClickDialog(comment.getId(), currentUid);
                } else {
                    ToastUtils.showShort("只能删除自己的评论哦！");
                }
            }
        }
    });

    /**
     * The like toggle is optimistic: the icon and flag change before the server answers, and the
     * count is refreshed only after the server reports success.
     */
    public BindingCommand likeCommand = new BindingCommand(new BindingAction() {//点赞
        @Override
        public void call() {
            List<User> currentUserList = DataSupport.findAll(User.class);
            if (currentUserList != null && currentUserList.size() > 0) {
                currentUser = currentUserList.get(0);
                currentUid = currentUser.getUid();
                if (liked) {
                    likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                    liked = false;
                    // The condition removes every local row whose cid matches this comment,
                    // whoever created it. The id is appended to an empty string because LitePal
                    // condition arguments are strings.
                    DataSupport.deleteAll(LocalCommentLikes.class,
                            "cid = ?", comment.getId() + "");
                    // Uses the same type value 1 as the like and is-liked requests.
                    requestNetWorkDeletelikes(currentUid, 1, comment.getId());
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    LikesComment like = new LikesComment();
                    like.setCid(comment.getId());
                    like.setCreatetime(format.format(new Date()));
                    like.setUid(currentUid);
                    liked = true;
                    likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                    requestNetWorklikes(currentUid, 1, comment.getId());
                    // The local row lets the constructor show the liked icon immediately on the
                    // next load, before the server's answer arrives.
                    LocalCommentLikes localLikes = new LocalCommentLikes();
                    localLikes.setCid(comment.getId());
                    localLikes.setLikestime(new Date());
                    localLikes.save();
                }
            } else {
                // No stored user: the login screen opens and the like state is left unchanged.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    });

    /**
     * The cast requires context to be an Activity; any other Context makes it throw
     * ClassCastException before the dialog is built.
     */
    public BindingCommand replyCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {

            List<User> currentUserList = DataSupport.findAll(User.class);
            if (currentUserList != null && currentUserList.size() > 0) {
                currentUser = currentUserList.get(0);
                currentUid = currentUser.getUid();
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
                final EditText editText = new EditText(context);
                editText.setLinkTextColor(context.getResources().getColor(R.color.colorAccent));
                builder.setTitle("回复   " + comment.getUsername());
                builder.setMessage("");
                builder.setView(editText);
                builder.setCancelable(true);

                // Input is trimmed first, so whitespace-only text counts as blank and only shows a
                // toast. The standard positive button still closes the dialog in that case.
                builder.setPositiveButton("立即回复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString().trim();
                        if (content.equals("")) {
                            ToastUtils.showShort("回复不能为空哦！");
                        } else {
                            // The timestamp uses the device's local time with no zone, in the
                            // shape yyyy-MM-ddTHH:mm:ss. The new reply is sent with type 0 and a
                            // like count of 0.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Reply newReply = new Reply();
                            newReply.setCommentId(comment.getId());
                            newReply.setType(0);
                            newReply.setLikeNum(0);
                            newReply.setContent(content);
                            newReply.setCreateTime(format.format(new Date()));
                            // currentUid was read when the dialog opened, not when the button is
                            // pressed.
                            newReply.setFromUserId(currentUid);
                            requestNetWorkSAVE(newReply);

                        }
                    }
                }).show();
            } else {
                // Unlike the bare login intent in likeCommand, this one carries an "Activity"
                // extra naming this class.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("Activity", "CommentItemViewModel");
                context.startActivity(intent);
            }
        }
    });

    /**
     * Synchronous setup runs first: the comment, icons, current user and local like state. Then
     * three independent server calls start. Their callbacks can finish in any order and each one
     * writes only its own fields. floor is shown with a suffix, so 3 becomes "3楼".
     */
    public CommentItemViewModel(Context context, CommentVo comment ,
                                 int floor , long lastId) {
        super(context);
        this.comment = comment;
        // Loaded once here; no method in this class reads it afterwards.
        defaultCover = ContextCompat.getDrawable(context, R.drawable.cover_default);
        likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
        commentUserId = comment.getUserId();
        // The first stored User row is the current user; logged out, currentUid stays null.
        List<User> users = DataSupport.findAll(User.class);
        if (users.size() > 0) {
            currentUser = users.get(0);
            currentUid = currentUser.getUid();
        }
        this.lastId = lastId;

        // A matching local row means this device liked the comment earlier. That sets the liked
        // state right away, and the later server answer in requestIsLiked can still override it.
        List<LocalCommentLikes> localCommentLikes =
                DataSupport.where("cid = ?", comment.getId() + "").find(LocalCommentLikes.class);
        if (localCommentLikes != null && localCommentLikes.size() > 0) {
            liked = true;
            likeIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
        }
        // Loads replies from the start: lastId 0 and no page size.
        findReplies(comment.getId(), 0L, null);
        // likeNum below is first filled from the comment object; this request's result replaces it
        // when it arrives.
        requestCommentLikeNum(comment.getId());
        this.floor.set(floor+"楼");
        this.likeNum.set(comment.getLikeNum()+"");
        this.content.set(comment.getContent());
        this.username.set(comment.getUsername());
        // currentUid is passed even when it is null, which happens when nobody is logged in.
        requestIsLiked(currentUid, 1, comment.getId());

    }

    /**
     * Sends the like to the server. Every request method in this class follows the same chain: a
     * lifecycle binding on context, a scheduler transformer and an exception transformer, then a
     * result consumer and an error consumer.
     */
    private void requestNetWorklikes(String uid, Integer type, long cid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .likessave(uid, type, cid)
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
                        // errno 0 means success and triggers a fresh count from the server. Any
                        // other errno shows the server's errmsg, but the optimistic icon and local
                        // row stay as they are.
                        if (bean.getErrno() == 0) {
                            requestCommentLikeNum(cid);
                        } else {
                            ToastUtils.showShort(bean.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        // Transport or conversion failures arrive here as ResponseThrowable; the
                        // user sees its message and the stack trace is logged.
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Works like requestNetWorklikes but removes the like; on success the like count is refetched
     * in the same way.
     */
    private void requestNetWorkDeletelikes(String uid, Integer type, long cid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletelikes(uid, type, cid)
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
                            requestCommentLikeNum(cid);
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
     * Posts the new reply. On success this row's reply previews are not reloaded here; the
     * broadcast below leaves the refresh to whatever listens for it.
     */
    private void requestNetWorkSAVE(Reply newReply) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .reply(newReply)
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
                            ToastUtils.showShort("回复成功");
                            //成功，通知评论界面刷新
                            Messenger.getDefault().send("", "CommentItemViewModel_comment");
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
     * Deletes the comment for the given user id and, on success, sends the same refresh token as a
     * new reply.
     */
    private void requestNetWorkDelete(long commentId, String uid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletecomment(commentId, uid)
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
                            ToastUtils.showShort("删除成功");
                            //成功，通知评论界面刷新
                            Messenger.getDefault().send("", "CommentItemViewModel_comment");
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
     * Sets only the reply count and row visibility, never the reply text. For example, a count of
     * 1 shows row one and hides rows two and three. A count of 0 hides only row one and leaves
     * rows two and three as they were.
     */
    private void requestCommentReplyNum(long commentId) {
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
                        // A nonzero errno is ignored without a toast, unlike the like and reply
                        // calls.
                        if (bean.getErrno() != 0) return;
                        replyNum.set(bean.getData().toString());
                        Log.d("REPLY", String.valueOf(bean.getData()));
                        if (bean.getData() > 0) {
                            reply1Visibility.set(View.VISIBLE);
                            if(bean.getData() >1){
                                reply2Visibility.set(View.VISIBLE);
                                if(bean.getData() >2){
                                    reply3Visibility.set(View.VISIBLE);
                                }else{
                                    reply3Visibility.set(View.GONE);
                                }
                            }else {
                                reply2Visibility.set(View.GONE);
                                reply3Visibility.set(View.GONE);
                            }
                        } else {
                            reply1Visibility.set(View.GONE);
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
     * Replaces likeNum with the server's count. The constructor calls it, and so does every
     * successful like or unlike.
     */
    private void requestCommentLikeNum(long commentId) {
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
                    public void accept(JsonBean<Integer> data) throws Exception {
                        // On a nonzero errno the previous count stays shown.
                        if (data.getErrno() != 0) return;
                        likeNum.set(data.getData().toString());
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
     * 查找回复详情
     */
    private void findReplies(long commentId, Long lastId, Long pageSize) {
        // lastId and pageSize are passed through as given, so either may be null; commentUserId
        // comes from the field set in the constructor.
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
                    public void accept(JsonList<ReplyVo> replyList) throws Exception {
                        if (replyList.getErrno() == 0) {
                            List<ReplyVo> replies = replyList.getData();
                            // getData is expected to be non-null whenever errno is 0. replyNum
                            // shows the size of the returned list, which may differ from the total
                            // that requestCommentReplyNum would report.
                            int nums = replies.size();
                            replyNum.set(nums + "");
                            // With 0 replies only row one is hidden, and rows two and three keep
                            // their earlier flags.
                            if (nums < 1) {
                                reply1Visibility.set(View.GONE);
                            }
                            // Example with 2 replies: replyNum shows "2", rows one and two get
                            // "name: " and the content of items 0 and 1, and row three is GONE.
                            // With 3 or more replies row three is made visible, but only two items
                            // are copied into fields.
                            if (nums > 0) {
                                reply1Visibility.set(View.VISIBLE);
                                ReplyVo replyObj1 = replies.get(0);
                                reply1FromUsername.set(replyObj1.getFromUsername() + ": ");
                                reply1Content.set(replyObj1.getContent());
                                if (nums > 1) {
                                    ReplyVo replyObj2 = replies.get(1);
                                    reply2Visibility.set(View.VISIBLE);
                                    reply2FromUsername.set(replyObj2.getFromUsername() + ": ");
                                    reply2Content.set(replyObj2.getContent());
                                    if (nums > 2) {
                                        reply3Visibility.set(View.VISIBLE);
                                    } else {
                                        reply3Visibility.set(View.GONE);
                                    }
                                } else {
                                    reply2Visibility.set(View.GONE);
                                    reply3Visibility.set(View.GONE);
                                }
                            }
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
     * The server's answer replaces the local guess: it sets liked, the icon and the comment's own
     * liked flag together. A nonzero errno shows errmsg and leaves the current state unchanged.
     */
    private void requestIsLiked(String uid, final Integer type, final Long cid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .isLiked(uid, type, cid)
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
                            Boolean data = bean.getData();
                            comment.setLiked(data);
                            if (data) {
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

    /**
     * Item texts come from a string-array resource. Only the choice at index 0 deletes the
     * comment; any other choice just closes the dialog.
     */
    private void showLongClickDialog(final long commentId, final String uid) {
        String[] items = context.getResources().getStringArray(R.array.recommend_item_long_click_choice_local);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        requestNetWorkDelete(commentId, uid);
                        break;
                }
                // Runs for every choice, including index 0, where the delete request has already
                // started and finishes on its own.
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(context).setTitle("真的要删除评论吗？")
                .setItems(items, onClickListener)
                .setNegativeButton(null, null)
                .create().show();
    }

}
