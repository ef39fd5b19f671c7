/*
 * Formats a Date as "yyyy-MM-dd HH:mm", and rewrites server timestamp strings into that same form.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把时间显示为 "yyyy-MM-dd HH:mm"
 */
public class DateFormatter {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 服务器时间形如 "yyyy-MM-dd'T'HH:mm:ss" 或 "yyyy-MM-dd HH:mm:ss"；读不出时原样返回
     */
    public static String format(String time) {
        if (time == null) {
            return null;
        }
        // The ParsePosition overload returns null instead of throwing, so unreadable text falls
        // back to the input; a readable value drops its seconds, e.g. "T08:30:15" ends as "08:30".
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace('T', ' '), new ParsePosition(0));
        return date == null ? time : format(date);
    }
}
