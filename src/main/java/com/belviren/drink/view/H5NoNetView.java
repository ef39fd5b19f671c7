/*
 * FrameLayout placeholder for a web page without network; it adds no behavior of its own.
 */
package com.belviren.drink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 网页无网络时显示的占位视图
 */
public class H5NoNetView extends FrameLayout {

    public H5NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
