/*
 * Non-cancelable dialog with a title, a message and one confirm button, all looked up from
 * dialog_simple in onCreate.
 */
package com.belviren.drink.work;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviren.drink.R;

/**
 * 提醒对话框：标题、内容和一个确认按钮
 */
public class SimpleDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    /**
     * Public so callers can reach the button directly; like the other views it is null until
     * onCreate has run.
     */
    public Button confirmButton;

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The views exist only after onCreate, so setTitle, setMessage and setClickListener must
        // be called once the dialog is created, e.g. after show(); earlier calls throw.
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
