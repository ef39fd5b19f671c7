/*
 * Connects the fragment_tab1 layout's views to a DrinkViewModel and copies three of its string
 * fields into three TextViews: hint into hintText, drinkTotal into numText and nextDrinkTime into
 * nextdrinktime. The constructor looks up all sixteen views once and exposes most of them as
 * public fields; the binding itself writes only those three texts. A call to setViewModel, or a
 * new value in one of the three observable fields, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later reads and clears those bits and updates only the texts whose bits
 * are set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.drink.R;
import com.belviren.drink.library.SectorMenuButton;
import com.belviren.drink.widget.TXWaveViewByBezier;

public class FragmentTab1Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final SectorMenuButton centerSectorMenu;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView numText;

    @NonNull
    public final ImageButton ibDrink;

    @NonNull
    public final ImageButton ibDrink250;

    @NonNull
    public final ImageButton ibDrink350;

    @NonNull
    public final ImageButton ibDrink500;

    @NonNull
    public final ImageButton ibDrink750;

    @NonNull
    public final ImageView ivBlur;

    @NonNull
    public final LinearLayout llDrink;

    @NonNull
    private final FrameLayout mboundView0;

    @Nullable
    private DrinkViewModel mViewModel;

    @NonNull
    public final TextView nextdrinktime;

    @NonNull
    public final RelativeLayout screenRelativeLayout;

    @NonNull
    public final TextView todaydrinktext;

    @NonNull
    public final TXWaveViewByBezier waveBezier1;

    @NonNull
    public final TXWaveViewByBezier waveBezier2;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10.
     * Bits: 1 hint, 2 nextDrinkTime, 4 drinkTotal, 8 view model replaced, 0x10 full invalidation.
     * After construction, every read and write of this field happens inside synchronized (this).
     */
    private long mDirtyFlags = -1L;

    static {
        includedLayouts = null;

        // Views that have no binding expression are looked up by id. Each id is mapped to its slot
        // in the array that mapBindings returns, which is slots 4 to 15 here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.screenRelativeLayout, 4);
        sViewsWithIds.put(R.id.wave_bezier1, 5);
        sViewsWithIds.put(R.id.wave_bezier2, 6);
        sViewsWithIds.put(R.id.todaydrinktext, 7);
        sViewsWithIds.put(R.id.center_sector_menu, 8);
        sViewsWithIds.put(R.id.iv_blur, 9);
        sViewsWithIds.put(R.id.ll_drink, 10);
        sViewsWithIds.put(R.id.ib_drink_250, 11);
        sViewsWithIds.put(R.id.ib_drink_350, 12);
        sViewsWithIds.put(R.id.ib_drink_500, 13);
        sViewsWithIds.put(R.id.ib_drink_750, 14);
        sViewsWithIds.put(R.id.ib_drink, 15);
    }

    public FragmentTab1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves listener slots 0, 1 and 2, which onFieldChange and updateRegistration use
        // for hint, nextDrinkTime and drinkTotal.
        super(bindingComponent, root, 3);

        // The array has 16 slots, one per view. Slots 0 to 3 hold the root and the three bound
        // text views, found by their binding tags; slots 4 to 15 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, sViewsWithIds);

        this.centerSectorMenu = (SectorMenuButton) bindings[8];
        this.hintText = (TextView) bindings[2];
        // Only views found by binding tag have their tag cleared after assignment; views found by
        // id keep their tags.
        this.hintText.setTag(null);
        this.numText = (TextView) bindings[3];
        this.numText.setTag(null);
        this.ibDrink = (ImageButton) bindings[15];
        this.ibDrink250 = (ImageButton) bindings[11];
        this.ibDrink350 = (ImageButton) bindings[12];
        this.ibDrink500 = (ImageButton) bindings[13];
        this.ibDrink750 = (ImageButton) bindings[14];
        this.ivBlur = (ImageView) bindings[9];
        this.llDrink = (LinearLayout) bindings[10];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextdrinktime = (TextView) bindings[1];
        this.nextdrinktime.setTag(null);
        this.screenRelativeLayout = (RelativeLayout) bindings[4];
        this.todaydrinktext = (TextView) bindings[7];
        this.waveBezier1 = (TXWaveViewByBezier) bindings[5];
        this.waveBezier2 = (TXWaveViewByBezier) bindings[6];

        setRootTag(root);
        // The first pass is scheduled even without a view model; until one is set, all three texts
        // are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed. 0x10 is in every mask that executeBindings
            // tests (0x19, 0x1a, 0x1c and 0x1f), so all three texts are refreshed on the next
            // pass.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only id this binding accepts, and it goes to setViewModel. Any
        // other id returns false and changes nothing. A value that is neither null nor a
        // DrinkViewModel throws ClassCastException at the cast.
        if (1 == variableId) {
            setViewModel((DrinkViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable DrinkViewModel viewModel) {
        // The model is assigned outside the lock. Bit 8 then makes the next pass re-read and
        // re-register all three fields from the new model. Passing null clears all three texts.
        this.mViewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public DrinkViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // localFieldId is the listener slot that was given to updateRegistration. Any slot other
        // than 0, 1 or 2 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0: {
                changed = onChangeViewModelHint((ObservableField<String>) object, fieldId);
                break;
            }
            case 1: {
                changed = onChangeViewModelNextDrinkTime(
                        (ObservableField<String>) object, fieldId);
                break;
            }
            case 2: {
                changed = onChangeViewModelDrinkTotal((ObservableField<String>) object, fieldId);
                break;
            }
        }
        return changed;
    }

    private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
        // ObservableField reports a new value with fieldId 0; any other id is ignored. Bit 1 alone
        // refreshes only hintText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    private boolean onChangeViewModelNextDrinkTime(
            ObservableField<String> ViewModelNextDrinkTime, int fieldId) {
        // Uses the same rule as hint, with bit 2, so only nextdrinktime is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }

            return true;
        }

        return false;
    }

    private boolean onChangeViewModelDrinkTotal(
            ObservableField<String> ViewModelDrinkTotal, int fieldId) {
        // Uses the same rule, with bit 4, so only numText is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // The flags are copied and reset under the lock. A change that arrives during this
            // pass therefore sets fresh bits and requests its own rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String viewModelHintGet = null;
        String viewModelDrinkTotalGet = null;
        String viewModelNextDrinkTimeGet = null;

        DrinkViewModel viewModel = mViewModel;

        // Each inner mask is the field's own bit plus 8 and 0x10. Example: if only drinkTotal
        // changed, dirtyFlags is 0x4. Then 0x19 & 0x4 and 0x1a & 0x4 are both 0, while 0x1c & 0x4
        // is 4, so only drinkTotal is read and only numText is set.
        if ((0x1fL & dirtyFlags) != 0) {

            if ((0x19L & dirtyFlags) != 0) {
                ObservableField<String> viewModelHint;

                if (viewModel != null) {
                    viewModelHint = viewModel.hint;
                } else {
                    viewModelHint = null;
                }

                // updateRegistration moves the slot-0 listener onto the current hint field, or
                // removes it when there is no field. After that, sets on a replaced model's field
                // no longer mark this binding dirty.
                updateRegistration(0, viewModelHint);

                if (viewModelHint != null) {
                    viewModelHintGet = viewModelHint.get();
                } else {
                    viewModelHintGet = null;
                }
            }

            if ((0x1aL & dirtyFlags) != 0) {
                ObservableField<String> viewModelNextDrinkTime;

                if (viewModel != null) {
                    viewModelNextDrinkTime = viewModel.nextDrinkTime;
                } else {
                    viewModelNextDrinkTime = null;
                }

                updateRegistration(1, viewModelNextDrinkTime);

                if (viewModelNextDrinkTime != null) {
                    viewModelNextDrinkTimeGet = viewModelNextDrinkTime.get();
                } else {
                    viewModelNextDrinkTimeGet = null;
                }
            }

            if ((0x1cL & dirtyFlags) != 0) {
                ObservableField<String> viewModelDrinkTotal;

                if (viewModel != null) {
                    viewModelDrinkTotal = viewModel.drinkTotal;
                } else {
                    viewModelDrinkTotal = null;
                }

                updateRegistration(2, viewModelDrinkTotal);

                if (viewModelDrinkTotal != null) {
                    viewModelDrinkTotalGet = viewModelDrinkTotal.get();
                } else {
                    viewModelDrinkTotalGet = null;
                }
            }
        }

        // Each text is set under the same mask as its read, so a view is only written with a value
        // that was read in this pass.
        if ((0x19L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.hintText, viewModelHintGet);
        }

        if ((0x1cL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.numText, viewModelDrinkTotalGet);
        }

        if ((0x1aL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nextdrinktime, viewModelNextDrinkTimeGet);
        }
    }

    @NonNull
    public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentTab1Binding>inflate(inflater, R.layout.fragment_tab1, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the new root through the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_tab1, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTab1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTab1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_tab1_0" is accepted. Any other tag, including null,
        // throws RuntimeException before any view is looked up.
        if (!"layout/fragment_tab1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTab1Binding(bindingComponent, view);
    }
}
