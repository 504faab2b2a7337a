package com.cyvitec.store.bean;

import java.util.regex.Pattern;

/**
 * 支付宝支付结果。PayTask.pay返回的文本形如
 * resultStatus={9000};memo={...};result={...}，各值可能含有花括号和分号。
 */
public class PayResult {

    /** 一个值在"}"后接";key={"或文本结尾处结束 */
    private static final Pattern NEXT_KEY = Pattern.compile(";\\w+=\\{");

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * The value of key, or null when the key is absent.
     */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        int start = -1;
        // 键须在开头或紧跟在";"之后，值里出现的同名文字不算
        for (int i = raw.indexOf(prefix); i >= 0; i = raw.indexOf(prefix, i + 1)) {
            if (i == 0 || raw.charAt(i - 1) == ';') {
                start = i + prefix.length();
                break;
            }
        }
        if (start < 0) {
            return null;
        }
        for (int end = raw.indexOf('}', start); end >= 0; end = raw.indexOf('}', end + 1)) {
            if (end == raw.length() - 1
                    || NEXT_KEY.matcher(raw).region(end + 1, raw.length()).lookingAt()) {
                return raw.substring(start, end);
            }
        }
        return raw.substring(start);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
