/*
 * Holds the cart as commodities grouped by promotion, plus the free-shipping hint, the discount so
 * far and the total, all stored as the server returns them. No totals are recalculated here.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 购物车：按促销分组的商品和合计
 */
public class ShoppingCartCommodityList {

    /**
     * Each group bean gathers the commodities under one promotion. The list is null until set.
     */
    private List<ShoppingCartCommodityGroupBean> commodityList;
    /**
     * 免运费提示
     */
    private String freeShippingTips;
    /**
     * 已优惠金额
     */
    private double discountAmount;
    /**
     * 合计
     */
    private double totalAmount;

    public List<ShoppingCartCommodityGroupBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<ShoppingCartCommodityGroupBean> commodityList) {
        this.commodityList = commodityList;
    }

    public String getFreeShippingTips() {
        return freeShippingTips;
    }

    public void setFreeShippingTips(String freeShippingTips) {
        this.freeShippingTips = freeShippingTips;
    }

    /**
     * The discount is stored, not derived from the groups.
     */
    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The total is a stored double, and nothing here checks it against the group contents.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
