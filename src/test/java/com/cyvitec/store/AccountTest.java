/*
 * Drives the account screens through the app driver against a scripted backend. Each test checks
 * what the screens show (toasts, hints, prefilled fields) as well as what the backend recorded
 * (sessions, users, sent codes). Tests start either at the login screen or from a logged-in app
 * and end with assertions on App's login state.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.PwdActivity;
import com.cyvitec.store.activity.RegisterActivity;
import com.cyvitec.store.activity.SettingActivity;
import com.cyvitec.store.cache.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Accounts: app token, register, log in, reset password, log out, session expiry. */
public class AccountTest extends AppTest {

    /**
     * Starts LoginActivity directly and waits until it is the current screen.
     */
    private LoginActivity openLogin() {
        app.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return app.waitForActivity(LoginActivity.class);
    }

    @Test
    public void openingLoginGetsAnAppTokenWithoutAUser() {
        openLogin();
        // Opening the login screen alone must fetch an app token, and the backend records that
        // session with no user attached.
        app.waitFor("a token", () -> App.getInstance().getToken() != null);
        assertTrue(backend.state().sessions.containsKey(App.getInstance().getToken()));
        assertNull(backend.state().sessions.get(App.getInstance().getToken()).userId);
        assertFalse(App.getInstance().isLogin());

        // With the token endpoint answering an empty map, a login attempt shows the generic error
        // and leaves the app logged out.
        backend.on("/v1/xsuser/token", r -> new HashMap<>());   // an answer without a token
        app.type(R.id.activity_login_et_user, PHONE);
        app.type(R.id.activity_login_et_pwd, PASSWORD);
        app.click(R.id.activity_login_bt_login);
        app.waitForToast("访问出错，请稍后再试");
        assertFalse(App.getInstance().isLogin());
    }

    @Test
    public void registerSendsACodeAndGivesThePhoneBackToLogin() {
        openLogin();
        app.click("注册");
        app.waitForActivity(RegisterActivity.class);
        app.click(R.id.activity_register_tv_send);
        app.waitForToast("请输入手机号");
        // The checks run in order: an empty phone, then a malformed phone, and a valid phone then
        // sends the code. The 6-12 length rule for the password is enforced before the code is
        // asked for.
        app.type(R.id.activity_register_et_phone, "1380000");
        app.click(R.id.activity_register_tv_send);
        app.waitForToast("请输入正确的手机号");
        app.type(R.id.activity_register_et_phone, "13900000001");
        app.click(R.id.activity_register_tv_send);
        app.waitForToast("验证码已发送，请注意查收");
        assertEquals("请设置密码（6-12位）", app.current().<EditText>findViewById(R.id.activity_register_et_pwd).getHint().toString());
        app.type(R.id.activity_register_et_pwd, "12345");
        app.click(R.id.activity_register_bt_register);
        app.waitForToast("密码长度6-12位");
        app.type(R.id.activity_register_et_pwd, "abcdef");
        app.click(R.id.activity_register_bt_register);
        app.waitForToast("请输入验证码");
        // Reads the code the backend sent and types the other of two fixed values, which can never
        // equal the sent code, to get the wrong-code toast.
        String code = backend.lastCode("13900000001", "REGIST_CODE");
        app.type(R.id.activity_register_et_code, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.activity_register_bt_register);
        app.waitForToast("验证码错误");
        app.type(R.id.activity_register_et_code, code);
        app.click(R.id.activity_register_bt_register);
        // After registration, the login screen comes back with the phone prefilled, and the
        // backend holds the chosen password.
        LoginActivity login = app.waitForActivity(LoginActivity.class);
        app.waitForToast("注册成功，请登录");
        assertEquals("13900000001", login.<EditText>findViewById(R.id.activity_login_et_user).getText().toString());
        assertEquals("abcdef", backend.state().userByName("13900000001").password);
    }

    @Test
    public void logInStoresTheUserAndClosesTheScreen() {
        openLogin();
        app.click(R.id.activity_login_bt_login);
        app.waitForToast("请输入手机号");
        app.type(R.id.activity_login_et_user, PHONE);
        app.click(R.id.activity_login_bt_login);
        app.waitForToast("请输入密码");
        app.type(R.id.activity_login_et_pwd, "wrong1");
        app.click(R.id.activity_login_bt_login);
        app.waitForToast("用户名或密码错误");
        assertFalse(App.getInstance().isLogin());
        app.type(R.id.activity_login_et_pwd, PASSWORD);
        app.click(R.id.activity_login_bt_login);
        // A successful login finishes the login screen and leaves no current activity. The user is
        // stored locally, and the backend session is bound to that user.
        app.waitFor("the login screen to close", () -> app.current() == null);
        assertTrue(App.getInstance().isLogin());
        assertEquals(PHONE, UserManager.getUsers(App.getInstance()).get(0).getUserName());
        assertEquals(PHONE, backend.state().user(backend.state().sessions.get(App.getInstance().getToken()).userId).userName);
    }

    @Test
    public void resetPasswordLetsOnlyTheNewOneLogIn() throws Exception {
        openLogin();
        app.click(R.id.activity_login_tv_forget);
        app.waitForActivity(PwdActivity.class);
        assertEquals("请输入新密码（6-12位）", app.current().<EditText>findViewById(R.id.activity_pwd_et_pwd).getHint().toString());
        app.type(R.id.activity_pwd_et_phone, PHONE);
        app.click(R.id.activity_pwd_tv_send);
        app.waitForToast("验证码已发送，请注意查收");
        app.type(R.id.activity_pwd_et_code, backend.lastCode(PHONE, "PASSWORD_CODE"));
        app.type(R.id.activity_pwd_et_pwd, "654321");
        app.click(R.id.activity_pwd_bt_reset);
        app.waitForActivity(LoginActivity.class);
        app.waitForToast("密码已重置");
        // Checks the reset directly against the backend with a fresh token: the old password is
        // refused and the new one is accepted.
        String token = new JSONObject(post("/v1/xsuser/token", null, "")).getJSONObject("data").getString("token");
        assertTrue(post("/v1/xsuser/login", token, "userName=" + PHONE + "&password=" + PASSWORD).contains("\"success\":false"));
        assertTrue(post("/v1/xsuser/login", token, "userName=" + PHONE + "&password=654321").contains("\"success\":true"));
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() throws Exception {
        logIn();
        String token = App.getInstance().getToken();
        // cartTotal is set to a nonzero value first, so the assertion at the end shows that
        // logging out resets it.
        MainActivity.cartTotal = 3;
        startApp();
        app.start(new Intent(app.current(), SettingActivity.class));
        app.click("退出登录");
        app.click("确定");
        app.waitForActivity(LoginActivity.class);
        assertFalse(App.getInstance().isLogin());
        // Logging out keeps the token's session but detaches the user from it.
        assertNull(backend.state().sessions.get(token).userId);
        assertEquals(0, MainActivity.cartTotal);
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLoginOnce() throws Exception {
        logIn();
        chooseShop();
        // With every backend session dropped, the token the app holds is unknown on the next
        // launch.
        backend.state().sessions.clear();
        app.launch();
        // the home tab's unread count and the user tab's calls answer W0001
        app.waitForActivity(LoginActivity.class);
        assertFalse(App.getInstance().isLogin());
        // After that one login screen closes, MainActivity is on top, so the several failing calls
        // opened the login screen only once.
        app.current().finish();
        app.idle();
        assertTrue(app.current() instanceof MainActivity);
    }
}
