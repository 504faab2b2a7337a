/*
 * Coupon record: name, the threshold amount, the reduce amount, the discount percentage and rule
 * type, begin and end times as text, a new-customer flag and the list of stores it applies to. Per
 * the field notes, couponRuleType 1 marks a discount coupon and 2 a fixed-amount one.
 * shopScopeType is reachable under two accessor pairs.
 */
package com.cyvitec.store.bean;

import com.lonn.core.bean.BaseEntity;

import java.util.List;

/**
 * 优惠券
 */
public class MyCouponBean extends BaseEntity {

    /**
     * id
     */
    private int id;
    /**
     * 满多少可用
     */
    private double amountFull;
    /**
     * 领取时间
     */
    private String beginTime;
    /**
     * 名称
     */
    private String couponName;
    /**
     * 折扣类型 --1:折扣 --2:金额
     */
    private int couponRuleType;
    /**
     * 折扣百分比
     */
    private int discount;
    /**
     * 截止时间
     */
    private String endTime;
    /**
     * 新人专享--0:否 1:是
     */
    private int firstOrderStatus;
    /**
     * 减多少
     */
    private double reduceAmount;

    /**
     * 适用范围列表
     */
    private List<StoresBean> scopeList;

    // 1-全场可用
    private int shopScopeType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns shopScopeType under another name; this pair and get/setShopScopeType read and write
     * the same field, where 1 means usable in all stores.
     */
    public int getAllShopStatus() {
        return shopScopeType;
    }

    /**
     * Overwrites the same field as setShopScopeType, so whichever of the two is called last
     * decides the value.
     */
    public void setAllShopStatus(int allShopStatus) {
        this.shopScopeType = allShopStatus;
    }

    /**
     * The scope list is returned as held, and it is null until set.
     */
    public List<StoresBean> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<StoresBean> scopeList) {
        this.scopeList = scopeList;
    }

    public void setAmountFull(double amountFull) {
        this.amountFull = amountFull;
    }

    public double getAmountFull() {
        return amountFull;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponRuleType(int couponRuleType) {
        this.couponRuleType = couponRuleType;
    }

    public int getCouponRuleType() {
        return couponRuleType;
    }

    /**
     * discount is a whole-number percentage, so a fractional percent cannot be stored.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * 1 marks a coupon only for new customers and 0 an ordinary one, per the field note.
     */
    public void setFirstOrderStatus(int firstOrderStatus) {
        this.firstOrderStatus = firstOrderStatus;
    }

    public int getFirstOrderStatus() {
        return firstOrderStatus;
    }

    /**
     * Amounts are doubles, so adding several can carry binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    public void setReduceAmount(double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public double getReduceAmount() {
        return reduceAmount;
    }

    public void setShopScopeType(int shopScopeType) {
        this.shopScopeType = shopScopeType;
    }

    public int getShopScopeType() {
        return shopScopeType;
    }
}
