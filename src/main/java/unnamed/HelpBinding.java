/*
 * Connects the help screen's views to a BatteryGuideViewModel: ten radio options, a white-list
 * text, a feedback text and an HTML content text. Dirty bits are 0x1 for tipText changes, 0x2 for
 * a new viewModel and 0x4 for invalidateAll. setViewModel and onChangeViewModelTipText set these
 * bits under the lock and request a rebind, and executeBindings takes and clears them before
 * reading the model and applying its values. Only tipText is observed, in slot 0; the checked
 * state and all click commands are read plainly, so they refresh only when the viewModel is set
 * again or on invalidateAll.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.drink.R;

public class HelpBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the toolbar is found by id rather than by a binding tag. It takes the last slot, 14, so
     * mapBindings needs 15 entries: the root at 0 and the bound views at 1 to 13.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final android.widget.TextView whiteListText;
    @NonNull
    private final android.widget.RadioButton option9;
    @NonNull
    private final android.widget.RadioButton option10;
    @NonNull
    private final android.widget.TextView contentText;
    @NonNull
    private final android.widget.TextView feedbackText;
    @NonNull
    private final android.widget.RadioButton option1;
    @NonNull
    private final android.widget.RadioButton option2;
    @NonNull
    private final android.widget.RadioButton option3;
    @NonNull
    private final android.widget.RadioButton option4;
    @NonNull
    private final android.widget.RadioButton option5;
    @NonNull
    private final android.widget.RadioButton option6;
    @NonNull
    private final android.widget.RadioButton option7;
    @NonNull
    private final android.widget.RadioButton option8;
    // variables
    @Nullable
    private BatteryGuideViewModel viewModel;

    // 脏的标记 用来判断是否要刷新数据
    private long mDirtyFlags = -1L;

    /**
     * The slot count of 1 is for tipText alone. mDirtyFlags holds -1 until invalidateAll below
     * replaces it with 0x4.
     */
    public HelpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);//需要监听的可观察对象数量

        //核心是这个函数返回的是个Object参数的数组，数组中保存的子View和内嵌ViewBinding对象。mapBindings是父类的方法
        final Object[] bindings = mapBindings(bindingComponent, root, 15
                , sIncludes, sViewsWithIds);

        // option1 to option8 come from slots 2 to 9, and option9 and option10 from 10 and 11, so
        // each option's number is its slot minus one. Every bound view has its tag cleared, while
        // the toolbar keeps its own.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.whiteListText = (android.widget.TextView) bindings[1];
        this.whiteListText.setTag(null);
        this.option9 = (android.widget.RadioButton) bindings[10];
        this.option9.setTag(null);
        this.option10 = (android.widget.RadioButton) bindings[11];
        this.option10.setTag(null);
        this.contentText = (android.widget.TextView) bindings[12];
        this.contentText.setTag(null);
        this.feedbackText = (android.widget.TextView) bindings[13];
        this.feedbackText.setTag(null);
        this.option1 = (android.widget.RadioButton) bindings[2];
        this.option1.setTag(null);
        this.option2 = (android.widget.RadioButton) bindings[3];
        this.option2.setTag(null);
        this.option3 = (android.widget.RadioButton) bindings[4];
        this.option3.setTag(null);
        this.option4 = (android.widget.RadioButton) bindings[5];
        this.option4.setTag(null);
        this.option5 = (android.widget.RadioButton) bindings[6];
        this.option5.setTag(null);
        this.option6 = (android.widget.RadioButton) bindings[7];
        this.option6.setTag(null);
        this.option7 = (android.widget.RadioButton) bindings[8];
        this.option7.setTag(null);
        this.option8 = (android.widget.RadioButton) bindings[9];
        this.option8.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[14];
        //把当前绑定对象存为根View的tag
        setRootTag(root);
        invalidateAll();
    }

    //标记所有数据为脏，请求重新绑定
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 drops other pending bits, which loses nothing because 0x4 passes both
            // the 0x6 and 0x7 checks in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            // Id 1 is the only variable handled. Any other id returns false, and an object that is
            // not a BatteryGuideViewModel fails the cast.
            case 1:
                setViewModel((BatteryGuideViewModel) variable);
                break;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    //设置viewModel对象
    public void setViewModel(@Nullable BatteryGuideViewModel viewModel) {
        //这个函数 一旦调用 就会重刷数据
        this.viewModel = viewModel;

        synchronized (this) {
            // 0x2 passes both the 0x6 and 0x7 checks, so a new or null model rebinds every
            // command, the checked state and the tip text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public
    @Nullable
    BatteryGuideViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object
            , int fieldId) {

        // Slot 0 is the tipText registration made in executeBindings; any other slot returns false
        // and causes no rebind.
        switch (localFieldId) {

            case 0:
                return onChangeViewModelTipText(
                        (android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTipText(
            android.databinding.ObservableField<java.lang.String> viewModelTipText, int fieldId) {
        // fieldId 0 sets 0x1, which fails the 0x6 check. A tip text change therefore re-renders
        // only contentText and leaves the commands and checked state alone.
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
        // Swaps the flags for 0 inside the lock, so changes arriving during this pass set bits for
        // the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsChecked = null;
        android.databinding.ObservableField<java.lang.String> viewModelTipText = null;
        boolean viewModelIsCheckedGetValue = false;
        android.text.Spanned contentTextJavaLangStringViewModelTipTextToHtml = null;
        BatteryGuideViewModel viewModel = this.viewModel;
        BindingCommand viewModelWhiteListSetting = null;
        BindingCommand viewModelSystemManagerTip = null;
        BindingCommand viewModelIManagerTip = null;
        BindingCommand viewModelFeedbackEmail = null;
        BindingCommand viewModelPowerSaveTip = null;
        BindingCommand viewModelAutoStartTip = null;
        BindingCommand viewModelBackgroundTip = null;
        BindingCommand viewModelSecurityBoostTip = null;
        BindingCommand viewModelAppProtectTip = null;
        BindingCommand viewModelPalmManagerTip = null;
        BindingCommand viewModelLowPowerTip = null;
        BindingCommand viewModelPhoneManagerTip = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Only a new viewModel or invalidateAll gets here. With a null viewModel every command
            // stays null and isChecked stays null.
            if ((dirtyFlags & 0x6L) != 0) {

                //        判断是否存在
                if (viewModel != null) {
                    viewModelIsChecked = viewModel.isChecked;
                    viewModelSecurityBoostTip = viewModel.securityBoostTip;
                    viewModelFeedbackEmail = viewModel.feedbackEmail;
                    viewModelBackgroundTip = viewModel.backgroundTip;
                    viewModelPalmManagerTip = viewModel.palmManagerTip;
                    viewModelLowPowerTip = viewModel.lowPowerTip;
                    viewModelPowerSaveTip = viewModel.powerSaveTip;
                    viewModelWhiteListSetting = viewModel.whiteListSetting;
                    viewModelIManagerTip = viewModel.iManagerTip;
                    viewModelPhoneManagerTip = viewModel.phoneManagerTip;
                    viewModelAutoStartTip = viewModel.autoStartTip;
                    viewModelAppProtectTip = viewModel.appProtectTip;
                    viewModelSystemManagerTip = viewModel.systemManagerTip;
                }
                // safeUnbox turns a null Boolean into false, so option1 is unchecked when the
                // model or its isChecked is null.
                viewModelIsCheckedGetValue = DynamicUtil.safeUnbox(viewModelIsChecked);

            }

            // Unlike the block above, tipText is read and re-registered whenever any bit is set,
            // including 0x1 from its own change. A null viewModel registers null, which drops the
            // listener on the previous field.
            if (viewModel != null) {
                viewModelTipText = viewModel.tipText;
            }
            //        更新注册到 tipText,此时id为 0,所以与 onChangeViewModelTipText 关联了.
            updateRegistration(0, viewModelTipText);

            // The tip string is parsed as HTML, so markup in it becomes styled text in contentText
            // rather than literal tags.
            contentTextJavaLangStringViewModelTipTextToHtml = android.text.Html.fromHtml(viewModelTipText != null ? viewModelTipText.get() : null);
        }
// batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            CommandBindingAdapter.onClickCommand(this.whiteListText, viewModelWhiteListSetting,
                    false);
            CommandBindingAdapter.onClickCommand(this.option9, viewModelSystemManagerTip, false);
            CommandBindingAdapter.onClickCommand(this.option10, viewModelIManagerTip, false);
            CommandBindingAdapter.onClickCommand(this.feedbackText, viewModelFeedbackEmail, false);
            // option1 gets both a checked state and a click command; each other radio button gets
            // only a command, taken from its own field of the model.
            CompoundButtonBindingAdapter.setChecked(this.option1, viewModelIsCheckedGetValue);
            CommandBindingAdapter.onClickCommand(this.option1, viewModelPowerSaveTip, false);
            CommandBindingAdapter.onClickCommand(this.option2, viewModelAutoStartTip, false);
            CommandBindingAdapter.onClickCommand(this.option3, viewModelBackgroundTip, false);
            CommandBindingAdapter.onClickCommand(this.option4, viewModelSecurityBoostTip, false);
            CommandBindingAdapter.onClickCommand(this.option5, viewModelAppProtectTip, false);
            CommandBindingAdapter.onClickCommand(this.option6, viewModelPalmManagerTip, false);
            CommandBindingAdapter.onClickCommand(this.option7, viewModelLowPowerTip, false);
            CommandBindingAdapter.onClickCommand(this.option8, viewModelPhoneManagerTip, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Guarded by 0x7, so contentText is refreshed by any of the three bits.
            TextViewBindingAdapter.setText(this.contentText, contentTextJavaLangStringViewModelTipTextToHtml);
        }
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the four-argument form inflates activity_help
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HelpBinding>inflate(inflater, R.layout.activity_help, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_help, null, false), bindingComponent);
    }

    @NonNull
    public static HelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HelpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying the activity_help layout tag is accepted. Any other tag, or none,
        // throws RuntimeException naming the tag it found.
        if (!"layout/activity_help_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HelpBinding(bindingComponent, view);
    }
}
