/*
 * Base class for the Robolectric screen tests. Before each test it starts a fresh StoreBackend,
 * sets the store.server and store.location system properties, and creates an AppDriver. After each
 * test it closes the driver and then stops the backend. Subclasses set up their starting situation
 * in two ways: by changing backend.state() directly while holding that object's monitor, and by
 * helpers that do what the app's own screens would do. They then enter the app through startApp or
 * userTab.
 */
package com.cyvitec.store;

import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.bean.User;
import com.cyvitec.store.cache.UserManager;
import com.cyvitec.store.utils.ObjectMapperHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import storebackend.State;
import storebackend.StoreBackend;

/**
 * Each test gets a fresh stand-in backend that the app is pointed at (store.server), the AMap location stand-in at
 * 人民广场 (store.location), and an AppDriver to run the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seeded user of the backend's seed.json. */
    protected static final String PHONE = "13800000000";
    /**
     * Sent in the login form and also set on the stored User with setPwd, because logIn does not
     * take the password from the backend's answer.
     */
    protected static final String PASSWORD = "123456";
    /** The seeded shop at 人民广场. */
    protected static final String SHOP = "1001";

    protected StoreBackend backend;
    protected AppDriver app;

    @Before
    public void startBackend() {
        // The properties are set before the AppDriver is created and before anything launches, so
        // each test's app gets this test's backend URL.
        backend = StoreBackend.start();
        System.setProperty("store.server", backend.url());
        System.setProperty("store.location", "31.2304,121.4737,上海市,上海市,黄浦区,人民广场");
        app = new AppDriver();
    }

    @After
    public void stopBackend() {
        // Teardown runs in the reverse order of setup: the driver created last is closed first,
        // then the backend.
        app.close();
        backend.stop();
    }

    /** Chooses the shop as StoreListActivity does after a pick. */
    protected void chooseShop() {
        App.getInstance().setShop(SHOP, "人民广场");
    }

    /** Starts the app from its launcher with SHOP chosen: the main screen. */
    protected MainActivity startApp() {
        chooseShop();
        app.launch();
        return app.waitForActivity(MainActivity.class);
    }

    /** The main screen on its user tab. */
    protected MainActivity userTab() {
        MainActivity main = startApp();
        app.click("我的");
        return main;
    }

    /** Logs the seeded user in as LoginActivity does after the backend's answer (an app token, then login). */
    protected void logIn() throws Exception {
        // Two requests run in order. An anonymous POST returns data.token. That token is then sent
        // as the token header on the login POST with the seeded phone and password. The login's
        // data object is kept as a JSON string so ObjectMapperHelper's mapper can read it into a
        // User.
        String token = new JSONObject(post("/v1/xsuser/token", null, "")).getJSONObject("data").getString("token");
        String user = new JSONObject(post("/v1/xsuser/login", token, "userName=" + PHONE + "&password=" + PASSWORD))
                .getJSONObject("data").toString();
        // App state is filled in this order: the token first, then the user in memory and in
        // UserManager's store.
        App.getInstance().setToken(token);
        User u = ObjectMapperHelper.getMapper().readValue(user, User.class);
        u.setPwd(PASSWORD);
        App.getInstance().getBaseData().setUser(u);
        UserManager.saveUser(App.getInstance(), u);
    }

    /** The seeded user in the backend's state. */
    protected State.User user() {
        return backend.state().userByName(PHONE);
    }

    /** Makes the seeded user one who has not ordered yet (seed.json gives it past orders), so a first-order coupon applies. */
    protected void noOrdersYet() {
        // Every helper that changes backend.state() does so while holding its monitor.
        synchronized (backend.state()) {
            backend.state().orders.clear();
            backend.state().returns.clear();
        }
    }

    /** The seeded order of the status: the nth of them in seed.json. */
    protected State.Order seeded(int status, int nth) {
        // nth is decremented only on orders of the wanted status. The post-decrement compares
        // before decreasing, so nth 0 picks the first matching order in list order and nth 1 the
        // second. If fewer than nth + 1 orders match, the AssertionError fails the test.
        for (State.Order order : backend.state().orders) {
            if (order.orderStatus == status && nth-- == 0) {
                return order;
            }
        }
        throw new AssertionError("no order of status " + status);
    }

    /** An order of the seeded user at SHOP made days ago. */
    protected State.Order addOrder(int status, int daysAgo) {
        synchronized (backend.state()) {
            State.Order order = new State.Order();
            // orderCode is "XS" followed by the id from nextId, so id 42 gives XS42.
            order.id = backend.state().nextId();
            order.orderCode = "XS" + order.id;
            order.userId = user().id;
            order.shopId = SHOP;
            order.orderStatus = status;
            // daysAgo 0 gives an order created now; daysAgo 3 moves createTime back by three
            // State.DAY.
            order.createTime = System.currentTimeMillis() - daysAgo * State.DAY;
            backend.state().orders.add(order);
            return order;
        }
    }

    /** Puts a checked row of quantity of the commodity into the seeded user's cart at SHOP. */
    protected void putInCart(String commodityId, int quantity) {
        synchronized (backend.state()) {
            State.CartRow row = new State.CartRow();
            row.commodityId = commodityId;
            row.quantity = quantity;
            // Rows are appended to the list returned by cart(user, shop). Later calls therefore
            // come after earlier ones, which is why tests can pick a row with get(1).
            backend.state().cart(user(), SHOP).add(row);
        }
    }

    /** A form POST to the backend, as the app sends it; answers the body. */
    protected String post(String path, String token, String form) throws Exception {
        // The form is sent as UTF-8. The token header is added only when a token is given, as the
        // first token request shows. The response code is not checked: on an error status,
        // getInputStream throws an IOException, which fails the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token. An empty body would make next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
