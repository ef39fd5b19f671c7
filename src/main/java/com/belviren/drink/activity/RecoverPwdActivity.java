/*
 * Resets a forgotten password through three server round trips chained in callbacks. Send code
 * validates the phone number, asks the server whether it belongs to an account, stores that
 * account's uid, locks the phone field, starts a 30-second resend countdown and requests an SMS
 * code. Success reveals the new-password field and the reset button. Reset checks for a
 * six-character code and a password of at least six characters, verifies the code with the server,
 * and only then posts the uid with the MD5 of the new password. The returned user replaces the
 * stored User row, a user-info token is sent, and MainActivity opens.
 */
package com.belviren.drink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import unnamed.MD5Utils;
import unnamed.Messenger;
import unnamed.OkHttpUtils;

public class RecoverPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText newPwdField;
    private EditText phoneField;
    private EditText codeField;
    private Button sendCodeButton;
    private Button resetPwdButton;
    private ImageView backLoginImage;
    Toolbar toolbar;

    /**
     * uid is set only by checkphone's success callback and phoneNumber only by the send-code
     * click. checkCode and updateUser read both later, so reset depends on a completed send-code
     * step.
     */
    String uid;
    String code;
    String newPassword;
    String phoneNumber;
    /**
     * Kept in a field so onDestroy can cancel it; a CountDownTimer keeps ticking after its
     * activity is destroyed unless it is cancelled.
     */
    CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // The same stored theme colour used on the login screen tints the status bar and toolbar
        // here.
        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB );

        ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recover_pwd;
    }

    private void initview(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        newPwdField = (EditText)findViewById(R.id.recover_newPwd);
        phoneField = (EditText)findViewById(R.id.recover_phonenum);
        codeField = (EditText)findViewById(R.id.recover_code);

        newPwdField.setBackgroundResource(R.drawable.et_underline_unselected);
        phoneField.setBackgroundResource(R.drawable.et_underline_unselected);
        codeField.setBackgroundResource(R.drawable.et_underline_unselected);

        backLoginImage = (ImageView)findViewById(R.id.backLogin);

        sendCodeButton = (Button)findViewById(R.id.recover_sendvcode);
        resetPwdButton = (Button)findViewById(R.id.reover_Pwd);

        sendCodeButton.setOnClickListener(this);
        resetPwdButton.setOnClickListener(this);
        backLoginImage.setOnClickListener(this);
    }

    /**
     * Called only after the server accepts the code. It sends the stored uid with the MD5 of
     * newPassword, so both must already be set.
     */
    private void updateUser(){
        Map<String, String> params = new HashMap<>();

        params.put("uid", uid);
        params.put("password", MD5Utils.MD5(newPassword));

        OkHttpUtils.postFormRequest(ApiUrls.UPDATE_PASSWORD, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                JsonBean jb = gson.fromJson(result, JsonBean.class);
                if (jb.getErrno()==0){

                    ToastUtils.showToast(0,getApplicationContext(),"修改密码成功");
                    String dataJson = gson.toJson(jb.getData());

                    // Parsing happens before deleteAll, so if fromJson throws, the previously
                    // stored user is left in place. Otherwise the table ends up holding only this
                    // account.
                    User user = gson.fromJson(dataJson,User.class);
                    DataSupport.deleteAll(User.class);
                    //直接存入User数据库
                    user.save();
                    // Listeners for user info reload before MainActivity starts.
                    Messenger.getDefault().send("", "Token_UserInfoBack");
                    //重置后跳转主页面
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtils.showToast(-1,getApplicationContext(),"修改密码失败");
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showToast(-1,getApplicationContext(),e.getMessage());
            }
        });
    }

    /**
     * After trimming, the code must be exactly 6 characters and the new password at least 6. For
     * example, a code of "12345" stops at the first check with a toast and sends nothing.
     */
    private void checkCode(){
        code= codeField.getText().toString().trim();
        newPassword = newPwdField.getText().toString().trim();

        if(code == null|| code.equals("") || code.length()!=6){
            ToastUtils.showToast(-2,getApplicationContext(),"验证码不规范");
        }else if(newPassword == null|| code.equals("") || newPassword.length()<6){
            ToastUtils.showToast(-2,getApplicationContext(),"新密码不规范");
        }else{
            Map<String, String> params = new HashMap<>();
            // Key names differ between requests (phoneNumber here and in sendvcode, phoneNum in
            // checkphone), so copy them exactly when editing.
            params.put("phoneNumber", phoneNumber);
            params.put("code", code);
            OkHttpUtils.postFormRequest(ApiUrls.CHECK_VCODE, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    JsonBean jb = gson.fromJson(result, JsonBean.class);

                    // Only a zero errno leads to the password update; any other value shows the
                    // server's message.
                    if(jb.getErrno()==0){
                        updateUser();
                    }else {
                        ToastUtils.showToast(-1,getApplicationContext(),jb.getErrmsg());
                    }

                }
                @Override
                public void requestFailure(Request request, IOException e) {
                    ToastUtils.showToast(-1,getApplicationContext(),"发送验证码失败");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backLogin:
                finish();
                break;
            case R.id.recover_sendvcode:
                // The number is read when send code is tapped. Once a registered number is found
                // the field is disabled, so checkCode verifies against the same number that
                // received the code.
                phoneNumber = phoneField.getText().toString().trim();
                checkphone();
                break;
            case R.id.reover_Pwd:
                checkCode();
                break;
            default:
                break;
        }
    }


    /**
     * Accepts only 11-digit strings starting with 1, followed by one of the allowed second digits,
     * a third digit and then eight more digits. For example, "13812345678" matches, while
     * "12345678901" fails because 2 is not allowed after the leading 1. The argument must be
     * non-null.
     */
    public static boolean isMobile(String number) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^((1[3,4,5,7,8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); // 验证手机号
        m = p.matcher(number);
        b = m.matches();
        return b;
    }

    private void checkphone(){

        // The null and empty tests come first, so isMobile only ever receives a non-empty string.
        if(phoneNumber == null || phoneNumber.equals("")||!isMobile(phoneNumber)){
            ToastUtils.showToast(-1,getApplicationContext(),"手机号码不规范");
        }else{
            Map<String, String> params = new HashMap<>();

            params.put("phoneNum", phoneNumber);

            OkHttpUtils.postFormRequest(ApiUrls.CHECK_PHONE, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    JsonBean jb = gson.fromJson(result, JsonBean.class);
                    // -1 means the number is already registered
                    if (jb.getErrno() == -1){
                        // Locking the field keeps phoneNumber tied to the account whose uid is
                        // stored next.
                        phoneField.setEnabled(false);

                        String dataJson = gson.toJson(jb.getData());
                        User user = gson.fromJson(dataJson,User.class);
                        uid = user.getUid();
                        // 30000 ms in 1000 ms ticks: while it runs, the button is disabled and
                        // shows the remaining whole seconds; when it ends, the button is
                        // re-enabled with resend text.
                        cdt =  new CountDownTimer(30000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                sendCodeButton.setEnabled(false);
                                sendCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
                            }
                            @Override
                            public void onFinish() {
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("重新获取");
                            }
                        };
                        cdt.start();

                        // The SMS request is sent after the countdown starts, so a failed send
                        // does not stop or reset the timer.
                        sendvcode();
                    }else {
                        // Any errno other than -1, including 0, is treated as an unregistered
                        // number.
                        ToastUtils.showToast(-2,getApplicationContext(),"账号未注册");
                    }
                }
                @Override
                public void requestFailure(Request request, IOException e) {
                    ToastUtils.showToast(-1,getApplicationContext(),e.getMessage());
                }
            });
        }
    }

    /**
     * Sends the number with a fixed template code. Only a zero errno shows the confirmation and
     * makes the reset controls visible; any other errno shows nothing.
     */
    private void sendvcode(){
        Map<String, String> params = new HashMap<>();

        params.put("phoneNumber", phoneNumber);
        params.put("templateCode", "SMS_112845246");
        OkHttpUtils.postFormRequest(ApiUrls.SEND_VCODE, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                JsonBean jb = gson.fromJson(result, JsonBean.class);
                if(jb.getErrno()==0){
                    ToastUtils.showToast(0,getApplicationContext(),"请查收验证码");
                    resetPwdButton.setVisibility(View.VISIBLE);
                    newPwdField.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showToast(-1,getApplicationContext(),"验证失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // cdt stays null unless a registered number was found, hence the null check.
        if (cdt != null) cdt.cancel();
    }
}
