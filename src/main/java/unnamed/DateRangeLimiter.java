/*
 * Gives a date-time picker the lowest and highest value each wheel may show, given the values
 * already chosen on the wheels above it. A bound uses the configured limit only when every higher
 * unit equals that limit; otherwise it uses the unit's full range. Whether each limit exists is
 * read once in the constructor.
 */
package unnamed;

import com.jzxiang.pickerview.data.WheelCalendar;

import java.util.Calendar;

public class DateRangeLimiter {
  PickerConfig config;
  WheelCalendar minDate;
  WheelCalendar maxDate;
  boolean minNoRange;
  boolean maxNoRange;

  public DateRangeLimiter(PickerConfig config) {
    this.config = config;
    minDate = config.minDate;
    maxDate = config.maxDate;
    minNoRange = minDate.isNoRange();
    maxNoRange = maxDate.isNoRange();
  }

  public int getMinYear() {
    // Without a minimum, years start at 2015, and getMaxYear then adds 50, giving 2065 when there
    // is no maximum either.
    return minNoRange ? 2015 : minDate.year;
  }

  public int getMaxYear() {
    return maxNoRange ? getMinYear() + 50 : maxDate.year;
  }

  public int getMinMonth(int year) {
    // Example: with a minimum of 2020-05, year 2020 gives 5 and year 2021 gives 1.
    return minNoRange || !PickerUtils.isTimeEquals(minDate, year) ? 1
        : minDate.month;
  }

  public int getMaxMonth(int year) {
    return maxNoRange || !PickerUtils.isTimeEquals(maxDate, year) ? 12
        : maxDate.month;
  }

  public int getMinDay(int year, int month) {
    return minNoRange || !PickerUtils.isTimeEquals(minDate, year, month) ? 1
        : minDate.day;
  }

  public int getMaxDay(int year, int month) {
    int day;
    if (maxNoRange || !PickerUtils.isTimeEquals(maxDate, year, month)) {
      // The day is set to 1 before the month so the current day cannot roll the month over, for
      // example a 31st pushing February into March. The month is 1-based here and 0-based in
      // Calendar; year 2024 month 2 gives 29.
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.DAY_OF_MONTH, 1);
      cal.set(Calendar.MONTH, month - 1);
      day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    } else {
      day = maxDate.day;
    }
    return day;
  }

  public int getMinHour(int year, int month, int day) {
    return minNoRange || !PickerUtils.isTimeEquals(minDate, year, month, day) ? 0
        : minDate.hour;
  }

  public int getMaxHour(int year, int month, int day) {
    return maxNoRange || !PickerUtils.isTimeEquals(maxDate, year, month, day) ? 23
        : maxDate.hour;
  }

  public int getMinMinute(int year, int month, int day, int hour) {
    return minNoRange
        || !PickerUtils.isTimeEquals(minDate, year, month, day, hour) ? 0
        : minDate.minute + 1;
  }

  public int getMaxMinute(int year, int month, int day, int hour) {
    return maxNoRange
        || !PickerUtils.isTimeEquals(maxDate, year, month, day, hour) ? 59
        : maxDate.minute;
  }

  public boolean isMinYear(int value) {
    // These checks compare against minDate directly, without consulting minNoRange.
    return PickerUtils.isTimeEquals(minDate, value);
  }

  public boolean isMinMonth(int year, int value) {
    return PickerUtils.isTimeEquals(minDate, year, value);
  }

  public boolean isMinDay(int year, int month, int value) {
    return PickerUtils.isTimeEquals(minDate, year, month, value);
  }

  public boolean isMinHour(int year, int month, int day, int value) {
    return PickerUtils.isTimeEquals(minDate, year, month, day, value);
  }

  public WheelCalendar getDefaultCalendar() {
    // Returns the config's own selectedDate object, not a copy.
    return config.selectedDate;
  }
}
