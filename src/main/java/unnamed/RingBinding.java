/*
 * Connects the ring list screen's RecyclerView and its restore-default text to a
 * RingListViewModel. setViewModel and list changes reported through slot 0 set dirty bits and
 * request a rebind. executeBindings then takes and clears the bits, re-registers ringItems and
 * hands the item binding and list to the RecyclerView adapter helpers. The restore-default command
 * is read only for a new viewModel or invalidateAll, while the list and its item binding are read
 * on every pass.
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
 * Binds activity_ring to a RingListViewModel. Dirty bits are 0x1 ringItems changed, 0x2 a new
 * viewModel and 0x4 invalidateAll.
 */
public class RingBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The toolbar is the one view found by id. It sits in slot 3 after root, restoreDefaultText
     * and recyclerView, so mapBindings is asked for 4 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final android.widget.TextView restoreDefaultText;
    // variables
    @Nullable
    private RingListViewModel viewModel;

        // 脏的标记 用来判断是否要刷新数据
        private long mDirtyFlags = -1L;

        /**
         * mDirtyFlags holds -1 until invalidateAll at the end of the constructor sets 0x4. That
         * call comes last, so every view field is assigned before a rebind can run.
         */
        public RingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
            // There is one observable slot, used by ringItems as id 0.
            super(bindingComponent, root, 1);//需要监听的可观察对象数量

            //核心是这个函数返回的是个Object参数的数组，数组中保存的子View和内嵌ViewBinding对象。mapBindings是父类的方法
            final Object[] bindings = mapBindings(bindingComponent, root, 4
                    , sIncludes, sViewsWithIds);

            this.rootLayout = (android.widget.LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.restoreDefaultText = (android.widget.TextView) bindings[1];
            this.restoreDefaultText.setTag(null);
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
                    // Assigning 0x4 discards pending bits, yet 0x4 passes every mask in
                    // executeBindings (0x7, 0x6 and 0x4), so nothing is skipped.
                    mDirtyFlags = 0x4L;
            }
            requestRebind();
        }

        //是否还有数据没有绑定到view上
        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        //按变量id设置viewModel对象
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
                switch (variableId) {

                    // Variable id 1 is the only one handled. Other ids return false, and an object
                    // that is not a RingListViewModel fails the cast.
                    case 1 :
                        setViewModel((RingListViewModel) variable);
                        break;

                    default :
                        variableSet = false;
                        break;
                }
            return variableSet;
        }

        //设置viewModel对象
        public void setViewModel(@Nullable RingListViewModel viewModel) {
            this.viewModel = viewModel;

            synchronized (this) {
                    // 0x2 passes 0x7 and 0x6 but not 0x4, so a new model rebinds the command and
                    // adapter but keeps the existing layout manager.
                    mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        public @Nullable RingListViewModel getViewModel() {
            return viewModel;
        }

        @Override
        protected boolean onFieldChange(
                int localFieldId, Object object
                , int fieldId) {

            switch (localFieldId) {

                case 0 :
                    // Slot 0 is the ringItems list registered in executeBindings; a change to it
                    // sets 0x1.
                    return onChangeViewModelRingItems(
                            (android.databinding.ObservableList<RingItemViewModel>) object,
                            fieldId);
            }
            return false;
        }
        private boolean onChangeViewModelRingItems(
                android.databinding.ObservableList<RingItemViewModel> viewModelRingItems,
                int fieldId) {
            // Only fieldId 0 marks the list dirty; other ids return false and do not rebind.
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
            // Taking and zeroing the flags under the lock means a list change that lands mid-pass
            // sets 0x1 again and causes another pass.
            long dirtyFlags = 0;
            synchronized (this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            RingListViewModel viewModel = this.viewModel;
            BindingCommand viewModelRestoreDefaultCommand = null;
            me.tatarka.bindingcollectionadapter2.ItemBinding<RingItemViewModel> viewModelItemBinding = null;
            android.databinding.ObservableList<RingItemViewModel> viewModelRingItems = null;

            if ((dirtyFlags & 0x7L) != 0) {



                        if ((dirtyFlags & 0x6L) != 0) {

                                //        判断是否存在
                                if (viewModel != null) {
                                    viewModelRestoreDefaultCommand = viewModel.restoreDefaultCommand;
                                }
                        }

                        // Runs for any bit, so a ringItems change (0x1) re-reads itemBinding and
                        // the list and re-registers slot 0. With a null viewModel both stay null
                        // and the registration is dropped.
                        if (viewModel != null) {
                            viewModelItemBinding = viewModel.itemBinding;
                            viewModelRingItems = viewModel.ringItems;
                        }
                        updateRegistration(0, viewModelRingItems);
            }
            // batch finished
                if ((dirtyFlags & 0x6L) != 0) {

                    CommandBindingAdapter.onClickCommand(this.restoreDefaultText,
                            viewModelRestoreDefaultCommand, false);
                }
                // The linear layout manager is set only on invalidateAll, including the
                // constructor's call, and not when the viewModel changes.
                if ((dirtyFlags & 0x4L) != 0) {

                    me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
                }
                // Example: a list change sets only 0x1, which fails 0x6 and 0x4 but passes 0x7.
                // Only setAdapter runs, with the same item binding and list, and the three
                // trailing nulls leave its optional arguments unset.
                if ((dirtyFlags & 0x7L) != 0) {

                    me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(
                            this.recyclerView, viewModelItemBinding, viewModelRingItems, null,
                            null, null);
                }
        }
        @NonNull
        public static RingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            // Delegates with the default component; the four-argument form inflates activity_ring
            // through DataBindingUtil.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
        @NonNull
        public static RingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
            return DataBindingUtil.<RingBinding>inflate(inflater, R.layout.activity_ring, root,
                    attachToRoot, bindingComponent);
        }
        @NonNull
        public static RingBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
        @NonNull
        public static RingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
            // Inflates with no parent and without attaching, then goes through the tag check in
            // bind.
            return bind(inflater.inflate(R.layout.activity_ring, null, false), bindingComponent);
        }
        @NonNull
        public static RingBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
        @NonNull
        public static RingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
            // Only a root tagged with the activity_ring layout marker is accepted. Any other tag,
            // or none, throws RuntimeException with the found tag in its message.
            if (!"layout/activity_ring_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
            return new RingBinding(bindingComponent, view);
        }
}
