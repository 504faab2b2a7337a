/*
 * Represents one cart entry, either a normal commodity or a gift as selected by type, with price,
 * promotion price, quantity, selection state and weighing data. Gifts hang off a commodity through
 * giftList, which nests the same class, and giftQuantity is kept separately from that list's size.
 * All state is plain fields behind getters and setters; the only derived value is getQuantityInt,
 * which truncates quantity.
 */
package com.cyvitec.store.bean;

import java.util.List;

public class ShoppingCartCommodity {

	// 赠品列表
	private List<ShoppingCartCommodity> giftList;
	// 赠品数量
	private double giftQuantity;

	// 商品类型, 1 -> 表示普通商品. 2 -> 表示赠品
	// 此类型请勿改动!
	private int type;
	// 商品名称
	private String commodityName;
	// 商品价格
	private double commodityPrice;
	// 促销价
	private double commodityPromotionPrice;
	// 商品规格
	private String commoditySpec;
	// 商品图片
	private String coverImage;
	// 是否下架
	private int downStatus;
	// 商品id
	private String id;
	// 是否参加促销
	private int isPromotion;
	// 商品数量
	private double quantity;
	// 是否缺货
	private int soldOut;
	// 商品售卖单位
	private String unitName;
	// 商品选中状态, 1 -> 表示未选中. 2 -> 表示选中. 3 -> 表示售罄
	private int checkStatus;
	// 是否是赠品
	private int isGift;
	// 是否是称重商品
	private int isWeight;
	// 称重商品规格（电子秤）
	private int sellWeight;
	// 称重商品误差（电子秤）
	private int sellWeightRange;
	//商品总金额
	private double commodityAmount;

	/**
	 * Stored as given and never recomputed from price and quantity, so it can disagree with them
	 * until a setter updates it.
	 */
	public double getCommodityAmount() {
		return commodityAmount;
	}

	public void setCommodityAmount(double commodityAmount) {
		this.commodityAmount = commodityAmount;
	}

	/**
	 * Needed because declaring the three-argument constructor removes Java's implicit no-argument
	 * one; it leaves every field at its default.
	 */
	public ShoppingCartCommodity() {

	}

	/**
	 * Sets only type, name and price; quantity, ids, status codes and giftList stay zero or null.
	 */
	public ShoppingCartCommodity(int type, String commodityName, double commodityPrice) {
		super();
		this.type = type;
		this.commodityName = commodityName;
		this.commodityPrice = commodityPrice;
	}

	public List<ShoppingCartCommodity> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<ShoppingCartCommodity> giftList) {
		this.giftList = giftList;
	}

	public double getGiftQuantity() {
		return giftQuantity;
	}

	public void setGiftQuantity(double giftQuantity) {
		this.giftQuantity = giftQuantity;
	}

	// 1, 商品, 2, 赠品
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public double getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(double commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	/**
	 * Kept beside commodityPrice; this class never chooses which of the two applies.
	 */
	public double getCommodityPromotionPrice() {
		return commodityPromotionPrice;
	}

	public void setCommodityPromotionPrice(double commodityPromotionPrice) {
		this.commodityPromotionPrice = commodityPromotionPrice;
	}

	public String getCommoditySpec() {
		return commoditySpec;
	}

	public void setCommoditySpec(String commoditySpec) {
		this.commoditySpec = commoditySpec;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public int getDownStatus() {
		return downStatus;
	}

	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public double getQuantity() {
		return quantity;
	}
	
	/**
	 * A Java narrowing cast, so the fraction is dropped toward zero: 2.7 becomes 2 and -1.5
	 * becomes -1, and weighed quantities below 1 give 0. Values beyond the int range clamp to
	 * Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	public int getQuantityInt() {
		return (int) quantity;
	}

	/**
	 * getQuantityInt reads this same field, so a fractional value set here is truncated there.
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public int getSoldOut() {
		return soldOut;
	}

	public void setSoldOut(int soldOut) {
		this.soldOut = soldOut;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getIsGift() {
		return isGift;
	}

	public void setIsGift(int isGift) {
		this.isGift = isGift;
	}

	public int getIsWeight() {
		return isWeight;
	}

	public void setIsWeight(int isWeight) {
		this.isWeight = isWeight;
	}

	public int getSellWeight() {
		return sellWeight;
	}

	/**
	 * Stored as int, unlike quantity, so a fractional weight cannot be held here.
	 */
	public void setSellWeight(int sellWeight) {
		this.sellWeight = sellWeight;
	}

	public int getSellWeightRange() {
		return sellWeightRange;
	}

	public void setSellWeightRange(int sellWeightRange) {
		this.sellWeightRange = sellWeightRange;
	}

}
