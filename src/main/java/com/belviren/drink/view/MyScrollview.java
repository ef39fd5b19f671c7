/*
 * ScrollView for the article detail screen with no added behavior; only the XML-inflation
 * constructor exists.
 */
package com.belviren.drink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 文章详情页的滚动容器
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
