/*
 * Holds everything HttpTask needs to send one call: method, final URL, headers and parameters.
 * RequestFactory creates instances and the API classes fill them. The getters return the live
 * maps, so changes made through them reach the request, and putting an existing header or
 * parameter key replaces its earlier value.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求的内容：方法、地址、请求头、参数
 */
public class HttpRequest {

    /** 0 = GET，1 = POST（同Volley的Request.Method） */
    private int method;
    private String url;
    private Map<String, String> headers = new HashMap<String, String>();
    private HashMap<String, Object> parameters = new HashMap<String, Object>();
    /** 1 = 参数以JSON请求体提交（仅POST） */
    private int signed;

    public HttpRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    /** 添加参数（任意类型：文本、数字、布尔、列表） */
    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }

    /**
     * Returns the flag as an int; only createPostRequest sets it to 1, every other request keeps
     * the default 0.
     */
    public int isSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }
}
