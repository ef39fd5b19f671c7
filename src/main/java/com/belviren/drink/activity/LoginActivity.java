/*
 * Collects a username and password, rejects blank input, and posts the username with an MD5 hash
 * of the password to the login endpoint through OkHttpUtils. On a zero errno, the returned data is
 * re-serialised with Gson and saved through LitePal as the only User row. Messenger then sends
 * refresh tokens, and the screen either just closes or opens MainActivity, depending on whether a
 * caller name arrived in the "Activity" extra. onClick sends the other controls to password
 * recovery, registration or a WeChat authorization request. onBackPressed sends the same refresh
 * tokens before closing.
 */
package com.belviren.drink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.belviren.drink.AppContext;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameField;
    private EditText passwordField;
    private Button phoneNumLoginButton;
    private TextView forgetPasswordText;
    private TextView toRegisterText;
    private ImageView qqLoginImage;
    private ImageView weixinLoginImage;
    Toolbar toolbar;
    String username;
    String password;
    String pendingText = null;
    /**
     * Caller name read from the "Activity" intent extra in onCreate; a non-empty value makes a
     * successful login just finish instead of starting MainActivity. Being static, it holds the
     * value from the most recently created LoginActivity.
     */
    public static String fromActivity = "";

    public static String getFromActivity() {
        return fromActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();

        // The theme colour stored under "colorStyle" (with a fixed ARGB default when nothing is
        // stored) tints the status bar and toolbar, so this screen matches the colour chosen
        // elsewhere.
        int colorint = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87CEEB );

        ImmersionBar.with(this).barAlpha(1.0f).statusBarColorTransformInt(colorint).addViewSupportTransformColor(toolbar).init();

        // getStringExtra gives null when the extra is absent, and login treats null the same as an
        // empty string.
        fromActivity = getIntent().getStringExtra("Activity");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    private void initview(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        usernameField = (EditText)findViewById(R.id.username);
        passwordField = (EditText)findViewById(R.id.pwd);
        forgetPasswordText = (TextView)findViewById(R.id.forgetPassword);
        toRegisterText = (TextView)findViewById(R.id.toRegister);
        qqLoginImage = (ImageView)findViewById(R.id.qqLogin);
        weixinLoginImage = (ImageView)findViewById(R.id.weixinLogin);

        usernameField.setBackgroundResource(R.drawable.et_underline_unselected);
        passwordField.setBackgroundResource(R.drawable.et_underline_unselected);

        phoneNumLoginButton = (Button)findViewById(R.id.PhoneNumLogin);

        phoneNumLoginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        toRegisterText.setOnClickListener(this);
        qqLoginImage.setOnClickListener(this);
        weixinLoginImage.setOnClickListener(this);
    }

    private void login(){
        // Values are trimmed before the blank checks, so input made only of spaces counts as empty
        // and shows the matching toast without sending any request.
        username = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();

        if(username == null || username.equals("")){
            ToastUtils.showToast(-2,getApplicationContext(),"账号不能为空");
        }else if(password == null || password.equals("")){
            ToastUtils.showToast(-2,getApplicationContext(),"密码不能为空");
        }else{
            Map<String, String> params = new HashMap<>();

            params.put("username", username);
            // Only the MD5 of the trimmed password goes into the form; the plain text is never put
            // in the request.
            params.put("password", MD5Utils.MD5(password));

            OkHttpUtils.postFormRequest(ApiUrls.LOGIN, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    // Date fields are parsed with this pattern, and the same Gson instance
                    // re-serialises the data below, so User fields go through the same format both
                    // ways.
                    Gson gson = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    JsonBean jb = gson.fromJson(result, JsonBean.class);
                    if (jb.getErrno()==0){
                        // getData() is not typed as User, so it is written back to JSON and parsed
                        // again as User to get a typed object.
                        String dataJson = gson.toJson(jb.getData());

                        // Existing User rows are cleared first, so the table holds only the
                        // account that just logged in.
                        DataSupport.deleteAll(User.class);
                        User user = gson.fromJson(dataJson,User.class);
                        user.save();

                        // Returning to a caller sends only the user-info token, since the calling
                        // screen stays on the stack and just needs refreshed profile data.
                        if (fromActivity != null && !fromActivity.isEmpty()) {
                            ToastUtils.showToast(0, LoginActivity.this, "登录成功");
                            Messenger.getDefault().send("", "Token_UserInfoBack");
                            finish();
                        }
                        else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                            // All three tokens go out before MainActivity starts, so listeners for
                            // user info and for the Fragment2 tokens reload with the new account.
                            Messenger.getDefault().send("", "Token_UserInfoBack");
                            Messenger.getDefault().send("", "Token_Fragment2ViewModel");
                            Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");
                            startActivity(intent);
                            finish();
                        }
                    }else if (jb.getErrno()==-1){
                        ToastUtils.showToast(-1,getApplicationContext(),jb.getErrmsg());
                    }
                }
                @Override
                public void requestFailure(Request request, IOException e) {
                    // Network failures show the IOException message as an error toast.
                    ToastUtils.showToast(-1,getApplicationContext(),e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.PhoneNumLogin:
                login();
                break;
            case R.id.forgetPassword:
                Intent intent = new Intent(getApplicationContext(), RecoverPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.toRegister:
                Intent intent1 = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.weixinLogin:
                // Returns early with a toast when the WeChat client is missing, so no
                // authorization request is sent.
                if (!AppContext.wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(-2, getApplicationContext(), "您还未安装微信客户端");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // The scope asks for user-info access, and the state string is sent along with the
                // request and comes back with the authorization result.
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                AppContext.wxApi.sendReq(req);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent as a pair, so the screen is counted
        // only while it is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in onCreate.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Backing out sends the same three tokens as a login without a caller, so listeners reload
        // even when no login happened. It then finishes without calling super.
        Messenger.getDefault().send("", "Token_UserInfoBack");
        Messenger.getDefault().send("", "Token_Fragment2ViewModel");
        Messenger.getDefault().send("", "Token_Fragment2ViewModel_getclock");
        finish();
    }
}
