// Stand-in for JZXiang TimePickerDialog's data.Type: which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    // year, month, day, hour and minute
    ALL,
    // hour and minute only
    HOURS_MINS
}
