/*
 * Promotion details for a product: a type code, the activity text and the marketing slogan, each
 * with a getter and setter.
 */
package com.cyvitec.store.bean;

/**
 * 促销商品详情model
 */

public class Promotion {

    /**
     * 营销类型
     * 1-满减 2-满赠 3-限时直降 4-一口价 5-每满减 6-每满赠
     */
    private int promotionType;
    /**
     * 活动标语
     */
    private String promotionInfo;
    /**
     * 营销标语
     */
    private String promotionSign;

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionSign(String promotionSign) {
        this.promotionSign = promotionSign;
    }

    public String getPromotionSign() {
        return promotionSign;
    }

    /**
     * Codes 1 to 6 are full-reduction, full-gift, time-limited drop, fixed price, per-full
     * reduction and per-full gift, as the field note lists; 0 until set.
     */
    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionType() {
        return promotionType;
    }
}
