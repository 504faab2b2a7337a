/*
 * Fetches the unread message count with one GET request that has no parameters, so requests from
 * different users differ only by the token header RequestFactory adds.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 消息
 */
public class MessageApi {

    private static final String URL_UNREAD_COUNT = "https://api.shop.example/v1/xsuser/appMsg/unreadCount";

    /**
     * 未读消息数；data为 {"unReadCount": int}
     */
    public void getUnreadCount(ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_UNREAD_COUNT, Request.Method.GET);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
