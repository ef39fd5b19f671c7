/*
 * Robolectric tests that drive the login, register and password-recovery screens by typing into
 * their fields and clicking their buttons. Each test starts from a reset Backend and an empty User
 * table. Because the screens answer asynchronously, the helpers wait through SplashTest.idleUntil
 * and AppStartTest.waitForNextActivity instead of asserting at once. Results are checked through
 * toasts, started intents, finishing state and the User rows stored by LitePal.
 */
package com.belviren.drink;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belviren.drink.activity.LoginActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.activity.RecoverPwdActivity;
import com.belviren.drink.activity.RegisterActivity;
import com.belviren.drink.bean.User;
import com.belviren.drink.fragment.Fragment5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import unnamed.Fragment5Binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 log in, register, J14 recover a password: the account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * This field is replaced in every setUp. waitForCode reads the SMS codes the screens request
     * from it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.reset();
        // Clearing stored users makes the later size-one and isEmpty assertions describe only what
        // the current test did.
        DataSupport.deleteAll(User.class);
    }

    /**
     * The view with this id is cast to EditText, so an id that belongs to another widget type
     * throws a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * showedToast matches any toast already shown in the test, so back-to-back waits only mean
     * something when each expects a different text, as the rejection tests do.
     */
    private static void waitForToast(final String text) throws Exception {
        SplashTest.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the backend has sent an SMS code to the phone and returns it. */
    private String waitForCode(final String phone) throws Exception {
        SplashTest.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.code(phone) != null;
            }
        });
        return backend.code(phone);
    }

    /**
     * The result always differs from the given code. "000000" becomes "111111", and any other
     * code, such as "482913", becomes "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * waitForNextActivity returns null after its timeout, so a screen that never starts one fails
     * here with a NullPointerException rather than an assertion message.
     */
    private static void assertStarted(Class<?> screen, Activity from) throws Exception {
        Intent next = AppStartTest.waitForNextActivity(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * The controller has already run through setup() when the fields are filled, and the click
     * only starts the login. Callers must wait for its toast, next activity or finishing state
     * themselves.
     */
    static ActivityController<LoginActivity> logIn(Intent intent, String username, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        type(controller.get(), R.id.username, username);
        type(controller.get(), R.id.pwd, password);
        click(controller.get(), R.id.PhoneNumLogin);
        return controller;
    }

    /** Opens the "me" tab of MainActivity and returns the user centre's nickname text. */
    private static TextView userCentreNickname(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.na_me);
        // Idling commits the fragment transaction caused by the tab change, so the Fragment5 view
        // exists before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment5) {
                // The binding is looked up from the fragment's root view, so the returned TextView
                // is the live one that later updates land in.
                return ((Fragment5Binding) DataBindingUtil.getBinding(fragment.getView())).nicknameText;
            }
        }
        throw new AssertionError("no user centre");
    }

    @Test
    public void loginStoresUserShowsItInUserCentreAndOpensMain() throws Exception {
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        TextView openNickname = userCentreNickname(open.get());
        assertEquals("留下你的脚印吧！", openNickname.getText().toString());

        ActivityController<LoginActivity> login = logIn(new Intent(), "alice", "123456");
        Intent next = AppStartTest.waitForNextActivity(login.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.get().isFinishing());
        List<User> users = DataSupport.findAll(User.class);
        assertEquals(1, users.size());
        // uid "1" and nickname "Alice" are what the reset Backend returns for the account
        // alice/123456.
        assertEquals("1", users.get(0).getUid());
        assertEquals("Alice", users.get(0).getNickname());

        // Idling delivers whatever the login posted to the main thread, after which the
        // already-open nickname text is expected to read "Alice".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice", openNickname.getText().toString());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("Alice", userCentreNickname(main.get()).getText().toString());
        open.destroy();
        login.destroy();
        main.destroy();
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() throws Exception {
        // Each submission fixes the previous problem and creates exactly one new one, so the three
        // toasts appear in this fixed order.
        ActivityController<LoginActivity> login = logIn(new Intent(), "", "123456");
        waitForToast("账号不能为空");
        type(login.get(), R.id.username, "alice");
        // A password made of a single space is rejected as empty, just as an empty one would be.
        type(login.get(), R.id.pwd, " ");
        click(login.get(), R.id.PhoneNumLogin);
        waitForToast("密码不能为空");
        type(login.get(), R.id.pwd, "654321");
        click(login.get(), R.id.PhoneNumLogin);
        waitForToast("账号或密码错误");

        // Checks that a failed login starts no screen, does not finish the login screen and stores
        // no user.
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        assertFalse(login.get().isFinishing());
        assertTrue(DataSupport.findAll(User.class).isEmpty());
        login.destroy();
    }

    @Test
    public void loginFromCommentScreenFinishesBackToIt() throws Exception {
        // With either value in the "Activity" extra, a successful login finishes back to the
        // caller instead of starting MainActivity. For that reason the loop waits for isFinishing
        // and not for a next activity.
        String[] callers = {"ActivityHealthDetail", "CommentItemViewModel"};
        for (String caller : callers) {
            ActivityController<LoginActivity> login = logIn(new Intent().putExtra("Activity", caller), "bob", "abcdef");
            SplashTest.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return login.get().isFinishing();
                }
            });
            assertNull(caller, shadowOf(login.get()).getNextStartedActivity());
            // The stored nickname comes from the Backend account bob/abcdef.
            assertEquals("Bob", DataSupport.findAll(User.class).get(0).getNickname());
            assertTrue(ShadowToast.showedToast("登录成功"));
            login.destroy();
        }
    }

    @Test
    public void loginScreenWeChatAndLinks() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The toast is checked without waiting because the screen shows it directly when the
        // client app is missing, and no activity starts.
        click(login.get(), R.id.weixinLogin);
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        assertNull(shadowOf(login.get()).getNextStartedActivity());

        // getNextStartedActivity consumes each intent, so the second assertStarted sees only the
        // intent started by the forgetPassword link.
        click(login.get(), R.id.toRegister);
        assertStarted(RegisterActivity.class, login.get());
        click(login.get(), R.id.forgetPassword);
        assertStarted(RecoverPwdActivity.class, login.get());
        login.destroy();
    }

    @Test
    public void registerCreatesUserAndOpensMain() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.register_phonenum, "13700000003");
        // Sending a code must take effect before submitting, because waitForCode blocks until the
        // Backend holds a code for this number.
        click(register, R.id.register_sendvcode);
        String code = waitForCode("13700000003");
        // Once a code has been sent, the phone field is disabled so the number cannot change under
        // that code.
        assertFalse(register.findViewById(R.id.register_phonenum).isEnabled());

        type(register, R.id.register_code, code);
        type(register, R.id.register_pwd, "secret1");
        click(register, R.id.register_submit);
        assertStarted(MainActivity.class, register);
        List<User> users = DataSupport.findAll(User.class);
        assertEquals(1, users.size());
        // The expected nickname ends with the last four digits of the phone number, "0003".
        assertEquals("用户0003", users.get(0).getNickname());

        // The new account can log in by phone number with the chosen password.
        ActivityController<LoginActivity> login = logIn(new Intent(), "13700000003", "secret1");
        assertStarted(MainActivity.class, login.get());
        controller.destroy();
        login.destroy();
    }

    @Test
    public void registerRejectsBadPhoneCodeAndPassword() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.register_phonenum, "12345");
        click(register, R.id.register_sendvcode);
        waitForToast("手机号码不规范");
        type(register, R.id.register_phonenum, "13800000001");
        click(register, R.id.register_sendvcode);
        waitForToast("该手机号已注册");
        assertNull(backend.code("13800000001"));

        type(register, R.id.register_phonenum, "13700000003");
        click(register, R.id.register_sendvcode);
        String code = waitForCode("13700000003");
        // A three-digit code is rejected for its format before it is compared. A five-character
        // password is rejected, while the seven-character "secret1" is accepted.
        type(register, R.id.register_code, "123");
        type(register, R.id.register_pwd, "secret1");
        click(register, R.id.register_submit);
        waitForToast("验证码不规范");
        type(register, R.id.register_code, code);
        type(register, R.id.register_pwd, "12345");
        click(register, R.id.register_submit);
        waitForToast("密码不规范");
        type(register, R.id.register_code, wrong(code));
        type(register, R.id.register_pwd, "secret1");
        click(register, R.id.register_submit);
        waitForToast("验证码错误");

        // After all rejections, nothing has been started and no user has been stored.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertTrue(DataSupport.findAll(User.class).isEmpty());
        controller.destroy();
    }

    @Test
    public void recoverSetsNewPasswordThatLogsIn() throws Exception {
        ActivityController<RecoverPwdActivity> controller = Robolectric.buildActivity(RecoverPwdActivity.class).setup();
        RecoverPwdActivity recover = controller.get();
        // 13800000001 is the registered phone of the alice account, as the later login with
        // "alice" and the stored nickname "Alice" show.
        type(recover, R.id.recover_phonenum, "13800000001");
        click(recover, R.id.recover_sendvcode);
        String code = waitForCode("13800000001");
        waitForToast("请查收验证码");
        assertFalse(recover.findViewById(R.id.recover_phonenum).isEnabled());
        // The new-password field is expected to be visible only after a code has been sent.
        assertEquals(View.VISIBLE, recover.findViewById(R.id.recover_newPwd).getVisibility());

        type(recover, R.id.recover_code, code);
        type(recover, R.id.recover_newPwd, "654321");
        // reover_Pwd is the submit button's id as declared.
        click(recover, R.id.reover_Pwd);
        assertStarted(MainActivity.class, recover);
        // A successful recovery stores the user locally and opens MainActivity, in the same way a
        // login does.
        assertEquals("Alice", DataSupport.findAll(User.class).get(0).getNickname());

        ActivityController<LoginActivity> login = logIn(new Intent(), "alice", "654321");
        assertStarted(MainActivity.class, login.get());
        controller.destroy();
        login.destroy();
    }

    @Test
    public void recoverRejectsBadPhoneCodeAndPassword() throws Exception {
        ActivityController<RecoverPwdActivity> controller = Robolectric.buildActivity(RecoverPwdActivity.class).setup();
        RecoverPwdActivity recover = controller.get();
        // "1380000000" has ten digits and fails the format check. "13700000009" is well formed but
        // belongs to no account.
        type(recover, R.id.recover_phonenum, "1380000000");
        click(recover, R.id.recover_sendvcode);
        waitForToast("手机号码不规范");
        type(recover, R.id.recover_phonenum, "13700000009");
        click(recover, R.id.recover_sendvcode);
        waitForToast("账号未注册");

        type(recover, R.id.recover_phonenum, "13800000001");
        click(recover, R.id.recover_sendvcode);
        String code = waitForCode("13800000001");
        // A five-digit code and a five-character password are each rejected. The six-character
        // "654321" is accepted when sent with the real code.
        type(recover, R.id.recover_code, "12345");
        type(recover, R.id.recover_newPwd, "654321");
        click(recover, R.id.reover_Pwd);
        waitForToast("验证码不规范");
        type(recover, R.id.recover_code, code);
        type(recover, R.id.recover_newPwd, "65432");
        click(recover, R.id.reover_Pwd);
        waitForToast("新密码不规范");
        type(recover, R.id.recover_code, wrong(code));
        type(recover, R.id.recover_newPwd, "654321");
        click(recover, R.id.reover_Pwd);
        waitForToast("验证码错误");

        assertNull(shadowOf(recover).getNextStartedActivity());
        // None of the failed attempts stored a user or started a screen.
        assertTrue(DataSupport.findAll(User.class).isEmpty());
        controller.destroy();
    }
}
