/*
 * Only -1 picks the long duration; 0, -2 and any other type give the same short toast.
 */
package com.belviren.drink.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：type 0 成功，-1 错误，-2 警告（错误提示显示得更久）
 */
public class ToastUtils {

    public static void showToast(int type, Context context, String msg) {
        Toast.makeText(context, msg, type == -1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
