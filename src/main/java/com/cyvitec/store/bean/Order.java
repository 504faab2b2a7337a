/*
 * An order list entry holding the id and code, a status code, a returnable flag, quantity and
 * money totals, and its commodities. The status and return codes are plain ints whose meanings are
 * in the field docs. Amounts are doubles that are stored, not calculated.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 订单列表项
 */
public class Order {

    /**
     * Order id, as distinct from the orderCode shown to users.
     */
    private String id;
    private String orderCode;
    /**
     * 0-已取消 1-待付款 2-待配送 3-配送中 4-配送成功 5-配送失败
     */
    private int orderStatus;
    /**
     * 1-可退货
     */
    private int returnStatus;
    /**
     * A total unit count kept apart from itemList, so it does not have to match the list size.
     */
    private int totalQuantity;
    /**
     * 实付金额
     */
    private double payAmount;
    /**
     * 订单总金额
     */
    private double totalAmount;
    /**
     * The freight charge is stored separately and is not combined with the other amounts here.
     */
    private double freightAmount;
    /**
     * Order lines reuse Commodity, and each line's quantity sits in its quantity field.
     */
    private List<Commodity> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * The int default 0 matches the cancelled code, so an unset order reads as cancelled.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Only 1 allows a return, so 0 means the order cannot be returned.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * The amount actually paid, which may differ from totalAmount. No relation between the two is
     * enforced here.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public List<Commodity> getItemList() {
        return itemList;
    }

    public void setItemList(List<Commodity> itemList) {
        this.itemList = itemList;
    }
}
