/*
 * Data binding adapters that turn view attributes into listeners; each click or long click runs
 * the bound command's no-argument execute.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.view.View;

/**
 * 把视图的点击和长按绑定到 BindingCommand
 */
public class CommandBindingAdapter {

    /**
     * isThrottleFirst is accepted as the bindings pass it; every click runs the command.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null command still installs a listener, which then does nothing on tap.
                if (clickCommand != null) {
                    clickCommand.execute();
                }
            }
        });
    }

    @BindingAdapter(value = {"onLongClickCommand"}, requireAll = false)
    public static void onLongClickCommand(View view, final BindingCommand clickCommand) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickCommand != null) {
                    clickCommand.execute();
                }
                // Returning true consumes the long press, so the view does not also report a
                // click.
                return true;
            }
        });
    }
}
