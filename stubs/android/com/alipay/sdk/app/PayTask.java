// Stand-in for Alipay's SDK (com.alipay.sdk:alipaysdk-android) PayTask: only the members this app calls. Alipay is a
// billing service: the served SDK sends the order string to Alipay's gateway and then waits for the Alipay app or its
// H5 pay page, none of which can answer here (without a network it answers 4000 after its timeout). This one answers
// at once, as a user who leaves the payment: resultStatus 6001 (user cancelled). Only a test's own call to
// setNextResultStatus makes the next pay answer another status (9000 paid, 8000 processing, 4000 failed ...).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus;

    /**
     * The activity is ignored here, while Alipay's PayTask uses it to start the Alipay app or its
     * H5 pay page.
     */
    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next pay answers (once); null restores the user-cancelled answer. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Answers "resultStatus={..};memo={..};result={..}" as Alipay does; blocks no longer than the call. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "支付未完成";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
