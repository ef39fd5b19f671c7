/*
 * Binds the fragment3 layout to a HealthDocListViewModel. The refresh layout gets the model's
 * refreshCommand, and the RecyclerView gets a linear layout manager and an adapter built from
 * itemBinding and items. Changes OR bits into mDirtyFlags and request a rebind; executeBindings
 * takes and clears the bits and reapplies only what they cover, and each pass re-registers
 * observable slot 0 on the current items list.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.drink.R;

/**
 * Binds fragment3 to a HealthDocListViewModel. Dirty bits are 0x1 items changed, 0x2 a new
 * viewModel and 0x4 invalidateAll.
 */
public class Fragment3Binding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings fills only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar is found by id at index 3, the last of the 4 slots passed to mapBindings.
        // Indices 0 to 2 are found by tag.
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private HealthDocListViewModel viewModel;

    // 脏的标记 用来判断是否要刷新数据
    private long mDirtyFlags = -1L;

    /**
     * Ends with invalidateAll, which overwrites the initial -1 flags with 0x4, so the first pass
     * does everything, layout manager included.
     */
    public Fragment3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observable slot, used by items as id 0.
        super(bindingComponent, root, 1);//需要监听的可观察对象数量

        // Fills a 4-slot array: the root, refresh layout and RecyclerView by tag, and the toolbar
        // by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4
                , sIncludes, sViewsWithIds);

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each tagged view's tag is cleared once the view is found; the toolbar, found by id, is
        // not touched.
        this.rootLayout.setTag(null);
        this.refreshLayout = (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        //把当前绑定对象存为根View的tag
        setRootTag(root);
        invalidateAll();
    }

    //标记所有数据为脏，请求重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in every mask in executeBindings, and only this path sets the layout
            // manager.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    //是否还有数据没有绑定到view上
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bits that are set but not yet consumed by executeBindings count as pending.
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

            // Only variable id 1 is handled; other ids change nothing and return false.
            case 1:
                // A value of another type throws ClassCastException; null is accepted and binds
                // empty values.
                setViewModel((HealthDocListViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    //设置viewModel对象
    public void setViewModel(@Nullable HealthDocListViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 0x2 rebinds the command and the adapter on the next pass but leaves the layout
            // manager.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property id 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public
    @Nullable
    HealthDocListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object
            , int fieldId) {

        switch (localFieldId) {

            case 0:
                // Slot 0 is the items list registered in executeBindings.
                return onChangeViewModelItems((android.databinding.ObservableList<HealthDocItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItems(android.databinding.ObservableList<HealthDocItemViewModel> viewModelItems, int fieldId) {
        // Only field id 0 marks the list dirty; returning false for other ids means that change
        // does not cause a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    //这个函数很重要 决定了数据显示哪里
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock; a change arriving mid-pass sets new bits and gets
            // its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HealthDocListViewModel viewModel = this.viewModel;
        BindingCommand viewModelRefreshCommand = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<HealthDocItemViewModel> viewModelItemBinding = null;
        android.databinding.ObservableList<HealthDocItemViewModel> viewModelItems = null;

        // Example: after setViewModel the flags are 0x2, so refreshCommand, itemBinding and items
        // are read, the command and adapter are applied, and the layout manager is skipped.
        if ((dirtyFlags & 0x7L) != 0) {

            // refreshCommand is a plain field. A new value shows only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    viewModelRefreshCommand = viewModel.refreshCommand;
                }
            }

            // A null viewModel leaves both null, so the adapter is handed a null list and binding.
            if (viewModel != null) {
                viewModelItemBinding = viewModel.itemBinding;
                viewModelItems = viewModel.items;
            }
            // Moves the slot-0 listener to this list and off the previous one; passing null only
            // unregisters.
            updateRegistration(0, viewModelItems);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Reached only with 0x2 or 0x4, the same bits that filled viewModelRefreshCommand
            // above.
            RefreshBindingAdapter.onRefreshAndLoadMoreCommand(this.refreshLayout, viewModelRefreshCommand, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Each list change hands the same itemBinding and list to the adapter again.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelItems, null, null, null);
        }
    }

    @NonNull
    public static Fragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the root joins the
        // given parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Fragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<Fragment3Binding>inflate(inflater, R.layout.fragment3, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static Fragment3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Fragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with a null parent, so the root's XML layout params are not applied.
        return bind(inflater.inflate(R.layout.fragment3, null, false), bindingComponent);
    }

    @NonNull
    public static Fragment3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Fragment3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view throws before
        // construction.
        if (!"layout/fragment3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Fragment3Binding(bindingComponent, view);
    }
}
