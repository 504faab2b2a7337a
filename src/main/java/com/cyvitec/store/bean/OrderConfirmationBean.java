/*
 * Data for the order confirmation step. It holds the item count and the money fields (goods total,
 * freight, promotion and coupon deductions, free-delivery hints), the cart lines, the default
 * coupon with the usable and unusable coupon lists, delivery dates and time slots, a tip string
 * and the user's points. Every field has a plain getter and setter with no checks or derived
 * values, so lists and objects are returned as stored and stay null until set. Money is held in
 * doubles and the item count in an int.
 */
package com.cyvitec.store.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmationBean {

    /**
     * 订单商品总数
     */
    private int totalQuantity;

    /**
     * 配送费金额
     */
    private double freight;
    /**
     * 商品总金额
     */
    private double orderAmount;
    /**
     * 促销金额
     */
    private double promotionAmount;
    /**
     * 優惠券抵扣
     */
    private double couponAmount;
    /**
     * 0不显示
     * 满X免费配送
     */
    private double freeFreightCondition;

    /**
     * 0不显示
     * 同城配送费X
     */
    private double freeFreightValue;

    /**
     * 商品列表
     */
    private List<ShoppingCartCommodity> commodityList;
    /**
     * 默认优惠券
     */
    private MyCouponBean defaultCoupon;

    /**
     * 可用优惠券
     */
    private ArrayList<MyCouponBean> usableCouponList;
    /**
     * 不可用优惠券
     */
    private ArrayList<MyCouponBean> notApplicableCouponList;

    /**
     * 配送日期
     */
    private List<String> receiveDateList;
    /**
     * 配送时段
     */
    private List<String> receiveTimeList;

    /**
     * 当天可配送时段
     */
    private List<String> todayTimeList;

    /**
     * 用户积分
     */
    private UserIntegral userIntegral;


    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * 0 means the free-delivery hint is hidden; any other value is the order amount X needed for
     * free delivery.
     */
    public double getFreeFreightCondition() {
        return freeFreightCondition;
    }

    public void setFreeFreightCondition(double freeFreightCondition) {
        this.freeFreightCondition = freeFreightCondition;
    }

    /**
     * Same rule as freeFreightCondition: 0 hides the hint, and any other value is the same-city
     * delivery fee X.
     */
    public double getFreeFreightValue() {
        return freeFreightValue;
    }

    public void setFreeFreightValue(double freeFreightValue) {
        this.freeFreightValue = freeFreightValue;
    }

    /**
     * The coupon deduction is held apart from promotionAmount; nothing here combines them with
     * orderAmount or freight.
     */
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

    public void setCommodityList(List<ShoppingCartCommodity> commodityList) {
        this.commodityList = commodityList;
    }

    public List<ShoppingCartCommodity> getCommodityList() {
        return commodityList;
    }

    /**
     * The default coupon is a separate field from both lists; nothing here checks that it appears
     * among the usable coupons.
     */
    public MyCouponBean getDefaultCoupon() {
        return defaultCoupon;
    }

    public void setDefaultCoupon(MyCouponBean defaultCoupon) {
        this.defaultCoupon = defaultCoupon;
    }

    /**
     * Both coupon lists are declared as ArrayList rather than List, so these setters accept only
     * that concrete type.
     */
    public void setUsableCouponList(ArrayList<MyCouponBean> usableCouponList) {
        this.usableCouponList = usableCouponList;
    }

    public ArrayList<MyCouponBean> getUsableCouponList() {
        return usableCouponList;
    }

    public void setNotApplicableCouponList(
            ArrayList<MyCouponBean> notApplicableCouponList) {
        this.notApplicableCouponList = notApplicableCouponList;
    }

    public ArrayList<MyCouponBean> getNotApplicableCouponList() {
        return notApplicableCouponList;
    }

    /**
     * Dates are plain strings, returned exactly as received.
     */
    public void setReceiveDateList(List<String> receiveDateList) {
        this.receiveDateList = receiveDateList;
    }

    public List<String> getReceiveDateList() {
        return receiveDateList;
    }

    public void setReceiveTimeList(List<String> receiveTimeList) {
        this.receiveTimeList = receiveTimeList;
    }

    public List<String> getReceiveTimeList() {
        return receiveTimeList;
    }

    /**
     * Holds the slots still available on the current day, separate from the general
     * receiveTimeList.
     */
    public void setTodayTimeList(List<String> todayTimeList) {
        this.todayTimeList = todayTimeList;
    }

    public List<String> getTodayTimeList() {
        return todayTimeList;
    }

    /**
     * orderAmount is the goods total only; freight and deductions stay in their own fields.
     */
    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreight() {
        return freight;
    }

    /**
     * 提示语句
     */
    private String tips;

    /**
     * The tips field is declared near its accessors, below the other fields; it is null until set.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Points data for the user placing the order, returned as held.
     */
    public UserIntegral getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(UserIntegral userIntegral) {
        this.userIntegral = userIntegral;
    }
}
