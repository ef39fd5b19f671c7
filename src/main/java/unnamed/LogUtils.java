/*
 * Writes a throwable to the error log under one fixed tag, with its full stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具：把异常的堆栈写入日志
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
