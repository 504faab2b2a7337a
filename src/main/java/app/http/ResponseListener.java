package app.http;

import com.android.volley.VolleyError;

/**
 * 网络请求回调：onSuccess或onError之后调用onFinish
 */
public interface ResponseListener {

    /** 请求成功，参数为data字段（needAll时为全部JSON文本） */
    void onSuccess(String response);

    /** 请求失败，getMessage()为可提示给用户的信息 */
    void onError(VolleyError error);

    /** 请求结束 */
    void onFinish();
}
