/*
 * The setters only store fields, and show reads them all at once, so later setter calls do not
 * change a dialog that is already open. show builds a system NumberPicker over start, start+step,
 * …, end and puts it inside an AlertDialog. The picker works on indices, and the positive button
 * turns the chosen index back into its number before it calls the listener. Cancelling calls
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * 数字选择对话框：在 start 到 end（步长 step）之间选一个数，数字后跟单位标签，确定时回调
 */
public class NumberPickerDialog {
    private final Activity activity;
    /**
     * Applied to the dialog window; it stays WRAP_CONTENT unless setWidth is called.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean canLoop = true;
    private boolean lineVisible = true;
    private int start;
    private int end;
    private int step = 1;
    /**
     * Holds a number from the range, not an index; show converts it.
     */
    private int selectedItem;
    private String label = "";
    private OnNumberPickListener onNumberPickListener;

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    public NumberPickerDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 对话框窗口的宽度（像素）
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getScreenWidthPixels() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 滚轮的宽度（像素）
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * 选中行的分隔线；系统滚轮在 Android 10 起才能隐藏它
     */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /**
     * 系统的 NumberPicker 本身就是滚轮，没有平面模式可选
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    /**
     * 系统的 NumberPicker 上下各显示一行，行数不可设
     */
    public void setOffset(int offset) {
    }

    public void setRange(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
    }

    public void setSelectedItem(int item) {
        this.selectedItem = item;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.onNumberPickListener = listener;
    }

    public void show() {
        // Both ends count: 5 to 20 with step 5 gives 15/5+1 = 4 values. Integer division drops an
        // end that is off the step, so 5 to 22 also gives 4.
        int count = (end - start) / step + 1;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = (start + i * step) + label;
        }
        final NumberPicker picker = new NumberPicker(activity);
        // setDisplayedValues needs one string for each value from min to max, so the range is
        // 0..count-1 and each index shows its labelled number.
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(values);
        // Converts the number to an index: selecting 15 with start 5 and step 5 gives (15-5)/5 =
        // 2.
        picker.setValue((selectedItem - start) / step);
        picker.setWrapSelectorWheel(canLoop);
        // Blocking descendant focus keeps the picker's inner text field from taking keyboard
        // input, so a value can only be chosen by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!lineVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setSelectionDividerHeight(0);
        }
        FrameLayout container = new FrameLayout(activity);
        // Centred horizontally, so a fixed itemWidth narrower than the window sits in the middle.
        container.addView(picker, new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(container)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNumberPickListener != null) {
                            int index = picker.getValue();
                            // Converts the index back to a number: index 2 gives 5 + 2*5 = 15. The
                            // listener receives both values.
                            onNumberPickListener.onNumberPicked(index, start + index * step);
                        }
                    }
                })
                .create();
        dialog.show();
        // Set after show, because the window sizes itself when it is shown.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
