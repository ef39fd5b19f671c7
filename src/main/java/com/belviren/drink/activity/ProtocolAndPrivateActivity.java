/*
 * Shows a fixed layout whose user text view scrolls by itself through ScrollingMovementMethod.
 */
package com.belviren.drink.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.belviren.drink.R;

public class ProtocolAndPrivateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_and_private);
        TextView tv = (TextView) findViewById(R.id.user);
        // Without a movement method, a TextView longer than its bounds is clipped and cannot
        // scroll.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

    }
}
