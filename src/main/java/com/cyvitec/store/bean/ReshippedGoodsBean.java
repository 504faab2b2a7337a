/*
 * One line of goods in a refund request. It holds the commodity's name, subname, spec, unit, cover
 * image and unit price, the amount and quantity actually bought, the return order id, a promotion
 * flag, and gifts nested as the same type. Amounts and quantities are doubles, so weighed goods
 * keep fractional values. Every member is a plain getter or setter with no checks.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 申请退款商品列表
 */
public class ReshippedGoodsBean {

    // 1是 0不是
    private int promotionStatus;

    /**
     * 实际购买金额
     */
    private double realAmount;
    /**
     * 实际购买数量
     */
    private double realQuantity;
    /**
     * 赠送列表
     */
    private List<ReshippedGoodsBean> giftList;
    /**
     * 商品副名称
     */
    private String commoditySubName;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 商品价格
     */
    private double commodityPrice;
    /**
     * 商品规格
     */
    private String commoditySpec;
    /**
     * 商品图片
     */
    private String coverImage;
    /**
     * 订单id
     */
    private String returnOrderId;
    /**
     * 商品单位
     */
    private String unitName;

    /**
     * 1 means the line is under a promotion and 0 means it is not, as the field note states.
     */
    public int getPromotionStatus() {
        return promotionStatus;
    }

    public void setPromotionStatus(int promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    /**
     * realAmount is what was actually paid for the line, kept separate from the unit
     * commodityPrice; nothing multiplies one into the other here.
     */
    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * realQuantity is a double, so a weighed line can hold a value such as 0.5.
     */
    public double getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(double realQuantity) {
        this.realQuantity = realQuantity;
    }

    /**
     * Gifts use the same type, so each gift can hold a giftList of its own; the list is null until
     * set.
     */
    public List<ReshippedGoodsBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<ReshippedGoodsBean> giftList) {
        this.giftList = giftList;
    }

    public String getCommoditySubName() {
        return commoditySubName;
    }

    public void setCommoditySubName(String commoditySubName) {
        this.commoditySubName = commoditySubName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommoditySpec(String commoditySpec) {
        this.commoditySpec = commoditySpec;
    }

    public String getCommoditySpec() {
        return commoditySpec;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    /**
     * This is the return order's id, not the original order's id.
     */
    public void setReturnOrderId(String returnOrderId) {
        this.returnOrderId = returnOrderId;
    }

    public String getReturnOrderId() {
        return returnOrderId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }
}
