/*
 * Mutable public settings for the picker, read directly by consumers such as DateRangeLimiter.
 */
package unnamed;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;

/**
 * 选择器配置
 */
public class PickerConfig {
  public OnDateSetListener listener;

  /**
   * See {@link PickerDefaults#defaultType}
   */
  public Type type 								= PickerDefaults.defaultType;
  public int themeColor 						= 0xFFE60012;
  /**
   * The text defaults are copied from the non-final statics in PickerDefaults when each config is
   * created, so changing those statics affects only configs created afterwards.
   */
  public String cancelText 					= PickerDefaults.cancelText;
  public String confirmText 				= PickerDefaults.confirmText;
  public String title 							= PickerDefaults.title;
  public int backgroundColor 				= 0xFFFFFFFF;
  public int textColorNormal 				= 0xFF999999;
  public int textColorSelected 			= 0xFF404040;
  public int textSize 							= 12;
  public boolean cyclic 						= true;
  public String yearLabel 					= PickerDefaults.yearLabel;
  public String monthLabel 					= PickerDefaults.monthLabel;
  public String dayLabel 						= PickerDefaults.dayLabel;
  public String hourLabel 					= PickerDefaults.hourLabel;
  public String minuteLabel 				= PickerDefaults.minuteLabel;
  /**
   * DateRangeLimiter calls isNoRange() on minDate and maxDate to decide whether to bound the
   * wheels.
   */
  public WheelCalendar minDate 	= new WheelCalendar(0L);
  public WheelCalendar maxDate 	= new WheelCalendar(0L);
  /**
   * 默认选中的时间
   */
  public WheelCalendar selectedDate = new WheelCalendar(System.currentTimeMillis());
}
