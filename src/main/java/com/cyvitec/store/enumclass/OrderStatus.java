/*
 * Maps the numeric order-status codes 0 to 5 to display labels. getName scans every constant, so 3
 * gives IN_DELIVERY's label and 9 gives an empty string.
 */
package com.cyvitec.store.enumclass;

/**
 * 订单状态
 */
public enum OrderStatus {

    CANCELLED(0, "已取消"),
    PENDING_PAYMENT(1, "待付款"),
    PENDING_DELIVERY(2, "待配送"),
    IN_DELIVERY(3, "配送中"),
    DELIVERED(4, "配送成功"),
    DELIVERY_FAILED(5, "配送失败");

    private final int code;
    private final String label;

    OrderStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The Chinese name of the status code, or "" for an unknown code.
     */
    public static String getName(int status) {
        for (OrderStatus s : values()) {
            if (s.code == status) {
                return s.label;
            }
        }
        return "";
    }
}
