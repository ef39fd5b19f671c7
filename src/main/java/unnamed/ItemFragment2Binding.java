/*
 * Binds one row of the item_fragment2 layout to an AlarmItemViewModel. Two observable fields feed
 * the alarm icon and the time text. Plain fields feed the switch state, the extra text and the
 * delete-click, update-click, row long-click and switch-change commands. setViewModel and
 * invalidateAll make the next executeBindings pass read everything. A new value in one observable
 * field re-reads only that field and updates only its own view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belviren.drink.R;
import com.belviren.drink.bean.Clock;

/**
 * Binds one item_fragment2 row to an AlarmItemViewModel. Dirty bits: 1 alarmIcon, 2 timeText,
 * 4 view model replaced, 8 full invalidation.
 */
public class ItemFragment2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView alarmDeleteBtn;

    @NonNull
    public final Switch alarmSwitch;

    @NonNull
    public final ImageView alarmUpdateBtn;

    @NonNull
    public final TextView extra;

    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private AlarmItemViewModel mViewModel;

    @NonNull
    public final ImageView time;

    @NonNull
    public final TextView timeItme;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces that with 0x8.
     * After construction, every access to this field happens inside synchronized (this).
     */
    private long mDirtyFlags = -1L;

    static {
        includedLayouts = null;

        // No view is looked up by id alone; all seven slots are filled through binding tags.
        sViewsWithIds = null;
    }

    public ItemFragment2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable fields are tracked: alarmIcon in slot 0 and timeText in slot 1.
        super(bindingComponent, root, 2);

        // The 7 slots are: 0 the root LinearLayout, 1 the icon view, 2 the time text, 3 the extra
        // text, 4 the switch, 5 the update button and 6 the delete button. Each one has its tag
        // cleared once assigned.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds);

        this.alarmDeleteBtn = (ImageView) bindings[6];
        this.alarmDeleteBtn.setTag(null);
        this.alarmUpdateBtn = (ImageView) bindings[5];
        this.alarmUpdateBtn.setTag(null);
        this.time = (ImageView) bindings[1];
        this.time.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.alarmSwitch = (Switch) bindings[4];
        this.alarmSwitch.setTag(null);
        this.timeItme = (TextView) bindings[2];
        this.timeItme.setTag(null);
        this.extra = (TextView) bindings[3];
        this.extra.setTag(null);

        setRootTag(root);
        // The first pass runs before any model is set. It leaves the switch off, sets both texts
        // and the icon to null, and passes null commands to the adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone lies in all three masks 0xc, 0xd and 0xe, so the next pass re-reads
            // every value and sets every view.
            mDirtyFlags = 0x8L;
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
            setViewModel((AlarmItemViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 4 reloads the plain fields (enabled, clock and the commands) as well as both observable
     * fields. A null model leaves the switch off, clears texts and icon, and passes null commands
     * to the adapters.
     */
    public void setViewModel(@Nullable AlarmItemViewModel viewModel) {
        // The model is assigned outside the lock, then bit 4 is set under it.
        // notifyPropertyChanged(1) reports variable id 1 as changed, and requestRebind schedules
        // the pass.
        this.mViewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public AlarmItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Slot 0 is alarmIcon and slot 1 is timeText. Returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch (localFieldId) {
            case 0: {
                // Any slot other than 0 or 1 leaves changed false, so no rebind is requested.
                changed = onChangeViewModelAlarmIcon((ObservableField<Drawable>) object, fieldId);
                break;
            }
            case 1: {
                changed = onChangeViewModelTimeText((ObservableField<String>) object, fieldId);
                break;
            }
        }
        return changed;
    }

    private boolean onChangeViewModelAlarmIcon(ObservableField<Drawable> ViewModelAlarmIcon,
            int fieldId) {
        // ObservableField reports a new value with fieldId 0; other ids are ignored. Bit 1 lies
        // only in masks 0xd and 0xf, so the rebind sets just the icon.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    private boolean onChangeViewModelTimeText(ObservableField<String> ViewModelTimeText,
            int fieldId) {
        // Uses the same rule as the icon. Bit 2 lies only in 0xe and 0xf, so only timeItme is set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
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

        Boolean viewModelEnabled = null;
        boolean viewModelEnabledUnboxed = false;
        String viewModelTimeTextGet = null;
        Clock viewModelClock = null;
        String clockExtra = null;
        Drawable viewModelAlarmIconGet = null;
        BindingCommand viewModelPickTimeCommand = null;
        BindingCommand viewModelPickTimeCommandAlt = null;
        BindingCommand viewModelDeleteCommand = null;

        BindingCommand<Boolean> viewModelSwitchCommand = null;
        AlarmItemViewModel viewModel = mViewModel;

        // Masks: 0xc = 8|4, 0xd = 8|4|1, 0xe = 8|4|2. enabled, clock and the commands are plain
        // fields, read only under 0xc. Changing them on the same model shows nothing until
        // setViewModel or invalidateAll runs again.
        if ((0xfL & dirtyFlags) != 0) {

            if ((0xcL & dirtyFlags) != 0) {

                if (viewModel != null) {
                    viewModelEnabled = viewModel.enabled;
                }

                if (viewModel != null) {
                    viewModelPickTimeCommand = viewModel.pickTimeCommand;
                }

                if (viewModel != null) {
                    viewModelPickTimeCommandAlt = viewModel.pickTimeCommandAlt;
                }

                if (viewModel != null) {
                    viewModelClock = viewModel.clock;
                }

                if (viewModel != null) {
                    viewModelDeleteCommand = viewModel.deleteCommand;
                }

                if (viewModel != null) {
                    viewModelSwitchCommand = viewModel.switchCommand;
                }

                // A null enabled, including the case with no model, becomes false.
                viewModelEnabledUnboxed = DynamicUtil.safeUnbox(viewModelEnabled);

                if (viewModelClock != null) {
                    // clockExtra stays null when there is no model or no clock, which clears the
                    // extra text.
                    clockExtra = viewModelClock.getExtra();
                }
            }

            if ((0xdL & dirtyFlags) != 0) {
                ObservableField<Drawable> viewModelAlarmIcon;

                if (viewModel != null) {
                    viewModelAlarmIcon = viewModel.alarmIcon;
                } else {
                    viewModelAlarmIcon = null;
                }

                // updateRegistration moves the slot-0 listener to the current alarmIcon field, or
                // removes it when there is none. A replaced model's field then stops marking this
                // row dirty.
                updateRegistration(0, viewModelAlarmIcon);

                if (viewModelAlarmIcon != null) {
                    viewModelAlarmIconGet = viewModelAlarmIcon.get();
                } else {
                    viewModelAlarmIconGet = null;
                }
            }

            // Example: if timeText alone changed, dirtyFlags is 0x2. 0xf & 0x2 is nonzero, 0xc &
            // 0x2 and 0xd & 0x2 are 0, and 0xe & 0x2 is 2. So only timeText is read, and only
            // timeItme is set.
            if ((0xeL & dirtyFlags) != 0) {
                ObservableField<String> viewModelTimeText;

                if (viewModel != null) {
                    viewModelTimeText = viewModel.timeText;
                } else {
                    viewModelTimeText = null;
                }

                updateRegistration(1, viewModelTimeText);

                if (viewModelTimeText != null) {
                    viewModelTimeTextGet = viewModelTimeText.get();
                } else {
                    viewModelTimeTextGet = null;
                }
            }
        }

        // Under 0xc all six plain-field adapter calls run together. The update button gets the
        // pick-time command for clicks, while the root row gets the alternate pick-time command
        // for long clicks.
        if ((0xcL & dirtyFlags) != 0) {
            CommandBindingAdapter.onClickCommand(this.alarmDeleteBtn, viewModelDeleteCommand,
                    false);
            CommandBindingAdapter.onClickCommand(this.alarmUpdateBtn, viewModelPickTimeCommand,
                    false);
            CommandBindingAdapter.onLongClickCommand(this.mboundView0,
                    viewModelPickTimeCommandAlt);
            SwitchBindingAdapter.onCheckedChangeCommand(this.alarmSwitch, viewModelSwitchCommand);
            SwitchBindingAdapter.setSwitchState(this.alarmSwitch, viewModelEnabledUnboxed);
            TextViewBindingAdapter.setText(this.extra, clockExtra);
        }

        if ((0xdL & dirtyFlags) != 0) {
            // A null drawable, from a null model or a null field, clears the icon.
            ImageViewBindingAdapter.setImageDrawable(this.time, viewModelAlarmIconGet);
        }

        if ((0xeL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.timeItme, viewModelTimeTextGet);
        }
    }

    @NonNull
    public static ItemFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFragment2Binding>inflate(inflater, R.layout.item_fragment2,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFragment2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the new root through the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.item_fragment2, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFragment2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFragment2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_fragment2_0" is accepted. Any other tag, including null,
        // throws RuntimeException before the constructor runs.
        if (!"layout/item_fragment2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFragment2Binding(bindingComponent, view);
    }
}
