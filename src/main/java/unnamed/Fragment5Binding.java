/*
 * Connects the views of the fragment5 layout to a UserCenterViewModel. The constructor looks up 31
 * views once. Observable fields of the view model report changes through onFieldChange, which sets
 * bits in mDirtyFlags. executeBindings later reads and clears those bits and pushes only the
 * affected text, visibility, image and click commands into the views. setViewModel and
 * invalidateAll mark views for refresh, while the static inflate and bind methods create
 * instances; bind rejects any view whose root tag does not match this layout. Flag reads and
 * writes synchronize on the instance, and the view updates run outside that lock.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.drink.R;

/**
 * Holds one reference per view in the layout plus the current view model, and turns change
 * notifications into targeted view updates through the bit flags below.
 */
public class Fragment5Binding extends ViewDataBinding  {

    /**
     * The layout embeds no other binding layouts, so mapBindings receives no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 20 to 30 of the array built by mapBindings; these views are found by
     * id alone, while slots 0 to 19 are filled from the binding tags on the views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.helpimg, 21);
        sViewsWithIds.put(R.id.myheight, 22);
        sViewsWithIds.put(R.id.myweight, 23);
        sViewsWithIds.put(R.id.mybirthday, 24);
        sViewsWithIds.put(R.id.readanimimg, 25);
        sViewsWithIds.put(R.id.titlebarring, 26);
        sViewsWithIds.put(R.id.zititext, 27);
        sViewsWithIds.put(R.id.haopinimg, 28);
        sViewsWithIds.put(R.id.shareimg, 29);
        sViewsWithIds.put(R.id.guanyuimg, 30);
    }
    // views
    @NonNull
    public final android.widget.ImageView aboutImage;
    /**
     * One of the clickable rows; executeBindings attaches the view model's birthday command to it.
     */
    @NonNull
    private final android.widget.RelativeLayout birthdayRow;
    @NonNull
    public final android.widget.ImageView birthdayImage;
    @NonNull
    private final android.widget.TextView birthdayText;
    @NonNull
    public final android.widget.ImageView heightImage;
    @NonNull
    private final android.widget.TextView heightText;
    @NonNull
    private final android.widget.RelativeLayout haopinRow;
    @NonNull
    private final android.widget.TextView ringText;
    @NonNull
    public final android.widget.ImageView weightImage;
    @NonNull
    private final android.widget.RelativeLayout weightRow;
    @NonNull
    private final android.widget.TextView weightText;
    @NonNull
    private final android.widget.TextView tixingText;
    @NonNull
    public final android.widget.ImageView readAnimImage;
    @NonNull
    private final android.widget.RelativeLayout ringRow;
    @NonNull
    public final android.widget.ImageView shareImage;
    @NonNull
    public final android.widget.ImageView haopinImage;
    @NonNull
    public final android.widget.ImageView titleBarImage;
    @NonNull
    private final android.widget.RelativeLayout tixingRow;
    @NonNull
    private final android.widget.RelativeLayout heightRow;
    @NonNull
    private final android.widget.RelativeLayout aboutRow;
    @NonNull
    public final android.widget.TextView geqianText;
    @NonNull
    private final android.widget.RelativeLayout helpRow;
    @NonNull
    private final android.widget.RelativeLayout userInfoRow;
    @NonNull
    public final android.widget.ImageView helpImage;
    /**
     * Shows the avatar loaded from the view model's avatarUrl, with cover_default passed as the
     * fallback drawable.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView headImage;
    @NonNull
    public final android.widget.RelativeLayout userHeadRow;
    /**
     * Receives the view model's logout command as its click handler.
     */
    @NonNull
    public final android.widget.Button loginOutButton;
    @NonNull
    public final android.widget.TextView nicknameText;
    @NonNull
    public final android.widget.TextView zitiText;
    /**
     * Slot 0, the layout root; bind checks its tag before this object is built.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private UserCenterViewModel mViewModel;

    /**
     * Bits 0x1 to 0x100 stand for the nine observed fields (local ids 0 to 8), 0x200 for a new
     * view model and 0x400 for a full refresh. The field starts with every bit set until
     * invalidateAll in the constructor narrows it to 0x400.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 9 passed to the base class is the number of observable slots, matching cases 0 to 8 in
     * onFieldChange and the updateRegistration ids in executeBindings.
     */
    public Fragment5Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 9);
        // Walks the view tree under root and returns 31 views, indexed by their binding tag or,
        // for the ids in sViewsWithIds, by the mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.aboutImage = (android.widget.ImageView) bindings[30];
        this.birthdayRow = (android.widget.RelativeLayout) bindings[10];
        // Clearing the binding tag leaves the view's tag free for other use; only tagged views
        // (slots 0 to 19) do this, so views found by id keep their tags.
        this.birthdayRow.setTag(null);
        this.birthdayImage = (android.widget.ImageView) bindings[24];
        this.birthdayText = (android.widget.TextView) bindings[11];
        this.birthdayText.setTag(null);
        this.heightImage = (android.widget.ImageView) bindings[22];
        this.heightText = (android.widget.TextView) bindings[7];
        this.heightText.setTag(null);
        this.haopinRow = (android.widget.RelativeLayout) bindings[12];
        this.haopinRow.setTag(null);
        this.ringText = (android.widget.TextView) bindings[15];
        this.ringText.setTag(null);
        this.weightImage = (android.widget.ImageView) bindings[23];
        this.weightRow = (android.widget.RelativeLayout) bindings[8];
        this.weightRow.setTag(null);
        this.weightText = (android.widget.TextView) bindings[9];
        this.weightText.setTag(null);
        this.tixingText = (android.widget.TextView) bindings[13];
        this.tixingText.setTag(null);
        this.readAnimImage = (android.widget.ImageView) bindings[25];
        this.ringRow = (android.widget.RelativeLayout) bindings[14];
        this.ringRow.setTag(null);
        this.shareImage = (android.widget.ImageView) bindings[29];
        this.haopinImage = (android.widget.ImageView) bindings[28];
        this.titleBarImage = (android.widget.ImageView) bindings[26];
        this.tixingRow = (android.widget.RelativeLayout) bindings[16];
        this.tixingRow.setTag(null);
        this.heightRow = (android.widget.RelativeLayout) bindings[17];
        this.heightRow.setTag(null);
        this.aboutRow = (android.widget.RelativeLayout) bindings[18];
        this.aboutRow.setTag(null);
        this.geqianText = (android.widget.TextView) bindings[4];
        this.geqianText.setTag(null);
        this.helpRow = (android.widget.RelativeLayout) bindings[5];
        this.helpRow.setTag(null);
        this.userInfoRow = (android.widget.RelativeLayout) bindings[6];
        this.userInfoRow.setTag(null);
        this.helpImage = (android.widget.ImageView) bindings[21];
        this.headImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.headImage.setTag(null);
        this.userHeadRow = (android.widget.RelativeLayout) bindings[1];
        this.userHeadRow.setTag(null);
        this.loginOutButton = (android.widget.Button) bindings[19];
        this.loginOutButton.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[3];
        this.nicknameText.setTag(null);
        this.zitiText = (android.widget.TextView) bindings[27];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[20];
        // Stores this binding on the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        // Forces the first executeBindings pass to fill every view, even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because every mask tested in
                // executeBindings includes 0x400; for example, 0x400 & 0x601 is nonzero, so each
                // block runs.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings to consume it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((UserCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; the next pass then unregisters every field listener and writes null text and
     * visibility 0 into the bound views.
     */
    public void setViewModel(@Nullable UserCenterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 lies in every mask below, so a new view model refreshes all fields and
            // re-reads every click command.
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners on this binding object that property 1 changed, the same id that
        // setVariable routes here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public UserCenterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBirthday((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelRingtext((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelWeight((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelNickname((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelHeadimgurl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLoginoutbutton((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelTixingtext((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelHeight((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelGeqian((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change that ObservableField and ObservableInt report on set;
     * other ids are ignored. Returning true asks the base class to schedule a rebind. This one
     * sets bit 0x1 for the birthday text.
     */
    private boolean onChangeViewModelBirthday(android.databinding.ObservableField<java.lang.String> ViewModelBirthday, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 1, setting bit 0x2 so only the ringText update runs.
     */
    private boolean onChangeViewModelRingtext(android.databinding.ObservableField<java.lang.String> ViewModelRingtext, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4, refreshing weightText.
     */
    private boolean onChangeViewModelWeight(android.databinding.ObservableField<java.lang.String> ViewModelWeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8, refreshing nicknameText.
     */
    private boolean onChangeViewModelNickname(android.databinding.ObservableField<java.lang.String> ViewModelNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10, reloading the avatar image.
     */
    private boolean onChangeViewModelHeadimgurl(android.databinding.ObservableField<java.lang.String> ViewModelHeadimgurl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20; this is the one ObservableInt, and it drives visibility rather than text.
     */
    private boolean onChangeViewModelLoginoutbutton(android.databinding.ObservableInt ViewModelLoginoutbutton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40, refreshing tixingText.
     */
    private boolean onChangeViewModelTixingtext(android.databinding.ObservableField<java.lang.String> ViewModelTixingtext, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80, refreshing heightText.
     */
    private boolean onChangeViewModelHeight(android.databinding.ObservableField<java.lang.String> ViewModelHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100, refreshing geqianText.
     */
    private boolean onChangeViewModelGeqian(android.databinding.ObservableField<java.lang.String> ViewModelGeqian, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs later on the thread the base class chooses, reading the view model only for the blocks
     * whose dirty bits are set and then writing those values into the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a field that changes while this
            // method runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or 0, so when mViewModel is null the views receive null text,
        // visibility 0 (View.VISIBLE) and null commands.
        java.lang.String viewModelWeightget = null;
        java.lang.String viewModelTixingtextget = null;
        android.databinding.ObservableField<java.lang.String> viewModelBirthday = null;
        BindingCommand viewModelBirthdayCommand = null;
        java.lang.String viewModelHeightget = null;
        android.databinding.ObservableField<java.lang.String> viewModelHeight = null;
        android.databinding.ObservableInt viewModelLoginoutbutton = null;
        java.lang.String viewModelRingtextget = null;
        android.databinding.ObservableField<java.lang.String> viewModelNickname = null;
        android.databinding.ObservableField<java.lang.String> viewModelGeqian = null;
        java.lang.String viewModelNicknameget = null;
        BindingCommand viewModelGuanyuCommand = null;
        BindingCommand viewModelLogoutCommand = null;
        java.lang.String viewModelBirthdayget = null;
        android.databinding.ObservableField<java.lang.String> viewModelHeadimgurl = null;
        java.lang.String viewModelHeadimgurlget = null;
        BindingCommand viewModelTixingCommand = null;
        int viewModelLoginoutbuttonget = 0;
        BindingCommand viewModelBangdingCommand = null;
        BindingCommand viewModelUserHeadCommand = null;
        java.lang.String viewModelGeqianget = null;
        BindingCommand viewModelSettingsCommand = null;
        BindingCommand viewModelNicknameCommand = null;
        BindingCommand viewModelUserInfoCommand = null;
        android.databinding.ObservableField<java.lang.String> viewModelTixingtext = null;
        BindingCommand viewModelHeightCommand = null;
        BindingCommand viewModelWeightCommand = null;
        BindingCommand viewModelRingCommand = null;
        android.databinding.ObservableField<java.lang.String> viewModelWeight = null;
        android.databinding.ObservableField<java.lang.String> viewModelRingtext = null;
        UserCenterViewModel viewModel = mViewModel;

        // 0x7ff covers all eleven bits, so this outer test skips all reading when nothing is
        // dirty.
        if (((dirtyFlags & 0x7ffL) != 0)) {


            // Each mask is 0x600 plus one field bit. With flags 0x4 (weight only), 0x4 & 0x601 is
            // 0, so the birthday block is skipped, while 0x604 matches below.
            if (((dirtyFlags & 0x601L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.birthday
                            viewModelBirthday = viewModel.birthday;
                        }
                        // Runs even when the field is null: it moves the listener for slot 0 to
                        // the current observable, or drops the old one, so a replaced view model
                        // stops driving these views.
                        updateRegistration(0, viewModelBirthday);


                        if (viewModelBirthday != null) {
                            // read viewModel.birthday.get()
                            viewModelBirthdayget = viewModelBirthday.get();
                        }
            }
            if (((dirtyFlags & 0x602L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.ringtext
                            viewModelRingtext = viewModel.ringName;
                        }
                        updateRegistration(1, viewModelRingtext);


                        if (viewModelRingtext != null) {
                            // read viewModel.ringtext.get()
                            viewModelRingtextget = viewModelRingtext.get();
                        }
            }
            if (((dirtyFlags & 0x604L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.weight
                            viewModelWeight = viewModel.weight;
                        }
                        updateRegistration(2, viewModelWeight);


                        if (viewModelWeight != null) {
                            // read viewModel.weight.get()
                            viewModelWeightget = viewModelWeight.get();
                        }
            }
            if (((dirtyFlags & 0x608L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.nickname
                            viewModelNickname = viewModel.nickname;
                        }
                        updateRegistration(3, viewModelNickname);


                        if (viewModelNickname != null) {
                            // read viewModel.nickname.get()
                            viewModelNicknameget = viewModelNickname.get();
                        }
            }
            if (((dirtyFlags & 0x610L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.headimgurl
                            viewModelHeadimgurl = viewModel.avatarUrl;
                        }
                        updateRegistration(4, viewModelHeadimgurl);


                        if (viewModelHeadimgurl != null) {
                            // read viewModel.headimgurl.get()
                            viewModelHeadimgurlget = viewModelHeadimgurl.get();
                        }
            }
            // Reads an int instead of a String; a null field leaves the default 0.
            if (((dirtyFlags & 0x620L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.loginoutbutton
                            viewModelLoginoutbutton = viewModel.loginVisibility;
                        }
                        updateRegistration(5, viewModelLoginoutbutton);


                        if (viewModelLoginoutbutton != null) {
                            // read viewModel.loginoutbutton.get()
                            viewModelLoginoutbuttonget = viewModelLoginoutbutton.get();
                        }
            }
            if (((dirtyFlags & 0x640L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.tixingtext
                            viewModelTixingtext = viewModel.ringStyle;
                        }
                        updateRegistration(6, viewModelTixingtext);


                        if (viewModelTixingtext != null) {
                            // read viewModel.tixingtext.get()
                            viewModelTixingtextget = viewModelTixingtext.get();
                        }
            }
            if (((dirtyFlags & 0x680L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.height
                            viewModelHeight = viewModel.height;
                        }
                        updateRegistration(7, viewModelHeight);


                        if (viewModelHeight != null) {
                            // read viewModel.height.get()
                            viewModelHeightget = viewModelHeight.get();
                        }
            }
            if (((dirtyFlags & 0x700L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.geqian
                            viewModelGeqian = viewModel.signature;
                        }
                        updateRegistration(8, viewModelGeqian);


                        if (viewModelGeqian != null) {
                            // read viewModel.geqian.get()
                            viewModelGeqianget = viewModelGeqian.get();
                        }
            }
            // Commands are not observable, so they are re-read only when the view model is
            // replaced or everything is invalidated, never on a single field change.
            if (((dirtyFlags & 0x600L) != 0)) {

                        if (viewModel != null) {
                            // read viewModel.logoutCommand
                            viewModelLogoutCommand = viewModel.logoutCommand;
                            // read viewModel.userInfoCommand
                            viewModelUserInfoCommand = viewModel.userInfoCommand;
                            // read viewModel.bangdingCommand
                            viewModelBangdingCommand = viewModel.shopCommand;
                            // read viewModel.heightCommand
                            viewModelHeightCommand = viewModel.heightCommand;
                            // read viewModel.birthdayCommand
                            viewModelBirthdayCommand = viewModel.birthdayCommand;
                            // read viewModel.tixingCommand
                            viewModelTixingCommand = viewModel.ringStyleCommand;
                            // read viewModel.guanyuCommand
                            viewModelGuanyuCommand = viewModel.aboutCommand;
                            // read viewModel.ringCommand
                            viewModelRingCommand = viewModel.ringCommand;
                            // read viewModel.weightCommand
                            viewModelWeightCommand = viewModel.weightCommand;
                            // read viewModel.nicknameCommand
                            viewModelNicknameCommand = viewModel.profileCommand;
                            // read viewModel.UserHeadCommand
                            viewModelUserHeadCommand = viewModel.profileCommand;
                            // read viewModel.SettingsCommand
                            viewModelSettingsCommand = viewModel.helpCommand;
                        }
            }
        }
        // Writes use the same masks as the reads above, so a value is only pushed when it was just
        // read; otherwise the local would still be null.
        if ((dirtyFlags & 0x700L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.geqianText, viewModelGeqianget);
        }
        // Rebinds all twelve click handlers together. nicknameText and userHeadRow both receive
        // the view model's profileCommand, and the third argument is false for all twelve.
        if ((dirtyFlags & 0x600L) != 0) {

            CommandBindingAdapter.onClickCommand(this.birthdayRow, viewModelBirthdayCommand, false);
            CommandBindingAdapter.onClickCommand(this.userHeadRow, viewModelUserHeadCommand, false);
            CommandBindingAdapter.onClickCommand(this.userInfoRow, viewModelUserInfoCommand, false);
            CommandBindingAdapter.onClickCommand(this.heightRow, viewModelHeightCommand, false);
            CommandBindingAdapter.onClickCommand(this.weightRow, viewModelWeightCommand, false);
            CommandBindingAdapter.onClickCommand(this.loginOutButton, viewModelLogoutCommand, false);
            CommandBindingAdapter.onClickCommand(this.haopinRow, viewModelBangdingCommand, false);
            CommandBindingAdapter.onClickCommand(this.helpRow, viewModelSettingsCommand, false);
            CommandBindingAdapter.onClickCommand(this.tixingRow, viewModelTixingCommand, false);
            CommandBindingAdapter.onClickCommand(this.ringRow, viewModelRingCommand, false);
            CommandBindingAdapter.onClickCommand(this.nicknameText, viewModelNicknameCommand, false);
            CommandBindingAdapter.onClickCommand(this.aboutRow, viewModelGuanyuCommand, false);
        }
        // The single loginVisibility value goes straight to setVisibility on three text views, so
        // those three appear and disappear together.
        if ((dirtyFlags & 0x620L) != 0) {

            this.birthdayText.setVisibility(viewModelLoginoutbuttonget);
            this.heightText.setVisibility(viewModelLoginoutbuttonget);
            this.weightText.setVisibility(viewModelLoginoutbuttonget);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayText, viewModelBirthdayget);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tixingText, viewModelTixingtextget);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ringText, viewModelRingtextget);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.heightText, viewModelHeightget);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, viewModelWeightget);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, viewModelNicknameget);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // The third argument is the cover_default drawable resource, passed alongside the
            // avatar URL read from avatarUrl.
            ImageBindingAdapter.setImageUri(this.headImage, viewModelHeadimgurlget, R.drawable.cover_default);
        }
    }
    /**
     * Uses the process-wide default binding component; the three-argument overload below does the
     * actual work.
     */
    @NonNull
    public static Fragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Fragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent, attaching only when
        // attachToRoot is true, and builds the binding from the inflated root.
        return DataBindingUtil.<Fragment5Binding>inflate(inflater, com.belviren.drink.R.layout.fragment5, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static Fragment5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Fragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params come from a container, then goes through
        // bind and its tag check.
        return bind(inflater.inflate(com.belviren.drink.R.layout.fragment5, null, false), bindingComponent);
    }
    @NonNull
    public static Fragment5Binding bind(@NonNull View view) {
        // For a view that was already inflated from fragment5, using the default binding
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static Fragment5Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag layout/fragment5_0. A view from any other
        // layout, or one whose tag was changed, fails here with its current tag in the message.
        if (!"layout/fragment5_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Fragment5Binding(bindingComponent, view);
    }
}
