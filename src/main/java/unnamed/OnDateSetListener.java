package unnamed;

/**
 * Called with the picker and the chosen time as a long in millSeconds.
 */
public interface OnDateSetListener {

  void onDateSet(com.jzxiang.pickerview.a picker, long millSeconds);
}
