/*
 * Callback receiving the library TimePickerDialog and a millisecond time value.
 */
package unnamed;

public interface OnDateSetListener extends com.jzxiang.pickerview.listener.OnDateSetListener {

  void onDateSet(com.jzxiang.pickerview.TimePickerDialog picker, long millSeconds);
}
