/*
 * Connects the health detail screen's views to a HealthDetailViewModel through the data binding
 * runtime. The constructor maps the inflated layout into view fields and marks everything dirty.
 * setViewModel and the five observable callbacks then OR bits into mDirtyFlags and ask for a
 * rebind. executeBindings takes and clears those bits, reads only the model values whose bits are
 * set, re-registers the observed fields in their slots and pushes the results into the views.
 * Every read and write of the flags happens inside synchronized (this), and the static inflate and
 * bind methods build instances from the activity_health_detail layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.drink.R;

/**
 * Binds activity_health_detail to a HealthDetailViewModel. Dirty bits are 0x1 likesIcon, 0x2
 * likesCount, 0x4 commentCount, 0x8 commentsTitle, 0x10 comments, 0x20 a new viewModel and 0x40
 * invalidateAll.
 */
public class HealthDetailBinding extends ViewDataBinding  {

    /**
     * No included layouts are bound, so mapBindings gets null here and hasPendingBindings has only
     * this object's own flags to check.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps views that have an id but no binding expression to their slot in the bindings array.
     * Slots 7 to 12 follow the root at 0 and the bound views at 1 to 6, which is why mapBindings
     * is asked for 13 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.myscrollview, 8);
        sViewsWithIds.put(R.id.nonetview, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.detail_webview, 11);
        sViewsWithIds.put(R.id.ll_bottom_edit_区域, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.webkit.WebView detailWebView;
    @NonNull
    public final com.belviren.drink.view.H5NoNetView noNetView;
    @NonNull
    public final android.widget.LinearLayout llBottomEdit;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.belviren.drink.view.MyScrollview scrollView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * likesText takes its left drawable, its text and its click command under three separate masks
     * (0x61, 0x62 and 0x60), so a likesCount change alone leaves its icon and command untouched.
     */
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView writeCommentText;
    @NonNull
    public final android.widget.TextView bottomCommentText;
    @NonNull
    private final android.widget.TextView likesText;
    @NonNull
    public final android.widget.TextView commentCountText;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Nullable
    private HealthDetailViewModel viewModel;

    // 脏的标记 用来判断是否要刷新数据
    private long mDirtyFlags = -1L;

    /**
     * Sets up five observable slots: likesIcon 0, likesCount 1, commentCount 2, commentsTitle 3
     * and comments 4. mDirtyFlags holds -1, every bit set, until invalidateAll at the end narrows
     * it to 0x40.
     */
    public HealthDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);//需要监听的可观察对象数量

        //核心是这个函数返回的是个Object参数的数组，数组中保存的子View和内嵌ViewBinding对象。mapBindings是父类的方法
        final Object[] bindings = mapBindings(bindingComponent, root, 13
                , sIncludes, sViewsWithIds);

        // Each field is cast from the slot mapBindings filled for it. Bound views have their tag
        // cleared with setTag(null), while the id-only views from sViewsWithIds keep theirs.
        this.detailWebView = (android.webkit.WebView) bindings[11];
        this.llBottomEdit = (android.widget.LinearLayout) bindings[12];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.writeCommentText = (android.widget.TextView) bindings[4];
        this.writeCommentText.setTag(null);
        this.likesText = (android.widget.TextView) bindings[6];
        this.likesText.setTag(null);
        this.scrollView = (com.belviren.drink.view.MyScrollview) bindings[8];
        this.noNetView = (com.belviren.drink.view.H5NoNetView) bindings[9];
        this.progressBar = (android.widget.ProgressBar) bindings[10];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[7];
        this.bottomCommentText = (android.widget.TextView) bindings[5];
        this.bottomCommentText.setTag(null);
        this.commentCountText = (android.widget.TextView) bindings[2];
        this.commentCountText.setTag(null);
        //把当前绑定对象存为根View的tag
        setRootTag(root);
        // Called last, so any rebind it triggers finds every view field already assigned.
        invalidateAll();
    }

    //标记所有数据为脏，请求重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so bits already pending are dropped. Nothing is lost,
            // because 0x40 is part of every mask tested in executeBindings and one pass refreshes
            // everything.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    //是否还有数据没有绑定到view上
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 present during construction;
            // only executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    //按变量id设置viewModel对象
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            // Variable id 1 is the viewModel. An object of another type fails the cast with
            // ClassCastException, and any other id returns false so the caller knows nothing was
            // set.
            case 1:
                setViewModel((HealthDetailViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    //设置viewModel对象
    public void setViewModel(@Nullable HealthDetailViewModel viewModel) {
        //这个函数 一旦调用 就会重刷数据
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 0x20 is in every mask except the layout manager's 0x40. A new or null model
            // therefore re-reads all its fields and re-registers every slot, replacing the
            // listeners on the old model's fields.
            mDirtyFlags |= 0x20L;
        }
        // Notifies callbacks registered on this binding that variable 1 changed, then requests the
        // rebind that applies the new model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public
    @Nullable
    HealthDetailViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object
            , int fieldId) {

        // localFieldId is the slot given to updateRegistration in executeBindings: 0 likesIcon, 1
        // likesCount, 2 commentCount, 3 commentsTitle, 4 comments. Returning true asks for a
        // rebind; unknown slots return false.
        switch (localFieldId) {

            case 0:
                return onChangeViewModelLikesIcon(
                        (android.databinding.ObservableField<android.graphics.drawable.Drawable>)
                                object, fieldId);
            case 1:
                return onChangeViewModelLikesCount(
                        (android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelCommentCount(
                        (android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelCommentsTitle(
                        (android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewModelComments(
                        (android.databinding.ObservableList<CommentItemViewModel>) object,
                        fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLikesIcon(
            android.databinding.ObservableField<android.graphics.drawable.Drawable>
                    viewModelLikesIcon,
            int fieldId) {
        // Only fieldId 0 marks the icon dirty; other ids return false and cause no rebind. The
        // other four handlers follow the same pattern with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLikesCount(
            android.databinding.ObservableField<java.lang.String> viewModelLikesCount,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCommentCount(
            android.databinding.ObservableField<java.lang.String> viewModelCommentCount,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCommentsTitle(
            android.databinding.ObservableField<java.lang.String> viewModelCommentsTitle,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelComments(
            android.databinding.ObservableList<CommentItemViewModel> viewModelComments,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    //这个函数很重要 决定了数据显示哪里
    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and zeroes them in one locked step. A change that lands
        // while this method runs then sets a fresh bit and leads to another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null, so with a null viewModel each branch that runs binds null
        // texts, drawables and commands rather than keeping old values.
        android.graphics.drawable.Drawable viewModelLikesIconGet = null;
        java.lang.String viewModelLikesCountGet = null;
        com.belviren.drink.bean.Healthdoc viewModelHealthdoc = null;
        HealthDetailViewModel viewModel = this.viewModel;
        java.lang.String viewModelCommentsTitleGet = null;
        java.lang.String viewModelCommentCountGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<CommentItemViewModel> viewModelItemBinding = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable>
                viewModelLikesIcon = null;
        android.databinding.ObservableField<java.lang.String> viewModelLikesCount = null;
        BindingCommand viewModelCommentClick = null;
        BindingCommand viewModelLikesClick = null;
        android.databinding.ObservableField<java.lang.String> viewModelCommentsTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelCommentCount = null;
        android.databinding.ObservableList<CommentItemViewModel> viewModelComments = null;
        java.lang.String viewModelHealthdocTitle = null;

        // 0x7f is the union of all seven bits; with none set nothing is read here and every apply
        // step below is skipped too.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a likesIcon change sets only 0x1. It passes 0x61 but fails 0x62, 0x60,
            // 0x70, 0x64 and 0x68, so only the icon is re-read and only setDrawableLeft runs.
            if ((dirtyFlags & 0x61L) != 0) {

                //        判断是否存在
                if (viewModel != null) {
                    viewModelLikesIcon = viewModel.likesIcon;
                }
                //        更新注册到 HealthDetailViewModel的 likesIcon 此时id 为 0,
                //        所以与 onChangeViewModelLikesIcon 关联了
                updateRegistration(0, viewModelLikesIcon);
                if (viewModelLikesIcon != null) {
                    // The value is read after registering, so the shown drawable matches the field
                    // now observed; a null field leaves it null.
                    viewModelLikesIconGet = viewModelLikesIcon.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {


                if (viewModel != null) {
                    viewModelLikesCount = viewModel.likesCount;
                }
                updateRegistration(1, viewModelLikesCount);
                if (viewModelLikesCount != null) {
                    viewModelLikesCountGet = viewModelLikesCount.get();
                }
            }
            // Healthdoc, its title and the two click commands are not observed. They are read only
            // on a new viewModel (0x20) or invalidateAll (0x40), so a changed Healthdoc title
            // appears only after one of those.
            if ((dirtyFlags & 0x60L) != 0) {


                if (viewModel != null) {
                    viewModelHealthdoc = viewModel.getHealthdoc();
                    viewModelLikesClick = viewModel.likesClick;
                    viewModelCommentClick = viewModel.commentClick;
                }

                if (viewModelHealthdoc != null) {
                    viewModelHealthdocTitle = viewModelHealthdoc.getTitle();
                }
            }
            // comments is registered in slot 4 but never read with get(); the list object itself
            // goes to the adapter. A change to it sets 0x10, which re-runs setAdapter with the
            // same list and itemBinding.
            if ((dirtyFlags & 0x70L) != 0) {


                if (viewModel != null) {
                    viewModelItemBinding = viewModel.itemBinding;
                    viewModelComments = viewModel.comments;
                }
                updateRegistration(4, viewModelComments);
            }
            if ((dirtyFlags & 0x64L) != 0) {


                if (viewModel != null) {
                    viewModelCommentCount = viewModel.commentCount;
                }
                updateRegistration(2, viewModelCommentCount);
                if (viewModelCommentCount != null) {
                    viewModelCommentCountGet = viewModelCommentCount.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {


                if (viewModel != null) {
                    viewModelCommentsTitle = viewModel.commentsTitle;
                }
                updateRegistration(3, viewModelCommentsTitle);
                if (viewModelCommentsTitle != null) {
                    viewModelCommentsTitleGet = viewModelCommentsTitle.get();
                }
            }
        }
// batch finished
        if ((dirtyFlags & 0x60L) != 0) {

            // A null viewModel or Healthdoc leaves the title text null and both click commands
            // null.
            TextViewBindingAdapter.setText(this.titleText, viewModelHealthdocTitle);
            CommandBindingAdapter.onClickCommand(this.writeCommentText, viewModelCommentClick,
                    false);
            CommandBindingAdapter.onClickCommand(this.likesText, viewModelLikesClick, false);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setDrawableLeft(this.likesText, viewModelLikesIconGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.likesText, viewModelLikesCountGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Runs only under 0x40, so the layout manager is applied by invalidateAll, including
            // the constructor's call, and not on viewModel changes. staggeredGrid(1, 1) gives one
            // span in vertical orientation.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter2.LayoutManagers.staggeredGrid(1, 1));
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The three trailing nulls leave the optional arguments of setAdapter unset.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(
                    this.recyclerView, viewModelItemBinding, viewModelComments, null, null, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // bottomCommentText shows commentCount and commentCountText shows commentsTitle; masks
            // 0x64 and 0x68 tie each one to its own observable.
            TextViewBindingAdapter.setText(this.bottomCommentText, viewModelCommentCountGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.commentCountText, viewModelCommentsTitleGet);
        }
    }

    @NonNull
    public static HealthDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form inflates through DataBindingUtil with
        // the given parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HealthDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HealthDetailBinding>inflate(inflater,
                R.layout.activity_health_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HealthDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HealthDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the root through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.activity_health_detail, null, false), bindingComponent);
    }

    @NonNull
    public static HealthDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HealthDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals the layout marker string is accepted. Any other tag, or
        // none, throws RuntimeException with the found tag in its message.
        if (!"layout/activity_health_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HealthDetailBinding(bindingComponent, view);
    }
}
