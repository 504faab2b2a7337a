/*
 * Record of one placed order. It holds the money fields (coupon, promotion and points deductions,
 * freight, order total, real total and paid amount), the receiver's name, phone and address, the
 * delivery time and slot, ids, the item list and several int status codes. The meanings of the
 * codes live only in the field notes: orderStatus 2, 5, 6 and 7, payStatus 1 or 2, and payType 1
 * or 2. Fields are set one by one and no amount is derived from another, so whoever fills the
 * object keeps them consistent. payStatus, orderStatus and payType are declared among the
 * accessors rather than with the other fields.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsBean {

    /**
     * 优惠券优惠金额
     */

    private double couponAmount;
    /**
     * 下单时间
     */
    private String createTime;

    /**
     * 活动优惠金额
     */
    private double promotionAmount;

    /**
     * 实付总金额
     */
    private double realTotalAmount;

    /**
     * 配送时段
     */
    private String receiveInterval;

    /**
     * 收货人
     */
    private String receiveMan;

    /**
     * 收货人电话
     */
    private String receiveMobile;

    /**
     * 运费
     */
    private double freightAmount;
    /**
    * 退款状态
     * */
    private int returnStatus;

    /**
     * 订单总金额
     */
    private double totalAmount;
    /**
     * 积分抵扣金额
     */
    private double integralAmount;

    /**
     * 实付金额
     */
    private double payAmount;

    /**
     * 收货地址
     */
    private String receiveAddress;
    /**
     * 配送时间
     */
    private String receiveTime;
    /**
     * 订单id
     */
    private String id;
    /**
     * 商品列表
     */
    private List<OrderDetailsCommodityBean> itemList;

    /**
     *  订单号
     */
    private String orderCode;

    // 订单总数量
    private int totalQuantity;

    /**
     * The order's total quantity is an int, while item quantities in OrderDetailsCommodityBean are
     * doubles.
     */
    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    /**
     * realTotalAmount and payAmount are separate fields; each getter returns only what was set
     * into it.
     */
    public double getRealTotalAmount() {
        return realTotalAmount;
    }

    public void setRealTotalAmount(double realTotalAmount) {
        this.realTotalAmount = realTotalAmount;
    }

    public String getReceiveInterval() {
        return receiveInterval;
    }

    public void setReceiveInterval(String receiveInterval) {
        this.receiveInterval = receiveInterval;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        this.receiveMan = receiveMan;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    /**
     * No codes are listed for returnStatus, and it is 0 until set.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The points deduction is held as a money amount in a double, alongside the coupon and
     * promotion deductions.
     */
    public double getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    /**
     * id is the order id used for lookups, distinct from the orderCode order number shown to the
     * user.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Lines are OrderDetailsCommodityBean entries, each of which may carry its own gift list.
     */
    public void setItemList(List<OrderDetailsCommodityBean> itemList) {
        this.itemList = itemList;
    }

    public List<OrderDetailsCommodityBean> getItemList() {
        return itemList;
    }

    /**
     * 支付状态--2:待支付 --5:待发货 --6:待收货 --7:已完成
     */
    private int orderStatus;
    /**
     * 支付类型 --1:微信 --2:支付宝
     */
    private int payType;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Per the field note, 2 is awaiting payment, 5 awaiting shipment, 6 awaiting receipt and 7
     * completed; an unset object reads 0, which matches none of them.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    /**
     * payStatus 1 means paid and 2 unpaid; it is separate from orderStatus, even though both use 2
     * for an order not yet paid.
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * 支付状态--1:已支付 --2:未支付
     */
    private int payStatus;

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * 1 and 2 are the two payment channels listed in the field note; 0 until set.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
