// Stand-in for JZXiang TimePickerDialog's data.WheelCalendar, under the obfuscated name `a` that
// the project's own copies of the library's parts (unnamed.PickerConfig, DateRangeLimiter,
// PickerUtils) use: a = year, b = month (1 to 12), c = day, d = hour, e = minute. A time of 0
// means "no range".
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public class a {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    private boolean noRange;

    public a(long millseconds) {
        if (millseconds == 0) {
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        a = calendar.get(Calendar.YEAR);
        b = calendar.get(Calendar.MONTH) + 1;
        c = calendar.get(Calendar.DAY_OF_MONTH);
        d = calendar.get(Calendar.HOUR_OF_DAY);
        e = calendar.get(Calendar.MINUTE);
    }

    public boolean isNoRange() {
        return noRange;
    }
}
