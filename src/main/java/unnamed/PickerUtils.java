package unnamed;

import android.view.View;

import com.jzxiang.pickerview.data.WheelCalendar;

public class PickerUtils {
  /**
   * Compares src.year, month, day and hour against 1 to 4 values, in that order. Any other count,
   * including none or five, returns false.
   */
  public static boolean isTimeEquals(WheelCalendar src, int...values) {
    boolean equals = true;
    switch (values.length) {
      case 1:
        if (src.year != values[0]) 
        	equals = false;
        break;
      case 2:
        if (!(src.year == values[0] && src.month == values[1])) 
        	equals = false;
        break;
      case 3:
        if (!(src.year == values[0] && src.month == values[1] && src.day == values[2]))
        	equals = false;
        break;
      case 4:
        if (!(src.year == values[0] && src.month == values[1] && src.day == values[2] && src.hour == values[3]))
        	equals = false;
        break;
      default:
      	equals = false;
      	break;
    }
    return equals;
  }

  public static void hideViews(View...views) {
    for (int i = 0; i < views.length; i++) {
      views[i].setVisibility(View.GONE);
    }
  }
}
