// Stand-in for the store's backend: app tokens, the SMS gateway, registration, login, logout and password reset.
package storebackend;

import java.util.regex.Pattern;

final class Accounts {

    static final String REGIST_CODE = "REGIST_CODE";
    static final String PASSWORD_CODE = "PASSWORD_CODE";
    /** a mainland mobile number (also the address form's check) */
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private Accounts() {
    }

    static void register(StoreBackend b) {
        b.on("/v1/xsuser/token", Accounts::token);
        b.on("/v1/xsuser/verifyCode", Accounts::verifyCode);
        b.on("/v1/xsuser/regist", Accounts::regist);
        b.on("/v1/xsuser/findPassword", Accounts::findPassword);
        b.on("/v1/xsuser/login", Accounts::login);
        b.on("/v1/xsuser/logout", Accounts::logout);
    }

    /** A new app token without a user. */
    static Object token(Http.Req r) {
        String token = r.state.newToken();
        r.state.sessions.put(token, new State.Session());
        return Json.obj("token", token);
    }

    /** Makes a 6-digit code for the phone and purpose and "sends" it (prints it). */
    static Object verifyCode(Http.Req r) {
        String phone = phone(r);
        String type = r.param("type");
        if (!REGIST_CODE.equals(type) && !PASSWORD_CODE.equals(type)) {
            throw Http.fail("验证码类型错误");
        }
        boolean known = r.state.userByName(phone) != null;
        if (REGIST_CODE.equals(type) && known) {
            throw Http.fail("该手机号已注册");
        }
        if (PASSWORD_CODE.equals(type) && !known) {
            throw Http.fail("该手机号未注册");
        }
        String code = r.state.randomDigits(6);
        r.state.smsCodes.put(phone + "/" + type, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    static Object regist(Http.Req r) {
        String phone = phone(r);
        if (r.state.userByName(phone) != null) {
            throw Http.fail("该手机号已注册");
        }
        String password = password(r);
        useCode(r, phone, REGIST_CODE);
        State.User user = new State.User();
        user.id = r.state.nextId();
        user.userName = phone;
        user.password = password;
        r.state.users.add(user);
        return null;
    }

    static Object findPassword(Http.Req r) {
        String phone = phone(r);
        State.User user = r.state.userByName(phone);
        if (user == null) {
            throw Http.fail("该手机号未注册");
        }
        String password = password(r);
        useCode(r, phone, PASSWORD_CODE);
        user.password = password;
        return null;
    }

    /** Binds the user to the request's token and answers the User bean. */
    static Object login(Http.Req r) {
        State.Session session = r.session();
        String userName = r.need("userName", "请输入手机号");
        String password = r.need("password", "请输入密码");
        State.User user = r.state.userByName(userName);
        if (user == null || !user.password.equals(password)) {
            throw Http.fail("用户名或密码错误");
        }
        session.userId = user.id;
        return r.state.userJson(user);
    }

    static Object logout(Http.Req r) {
        State.Session session = r.sessionOrNull();
        if (session != null) {
            session.userId = null;
        }
        return null;
    }

    private static String phone(Http.Req r) {
        String phone = r.param("phone") != null ? r.param("phone") : r.need("userName", "请输入手机号");
        if (!PHONE.matcher(phone).matches()) {
            throw Http.fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(Http.Req r) {
        String password = r.need("password", "请输入密码");
        if (password.length() < 6 || password.length() > 12) {
            throw Http.fail("密码长度6-12位");
        }
        return password;
    }

    /** Accepts only the last code sent for phone and type; a used code is gone. */
    private static void useCode(Http.Req r, String phone, String type) {
        String code = r.need("code", "请输入验证码");
        if (!code.equals(r.state.smsCodes.get(phone + "/" + type))) {
            throw Http.fail("验证码错误");
        }
        r.state.smsCodes.remove(phone + "/" + type);
    }
}
