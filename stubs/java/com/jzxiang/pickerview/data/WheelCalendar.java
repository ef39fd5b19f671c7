// Stand-in for JZXiang TimePickerDialog's data.WheelCalendar, which the project's own copies of the
// library's parts (unnamed.PickerConfig, DateRangeLimiter, PickerUtils) use: the year, month (1 to
// 12), day, hour and minute of a time. A time of 0 means "no range".
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public class WheelCalendar {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private boolean noRange;

    public WheelCalendar(long millseconds) {
        if (millseconds == 0) {
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isNoRange() {
        return noRange;
    }
}
