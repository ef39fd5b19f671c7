package com.belviren.drink.work;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belviren.drink.R;
import com.belviren.drink.activity.ProtocolAndPrivateActivity;

/**
 * 首次启动时的用户协议与隐私政策对话框
 */
public class AgreementDialog extends Dialog {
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
        setCancelable(false);
        findViewById(R.id.agreement_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ProtocolAndPrivateActivity.class));
            }
        });
        findViewById(R.id.agreement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
