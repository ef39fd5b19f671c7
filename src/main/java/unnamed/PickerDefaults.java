/*
 * Shared defaults copied into each new PickerConfig. defaultType is final, but the text fields are
 * mutable statics, so assigning them changes later configs.
 */
package unnamed;

import com.jzxiang.pickerview.data.Type;

/**
 * 配置选择器默认值
 *
 */
public class PickerDefaults {

  public static final Type defaultType = Type.ALL;

  public static   String cancelText   = "取消";

  public static  String confirmText  = "确定";

  public static   String title  = "TimePicker";

  public static  String yearLabel   = "年";

  public static   String monthLabel  = "月";

  public static   String dayLabel   = "日";

  public static  String hourLabel  = "时";

  public static  String minuteLabel = "分";
}
