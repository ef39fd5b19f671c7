/*
 * Connects a ReplyItemViewModel to the nine mapped views of the reply_item layout, pushing its
 * observable fields and commands into them. Change notices arrive in onFieldChange, which sets one
 * bit of mDirtyFlags per field (0x1 replyLabel through 0x80 type); setViewModel sets 0x100 and
 * invalidateAll sets 0x200. executeBindings later takes and clears those bits under the object
 * lock, re-reads only the fields whose masks match, re-registers listeners on what it read, and
 * then writes the views. Every mask contains 0x300, so a new view model or a full invalidate
 * refreshes every view. Instances come from the static inflate and bind factories.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.belviren.drink.util.ImagePathUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReplyItemBinding extends ViewDataBinding  {

    /**
     * Both lookup tables are null because this layout has no included layouts and no views mapped
     * only by id; mapBindings receives them as nulls.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView fromUsernameView;
    /**
     * Root row at binding index 0; a long press on it runs deleteCommand.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows replyLabel and is also the click target for replyCommand.
     */
    @NonNull
    private final TextView mboundView7;
    /**
     * Shows floorText; it is refreshed only by bit 0x10 or a model-wide bit.
     */
    @NonNull
    private final TextView numberView;
    @NonNull
    public final ExpandableTextView contentView;
    @NonNull
    public final TextView replyTimeView;
    @NonNull
    public final TextView replyUsernameView;
    @NonNull
    public final TextView likesView;
    @NonNull
    public final CircleImageView avatarView;
    // variables
    @Nullable
    private ReplyItemViewModel mViewModel;

    /**
     * The super call reserves 8 listener slots, matching local ids 0–7 in onFieldChange, and
     * mapBindings gathers the 9 tagged views into an array indexed by binding index. Each cast
     * must agree with the view type at that index in reply_item, or construction fails with
     * ClassCastException.
     */
    public ReplyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.fromUsernameView = (TextView) bindings[2];
        // Each view's tag is cleared once mapBindings has read it.
        this.fromUsernameView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.numberView = (TextView) bindings[8];
        this.numberView.setTag(null);
        this.contentView = (ExpandableTextView) bindings[4];
        this.contentView.setTag(null);
        this.replyTimeView = (TextView) bindings[5];
        this.replyTimeView.setTag(null);
        this.replyUsernameView = (TextView) bindings[3];
        this.replyUsernameView.setTag(null);
        this.likesView = (TextView) bindings[6];
        this.likesView.setTag(null);
        this.avatarView = (CircleImageView) bindings[1];
        this.avatarView.setTag(null);
        setRootTag(root);
        // Queues the first full pass; views receive the model's values only when executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending field bits are replaced by 0x200, which still
                // matches every mask in executeBindings, so no pending change is skipped.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the change handlers and executeBindings; any set bit means a pass
        // is still due.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Generic entry for callers that only know variable ids. Any id other than 1 leaves the
        // binding untouched and returns false; an object of another type passed with id 1 fails
        // the cast.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((ReplyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ReplyItemViewModel ViewModel) {
        // The model is stored before bit 0x100 is set, so the next pass reads the new model and
        // moves every listener registration onto its observables. A null model is accepted: each
        // read then yields null, every text is set to null, and because a null type counts as 0,
        // replyUsernameView is hidden.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that its viewModel property (id 1) changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public ReplyItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called for the listener registered under localFieldId; these ids must stay in step with
        // the updateRegistration calls in executeBindings (0 replyLabel … 7 type). A true result
        // reports that the binding became dirty, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReplyLabel((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelLikesIcon((ObservableField<Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelLikeNum((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelQuoteText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelFloorText((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelCreateTime((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelContent((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelType((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeViewModelReplyLabel(
            ObservableField<String> ViewModelReplyLabel, int fieldId) {
        // Any other fieldId sets no bit and reports false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikesIcon(
            ObservableField<Drawable> ViewModelLikesIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLikeNum(
            ObservableField<String> ViewModelLikeNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuoteText(
            ObservableField<String> ViewModelQuoteText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFloorText(
            ObservableField<String> ViewModelFloorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCreateTime(
            ObservableField<String> ViewModelCreateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContent(ObservableField<String> ViewModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 drives only the visibility of replyUsernameView.
     */
    private boolean onChangeViewModelType(ObservableField<Integer> ViewModelType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock means a change arriving while this pass runs sets a
        // fresh bit for a later pass instead of being wiped; the rest of the method works only on
        // the local copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReplyFromUserAvatar = null;
        com.belviren.drink.bean.ReplyVo viewModelReply = null;
        android.graphics.drawable.Drawable viewModelDefaultCover = null;
        BindingCommand viewModelReplyCommand = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelLikesIcon = null;
        android.graphics.drawable.Drawable viewModelLikesIconGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelLikeNum = null;
        int viewModelTypeVisibility = 0;
        java.lang.String viewModelReplyFromUsername = null;
        java.lang.String viewModelLikeNumGet = null;
        android.databinding.ObservableField<java.lang.Integer> viewModelType = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;
        android.databinding.ObservableField<java.lang.String> viewModelFloorText = null;
        android.databinding.ObservableField<java.lang.String> viewModelCreateTime = null;
        BindingCommand viewModelLikeCommand = null;
        BindingCommand viewModelDeleteCommand = null;
        android.databinding.ObservableField<java.lang.String> viewModelQuoteText = null;
        java.lang.String viewModelReplyLabelGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelReplyLabel = null;
        // Read once, so every block in this pass uses the same model reference.
        ReplyItemViewModel viewModel = mViewModel;
        java.lang.String viewModelQuoteTextGet = null;
        boolean viewModelTypeGetEqualsZero = false;
        java.lang.String avatarPath = null;
        java.lang.String viewModelContentGet = null;
        java.lang.String viewModelFloorTextGet = null;
        java.lang.String viewModelCreateTimeGet = null;

        // 0x3ff covers every bit that the handlers, setViewModel and invalidateAll can set.
        // Example: after likeNum alone changes, dirtyFlags is 0x4, so only the 0x304 block reads,
        // and at the end only the likesView text is written.
        if (((dirtyFlags & 0x3ffL) != 0)) {


            if (((dirtyFlags & 0x301L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.replyLabel
                        viewModelReplyLabel = viewModel.replyLabel;
                    }
                    // Registration is refreshed on every pass that reaches this block, even with a
                    // null model (then it passes null), so slot 0 follows whichever replyLabel the
                    // current model holds.
                    updateRegistration(0, viewModelReplyLabel);


                    if (viewModelReplyLabel != null) {
                        // read viewModel.replyLabel.get()
                        viewModelReplyLabelGet = viewModelReplyLabel.get();
                    }
            }
            if (((dirtyFlags & 0x302L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.likesIcon
                        viewModelLikesIcon = viewModel.likesIcon;
                    }
                    updateRegistration(1, viewModelLikesIcon);


                    if (viewModelLikesIcon != null) {
                        // read viewModel.likesIcon.get()
                        viewModelLikesIconGet = viewModelLikesIcon.get();
                    }
            }
            // The commands, reply and defaultCover are plain members rather than observables, so
            // they are re-read only on bit 0x100 or 0x200, never on a field change.
            if (((dirtyFlags & 0x300L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.likeCommand
                        viewModelLikeCommand = viewModel.likeCommand;
                        // read viewModel.replyCommand
                        viewModelReplyCommand = viewModel.replyCommand;
                        // read viewModel.deleteCommand
                        viewModelDeleteCommand = viewModel.deleteCommand;
                        // read viewModel.reply
                        viewModelReply = viewModel.reply;
                        // read viewModel.defaultCover
                        viewModelDefaultCover = viewModel.defaultCover;
                    }


                    // Without a reply both strings stay null, and getpath still receives the null
                    // avatar.
                    if (viewModelReply != null) {
                        // read viewModel.reply.getFromUserAvatar()
                        viewModelReplyFromUserAvatar = viewModelReply.getFromUserAvatar();
                        // read viewModel.reply.getFromUsername()
                        viewModelReplyFromUsername = viewModelReply.getFromUsername();
                    }


                    // read ImagePathUtils.getpath(viewModel.reply.getFromUserAvatar())
                    avatarPath = ImagePathUtils.getpath(viewModelReplyFromUserAvatar);
            }
            // Slot 2 is registered here; its change sets bit 0x4.
            if (((dirtyFlags & 0x304L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.likeNum
                        viewModelLikeNum = viewModel.likeNum;
                    }
                    updateRegistration(2, viewModelLikeNum);


                    if (viewModelLikeNum != null) {
                        // read viewModel.likeNum.get()
                        viewModelLikeNumGet = viewModelLikeNum.get();
                    }
            }
            if (((dirtyFlags & 0x308L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.quoteText
                        viewModelQuoteText = viewModel.quoteText;
                    }
                    updateRegistration(3, viewModelQuoteText);


                    if (viewModelQuoteText != null) {
                        // read viewModel.quoteText.get()
                        viewModelQuoteTextGet = viewModelQuoteText.get();
                    }
            }
            // Slot 4 feeds numberView through bit 0x10.
            if (((dirtyFlags & 0x310L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.floorText
                        viewModelFloorText = viewModel.floorText;
                    }
                    updateRegistration(4, viewModelFloorText);


                    if (viewModelFloorText != null) {
                        // read viewModel.floorText.get()
                        viewModelFloorTextGet = viewModelFloorText.get();
                    }
            }
            if (((dirtyFlags & 0x320L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.createTime
                        viewModelCreateTime = viewModel.createTime;
                    }
                    updateRegistration(5, viewModelCreateTime);


                    if (viewModelCreateTime != null) {
                        // read viewModel.createTime.get()
                        viewModelCreateTimeGet = viewModelCreateTime.get();
                    }
            }
            // Slot 6 feeds contentView through bit 0x40.
            if (((dirtyFlags & 0x340L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelContent = viewModel.content;
                    }
                    updateRegistration(6, viewModelContent);


                    if (viewModelContent != null) {
                        // read viewModel.content.get()
                        viewModelContentGet = viewModelContent.get();
                    }
            }
            // Example: type.get() returns 2, so the comparison is false and the visibility becomes
            // View.VISIBLE; a value of 0, or no value, gives View.GONE.
            if (((dirtyFlags & 0x380L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.type
                        viewModelType = viewModel.type;
                    }
                    updateRegistration(7, viewModelType);


                    // read viewModel.type.get() == 0, a missing value counting as 0
                    viewModelTypeGetEqualsZero = DynamicUtil.safeUnbox(
                            viewModelType != null ? viewModelType.get() : null) == 0;
                if((dirtyFlags & 0x380L) != 0) {
                    if(viewModelTypeGetEqualsZero) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.type.get() == 0 ? View.GONE : View.VISIBLE
                    viewModelTypeVisibility =
                            ((viewModelTypeGetEqualsZero) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // batch finished
        if (((dirtyFlags & 0x300L) != 0)) {

            // Writes happen only after all reads. Each is guarded by the same mask as the read
            // that produced its value, so a view is touched only when its source was re-read in
            // this pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fromUsernameView, viewModelReplyFromUsername);
            // A long press on the root runs deleteCommand; a click on mboundView7 runs
            // replyCommand, and a click on likesView runs likeCommand.
            CommandBindingAdapter.onLongClickCommand(this.mboundView0, viewModelDeleteCommand);
            CommandBindingAdapter.onClickCommand(this.mboundView7, viewModelReplyCommand, false);
            CommandBindingAdapter.onClickCommand(this.likesView, viewModelLikeCommand, false);
            // The default cover is set before setImageUri, so whatever setImageUri applies for
            // avatarPath comes last.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarView, viewModelDefaultCover);
            ImageBindingAdapter.setImageUri(this.avatarView, avatarPath, 0);
        }
        // mboundView7 gets its text from replyLabel, while its click handler is set only in the
        // 0x300 block.
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(
                    this.mboundView7, viewModelReplyLabelGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(
                    this.numberView, viewModelFloorTextGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, viewModelContentGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyTimeView, viewModelCreateTimeGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyUsernameView, viewModelQuoteTextGet);
        }
        // Only the visibility of replyUsernameView depends on type; its text comes from quoteText
        // under mask 0x308.
        if ((dirtyFlags & 0x380L) != 0) {

            this.replyUsernameView.setVisibility(viewModelTypeVisibility);
        }
        // likesView takes its left icon and its count from separate bits, so a likesIcon change
        // leaves the count text as it is.
        if ((dirtyFlags & 0x302L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.likesView, viewModelLikesIconGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.likesView, viewModelLikeNumGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates reply_item into root, attaching it only when attachToRoot is
        // true, and returns the binding built for that layout.
        return DataBindingUtil.<ReplyItemBinding>inflate(inflater,
                com.belviren.drink.R.layout.reply_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then passes the view to
        // bind, which checks its tag.
        return bind(inflater.inflate(com.belviren.drink.R.layout.reply_item, null, false), bindingComponent);
    }
    @NonNull
    public static ReplyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ReplyItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this string is accepted; any other view fails with
        // RuntimeException before a binding is created.
        if (!"layout/reply_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReplyItemBinding(bindingComponent, view);
    }
}
