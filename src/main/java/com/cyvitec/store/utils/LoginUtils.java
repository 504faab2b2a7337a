/*
 * Runs a callback once the app is logged in, authenticating first when it is not. An app that is
 * already logged in gets true at once. Otherwise the authenticate response's token is stored and
 * true is reported, while any error reports false. onFinish hides the loading indicator whenever
 * an activity is given.
 */
package com.cyvitec.store.utils;

import com.android.volley.VolleyError;
import com.cyvitec.store.App;
import com.cyvitec.store.base.BaseActivity;

import app.api.AuthApi;
import app.http.ResponseListener;
import logging.ErrorLogger;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 判断是否登录：如未登录，自动登录
 *
 */

public final class LoginUtils {
    public static void ensureLogin(final BaseActivity activity, final boolean showDialog, final ConfirmCallback<Boolean> callback) {
        App app = App.getInstance();
        if (app.isLogin()) {//已登录，继续执行
            callback.onResult(true);
        } else {//未登录，自动登录
            if (activity != null && showDialog) {
                // Shown only when asked, but hidden in onFinish whenever an activity is given,
                // even when showDialog was false.
                activity.showLoading();
            }

            //自动登录
            AuthApi authApi = new AuthApi();
            authApi.authenticate(new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject resJSON = new JSONObject(response);
                        String token = resJSON.getString("token");
                        App.getInstance().setToken(token);
                    } catch (JSONException e) {
                        // A missing or malformed token fails the login.
                        ErrorLogger.log(e);
                        // Reuses the error path, so a bad response shows a toast and reports false
                        // just like a failed request.
                        onError(new VolleyError("访问出错，请稍后再试"));
                        return;
                    }

                    callback.onResult(true);
                }

                @Override
                public void onError(VolleyError error) {
                    // The toast also depends on showDialog, so silent checks fail without any
                    // message to the user.
                    if (activity != null && showDialog) {
                        ToastUtils.show(activity, error.getMessage());
                    }

                    callback.onResult(false);
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        activity.hideLoading();
                    }
                }
            });
        }
    }
}
