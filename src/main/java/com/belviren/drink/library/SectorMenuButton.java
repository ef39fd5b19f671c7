/*
 * Custom View for a fan-shaped menu; the view keeps the listener handed to setButtonEventListener,
 * and a later call replaces it.
 */
package com.belviren.drink.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形菜单按钮
 */
public class SectorMenuButton extends View {
    private SectorMenuButtonListener buttonEventListener;

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonEventListener(SectorMenuButtonListener listener) {
        this.buttonEventListener = listener;
    }
}
