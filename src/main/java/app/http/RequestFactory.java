/*
 * Builds every HttpRequest the API classes send. createRequest rewrites the URL through url and
 * attaches App's token as a token header when one exists; createPostRequest adds the JSON-body
 * flag on top. HtmlActivity also calls url, so a store.server system property redirects web pages
 * as well as API calls.
 */
package app.http;

import android.text.TextUtils;

import com.cyvitec.store.App;

/**
 * 创建请求：替换服务器地址（系统属性store.server），带上登录令牌请求头token
 */
public final class RequestFactory {

    /** 系统属性：替换地址中的协议和主机（及端口），如 http://127.0.0.1:8080 */
    public static final String SERVER_PROPERTY = "store.server";

    private RequestFactory() {
    }

    /** 表单POST或GET请求 */
    public static HttpRequest createRequest(String url, int method) {
        HttpRequest request = new HttpRequest(url(url), method);
        App app = App.getInstance();
        // App is null until Application.onCreate has run; the request is then built without a
        // token header.
        String token = app == null ? null : app.getToken();
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("token", token);
        }
        return request;
    }

    /** 以JSON请求体提交参数的POST请求 */
    public static HttpRequest createPostRequest(String url, int method) {
        HttpRequest request = createRequest(url, method);
        request.setSigned(1);
        return request;
    }

    /**
     * 设置了系统属性store.server时，把地址的协议和主机（及端口）换成它；未设置时原样返回
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        // 主机（及端口）在第一个'/'、'?'或'#'之前结束
        int hostEnd = schemeEnd + 3;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String rest = url.substring(hostEnd);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
