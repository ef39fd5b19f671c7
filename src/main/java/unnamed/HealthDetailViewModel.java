/*
 * Backs a health article detail screen with bindable fields for the like icon, like count, comment
 * list, comment title and comment count. The constructor first shows the liked state from local
 * LitePal rows, then starts server requests for the comments, both counts and, when a User row is
 * stored, the server's liked flag. The like and comment commands need a stored User and otherwise
 * open the login screen. Each successful write triggers a re-read of the matching count or list.
 * Every request is bound to the lifecycle of context, and failures are only logged.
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
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.belviren.drink.R;
import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.bean.Comment;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.bean.Healthdoc;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.JsonList;
import com.belviren.drink.bean.LikesComment;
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

public class HealthDetailViewModel extends BaseViewModel {
    public Healthdoc healthdoc;
    Context context;
    /**
     * Whether the current user has liked this doc. It is set from LocalCommentLikes at
     * construction, overwritten by the answer of requestIsLiked, and flipped by likesClick.
     */
    private Boolean isLiked = false;
    /**
     * Refreshed from the first stored User row on each like or comment click. The comment dialog's
     * listener reads it later, when the button is pressed.
     */
    private User user;//用户
    /**
     * Rebuilt in full by requestNetWork, with each entry given its position number starting at 1.
     */
    public ObservableList<CommentItemViewModel> comments = new ObservableArrayList<>();
    /**
     * Binds each CommentItemViewModel to comment_item through binding variable id 1.
     */
    public ItemBinding<CommentItemViewModel> itemBinding = ItemBinding.of(1, R.layout.comment_item);
    public ObservableField<Drawable> likesIcon = new ObservableField<>();
    public ObservableField<String> likesCount = new ObservableField<>();//点赞数量
    public ObservableField<String> commentsTitle = new ObservableField<>();//评论Title
    public ObservableField<String> commentCount = new ObservableField<>();//评论数量

    //点赞点击事件
    public BindingCommand likesClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The first stored User row counts as the logged-in user. An empty table opens the
            // login screen and changes nothing else.
            List<User> list = DataSupport.findAll(User.class);
            if (list == null || list.size() <= 0) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                user = list.get(0);//当前登录用户
                // When unliking, the icon and flag change at once, and the count falls back to the
                // doc's stored like number until requestDocLikeNum answers. The local marker row
                // for this doc is deleted before the server delete is sent.
                if (isLiked) {
                    likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                    isLiked = false;//取消点赞
                    likesCount.set(healthdoc.getLikeNum() + "");
                    DataSupport.deleteAll(LocalCommentLikes.class, "cid = ?", healthdoc.getId() + "");
                    requestNetWorkDeletelikes(user.getUid(), 0, healthdoc.getId());//调用接口。。。
                } else {
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//定义格式，不显示毫秒

                    LikesComment likesComment = new LikesComment();
                    likesComment.setCid(healthdoc.getId());
                    likesComment.setCreatetime(dateformat.format(new Date()));
                    likesComment.setUid(list.get(0).getUid());

                    // When liking, the icon and flag change before the server call. The count is
                    // not raised here; it only changes when requestDocLikeNum returns after a
                    // successful save.
                    isLiked = true;//点赞
                    likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                    requestNetWorkSavelikes(user.getUid(), 0, healthdoc.getId());

                    // The constructor checks for a row keyed by the doc id, so the liked state
                    // shows on the next visit before any server answer.
                    LocalCommentLikes like = new LocalCommentLikes();
                    like.setCid(healthdoc.getId());
                    like.setLikestime(new Date());
                    like.save();
                }
            }
        }
    });


    //评论点击事件
    public BindingCommand commentClick = new BindingCommand(new BindingAction() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void call() {
            // This is the same login check as in likesClick, but the intent also carries an
            // Activity extra with the value ActivityHealthDetail.
            List<User> list = DataSupport.findAll(User.class);
            if (list == null || list.size() <= 0) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("Activity", "ActivityHealthDetail");
                context.startActivity(intent);
            } else {
                user = list.get(0);//当前登录用户

                // The cast means context must be an Activity, or this line throws
                // ClassCastException.
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
                final EditText editText = new EditText(context);
                editText.setLinkTextColor(context.getResources().getColor(R.color.colorAccent));
                builder.setTitle("评论文章");
                builder.setMessage("");
                builder.setView(editText);
                builder.setCancelable(true);
                builder.setPositiveButton("立即评论", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Input is trimmed, so a blank or whitespace-only entry sends nothing. The
                        // positive button still closes the dialog.
                        String content = editText.getText().toString().trim();
                        if (content.equals("")) {
                            return;
                        }
                        Comment comment = new Comment();
                        comment.setContent(content);
                        // Object type 0 together with the doc id ties the comment to this
                        // document.
                        comment.setObjectType(0);
                        comment.setObjectId(healthdoc.getId());
                        comment.setUserId(user.getUid());

                        requestNetWorkSAVE(comment);//带调用接口 并实现  刷新UI界面
                        // This runs before the asynchronous save completes, so the title first
                        // shows the doc's stored count. requestDocCommentNum replaces it with the
                        // server's count after a successful save.
                        commentsTitle.set("全部评论(" + healthdoc.getCommentNum() + ")");
                    }
                }).show();


            }
        }
    });

    //删除点赞
    private void requestNetWorkDeletelikes(final String userId, final Integer type, final long itemId) {
        // Sends the unlike to the server. Only on errno 0 is the like count re-read, so a failed
        // delete leaves the count taken from the doc.
        RetrofitClient.getInstance().create(DrinkService.class)
                .deletelikes(userId, type, itemId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean>() {
            @Override
            public void accept(JsonBean bean) throws Exception {
                if (bean.getErrno() == 0) {
                    requestDocLikeNum(itemId);
                }
            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    //点赞后的提交进入数据库
    private void requestNetWorkSavelikes(final String userId, final Integer type, final long cid) {
        // Records the like on the server. On errno 0 it re-reads the count for the same id, which
        // is the only way the new total reaches likesCount.
        RetrofitClient.getInstance().create(DrinkService.class)
                .likessave(userId, type, cid)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean>() {
            @Override
            public void accept(JsonBean bean) throws Exception {
                if (bean.getErrno() == 0) {
                    requestDocLikeNum(cid);
                }
            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    //发表评论
    private void requestNetWorkSAVE(final Comment comment) {
        // Posts the comment. On errno 0 it reloads the list from the start and re-reads the
        // comment count. On failure it only logs, so the provisional title set by the dialog
        // stays.
        RetrofitClient.getInstance().create(DrinkService.class)
                .savecomment(comment)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean>() {
            @Override
            public void accept(JsonBean bean) throws Exception {
                if (bean.getErrno() == 0) {
                    requestNetWork(healthdoc.getId(), 0L, null);
                    requestDocCommentNum(healthdoc.getId());
                }
            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    /**
     * Annotated for API 24. The icon starts as not liked and switches if a local like row exists
     * for this doc id. The like count comes from the passed doc until the server count arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public HealthDetailViewModel(Context context, Healthdoc healthdoc) {
        super(context);
        this.context = context;
        this.healthdoc = healthdoc;
        likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
        List<LocalCommentLikes> likesList = DataSupport.where("cid = ?", healthdoc.getId() + "").find(LocalCommentLikes.class);
        if (likesList != null && likesList.size() > 0) {
            isLiked = true;//点赞点亮
            likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
        }
        likesCount.set(healthdoc.getLikeNum() + "");
        //评论列表
        requestNetWork(healthdoc.getId(), 0L, null);
        requestDocLikeNum(healthdoc.getId());//获取点赞数量
        requestDocCommentNum(healthdoc.getId());//获取评论数量
        //判断是否点过赞（当前登录用户）
        List<User> users = DataSupport.findAll(User.class);
        // With no stored user, the local marker alone decides the liked state.
        if (users.size() > 0) {
            requestIsLiked(users.get(0).getUid(), 0, healthdoc.getId());
        }


    }


    /**
     * The server's answer overrides the local marker in both directions: true lights the icon, and
     * false clears it even when a LocalCommentLikes row exists. A non-zero errno keeps the current
     * state.
     */
    private void requestIsLiked(final String userId, final Integer type, final Long itemId) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .isLiked(userId, type, itemId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean<Boolean>>() {
            @Override
            public void accept(JsonBean<Boolean> bean) throws Exception {
                if (bean.getErrno() == 0) {
                    if (bean.getData()) {
                        likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_select));
                        isLiked = true;//点赞点亮
                    } else {
                        likesIcon.set(ContextCompat.getDrawable(context, R.mipmap.likes_no));
                        isLiked = false;
                    }
                }
            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    /**
     * 评论列表（文章 百科知识）
     */
    private void requestNetWork(final long healthdocId, Long lastId, Long floor) {
        // Fetches comments for the doc after lastId, passing floor through. Every call in this
        // class passes 0 and null, so it always reloads from the start.
        RetrofitClient.getInstance().create(DrinkService.class)
                .findHealthdocComment(0, healthdocId, lastId, floor, "0")
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonList<CommentVo>>() {
            @Override
            public void accept(JsonList<CommentVo> list) throws Exception {
                // The list is cleared before errno is checked, so an error answer empties the
                // shown comments. On success, three comments are numbered 1, 2 and 3.
                comments.clear();
                if (list.getErrno() == 0) {
                    int number = 1;
                    for (CommentVo c : list.getData()) {
                        comments.add(new CommentItemViewModel(context, c, number, healthdoc.getId()));
                        number++;
                    }
                }

            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Listens for the CommentItemViewModel_comment message under context. The string payload
        // is ignored, and the comment list and count are reloaded just as after a comment posted
        // here.
        Messenger.getDefault().register(context, "CommentItemViewModel_comment", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String s) {
                requestNetWork(healthdoc.getId(), 0L, null);
                requestDocCommentNum(healthdoc.getId());
            }
        });
    }

    //更新评论数量
    private void requestDocCommentNum(final long docId) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .findDocCommentNum(docId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean<Integer>>() {
            @Override
            public void accept(JsonBean<Integer> bean) throws Exception {
                // An error answer carries no count and leaves both. The title and the plain count
                // share one value, for example 5 gives "全部评论(5)" and "5".
                if (bean.getErrno() != 0) return;
                commentsTitle.set("全部评论(" + bean.getData().toString() + ")");
                commentCount.set(bean.getData().toString());

            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }


    //更新点赞数量
    private void requestDocLikeNum(final long docId) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .findDocLikeNum(docId)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())//线程调到主线程
                .compose(RxUtils.exceptionTransformer())//异常捕捉处理
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new RxConsumer<JsonBean<Integer>>() {
            @Override
            public void accept(JsonBean<Integer> bean) throws Exception {
                // The text comes straight from the data without an errno check, so a count of 12
                // shows as "12".
                likesCount.set(bean.getData().toString());
            }
        }, new RxConsumer<ResponseThrowable>() {
            @Override
            public void accept(ResponseThrowable throwable) throws Exception {
                LogUtils.printStackTrace(throwable);
            }
        });
    }

    public Healthdoc getHealthdoc() {
        return healthdoc;
    }

    /**
     * Replacing the doc does not reload counts or comments. Later clicks and reloads use the new
     * id.
     */
    public void setHealthdoc(Healthdoc healthdoc) {
        this.healthdoc = healthdoc;
    }
}
