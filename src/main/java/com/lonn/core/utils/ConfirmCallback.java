/*
 * A generic callback with one method that receives a single result of type T.
 */
package com.lonn.core.utils;

/**
 * 结果回调（对话框确认/取消、登录结果、定位结果等）
 */
public interface ConfirmCallback<T> {

    void onResult(T result);
}
