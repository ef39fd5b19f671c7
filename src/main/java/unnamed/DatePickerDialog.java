/*
 * Wraps a spinner-style DatePicker in an AlertDialog and converts between the caller's 1-based
 * months and the picker's 0-based ones. Setters set the range, selection and title before show().
 * show() installs a change listener that compares each new date with the last one seen and reports
 * only the wheels that moved. It then builds and shows a fresh dialog whose OK button reads the
 * picker's current date and passes it on as strings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

/**
 * 年月日滚轮对话框：可选范围 rangeStart 到 rangeEnd，滚动时回调 OnWheelListener，确定时回调
 * OnDatePickListener。月份从 1 起
 */
public class DatePickerDialog {
    private final Activity activity;
    private final DatePicker picker;
    private AlertDialog dialog;
    private String titleText;
    /**
     * Base for the year index passed to onYearWheeled; only setRangeStart changes it, so without a
     * range start indexes count from 1900.
     */
    private int startYear = 1900;
    /**
     * Last date seen by the change listener, with a 0-based month; show() seeds these from the
     * picker.
     */
    private int lastYear;
    private int lastMonth;
    private int lastDay;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public interface OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePickerDialog(Activity activity) {
        this.activity = activity;
        // The Holo theme gives the spinner (wheel) form of DatePicker rather than the calendar.
        this.picker = new DatePicker(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        this.picker.setCalendarViewShown(false);
    }

    /**
     * DatePicker 的滚轮是否循环由系统决定
     */
    public void setCanLoop(boolean canLoop) {
    }

    /**
     * DatePicker 本身就是滚轮
     */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    /**
     * 滚轮与标题的间距（dp）
     */
    public void setTopPadding(int topPadding) {
        // Converts dp to pixels by display density and truncates; e.g. 10 dp at density 2.75 gives
        // 27 px.
        picker.setPadding(0, (int) (topPadding * activity.getResources().getDisplayMetrics().density), 0, 0);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        // GregorianCalendar takes a 0-based month, so a caller's month 1 becomes calendar month 0,
        // January.
        picker.setMinDate(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
    }

    public void setRangeEnd(int year, int month, int day) {
        picker.setMaxDate(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
    }

    public void setSelectedItem(int year, int month, int day) {
        picker.updateDate(year, month - 1, day);
    }

    /**
     * 三个滚轮的宽度由 DatePicker 自己分配
     */
    public void setWeightEnable(boolean weightEnable) {
    }

    /**
     * DatePicker 的分隔线颜色由主题决定
     */
    public void setLineColor(int lineColor) {
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (dialog != null) {
            dialog.setTitle(titleText);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(picker.getYear());
    }

    public String getSelectedMonth() {
        // The picker's month is 0-based; December comes back as 11 and is returned as "12".
        return String.valueOf(picker.getMonth() + 1);
    }

    public String getSelectedDay() {
        return String.valueOf(picker.getDayOfMonth());
    }

    public void show() {
        lastYear = picker.getYear();
        lastMonth = picker.getMonth();
        lastDay = picker.getDayOfMonth();
        // init sets the date and replaces any earlier change listener, so calling show() again
        // does not stack listeners.
        picker.init(lastYear, lastMonth, lastDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (onWheelListener != null) {
                    if (year != lastYear) {
                        // The index counts from startYear; with the default 1900, year 2024 gives
                        // index 124.
                        onWheelListener.onYearWheeled(year - startYear, String.valueOf(year));
                    }
                    if (monthOfYear != lastMonth) {
                        // The month index is the 0-based month while the text is 1-based; the day
                        // index is dayOfMonth minus one.
                        onWheelListener.onMonthWheeled(monthOfYear, String.valueOf(monthOfYear + 1));
                    }
                    if (dayOfMonth != lastDay) {
                        onWheelListener.onDayWheeled(dayOfMonth - 1, String.valueOf(dayOfMonth));
                    }
                }
                // Saved after the callbacks so the next change is compared with this date.
                lastYear = year;
                lastMonth = monthOfYear;
                lastDay = dayOfMonth;
            }
        });
        if (titleText == null) {
            // A dialog created without a title cannot show one later, so it starts with the date.
            titleText = getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDatePickListener != null) {
                            // Reads the picker at click time, so the result is whatever the wheels
                            // show when OK is pressed.
                            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
