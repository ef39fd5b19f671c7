/*
 * Drives one ring_item row from a RingItemViewModel: the root layout, an image, a name label, a
 * size label and a button. Each of four observable fields reports through onFieldChange, which
 * marks its dirty bit; executeBindings takes and clears the bits under the object lock, re-reads
 * and re-registers only the matching observables, and then writes the views. The commands and the
 * ring are plain members that are read only when the model changes or everything is invalidated.
 * The static inflate and bind methods create instances, and bind rejects any view without the
 * ring_item root tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binds a RingItemViewModel to the ring_item layout. Dirty bits: 0x1 buttonText, 0x2
 * deleteVisibility, 0x4 sizeText, 0x8 buttonBackground, 0x10 the view model, 0x20 a full
 * invalidate. Every mask includes 0x30, so a new view model or invalidateAll() refreshes all
 * views.
 */
public class RingItemBinding extends ViewDataBinding  {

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
    public final TextView nameView;
    /**
     * Root row: a tap runs downloadCommand and a long press runs deleteCommand.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * A click runs playCommand; its visibility follows deleteVisibility.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * Shows sizeText.
     */
    @NonNull
    private final TextView mboundView3;
    /**
     * A click runs downloadCommand, the same command as a tap on the root row.
     */
    @NonNull
    private final Button mboundView4;
    // variables
    @Nullable
    private RingItemViewModel mViewModel;

    public RingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 observable registrations (local ids 0–3) and 5 mapped views.
        super(bindingComponent, root, 4);
        // Each cast below must match the view type at that binding index in ring_item, or
        // construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        // Queues the first full pass; the views receive the model's values only when
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x20, which every mask in executeBindings includes,
                // so pending changes are still applied.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the handlers and executeBindings; any set bit means a pass is
        // still due.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 is accepted. Other ids return false and change nothing, and an object of
        // another type passed with id 1 fails the cast.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((RingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RingItemViewModel ViewModel) {
        // Stored before bit 0x10 is set, so the next pass reads the new model. With a null model
        // the texts and background become null, and deleteVisibility falls back to 0, which equals
        // View.VISIBLE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that its viewModel property (id 1) changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public RingItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Local field ids: 0 buttonText, 1 deleteVisibility, 2 sizeText, 3 buttonBackground. Unknown
     * ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case must match the local id passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelDeleteVisibility((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelSizeText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelButtonBackground((ObservableField<Drawable>) object,
                        fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeViewModelButtonText(ObservableField<String> ViewModelButtonText,
            int fieldId) {
        // Any other fieldId sets no bit and reports false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeleteVisibility(ObservableInt ViewModelDeleteVisibility,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSizeText(ObservableField<String> ViewModelSizeText,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonBackground(
            ObservableField<Drawable> ViewModelButtonBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock: a change arriving during this pass sets a fresh
            // bit and gets its own pass. Example: after deleteVisibility alone changes, dirtyFlags
            // is 0x2, so only the 0x32 read and the setVisibility on mboundView1 run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelButtonTextGet = null;
        BindingCommand viewModelDeleteCommand = null;
        android.databinding.ObservableInt viewModelDeleteVisibility = null;
        java.lang.String viewModelRingName = null;
        BindingCommand viewModelDownloadCommand = null;
        com.belviren.drink.bean.Ring viewModelRing = null;
        android.graphics.drawable.Drawable viewModelButtonBackgroundGet = null;
        BindingCommand viewModelPlayCommand = null;
        android.databinding.ObservableField<java.lang.String> viewModelSizeText = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable>
                viewModelButtonBackground = null;
        android.databinding.ObservableField<java.lang.String> viewModelButtonText = null;
        // Read once, so the whole pass uses the same model reference.
        RingItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSizeTextGet = null;
        int viewModelDeleteVisibilityGet = 0;

        if (((dirtyFlags & 0x3fL) != 0)) {


            if (((dirtyFlags & 0x31L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.buttonText
                        viewModelButtonText = viewModel.buttonText;
                    }
                    // Re-registering on each pass keeps slot 0 on whichever buttonText the current
                    // model holds, or passes null when there is no model.
                    updateRegistration(0, viewModelButtonText);


                    if (viewModelButtonText != null) {
                        // read viewModel.buttonText.get()
                        viewModelButtonTextGet = viewModelButtonText.get();
                    }
            }
            if (((dirtyFlags & 0x32L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.deleteVisibility
                        viewModelDeleteVisibility = viewModel.deleteVisibility;
                    }
                    updateRegistration(1, viewModelDeleteVisibility);


                    // The int is passed straight to setVisibility, so the model must hold
                    // View.VISIBLE, INVISIBLE or GONE; with no observable the default 0 means
                    // VISIBLE.
                    if (viewModelDeleteVisibility != null) {
                        // read viewModel.deleteVisibility.get()
                        viewModelDeleteVisibilityGet = viewModelDeleteVisibility.get();
                    }
            }
            if (((dirtyFlags & 0x34L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.sizeText
                        viewModelSizeText = viewModel.sizeText;
                    }
                    updateRegistration(2, viewModelSizeText);


                    if (viewModelSizeText != null) {
                        // read viewModel.sizeText.get()
                        viewModelSizeTextGet = viewModelSizeText.get();
                    }
            }
            if (((dirtyFlags & 0x38L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.buttonBackground
                        viewModelButtonBackground = viewModel.buttonBackground;
                    }
                    updateRegistration(3, viewModelButtonBackground);


                    if (viewModelButtonBackground != null) {
                        // read viewModel.buttonBackground.get()
                        viewModelButtonBackgroundGet = viewModelButtonBackground.get();
                    }
            }
            // Commands and ring are plain members, so they are re-read only on bit 0x10 or 0x20,
            // never on a field change.
            if (((dirtyFlags & 0x30L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.downloadCommand
                        viewModelDownloadCommand = viewModel.downloadCommand;
                        // read viewModel.deleteCommand
                        viewModelDeleteCommand = viewModel.deleteCommand;
                        // read viewModel.ring
                        viewModelRing = viewModel.ring;
                        // read viewModel.playCommand
                        viewModelPlayCommand = viewModel.playCommand;
                    }


                    // With no ring the name stays null, and nameView is given null text.
                    if (viewModelRing != null) {
                        // read viewModel.ring.getName()
                        viewModelRingName = viewModelRing.getName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // Writes come after all reads. The root gets both a long-click handler (delete) and a
            // click handler (download); mboundView4 below uses the same download command.
            CommandBindingAdapter.onLongClickCommand(this.mboundView0, viewModelDeleteCommand);
            CommandBindingAdapter.onClickCommand(this.mboundView0, viewModelDownloadCommand, false);
            CommandBindingAdapter.onClickCommand(this.mboundView1, viewModelPlayCommand, false);
            CommandBindingAdapter.onClickCommand(this.mboundView4, viewModelDownloadCommand, false);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelRingName);
        }
        // Visibility is written only when deleteVisibility was re-read in this pass (mask 0x32).
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView1.setVisibility(viewModelDeleteVisibilityGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3,
                    viewModelSizeTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The button's text comes from buttonText (bit 0x1) and its background from
            // buttonBackground (bit 0x8), each updated on its own.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4,
                    viewModelButtonTextGet);
        }
        // The background follows bit 0x8 on its own, so a buttonBackground change leaves the
        // button text as it is.
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4,
                    viewModelButtonBackgroundGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static RingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates ring_item into root, attaching it only when attachToRoot is
        // true, and returns the binding built for that layout.
        return DataBindingUtil.<RingItemBinding>inflate(inflater,
                com.belviren.drink.R.layout.ring_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then passes the view to
        // bind for the tag check.
        return bind(inflater.inflate(com.belviren.drink.R.layout.ring_item, null, false), bindingComponent);
    }
    @NonNull
    public static RingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RingItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this string is accepted; any other view fails with
        // RuntimeException before a binding is created.
        if (!"layout/ring_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RingItemBinding(bindingComponent, view);
    }
}
