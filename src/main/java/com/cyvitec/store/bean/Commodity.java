/*
 * A Serializable commodity bean shared by list, detail, order-line and gift views. It carries
 * price and unit, stock and listing flags, media, promotion data and quantity. Its promotion
 * object is transient, so it survives JSON mapping but is dropped by Java serialization, and gifts
 * are nested Commodity objects in promotionList. Its int flags are plain codes, not booleans, and
 * the field docs give their meanings.
 */
package com.cyvitec.store.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（列表、详情、订单商品、赠品共用）
 */
public class Commodity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized commodities compatible across compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String commodityId;
    private String commodityName;
    /**
     * 副标题
     */
    private String commoditySubName;
    /**
     * The price is a double and is stored as received, with no rounding in this class.
     */
    private double commodityPrice;
    /**
     * 价格单位
     */
    private String unitName;
    private String coverImage;
    /**
     * 规格
     */
    private String commoditySpec;
    /**
     * 1-促销商品
     */
    private int isPromotion;
    /**
     * 限购信息
     */
    private String limitInfo;
    /**
     * 1-有货 0-售罄
     */
    private int soldOut;
    /**
     * 0-上架 1-下架
     */
    private int appStatus;
    /**
     * 产地
     */
    private String origin;
    /**
     * 储存条件
     */
    private String storageCondition;
    /**
     * Weight and its unit are free text, so no arithmetic is done on them here.
     */
    private String commodityWeight;
    private String weightUnitName;
    /**
     * 图文详情地址
     */
    private String imgTextPicUrl;
    /**
     * The video address is stored as it arrives, and may be null when the item has no video.
     */
    private String videoUrl;
    /**
     * The image list is an array passed in and out as the same reference, not a copy.
     */
    private String[] imgList;
    /**
     * 促销活动；Promotion不可序列化，所以Java序列化时跳过（JSON不受影响）
     */
    private transient Promotion promotionDto;
    /**
     * 赠品列表
     */
    private List<Commodity> promotionList;
    /**
     * 1-称重商品
     */
    private int isWeight;
    /**
     * The quantity is a double so that weighed items can hold fractional amounts.
     */
    private double quantity;
    /**
     * 所属三级分类id
     */
    private String xsThirdCategoryId;
    /**
     * 在分类商品列表中的位置，用于分页
     */
    private int index;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommoditySubName() {
        return commoditySubName;
    }

    public void setCommoditySubName(String commoditySubName) {
        this.commoditySubName = commoditySubName;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCommoditySpec() {
        return commoditySpec;
    }

    public void setCommoditySpec(String commoditySpec) {
        this.commoditySpec = commoditySpec;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    /**
     * A value of 1 means in stock and 0 means sold out, so test for 0 to find a sold-out item.
     */
    public int getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(int soldOut) {
        this.soldOut = soldOut;
    }

    /**
     * Here 0 means listed, which is the int default, so an unset commodity reads as listed.
     */
    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStorageCondition() {
        return storageCondition;
    }

    public void setStorageCondition(String storageCondition) {
        this.storageCondition = storageCondition;
    }

    public String getCommodityWeight() {
        return commodityWeight;
    }

    public void setCommodityWeight(String commodityWeight) {
        this.commodityWeight = commodityWeight;
    }

    public String getWeightUnitName() {
        return weightUnitName;
    }

    public void setWeightUnitName(String weightUnitName) {
        this.weightUnitName = weightUnitName;
    }

    public String getImgTextPicUrl() {
        return imgTextPicUrl;
    }

    public void setImgTextPicUrl(String imgTextPicUrl) {
        this.imgTextPicUrl = imgTextPicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the stored array itself, so writing to it changes this commodity.
     */
    public String[] getImgList() {
        return imgList;
    }

    public void setImgList(String[] imgList) {
        this.imgList = imgList;
    }

    /**
     * Returns null after Java deserialization, because the field is transient and is skipped
     * there.
     */
    public Promotion getPromotionDto() {
        return promotionDto;
    }

    public void setPromotionDto(Promotion promotionDto) {
        this.promotionDto = promotionDto;
    }

    /**
     * Gifts use the same class, so each gift can in turn carry its own nested list.
     */
    public List<Commodity> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<Commodity> promotionList) {
        this.promotionList = promotionList;
    }

    public int getIsWeight() {
        return isWeight;
    }

    public void setIsWeight(int isWeight) {
        this.isWeight = isWeight;
    }

    public double getQuantity() {
        return quantity;
    }

    /**
     * Truncates toward zero (2.7 gives 2); for whole-unit items only.
     */
    public int getQuantityInt() {
        // A Java cast also turns NaN into 0 and clamps values beyond the int range to
        // Integer.MAX_VALUE or MIN_VALUE.
        return (int) quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getXsThirdCategoryId() {
        return xsThirdCategoryId;
    }

    public void setXsThirdCategoryId(String xsThirdCategoryId) {
        this.xsThirdCategoryId = xsThirdCategoryId;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Records the item's place in the category list, used to work out paging.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
