/*
 * Keeps a comment row's views in step with a CommentItemViewModel through Android data binding.
 * Each setter, listener callback or invalidateAll only raises bits in mDirtyFlags and asks for a
 * rebind. The library later calls executeBindings, which takes and clears the bits under the lock,
 * re-reads only the values whose masks match, moves the per-field listener slots onto the current
 * observables, and writes the matching views. Every mask includes the view-model and full-rebind
 * bits, so replacing the view model or invalidating refreshes all views, while a single field
 * change touches only the views fed by that field.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds comment_item: each of twelve observable fields of CommentItemViewModel owns one dirty bit
 * and one listener slot, and the remaining viewModel values are read only on a viewModel change or
 * a full rebind.
 */
public class CommentItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings locates every view here by
        // its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final cn.carbs.android.expandabletextview.library.ExpandableTextView content;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatar;
    @NonNull
    public final android.widget.TextView createTime;
    @NonNull
    public final android.widget.LinearLayout replyArea;
    @NonNull
    public final android.widget.TextView username;
    @NonNull
    private final android.widget.TextView floorText;
    @NonNull
    public final android.widget.TextView likeButton;
    // variables
    @Nullable
    private CommentItemViewModel mViewModel;

    @NonNull
    private final android.widget.TextView firstReplyContentView;
    @NonNull
    private final android.widget.LinearLayout secondReplyLayout;
    @NonNull
    private final android.widget.TextView secondReplyFromUsernameView;
    @NonNull
    private final android.widget.TextView secondReplyContentView;
    @NonNull
    private final android.widget.TextView checkRepliesView;
    @NonNull
    private final android.widget.TextView repliesCountView;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView firstReplyFromUsernameView;
    // bits 0-11: observable fields in onFieldChange order, bit 12: viewModel, bit 13: full rebind
    private long mDirtyFlags = -1;

    public CommentItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of listener slots, one for each observable field id 0-11 dispatched in
        // onFieldChange.
        super(bindingComponent, root, 12);
        // mapBindings fills a 15-entry array indexed by the number in each view's binding tag; the
        // casts below rely on the layout putting each view type at that index, and a mismatch
        // throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.content = (cn.carbs.android.expandabletextview.library.ExpandableTextView) bindings[3];
        // Each mapped view's binding-tag string is cleared once it has been found, so
        // view.getTag() no longer returns it.
        this.content.setTag(null);
        this.avatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.createTime = (android.widget.TextView) bindings[4];
        this.createTime.setTag(null);
        this.replyArea = (android.widget.LinearLayout) bindings[8];
        this.replyArea.setTag(null);
        this.username = (android.widget.TextView) bindings[2];
        this.username.setTag(null);
        this.floorText = (android.widget.TextView) bindings[7];
        this.floorText.setTag(null);
        this.likeButton = (android.widget.TextView) bindings[5];
        this.likeButton.setTag(null);
        this.firstReplyContentView = (android.widget.TextView) bindings[10];
        this.firstReplyContentView.setTag(null);
        this.secondReplyLayout = (android.widget.LinearLayout) bindings[11];
        this.secondReplyLayout.setTag(null);
        this.secondReplyFromUsernameView = (android.widget.TextView) bindings[12];
        this.secondReplyFromUsernameView.setTag(null);
        this.secondReplyContentView = (android.widget.TextView) bindings[13];
        this.secondReplyContentView.setTag(null);
        this.checkRepliesView = (android.widget.TextView) bindings[14];
        this.checkRepliesView.setTag(null);
        this.repliesCountView = (android.widget.TextView) bindings[6];
        this.repliesCountView.setTag(null);
        // bindings[0] is the view tagged with index 0, the layout root; executeBindings gives it
        // both a long-click and a click command.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstReplyFromUsernameView = (android.widget.TextView) bindings[9];
        this.firstReplyFromUsernameView.setTag(null);
        // setRootTag attaches this binding to the root view so DataBindingUtil can find the
        // binding from that view.
        setRootTag(root);
        // Starting with a full rebind makes the first executeBindings pass fill every view, even
        // before a view model is set; in that case texts receive null and visibilities 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: earlier field bits can be dropped because bit
                // 13 alone already passes every mask in executeBindings, since each mask contains
                // 0x2000.
                mDirtyFlags = 0x2000L;
        }
        // requestRebind defers executeBindings rather than running it here, so several
        // invalidations in a row can be served by one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still owed; executeBindings
            // resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id the layout uses for viewModel; any other id returns false so the
        // caller knows this binding did not take the value.
        if (1 == variableId) {
            // Throws ClassCastException if variable is not a CommentItemViewModel; null is
            // accepted.
            setViewModel((CommentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model sets bit 12, which every executeBindings mask includes, so all
     * views are rewritten and all twelve listener slots are re-registered against the new object's
     * observables; passing null unregisters every slot and clears the views.
     */
    public void setViewModel(@Nullable CommentItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // 1 is the id of the viewModel variable
        notifyPropertyChanged(1);
        // Unlike the field handlers, which return true for the base class to schedule the rebind,
        // this setter requests the rebind itself.
        super.requestRebind();
    }
    @Nullable
    public CommentItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings, and each
        // cast matches the observable type registered in that slot; an unknown id returns false,
        // so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRepliescount((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelImg((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelSecondReplyVisibility((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelReplyAreaVisibility((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelSecondReplyFromUsername((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelLikescount((android.databinding.ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelCheckRepliesVisibility((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelFirstReplyContent((android.databinding.ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModelSecondReplyContent((android.databinding.ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelFirstReplyFromUsername((android.databinding.ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelNumber((android.databinding.ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeViewModelContent((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onChangeViewModelRepliescount(android.databinding.ObservableField<String> ViewModelRepliescount, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true; any other fieldId returns false, leaving the
        // flags unchanged and asking for no rebind. Every handler below follows this pattern with
        // its own bit, e.g. content in slot 11 sets 0x800.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImg(android.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 only re-reads reply2Visibility and resets secondReplyLayout's visibility.
     */
    private boolean onChangeViewModelSecondReplyVisibility(android.databinding.ObservableInt ViewModelSecondReplyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReplyAreaVisibility(android.databinding.ObservableInt ViewModelReplyAreaVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondReplyFromUsername(android.databinding.ObservableField<String> ViewModelSecondReplyFromUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikescount(android.databinding.ObservableField<String> ViewModelLikescount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives checkRepliesView's visibility through reply3Visibility.
     */
    private boolean onChangeViewModelCheckRepliesVisibility(android.databinding.ObservableInt ViewModelCheckRepliesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstReplyContent(android.databinding.ObservableField<String> ViewModelFirstReplyContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondReplyContent(android.databinding.ObservableField<String> ViewModelSecondReplyContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstReplyFromUsername(android.databinding.ObservableField<String> ViewModelFirstReplyFromUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 holds the floor observable; its bit 0x400 rewrites floorText alone.
     */
    private boolean onChangeViewModelNumber(android.databinding.ObservableField<String> ViewModelNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContent(android.databinding.ObservableField<String> ViewModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives while views are being
            // written sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to null or 0 and keep those values when the view model or a field is
        // null, so an absent value puts null text or visibility 0 on its view.
        android.databinding.ObservableField<java.lang.String> viewModelRepliescount = null;
        java.lang.String viewModelRepliescountGet = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelImg = null;
        android.graphics.drawable.Drawable viewModelImgGet = null;
        android.databinding.ObservableInt viewModelSecondReplyVisibility = null;
        int viewModelSecondReplyVisibilityGet = 0;
        android.databinding.ObservableInt viewModelReplyAreaVisibility = null;
        int viewModelReplyAreaVisibilityGet = 0;
        java.lang.String viewModelUserAvatar = null;
        com.belviren.drink.bean.CommentVo viewModelComment = null;
        // The field is read once into a local so the whole pass works on one view model even if
        // setViewModel runs meanwhile.
        CommentItemViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelSecondReplyFromUsername = null;
        java.lang.String viewModelSecondReplyFromUsernameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelLikescount = null;
        java.lang.String viewModelLikescountGet = null;
        android.databinding.ObservableInt viewModelCheckRepliesVisibility = null;
        int viewModelCheckRepliesVisibilityGet = 0;
        android.databinding.ObservableField<java.lang.String> viewModelFirstReplyContent = null;
        java.lang.String viewModelFirstReplyContentGet = null;
        java.lang.String viewModelCreateTime = null;
        java.lang.String formattedCreateTime = null;
        java.lang.String avatarPath = null;
        android.databinding.ObservableField<java.lang.String> viewModelSecondReplyContent = null;
        java.lang.String viewModelSecondReplyContentGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelFirstReplyFromUsername = null;
        java.lang.String viewModelFirstReplyFromUsernameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelNumber = null;
        java.lang.String viewModelNumberGet = null;
        java.lang.String viewModelUsername = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;
        java.lang.String viewModelContentGet = null;
        BindingCommand viewModelDetailCommand = null;
        android.graphics.drawable.Drawable viewModelDef = null;
        BindingCommand viewModelDeleteCommand = null;
        BindingCommand viewModelLikeCommand = null;
        BindingCommand viewModelCheckReplyCommand = null;

        // 0x3fff covers bits 0-13; when none is set no value is read, and every write block below
        // is skipped as well, because each of their masks lies inside this one.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each block's mask is 0x3000 plus one field bit, so it runs on a new view model, a
            // full rebind or that field's own change; e.g. dirty 0x20 after likeNum changes runs
            // only the 0x3020 blocks, so likeButton's text is the only thing rewritten.
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.repliescount
                        viewModelRepliescount = viewModel.replyNum;
                    }
                    // updateRegistration moves slot 0's listener onto the current replyNum
                    // observable, or removes it when that is null, so later changes on a replaced
                    // view model's field stop marking this binding.
                    updateRegistration(0, viewModelRepliescount);

                    if (viewModelRepliescount != null) {
                        viewModelRepliescountGet = viewModelRepliescount.get();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.img
                        viewModelImg = viewModel.likeIcon;
                    }
                    // Slot 1 tracks likeIcon; its drawable later becomes likeButton's left
                    // drawable, separate from the like-count text.
                    updateRegistration(1, viewModelImg);

                    if (viewModelImg != null) {
                        viewModelImgGet = viewModelImg.get();
                    }
            }
            // reply2Visibility feeds secondReplyLayout, while replyArea follows reply1Visibility
            // in the next block.
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondReplyVisibility
                        viewModelSecondReplyVisibility = viewModel.reply2Visibility;
                    }
                    updateRegistration(2, viewModelSecondReplyVisibility);

                    if (viewModelSecondReplyVisibility != null) {
                        viewModelSecondReplyVisibilityGet = viewModelSecondReplyVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.replyAreaVisibility
                        viewModelReplyAreaVisibility = viewModel.reply1Visibility;
                    }
                    updateRegistration(3, viewModelReplyAreaVisibility);

                    if (viewModelReplyAreaVisibility != null) {
                        viewModelReplyAreaVisibilityGet = viewModelReplyAreaVisibility.get();
                    }
            }
            // These values are not observable: they are read only when bit 12 or 13 is set, so a
            // change inside comment or to a command appears only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x3000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likeCommand
                        viewModelLikeCommand = viewModel.likeCommand;
                        // read viewModel.checkReplyCommand
                        viewModelCheckReplyCommand = viewModel.replyCommand;
                        // read viewModel.comment
                        viewModelComment = viewModel.comment;
                        // read viewModel.deleteCommand
                        viewModelDeleteCommand = viewModel.deleteCommand;
                        // read viewModel.detailCommand
                        viewModelDetailCommand = viewModel.detailCommand;
                        // read viewModel.def
                        viewModelDef = viewModel.defaultCover;
                    }


                    // With a null comment, username, createTime and userAvatar all stay null.
                    if (viewModelComment != null) {
                        // read viewModel.comment.createTime
                        viewModelCreateTime = viewModelComment.getCreateTime();
                        // read viewModel.comment.username
                        viewModelUsername = viewModelComment.getUsername();
                        // read viewModel.comment.userAvatar
                        viewModelUserAvatar = viewModelComment.getUserAvatar();
                    }

                    // DateFormatter.format and ImagePathUtils.getpath are called even when viewModel
                    // or comment is null, and then receive null.
                    formattedCreateTime = DateFormatter.format(viewModelCreateTime);
                    avatarPath = com.belviren.drink.util.ImagePathUtils.getpath(viewModelUserAvatar);
            }
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondReplyFromUsername
                        viewModelSecondReplyFromUsername = viewModel.reply2FromUsername;
                    }
                    updateRegistration(4, viewModelSecondReplyFromUsername);

                    if (viewModelSecondReplyFromUsername != null) {
                        viewModelSecondReplyFromUsernameGet = viewModelSecondReplyFromUsername.get();
                    }
            }
            if ((dirtyFlags & 0x3020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likescount
                        viewModelLikescount = viewModel.likeNum;
                    }
                    updateRegistration(5, viewModelLikescount);

                    if (viewModelLikescount != null) {
                        viewModelLikescountGet = viewModelLikescount.get();
                    }
            }
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkRepliesVisibility
                        viewModelCheckRepliesVisibility = viewModel.reply3Visibility;
                    }
                    updateRegistration(6, viewModelCheckRepliesVisibility);

                    if (viewModelCheckRepliesVisibility != null) {
                        viewModelCheckRepliesVisibilityGet = viewModelCheckRepliesVisibility.get();
                    }
            }
            // The reply rows each take a from-username and a content field: slots 9 and 7 feed the
            // first row's views, slots 4 and 8 the second row's.
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstReplyContent
                        viewModelFirstReplyContent = viewModel.reply1Content;
                    }
                    updateRegistration(7, viewModelFirstReplyContent);

                    if (viewModelFirstReplyContent != null) {
                        viewModelFirstReplyContentGet = viewModelFirstReplyContent.get();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondReplyContent
                        viewModelSecondReplyContent = viewModel.reply2Content;
                    }
                    updateRegistration(8, viewModelSecondReplyContent);

                    if (viewModelSecondReplyContent != null) {
                        viewModelSecondReplyContentGet = viewModelSecondReplyContent.get();
                    }
            }
            if ((dirtyFlags & 0x3200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstReplyFromUsername
                        viewModelFirstReplyFromUsername = viewModel.reply1FromUsername;
                    }
                    updateRegistration(9, viewModelFirstReplyFromUsername);

                    if (viewModelFirstReplyFromUsername != null) {
                        viewModelFirstReplyFromUsernameGet = viewModelFirstReplyFromUsername.get();
                    }
            }
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.number
                        viewModelNumber = viewModel.floor;
                    }
                    updateRegistration(10, viewModelNumber);

                    if (viewModelNumber != null) {
                        viewModelNumberGet = viewModelNumber.get();
                    }
            }
            // Slot 11's text goes to the content view, the expandable text view.
            if ((dirtyFlags & 0x3800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelContent = viewModel.content;
                    }
                    updateRegistration(11, viewModelContent);

                    if (viewModelContent != null) {
                        viewModelContentGet = viewModelContent.get();
                    }
            }
        }
        // Writing happens in a second pass with the same masks, so each view is written only when
        // its value was just re-read above.
        if ((dirtyFlags & 0x3800L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelContentGet);
        }
        // Commands, username, time and avatar are tied to no observable slot, so only bits 12 and
        // 13 reach this block.
        if ((dirtyFlags & 0x3000L) != 0) {

            // Username and time both come from comment; the time is passed through
            // DateFormatter.format first.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.username, viewModelUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, formattedCreateTime);
            // rootLayout carries both a long-click command (deleteCommand) and a click command
            // (detailCommand); repliesCountView and likeButton each carry their own click command.
            CommandBindingAdapter.onLongClickCommand(this.rootLayout, viewModelDeleteCommand);
            CommandBindingAdapter.onClickCommand(this.rootLayout, viewModelDetailCommand, false);
            CommandBindingAdapter.onClickCommand(this.repliesCountView, viewModelCheckReplyCommand, false);
            CommandBindingAdapter.onClickCommand(this.likeButton, viewModelLikeCommand, false);
            // defaultCover is set first and setImageUri runs after it, so whatever setImageUri
            // places on avatar is not overwritten by the default drawable.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatar, viewModelDef);
            ImageBindingAdapter.setImageUri(this.avatar, avatarPath, 0);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstReplyContentView, viewModelFirstReplyContentGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // A null reply2Visibility leaves the local at 0, which is View.VISIBLE, so with no
            // view model secondReplyLayout is shown.
            this.secondReplyLayout.setVisibility(viewModelSecondReplyVisibilityGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondReplyFromUsernameView, viewModelSecondReplyFromUsernameGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondReplyContentView, viewModelSecondReplyContentGet);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            // As with the second reply row, an absent reply3Visibility leaves checkRepliesView
            // visible.
            this.checkRepliesView.setVisibility(viewModelCheckRepliesVisibilityGet);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            // repliesCountView shows replyNum and, from the command block above, runs replyCommand
            // on click.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.repliesCountView, viewModelRepliescountGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstReplyFromUsernameView, viewModelFirstReplyFromUsernameGet);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // replyArea shows or hides with reply1Visibility, independent of secondReplyLayout's
            // own flag.
            this.replyArea.setVisibility(viewModelReplyAreaVisibilityGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            // floorText shows the floor field (bit 10).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.floorText, viewModelNumberGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            // likeButton takes its left drawable from likeIcon (bit 1) and its text from likeNum
            // (bit 5); the blocks are independent, so a like-count change leaves the icon as it
            // was.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.likeButton, viewModelImgGet);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeButton, viewModelLikescountGet);
        }
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload lets a caller supply
        // its own.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates comment_item, attaching it to root only when attachToRoot is
        // true, and returns the binding it creates for that layout.
        return android.databinding.DataBindingUtil.<CommentItemBinding>inflate(inflater, com.belviren.drink.R.layout.comment_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check there applies to this
        // path.
        return bind(inflater.inflate(com.belviren.drink.R.layout.comment_item, null, false), bindingComponent);
    }
    @NonNull
    public static CommentItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout root must carry the tag "layout/comment_item_0"; a view from another layout,
        // or one whose tag was changed, fails here with RuntimeException instead of a later
        // ClassCastException.
        if (!"layout/comment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }
}
