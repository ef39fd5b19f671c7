/*
 * Binds one row of the item_fragment3 layout to a HealthDocItemViewModel. The createTime
 * observable field fills the creation-time text. The plain healthdoc, cover and clickCommand
 * fields fill the round-corner image, the title text and the row's click handler. Dirty bits are 1
 * for a createTime change, 2 for a replaced view model and 4 for full invalidation.
 * executeBindings reads createTime on any dirty bit, but reads the plain fields only under bit 2
 * or bit 4.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.belviren.drink.R;
import com.belviren.drink.bean.Healthdoc;

public class ItemFragment3Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView creattime;

    @NonNull
    public final RoundCornerImageView leftImage;
    @Nullable
    private HealthDocItemViewModel mViewModel;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final TextView rightText;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces that with 0x4.
     * After construction, every access to this field happens inside synchronized (this).
     */
    private long mDirtyFlags = -1L;

    static {
        includedLayouts = null;

        // No view is looked up by id alone; all four slots are filled through binding tags.
        sViewsWithIds = null;
    }

    public ItemFragment3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves listener slot 0, which holds the createTime field.
        super(bindingComponent, root, 1);

        // The 4 slots are: 0 the root LinearLayout, 1 the image, 2 the title text and 3 the
        // creation-time text. Each one has its tag cleared once assigned.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);

        this.leftImage = (RoundCornerImageView) bindings[1];
        this.leftImage.setTag(null);
        this.creattime = (TextView) bindings[3];
        this.creattime.setTag(null);
        this.rightText = (TextView) bindings[2];
        this.rightText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // The first pass runs before any model is set, so both texts start null, and setImageUri
        // receives a null path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in both masks 0x6 and 0x7, so the next pass re-reads everything and sets
            // all four views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted, and it goes to setViewModel. Other ids return false and
        // change nothing. A value of the wrong type throws ClassCastException at the cast.
        if (1 == variableId) {
            setViewModel((HealthDocItemViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 2 reloads healthdoc, cover, clickCommand and createTime. The plain fields are read only
     * then or on invalidateAll, so later changes to them on the same model are not shown.
     */
    public void setViewModel(@Nullable HealthDocItemViewModel viewModel) {
        this.mViewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // notifyPropertyChanged(1) reports variable id 1 as changed, and requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public HealthDocItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 is the only slot; any other localFieldId returns false, and no rebind is
        // requested.
        switch (localFieldId) {
            case 0: {
                changed = onChangeViewModelCreateTime((ObservableField<String>) object, fieldId);
                break;
            }
        }
        return changed;
    }

    private boolean onChangeViewModelCreateTime(ObservableField<String> ViewModelCreateTime,
            int fieldId) {
        // ObservableField reports a new value with fieldId 0. Bit 1 lies outside 0x6, so the
        // rebind sets only the creattime text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // The flags are copied and reset under the lock. A change arriving during this pass
            // sets new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        Healthdoc viewModelHealthdoc = null;
        String viewModelCreateTimeGet = null;
        Drawable viewModelCover = null;
        String viewModelHealthdocTitle = null;
        ObservableField<String> viewModelCreateTime = null;
        String viewModelHealthdocCover = null;
        BindingCommand viewModelClickCommand = null;

        HealthDocItemViewModel viewModel = mViewModel;

        // Example: if createTime alone changed, dirtyFlags is 0x1. 0x7 & 0x1 is nonzero, so
        // createTime is read and creattime is set. 0x6 & 0x1 is 0, so the image, title and click
        // handler keep their last values.
        if ((0x7L & dirtyFlags) != 0) {

            if (viewModel != null) {
                viewModelCreateTime = viewModel.createTime;
            } else {
                viewModelCreateTime = null;
            }

            // updateRegistration moves the slot-0 listener to the current createTime field, or
            // removes it when there is none. A replaced model's field then stops marking this row
            // dirty.
            updateRegistration(0, viewModelCreateTime);

            if (viewModelCreateTime != null) {
                viewModelCreateTimeGet = viewModelCreateTime.get();
            } else {
                viewModelCreateTimeGet = null;
            }

            if ((0x6L & dirtyFlags) != 0) {

                if (viewModel != null) {
                    viewModelHealthdoc = viewModel.healthdoc;
                }

                if (viewModel != null) {
                    viewModelClickCommand = viewModel.clickCommand;
                }

                if (viewModel != null) {
                    viewModelCover = viewModel.cover;
                }

                // Without a healthdoc, title and cover path stay null: the title text is cleared
                // and setImageUri receives null.
                if (viewModelHealthdoc != null) {
                    viewModelHealthdocTitle = viewModelHealthdoc.getTitle();
                    viewModelHealthdocCover = viewModelHealthdoc.getCover();
                }
            }
        }

        if ((0x6L & dirtyFlags) != 0) {
            // Both calls target leftImage. The cover drawable is applied first, then healthdoc's
            // cover path is handed to ImageBindingAdapter.setImageUri, which loads it with Glide.
            ImageViewBindingAdapter.setImageDrawable(this.leftImage, viewModelCover);
            ImageBindingAdapter.setImageUri(this.leftImage, viewModelHealthdocCover, 0);
            TextViewBindingAdapter.setText(this.rightText, viewModelHealthdocTitle);
            // The click command goes on the whole row's root view. A null command, from a null
            // model or field, is passed through unchanged.
            CommandBindingAdapter.onClickCommand(this.mboundView0, viewModelClickCommand, false);
        }

        if ((0x7L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.creattime, viewModelCreateTimeGet);
        }
    }

    @NonNull
    public static ItemFragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFragment3Binding>inflate(inflater, R.layout.item_fragment3,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFragment3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the new root through the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.item_fragment3, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFragment3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_fragment3_0" is accepted. Any other tag, including null,
        // throws RuntimeException before the constructor runs.
        if (!"layout/item_fragment3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFragment3Binding(bindingComponent, view);
    }
}
