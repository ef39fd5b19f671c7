/*
 * Backs one reply row and treats the first locally stored User as the logged-in user. Each tap
 * reads that user again, so a login made after construction is seen. The like state lives in three
 * places: the liked flag with likesIcon, a LocalCommentLikes row keyed by the reply id, and the
 * server, whose isLiked answer overrides the other two when it arrives. A successful reply or
 * delete is announced only through Messenger on the "ReplyItemViewModel_Reply" token, so whoever
 * owns the list must listen there to reload it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.belviren.drink.R;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.LikesComment;
import com.belviren.drink.bean.Reply;
import com.belviren.drink.bean.ReplyVo;
import com.belviren.drink.bean.User;
import com.belviren.drink.db.LocalCommentLikes;

import java.text.SimpleDateFormat;
import java.util.List;

import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import org.litepal.crud.DataSupport;

/**
 * Item model for one reply under a comment: like toggle, reply dialog, and delete of the current
 * user's own reply.
 */
public class ReplyItemViewModel extends BaseViewModel {

    //绑定字段
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> floorText = new ObservableField<>();//楼层
    /**
     * Holds the server's count as text. It stays null until the first findReplyLikeNum answer and
     * is never incremented locally.
     */
    public ObservableField<String> likeNum = new ObservableField<>();//点赞数
    /**
     * Holds only its initial text; this class never changes it.
     */
    public ObservableField<String> replyLabel = new ObservableField<>("回复");//标签
    /**
     * Filled only in the constructor. For a reply to another reply it quotes that reply's author
     * and text.
     */
    public ObservableField<String> quoteText = new ObservableField<>();//引用
    public ObservableField<String> createTime = new ObservableField<>();//创建时间
    /**
     * A copy of reply.getType(), exposed for binding.
     */
    public ObservableField<Integer> type = new ObservableField<>();
    /**
     * Always one of the two like drawables. It must change together with liked, as every branch in
     * this class does.
     */
    public ObservableField<Drawable> likesIcon = new ObservableField<>();
    /**
     * Reads the stored users on every tap rather than using cached login state. With no stored
     * user nothing happens, whereas the other two commands open the login screen.
     */
    public BindingCommand deleteCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Only the first stored User counts as the logged-in user; with no user stored the tap
            // does nothing.
            List<User> userlist = DataSupport.findAll(User.class);
            // An empty list is skipped just like a null result.
            if (userlist != null && userlist.size() > 0) {
                // Refreshed so that the uid passed on to the delete request is the one just
                // checked.
                currentUser = userlist.get(0);
                // fromUserId is turned into a string because getUid returns a String; only the
                // reply's author gets the delete dialog.
                if (String.valueOf(reply.getFromUserId()).equals(userlist.get(0).getUid())) {
                    showLongClickDialog(reply.getId(), currentUser.getUid());
                }else{
                    ToastUtils.showShort("只能删除自己的回复哦！");
                }
            }
        }
    });
    /**
     * The parent comment; only its id is read, to attach new replies to it.
     */
    public CommentVo comment;
    /**
     * The data for this row; its id keys likes, deletes and the target of a new reply.
     */
    public ReplyVo reply;
    /**
     * Loaded once in the constructor and exposed for binding.
     */
    public Drawable defaultCover;
    /**
     * Chooses between like and unlike from the liked flag alone, not from the server's state at
     * the moment of the tap.
     */
    public BindingCommand likeCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            List<User> userlist = DataSupport.findAll(User.class);
            if (userlist != null && userlist.size() > 0) {
                currentUser = userlist.get(0);

                // Icon, liked and the local LocalCommentLikes row change before the server
                // answers; the like count is refreshed only after a successful response.
                if (liked) {
                    //已经点赞过了
                    likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                    // Flipped before the request, so a second quick tap starts the opposite
                    // request while the first is still pending.
                    liked = false;

                    //删除本地点赞
                    DataSupport.deleteAll(LocalCommentLikes.class, "cid = ?", reply.getId() + "");
                    //发送网络请求删除点赞
                    requestNetWorkDeletelikes(currentUser.getUid(), 2, reply.getId());

                } else {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    LikesComment lc = new LikesComment();

                    lc.setCid(reply.getId());
                    lc.setUid(currentUser.getUid());
                    // The flag and icon change before the request. A failed save only shows a
                    // toast and leaves them as set until a new view model asks isLiked again.
                    liked = true;
                    likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                    //发送网络请求点赞
                    requestNetWorklikes(currentUser.getUid(), 2, reply.getId());

                    //更新数据库点赞状态
                    LocalCommentLikes localCommentLikes = new LocalCommentLikes();
                    // Stores only the reply id, which is the column that both the constructor's
                    // lookup and the unlike deleteAll match on.
                    localCommentLikes.setCid(reply.getId());
                    localCommentLikes.save();
                }
            } else {
                // When logged out, the tap opens LoginActivity and leaves the like state
                // untouched.
                context.startActivity(new Intent(context, LoginActivity.class));
            }


        }
    });
    private User user;
    /**
     * Opens a dialog for answering this reply's author; when logged out it opens LoginActivity
     * instead.
     */
    public BindingCommand replyCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            //调出回复对话框
            List<User> userlist = DataSupport.findAll(User.class);
            if (userlist != null && userlist.size() > 0) {
                currentUser = userlist.get(0);
                // The dialog needs an Activity context, so the context must be an Activity when this
                // runs.
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
                final EditText editText = new EditText(context);
                // Links typed into the field are drawn in the accent colour.
                editText.setLinkTextColor(context.getResources().getColor(R.color.colorAccent));
                // The title names the author being answered, the same reply whose id becomes
                // toReplyId.
                builder.setTitle("回复   " + reply.getFromUsername());
                builder.setMessage("");
                builder.setView(editText);
                // Back or a tap outside closes the dialog without sending, since no negative
                // button is added.
                builder.setCancelable(true);
                builder.setPositiveButton("立即回复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when the button is pressed, so it holds the final text.
                        String replyText = editText.getText().toString().trim();
                        // Blank or whitespace-only text is rejected after trim; the dialog still
                        // closes, so the typed text is discarded.
                        if (replyText.equals("")) {
                            ToastUtils.showShort("回复不能为空哦！");
                        } else {

                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Reply newReply = new Reply();
                            // Type 1 with toReplyId marks this as a reply to a reply, the case the
                            // constructor renders with a "//@name:content" quote.
                            newReply.setCommentId(comment.getId());
                            newReply.setType(1);
                            newReply.setToReplyId(reply.getId());
                            // A new reply starts with zero likes.
                            newReply.setLikeNum(0);
                            newReply.setContent(replyText);
                            // Uses the user read when the dialog opened, not the one read at
                            // construction.
                            newReply.setFromUserId(currentUser.getUid());

                            // This row does not change afterwards; the list updates only if a
                            // Messenger listener reloads it.
                            requestNetWorkSAVE(newReply);
                        }
                    }
                })
                        .show();
            } else {
                Intent mIntent = new Intent(context, LoginActivity.class);
                // Tags the login request with a string extra under the key "Activity".
                mIntent.putExtra("Activity", "CommentItemViewModel");
                context.startActivity(mIntent);
            }


        }
    });
    /**
     * Null until a User row exists; the constructor and each command reload it from storage.
     */
    private User currentUser;
    /**
     * A boxed Boolean that starts false, so it is never null in this class; likeCommand decides
     * between like and unlike from it alone.
     */
    private Boolean liked=false;


    /**
     * The first stored User is the current user; logged out, currentUser stays null.
     */
    public ReplyItemViewModel(Context context, ReplyVo reply, int floor, CommentVo comment, User user) {
        // The context kept by super is the one the drawables, dialogs and lifecycle-bound requests
        // below use.
        super(context);
        this.user = user;
        this.comment = comment;
        this.reply = reply;
        defaultCover = ContextCompat.getDrawable(context, R.drawable.cover_default);
        // Starts unliked; the local record and then the server's answer may switch it to liked.
        likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));

        //初始化当前用户
        List<User> userList = DataSupport.findAll(User.class);
        // Reads the same first row that the commands use, so all of them agree on who is logged
        // in.
        if (userList.size() > 0) {
            currentUser = userList.get(0);
        }
        //判断是否是本地点赞过的
        List<LocalCommentLikes> localCommentLikesList = DataSupport.where("cid = ?", reply.getId() + "").find(LocalCommentLikes.class);
        // The local like record sets the icon at once; the isLiked response later overrides it
        // either way.
        if (localCommentLikesList != null && localCommentLikesList.size() > 0) {
            liked = true;
            likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
        }

        // Appends the floor suffix to the number, so 3 becomes "3楼".
        floorText.set(floor + "楼");
        // The like count shown always comes from the server, never from a local tally.
        requestReplyLikeNum(reply.getId());

        //请求是否被点赞过
        requestIsLiked(currentUser == null ? null : currentUser.getUid(), 2, reply.getId());

        createTime.set(DateFormatter.format(reply.getCreateTime()));
        content.set(reply.getContent());

        // Exposed before the switch below fills quoteText from the same type.
        type.set(reply.getType());
        // Types other than 0 and 1 leave quoteText unset.
        switch (reply.getType()) {
            //引用评论
            case 0:
                // Empty rather than null, so a bound text view shows nothing for a direct reply to
                // the comment.
                quoteText.set("");
                break;
            //引用回复
            case 1:
                // Example: toUsername "A" and toReplyContent "hi" give "//@A:hi".
                quoteText.set("//@" + reply.getToUsername() + ":" + reply.getToReplyContent());
                break;
        }
    }

    //将点赞数据保存到服务器
    private void requestNetWorklikes(String uid, Integer type, long cid) {
        // Saves a like on the server for this user and target; likeCommand passes type 2 together
        // with the reply id.
        RetrofitClient.getInstance().create(DrinkService.class)
                .likessave(uid, type, cid)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean responseDat) throws Exception {
                        // On success the count is fetched again instead of incrementing locally,
                        // so it reflects likes by others too.
                        if (responseDat.getErrno() == 0) {
                            requestReplyLikeNum(cid);
                        } else {
                            // A rejected like keeps the flag, icon and local row as likeCommand
                            // set them.
                            ToastUtils.showShort(responseDat.getErrmsg());
                        }
                    }
                }, new RxConsumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) throws Exception {
                        // Reached for transport errors once exceptionTransformer has mapped them
                        // to ResponseThrowable; the like state is left as it is.
                        ToastUtils.showShort(throwable.message);
                        LogUtils.printStackTrace(throwable);
                    }
                });
    }

    //将点赞数据从服务器删除
    private void requestNetWorkDeletelikes(String uid, Integer type, long cid) {
        // Removes the like matching uid, type and cid, where type 2 again marks a reply.
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletelikes(uid, type, cid)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean responseDat) throws Exception {
                        if (responseDat.getErrno() == 0) {
                            // Same refresh as after saving a like, so the count drops from the
                            // server's figure.
                            requestReplyLikeNum(cid);
                        } else {
                            // On rejection, the unliked state set locally stays.
                            ToastUtils.showShort(responseDat.getErrmsg());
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
     * Posts the Reply built in replyCommand; this row never displays the new reply itself.
     */
    private void requestNetWorkSAVE(Reply newReply) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .reply(newReply)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean responseDat) throws Exception {
                        if (responseDat.getErrno() == 0) {
                            ToastUtils.showShort("回复成功");
                            // Notifies subscribers of this token after a successful reply; the
                            // payload is empty.
                            Messenger.getDefault().send("", "ReplyItemViewModel_Reply");
                        } else {
                            // The dialog has already closed, so the typed text is lost on failure
                            // as well.
                            ToastUtils.showShort(responseDat.getErrmsg());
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
     * Asks the server to delete reply rid on behalf of currentid. deleteCommand reaches this only
     * through the dialog, and only for the reply's own author.
     */
    private void requestNetWorkDelete(long rid, String currentid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletereply(rid, currentid)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean responseDat) throws Exception {
                        if (responseDat.getErrno() == 0) {
                            ToastUtils.showShort("删除成功");
                            // Uses the same token as a new reply, so listeners handle deletes and
                            // additions alike.
                            Messenger.getDefault().send("", "ReplyItemViewModel_Reply");
                        } else {
                            ToastUtils.showShort(responseDat.getErrmsg());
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
     * Fetches one reply's like count. It runs once from the constructor and again after each
     * accepted like or unlike, each time replacing likeNum.
     */
    private void requestReplyLikeNum(long id) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .findReplyLikeNum(id)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<Integer>>() {
                    @Override
                    public void accept(JsonBean<Integer> responseDat) throws Exception {

                        // An error answer carries no count and leaves the shown one.
                        if (responseDat.getErrno() != 0) return;
                        // An Integer such as 12 is shown as "12".
                        likeNum.set(responseDat.getData().toString());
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
     * Asks whether uid has liked target cid. uid is null when no user is stored, and the answer
     * sets both liked and likesIcon.
     */
    private void requestIsLiked(String uid, Integer type, Long cid) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .isLiked(uid, type, cid)
                .compose(RxUtils.bindToLifecycle(context))//请求与View周期同步
                .compose(RxUtils.schedulersTransformer())//线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new RxConsumer<JsonBean<Boolean>>() {
                    @Override
                    public void accept(JsonBean<Boolean> responseDat) throws Exception {

                        if (responseDat.getErrno() == 0) {
                            // The server's answer replaces whatever liked state was set locally,
                            // so a stale local row is corrected here.
                            if (responseDat.getData()) {
                                likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                                liked = true;
                            } else {
                                likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                                liked = false;
                            }
                        } else {
                            // A rejected check keeps the state taken from the local record.
                            ToastUtils.showShort(responseDat.getErrmsg());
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
     * The dialog lists the entries of a string array resource, so the order of those entries fixes
     * which index deletes.
     */
    private void showLongClickDialog(long id, String currentid) {
        final String[] items = context.getResources().getStringArray(R.array.recommend_item_long_click_choice_local);

        // id and currentid are captured by the listener, so the delete uses the values checked in
        // deleteCommand.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first entry of the choice array deletes; any other choice just closes
                // the dialog.
                switch (which) {
                    case 0:
                        requestNetWorkDelete(id, currentid);
                        break;
                }
                // Dismissed explicitly for every choice, including the one that starts the delete.
                dialog.dismiss();
            }
        };


        // Built from the plain context, whereas replyCommand casts it to Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null button label adds no negative button; the dialog closes through the list or by
        // cancelling.
        builder.setTitle("真的要删除回复吗？") .setItems(items, clickListener)
                .setNegativeButton(null, null)
                .create()
                .show();
    }

}
