/*
 * Connects a CommentDetailViewModel to the comment detail layout and keeps the views in step with
 * it. The constructor finds the views through mapBindings, clears their tags and requests a full
 * bind. setViewModel and each observable's change callback only OR bits into dirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits under the object lock, then
 * re-reads and re-registers just the fields whose bits are set. It then writes each group of views
 * whose mask matches. The lock on this guards dirtyFlags alone; viewModel is read and written
 * outside it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.belviren.drink.R;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.util.ImagePathUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds CommentDetailViewModel fields to the comment detail views. Each of the eight observables
 * owns one dirty bit (0x1 to 0x80), 0x100 marks a new view model and 0x200 a full invalidate.
 * Every update mask contains both 0x100 and 0x200 except the layout manager's, which only 0x200
 * triggers.
 */
public class ActivityCommentDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The toolbar is found by its view id rather than by a binding tag, so it lands in slot 9
        // of the bindings array and the constructor leaves its tag alone.
        viewIdMap.put(R.id.toolbar, 9);
    }

    @NonNull
    public final ExpandableTextView contentText;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView likesText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView usernameText;
    // variables
    @Nullable
    private CommentDetailViewModel viewModel;
    // views
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final RecyclerView listView;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView repliesCountText;
    // runtime
    private long dirtyFlags;

    public ActivityCommentDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of observable slots, matching the local field ids 0 to 7 that
        // onFieldChange handles.
        super(bindingComponent, root, 8);
        // All bits are set while views are mapped; invalidateAll at the end replaces this with
        // 0x200, so the first pass runs as a full invalidate.
        this.dirtyFlags = -1L;
        // There are 10 slots, indices 0 to 9: the container is 0, the tagged views 1 to 8 and the
        // toolbar 9. Each cast below relies on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIdMap);
        this.contentText = (ExpandableTextView) bindings[3];
        // Tags only served to locate views during mapBindings, so each one is cleared once its
        // view is captured.
        this.contentText.setTag(null);
        this.usernameText = (TextView) bindings[2];
        this.usernameText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.repliesCountText = (TextView) bindings[6];
        this.repliesCountText.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.listView = (RecyclerView) bindings[8];
        this.listView.setTag(null);
        this.toolbar = (Toolbar) bindings[9];
        this.likesText = (TextView) bindings[5];
        this.likesText.setTag(null);
        this.avatarImage = (CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first bind; 0x200 is the only bit that also installs the RecyclerView
        // layout manager.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any field
            // change, new view model or invalidateAll.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here: 0x200 is part of every update mask, so any field
            // bits it overwrites are redone anyway.
            this.dirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only variable id 1, the view model, is accepted; any other id returns false and changes
        // nothing. A value of the wrong type throws ClassCastException at the cast.
        switch (variableId) {
            case 1:
                setViewModel((CommentDetailViewModel) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CommentDetailViewModel viewModel) {
        // The reference is swapped outside the lock, and 0x100 is ORed in so that field bits
        // already pending survive until the next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        // Reports variable id 1 as changed to anything observing this binding.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public CommentDetailViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change arriving mid-bind
            // sets fresh bits and schedules another pass instead of being erased.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelLikesnumGet = null;
        ObservableList viewModelObservableList = null;
        String viewModelCommentTimeGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        String viewModelNumberGet = null;
        String viewModelCommentContentGet = null;
        String viewModelCommentUsernameGet = null;
        CommentVo viewModelCommentVo = null;
        ObservableField<String> viewModelLikesnum = null;
        String viewModelRepliescountGet = null;
        ObservableField<String> viewModelNumber = null;
        ObservableField<Drawable> viewModelImg = null;
        Drawable viewModelAvatarDrawable = null;
        ObservableField<String> viewModelRepliescount = null;
        CommentDetailViewModel viewModel = this.viewModel;
        String imagePathUtilsGetpath = null;
        ObservableField<String> viewModelCommentContent = null;
        ObservableField<String> viewModelCommentTime = null;
        Drawable viewModelImgGet = null;
        ObservableField<String> viewModelCommentUsername = null;
        BindingCommand viewModelLikeClick = null;
        BindingCommand viewModelReplyClick = null;

        // 0x3ff covers all ten bits; with none set the read phase is skipped, and every write
        // below is skipped too, since each write mask lies inside 0x3ff.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: replyCount.set(...) sets only 0x1. Because 0x1 & 0x301 is nonzero the count
            // is re-read here, while 0x1 & 0x300 is zero, so the click commands and avatar are
            // left untouched.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.repliescount
                        viewModelRepliescount = viewModel.replyCount;
                    }
                    // Points listener slot 0 at the current replyCount field, or clears it when
                    // the view model is null, so a replaced view model's old field no longer
                    // triggers rebinds.
                    updateRegistration(0, viewModelRepliescount);


                // With no view model or no field, the value stays null and that null is passed to
                // setText below.
                if (viewModelRepliescount != null) {
                    // read viewModel.repliescount.get()
                    viewModelRepliescountGet = viewModelRepliescount.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.img
                        viewModelImg = viewModel.likeIcon;
                    }
                    updateRegistration(1, viewModelImg);


                if (viewModelImg != null) {
                    // read viewModel.img.get()
                    viewModelImgGet = viewModelImg.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likesnum
                        viewModelLikesnum = viewModel.likeCount;
                    }
                    updateRegistration(2, viewModelLikesnum);


                if (viewModelLikesnum != null) {
                    // read viewModel.likesnum.get()
                    viewModelLikesnumGet = viewModelLikesnum.get();
                }
            }

            // replyItemBinding is a plain field read only here, together with the list. Changing
            // it alone triggers nothing until the list changes, the view model is replaced or the
            // binding is invalidated.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.replyItemBinding;
                        // read viewModel.observableList
                        viewModelObservableList = viewModel.replies;
                    }
                    // Only the list is observed; a change to it sets 0x80 through
                    // onChangeViewModelObservableList.
                    updateRegistration(7, viewModelObservableList);


            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentTime
                        viewModelCommentTime = viewModel.createTime;
                    }
                    updateRegistration(3, viewModelCommentTime);


                if (viewModelCommentTime != null) {
                    // read viewModel.commentTime.get()
                    viewModelCommentTimeGet = viewModelCommentTime.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentContent
                        viewModelCommentContent = viewModel.content;
                    }
                    updateRegistration(4, viewModelCommentContent);


                if (viewModelCommentContent != null) {
                    // read viewModel.commentContent.get()
                    viewModelCommentContentGet = viewModelCommentContent.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.commentUsername
                        viewModelCommentUsername = viewModel.username;
                    }
                    updateRegistration(5, viewModelCommentUsername);


                if (viewModelCommentUsername != null) {
                    // read viewModel.commentUsername.get()
                    viewModelCommentUsernameGet = viewModelCommentUsername.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.number
                        viewModelNumber = viewModel.title;
                    }
                    updateRegistration(6, viewModelNumber);


                if (viewModelNumber != null) {
                    // read viewModel.number.get()
                    viewModelNumberGet = viewModelNumber.get();
                }
            }

            // This group has no observable of its own. Click commands, CommentVo, the default
            // drawable and the avatar path are re-read only when the view model is replaced or
            // everything is invalidated; without a CommentVo, null goes to getpath.
            if ((dirtyFlags & 0x300L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.replyClick
                        viewModelReplyClick = viewModel.replyClick;
                        // read viewModel.commentVo
                        viewModelCommentVo = viewModel.getCommentVo();
                        // read viewModel.likeClick
                        viewModelLikeClick = viewModel.likeClick;
                        // read viewModel.avatarDrawable
                        viewModelAvatarDrawable = viewModel.defaultCover;
                    }


                    // read ImagePathUtils.getpath(viewModel.commentVo.userAvatar)
                    imagePathUtilsGetpath = ImagePathUtils.getpath((viewModelCommentVo != null) ? viewModelCommentVo.getUserAvatar() : null);
            }
        }

            // Writes run whether or not the read phase ran. Each write uses the same mask as its
            // read, so a view is only written with a value read in this pass.
            if ((dirtyFlags & 0x310L) != 0) {
                TextViewBindingAdapter.setText(this.contentText, viewModelCommentContentGet);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                TextViewBindingAdapter.setText(this.usernameText, viewModelCommentUsernameGet);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                TextViewBindingAdapter.setText(this.timeText, viewModelCommentTimeGet);
            }
            if ((dirtyFlags & 0x301L) != 0) {
                TextViewBindingAdapter.setText(this.repliesCountText, viewModelRepliescountGet);
            }
            // Click commands and the avatar refresh only with a new model or a full invalidate,
            // never from a field change. The drawable is set before ImageBindingAdapter loads the
            // path with Glide.
            if ((dirtyFlags & 0x300L) != 0) {
                CommandBindingAdapter.onClickCommand(this.repliesCountText, viewModelReplyClick, false);
                CommandBindingAdapter.onClickCommand(this.likesText, viewModelLikeClick, false);
                ImageViewBindingAdapter.setImageDrawable(this.avatarImage, viewModelAvatarDrawable);
                ImageBindingAdapter.setImageUri(this.avatarImage, imagePathUtilsGetpath, 0);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                TextViewBindingAdapter.setText(this.titleText, viewModelNumberGet);
            }
            if ((dirtyFlags & 0x200L) != 0) {
                    // Only a full invalidate sets the layout manager, a one-span vertical
                    // staggered grid, so swapping the view model keeps the existing one.
                    me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.listView, me.tatarka.bindingcollectionadapter2.LayoutManagers.staggeredGrid(1, 1));
            }
            if ((dirtyFlags & 0x380L) != 0) {
                // The null adapter, item-id and view-holder-factory arguments leave those choices
                // to the library. The item binding and the list always travel together under
                // 0x380.
                me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.listView, viewModelItemBinding, viewModelObservableList, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null);
            }
            if ((dirtyFlags & 0x302L) != 0) {
                // likesText is driven by two bits: 0x2 updates only its left drawable and 0x4 only
                // its text, so a like-icon change does not rewrite the count.
                TextViewBindingAdapter.setDrawableLeft(this.likesText, viewModelImgGet);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                TextViewBindingAdapter.setText(this.likesText, viewModelLikesnumGet);
            }
    }

    @NonNull
    public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout with the given parent and attach flag and builds
        // this binding for its root.
        return DataBindingUtil.<ActivityCommentDetailBinding>inflate(inflater, R.layout.activity_comment_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.activity_comment_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCommentDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, fails
        // here with a RuntimeException naming the tag found.
        if (!"layout/activity_comment_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCommentDetailBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; each of the
        // slots 0 to 7 maps to one handler and one dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRepliescount((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelImg((ObservableField<Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelLikesnum((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelCommentTime((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelCommentContent((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelCommentUsername((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelNumber((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelObservableList((ObservableList<ReplyItemViewModel>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested.
        return false;
    }

    private boolean onChangeViewModelRepliescount(ObservableField<String> viewModelRepliescount, int fieldId) {
        // ObservableField.set reports fieldId 0. Other ids return false and leave the flags alone,
        // while returning true makes the base class schedule executeBindings.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        return true;
    }

    /**
     * Sets 0x2, so only the left drawable of likesText is redrawn from likeIcon.
     */
    private boolean onChangeViewModelImg(ObservableField<Drawable> viewModelImg, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        return true;
    }

    /**
     * Sets 0x4, so only the text of likesText is rewritten from likeCount.
     */
    private boolean onChangeViewModelLikesnum(ObservableField<String> viewModelLikesnum, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        return true;
    }

    /**
     * Sets 0x8, which refreshes timeText from createTime.
     */
    private boolean onChangeViewModelCommentTime(ObservableField<String> viewModelCommentTime, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        return true;
    }

    /**
     * Sets 0x10, which refreshes contentText from content.
     */
    private boolean onChangeViewModelCommentContent(ObservableField<String> viewModelCommentContent, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10;
        }
        return true;
    }

    /**
     * Sets 0x20, which refreshes usernameText from username.
     */
    private boolean onChangeViewModelCommentUsername(ObservableField<String> viewModelCommentUsername, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20;
        }
        return true;
    }

    /**
     * Sets 0x40, which refreshes titleText from the title field.
     */
    private boolean onChangeViewModelNumber(ObservableField<String> viewModelNumber, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40;
        }
        return true;
    }

    /**
     * Any change to the replies list sets 0x80, which re-reads the list and the item binding and
     * calls setAdapter again.
     */
    private boolean onChangeViewModelObservableList(ObservableList<ReplyItemViewModel> viewModelObservableList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x80;
        }
        return true;
    }
}
