/*
 * Tests of HttpTask.sendRequest against routes installed on the backend with backend.on. send()
 * runs one request and records each ResponseListener callback as a string in calls. It returns
 * once onFinish has been called, so each list shows the outcome and that finish comes last.
 * answering() makes /t return a fixed JSON body with status 200, so the envelope alone decides the
 * result.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.cache.SearchHistoryManager;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;
import storebackend.Http;

/** HttpTask's rules: the answer's envelope, the session codes and how parameters travel. */
public class HttpTaskTest extends AppTest {

    /** What a listener was told, in order. */
    private final List<String> calls = new ArrayList<>();

    private void send(HttpRequest request, boolean needAll) {
        // Cleared on every send, so each assertion sees only one request's callbacks.
        calls.clear();
        // With needAll true, onSuccess receives the whole envelope; otherwise it receives only the
        // data object, as the first test shows.
        new HttpTask(App.getInstance()).sendRequest(request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                calls.add("success " + response);
            }

            @Override
            public void onError(VolleyError error) {
                calls.add("error " + error.getMessage());
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        }, needAll);
        // The callbacks arrive after the request is answered, so this polls until finish has been
        // recorded.
        app.waitFor("the answer", () -> calls.contains("finish"));
    }

    /** Answers the body as it is at /t. */
    private HttpRequest answering(String body) {
        backend.on("/t", r -> new Http.Raw(200, "application/json", body.getBytes(StandardCharsets.UTF_8)));
        return RequestFactory.createRequest("http://api.shop.example/t", 0);
    }

    @Test
    public void theEnvelopeDecidesSuccessOrError() {
        // An envelope with no result reports 数据异常，请稍后再试.
        send(answering("{\"data\":{}}"), false);
        assertEquals(Arrays.asList("error 数据异常，请稍后再试", "finish"), calls);
        // success false without a msg reports 未知错误. With a msg, the msg itself is reported and the
        // code is not.
        send(answering("{\"result\":{\"success\":false}}"), false);
        assertEquals(Arrays.asList("error 未知错误", "finish"), calls);
        send(answering("{\"result\":{\"success\":false,\"msg\":\"库存不足\",\"code\":\"E1\"}}"), false);
        assertEquals(Arrays.asList("error 库存不足", "finish"), calls);
        // On success with needAll false, only the data object is passed on, re-serialised as
        // {"a":1}.
        send(answering("{\"result\":{\"success\":true},\"data\":{\"a\":1}}"), false);
        assertEquals(Arrays.asList("success {\"a\":1}", "finish"), calls);
        send(answering("{\"result\":{\"success\":true},\"morePage\":{\"hasNextPage\":true}}"), true);
        assertEquals(Arrays.asList("success {\"result\":{\"success\":true},\"morePage\":{\"hasNextPage\":true}}", "finish"), calls);
        // Called here only to install the HTML route; the request actually sent is a new form POST
        // (method 1) to the same path.
        answering("<html>维护中</html>");
        send(RequestFactory.createRequest("http://api.shop.example/t", 1), false);   // a form POST answered with no JSON
        assertEquals(Arrays.asList("error 访问出错，请稍后再试", "finish"), calls);
    }

    @Test
    public void sessionCodesLogOutAndW0005AlsoClearsTheUserData() throws Exception {
        logIn();
        startApp();
        SearchHistoryManager.addHistory(App.getInstance(), "苹果");
        // W0004 logs the user out and opens LoginActivity, but keeps the search history.
        send(answering("{\"result\":{\"success\":false,\"msg\":\"请先登录\",\"code\":\"W0004\"}}"), false);
        assertFalse(App.getInstance().isLogin());
        assertEquals(Arrays.asList("苹果"), SearchHistoryManager.getHistory(App.getInstance()));
        app.waitForActivity(LoginActivity.class);

        logIn();
        // W0005 passes its msg to onError, logs out, and also empties the search history.
        send(answering("{\"result\":{\"success\":false,\"msg\":\"账号已停用\",\"code\":\"W0005\"}}"), false);
        assertEquals(Arrays.asList("error 账号已停用", "finish"), calls);
        assertFalse(App.getInstance().isLogin());
        assertTrue(SearchHistoryManager.getHistory(App.getInstance()).isEmpty());
    }

    @Test
    public void getSendsAQueryFormPostAFormAndSignedPostJson() {
        List<Object[]> seen = new ArrayList<>();
        backend.on("/t", r -> {
            // Records each request's method, Content-Type and a copy of its parameters, in arrival
            // order.
            seen.add(new Object[]{r.method, r.header("Content-Type"), new java.util.HashMap<>(r.params)});
            return null;
        });
        HttpRequest get = RequestFactory.createRequest("https://xsapi.shop.example/t", 0);
        get.addParameter("shopId", "1001");
        // The & and = in the value come back as one parameter, so the GET query is encoded.
        get.addParameter("keyword", "苹果 & 梨=1");
        send(get, false);
        HttpRequest form = RequestFactory.createRequest("https://xsapi.shop.example/t", 1);
        form.addParameter("pageNo", 2);
        // In a form POST, a null value arrives as the text "null".
        form.addParameter("name", null);
        send(form, false);
        // createPostRequest sends JSON, so pageNo keeps its number type (2, not "2").
        HttpRequest json = RequestFactory.createPostRequest("https://xsapi.shop.example/t", 1);
        json.addParameter("pageNo", 2);
        send(json, false);

        assertEquals("GET", seen.get(0)[0]);
        // A GET carries no Content-Type header.
        assertNull(seen.get(0)[1]);
        assertEquals("1001", ((Map<?, ?>) seen.get(0)[2]).get("shopId"));
        assertEquals("苹果 & 梨=1", ((Map<?, ?>) seen.get(0)[2]).get("keyword"));
        assertEquals("POST", seen.get(1)[0]);
        assertTrue(((String) seen.get(1)[1]).startsWith("application/x-www-form-urlencoded"));
        assertEquals("2", ((Map<?, ?>) seen.get(1)[2]).get("pageNo"));
        assertEquals("null", ((Map<?, ?>) seen.get(1)[2]).get("name"));
        assertTrue(((String) seen.get(2)[1]).startsWith("application/json"));
        assertEquals(2, ((Map<?, ?>) seen.get(2)[2]).get("pageNo"));
    }
}
