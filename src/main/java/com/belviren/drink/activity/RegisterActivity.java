/*
 * Registers a new account by phone number in four chained network steps. checkphone asks the
 * server whether the number is taken. sendvcode requests an SMS code while a 30-second resend lock
 * runs. checkCode has the server verify the entered code. register posts the number with the MD5
 * of the password. Each step starts from the previous step's success callback, and phoneNumber,
 * set only when the send-code button is pressed, carries the number through all of them. On
 * success the returned user replaces the locally stored one and the app moves to MainActivity.
 */
package com.belviren.drink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.BaseActivity;
import com.belviren.drink.R;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.User;
import com.belviren.drink.util.ApiUrls;
import com.belviren.drink.util.PreferenceUtils;
import com.belviren.drink.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import unnamed.MD5Utils;
import unnamed.Messenger;
import unnamed.OkHttpUtils;

/**
 * 手机号注册：验证手机号未注册，发送并校验验证码，设置密码后注册并登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneField;
    private EditText codeField;
    private EditText pwdField;
    private Button sendCodeButton;
    Toolbar toolbar;

    /**
     * Null until the send-code button is first pressed; checkCode won't proceed while it is null.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneField = (EditText) findViewById(R.id.register_phonenum);
        codeField = (EditText) findViewById(R.id.register_code);
        pwdField = (EditText) findViewById(R.id.register_pwd);
        sendCodeButton = (Button) findViewById(R.id.register_sendvcode);

        phoneField.setBackgroundResource(R.drawable.et_underline_unselected);
        codeField.setBackgroundResource(R.drawable.et_underline_unselected);
        pwdField.setBackgroundResource(R.drawable.et_underline_unselected);

        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.register_submit).setOnClickListener(this);
        findViewById(R.id.backLogin).setOnClickListener(this);

        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB);
        ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLogin:
                finish();
                break;
            case R.id.register_sendvcode:
                // The number is captured here, not at submit, so the code is later checked against
                // the number it was sent to.
                phoneNumber = phoneField.getText().toString().trim();
                checkphone();
                break;
            case R.id.register_submit:
                checkCode();
                break;
            default:
                break;
        }
    }

    private void checkphone() {
        // An empty or non-mobile number stops here without any request.
        if (phoneNumber.equals("") || !RecoverPwdActivity.isMobile(phoneNumber)) {
            ToastUtils.showToast(-1, getApplicationContext(), "手机号码不规范");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNumber);
        // This request sends the number under the key phoneNum; the later requests use
        // phoneNumber.
        OkHttpUtils.postFormRequest(ApiUrls.CHECK_PHONE, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JsonBean jb = new Gson().fromJson(result, JsonBean.class);
                // -1 means the number is already registered
                if (jb.getErrno() == -1) {
                    ToastUtils.showToast(-2, getApplicationContext(), "该手机号已注册");
                } else {
                    // Locking the field keeps the shown number equal to phoneNumber for the rest
                    // of the flow.
                    phoneField.setEnabled(false);
                    // 30000 ms in total with a tick each second; the label shows whole seconds
                    // left, so 29500 ms left reads "已发送(29)".
                    new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The button stays disabled from the first tick until onFinish enables
                            // it again for another request.
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText("重新获取");
                        }
                    }.start();
                    // Runs for any errno other than -1, and the countdown runs whether or not
                    // sending later succeeds.
                    sendvcode();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showToast(-1, getApplicationContext(), e.getMessage());
            }
        });
    }

    private void sendvcode() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The same fixed templateCode is sent with every code request.
        params.put("templateCode", "SMS_112845246");
        OkHttpUtils.postFormRequest(ApiUrls.SEND_VCODE, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JsonBean jb = new Gson().fromJson(result, JsonBean.class);
                // Any other errno shows no message, and the countdown keeps running.
                if (jb.getErrno() == 0) {
                    ToastUtils.showToast(0, getApplicationContext(), "请查收验证码");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showToast(-1, getApplicationContext(), "发送验证码失败");
            }
        });
    }

    private void checkCode() {
        String code = codeField.getText().toString().trim();
        final String password = pwdField.getText().toString().trim();
        // After trimming, the code must be exactly 6 characters and the password at least 6, so
        // "12345" is rejected; neither case sends a request.
        if (phoneNumber == null || code.length() != 6) {
            ToastUtils.showToast(-2, getApplicationContext(), "验证码不规范");
        } else if (password.length() < 6) {
            ToastUtils.showToast(-2, getApplicationContext(), "密码不规范");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            params.put("code", code);
            OkHttpUtils.postFormRequest(ApiUrls.CHECK_VCODE, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    JsonBean jb = new Gson().fromJson(result, JsonBean.class);
                    if (jb.getErrno() == 0) {
                        // Registration starts only once the server has accepted the code.
                        register(password);
                    } else {
                        ToastUtils.showToast(-1, getApplicationContext(), jb.getErrmsg());
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    ToastUtils.showToast(-1, getApplicationContext(), "验证失败");
                }
            });
        }
    }

    private void register(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The password is sent as its MD5 digest.
        params.put("password", MD5Utils.MD5(password));
        OkHttpUtils.postFormRequest(ApiUrls.REGISTER, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The date format lets date fields in the response parse as yyyy-MM-dd HH:mm:ss.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                JsonBean jb = gson.fromJson(result, JsonBean.class);
                if (jb.getErrno() == 0) {
                    ToastUtils.showToast(0, getApplicationContext(), "注册成功");
                    // JsonBean is read without a type argument, so Gson leaves data as a generic
                    // map; turning it back into JSON and parsing that as User gives a typed user.
                    User user = gson.fromJson(gson.toJson(jb.getData()), User.class);
                    // Deleting all users first keeps exactly one local User row, the one just
                    // registered.
                    DataSupport.deleteAll(User.class);
                    user.save();
                    // Notifies whatever is registered with Messenger under the Token_UserInfoBack
                    // token, sending an empty message.
                    Messenger.getDefault().send("", "Token_UserInfoBack");
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finishing removes the register screen, so Back from MainActivity doesn't
                    // return to it.
                    finish();
                } else {
                    ToastUtils.showToast(-1, getApplicationContext(), jb.getErrmsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showToast(-1, getApplicationContext(), e.getMessage());
            }
        });
    }
}
