/*
 * Modal dialog that shows an agreement text with an inline link and two buttons, and reports the
 * choice to the AgreementListener passed in.
 */
package com.belviren.drink.work;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belviren.drink.R;
import com.belviren.drink.activity.ProtocolAndPrivateActivity;

/**
 * 首次启动时的用户协议与隐私政策对话框
 */
public class AgreementDialog extends Dialog {
    /**
     * Must be non-null, because both buttons call it without a check.
     */
    private AgreementListener listener;

    public interface AgreementListener {
        void onOk();

        void onCancel();
    }

    public AgreementDialog(Context context, AgreementListener listener) {
        super(context, R.style.Theme_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // The back key and outside taps do nothing, so the dialog ends only through one of the two
        // buttons.
        setCancelable(false);
        String link = "《用户协议与隐私政策》";
        String text = "欢迎使用！请您阅读并同意" + link + "后开始使用。";
        SpannableString spannable = new SpannableString(text);
        // The span covers exactly the link text, found with indexOf. Tapping it opens
        // ProtocolAndPrivateActivity on top without closing the dialog.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), ProtocolAndPrivateActivity.class));
            }
        }, text.indexOf(link), text.indexOf(link) + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView agreementText = (TextView) findViewById(R.id.agreement_text);
        agreementText.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.agreement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                listener.onOk();
            }
        });
        findViewById(R.id.agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
