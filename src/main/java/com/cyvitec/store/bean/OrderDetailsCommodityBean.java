/*
 * One line of an order's details. It holds the commodity's id, name, subname, spec, unit and cover
 * image, the order price, amounts and quantities, flags for weighed goods and promotion tags, the
 * order and item ids, and gifts nested as the same type. Quantities are doubles so weighed goods
 * can hold fractions, and getQuantityInt gives a whole-number view for display. Every other member
 * is a plain getter or setter.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 订单详情商品
 *
 */
public class OrderDetailsCommodityBean {

    /**
     * 下单价格
     */
    private double commodityPrice;

    /**
     * 是否称重 0-否 1-是
     */
    private int isWeight;
    /**
     * 商品实付金额
     */
    private double realAmount;

    /**
     * 商品总金额
     */
    private double totalAmount;
    /**
     * 赠送商品
     */
    private List<OrderDetailsCommodityBean> giftList;

    /**
     * 订单项id
     */
    private String itemId;

    /**
     * 活动实际数量
     */
    private double realQuantity;
    /**
     * 商品单位
     */
    private String unitName;

    /**
     * 商品id
     */
    private String commodityId;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 商品简介
     */
    private String commoditySpec;
    /**
     * 商品副名称
     */
    private String commoditySubName;
    /**
     * 图片
     */
    private String coverImage;
    /**
     * id
     */
    private String id;
    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 是否有营销标签 0-否 1-是
     */
    private int promotionStatus;
    /**
     * 订单项数量
     */
    private double quantity;


    /**
     * 1 means the line carries a promotion tag and 0 means it does not, per the field note.
     */
    public int getPromotionStatus() {
        return promotionStatus;
    }

    public void setPromotionStatus(int promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    /**
     * 1 marks a weighed commodity, whose quantities may be fractional; 0 is a counted one.
     */
    public int getIsWeight() {
        return isWeight;
    }

    public void setIsWeight(int isWeight) {
        this.isWeight = isWeight;
    }

    /**
     * realAmount is what was actually paid for the line, while totalAmount is the line's total
     * before deductions; nothing here links them.
     */
    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Gifts use the same type, so each gift can itself hold a giftList; the list is null until
     * set.
     */
    public List<OrderDetailsCommodityBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<OrderDetailsCommodityBean> giftList) {
        this.giftList = giftList;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * realQuantity is the actual quantity under the promotion, kept apart from the ordered
     * quantity.
     */
    public double getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(double realQuantity) {
        this.realQuantity = realQuantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommoditySpec(String commoditySpec) {
        this.commoditySpec = commoditySpec;
    }

    public String getCommoditySpec() {
        return commoditySpec;
    }

    public void setCommoditySubName(String commoditySubName) {
        this.commoditySubName = commoditySubName;
    }

    public String getCommoditySubName() {
        return commoditySubName;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the full double, so a weighed line such as 1.25 keeps its fraction.
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * The cast truncates toward zero, so 2.75 gives 2 and 0.4 gives 0; NaN gives 0, and values
     * beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public int getQuantityInt() {
        return (int)quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

}
