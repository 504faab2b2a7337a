/*
 * Parses the raw result string of the Alipay SDK's PayTask.pay into its resultStatus and result
 * parts. The constructor splits the string on ';' and recognizes each piece by prefix, and valueOf
 * cuts out the text between the prefix and the last '}'. Any other piece, such as memo, is
 * ignored.
 */
package com.cyvitec.store.bean;

/**
 * 支付宝支付结果。PayTask.pay返回的文本形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    /**
     * Holds the status code text between the braces, or null when the raw string had no
     * resultStatus piece.
     */
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // A null raw string leaves both fields null.
        if (rawResult == null) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // Test resultStatus first, because the later prefix result={ is a different string and
            // does not match it.
            if (param.startsWith("resultStatus={")) {
                resultStatus = valueOf(param, "resultStatus={");
            } else if (param.startsWith("result={")) {
                result = valueOf(param, "result={");
            }
        }
    }

    /** prefix之后、最后一个"}"之前的文字 */
    private static String valueOf(String param, String prefix) {
        // For "result={abc}", the prefix length is 8 and the last '}' is at index 11, so the
        // method returns "abc". With no '}', it returns everything after the prefix.
        int end = param.lastIndexOf('}');
        return param.substring(prefix.length(), end < 0 ? param.length() : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
