/*
 * Binding adapters for a Switch. One sets the checked state from the switchState attribute, and
 * the other forwards each user or programmatic change to a BindingCommand.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Switch 的开关状态和切换命令
 */
public class SwitchBindingAdapter {

    @BindingAdapter(value = {"switchState"}, requireAll = false)
    public static void setSwitchState(Switch mSwitch, boolean switchState) {
        // If this changes the state, CompoundButton calls any listener set by
        // onCheckedChangeCommand, so a bound command also runs for state pushed in from the model.
        mSwitch.setChecked(switchState);
    }

    /**
     * The command receives the new checked state.
     */
    @BindingAdapter(value = {"onCheckedChangeCommand"}, requireAll = false)
    public static void onCheckedChangeCommand(Switch mSwitch, final BindingCommand<Boolean> changeListener) {
        // If the command is null, no listener is set and any earlier listener stays in place.
        if (changeListener != null) {
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    changeListener.execute(isChecked);
                }
            });
        }
    }
}
