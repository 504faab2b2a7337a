/*
 * Logs any throwable at error level together with its stack trace; a null throwable is logged as
 * the text "null".
 */
package logging;

import android.util.Log;

/**
 * 异常记录：把异常及其堆栈写入日志（不上报网络）
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
