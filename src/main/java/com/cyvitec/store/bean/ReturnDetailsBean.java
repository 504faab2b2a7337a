/*
 * Holds one line of a return request: the returned commodity, requested versus actually refunded
 * quantity and amount, promotion and return status codes. Every field is private with a plain
 * getter and setter and no validation or calculation, so each value is whatever a setter last
 * stored. Unset numbers read as zero and unset references as null.
 */
package com.cyvitec.store.bean;

import java.util.List;

public class ReturnDetailsBean {

	private String itemId; //子订单id
	private String commodityId; //商品id
	private String commodityName; //商品名称
	private double commodityPrice; //商品兑换价
	private String commoditySpec; //商品规格
	private String commoditySubName; //商品副标题
	private String coverImage; //商品图片
	/**
	 * Kept as a double, like realQuantity, so fractional amounts such as weighed goods fit;
	 * nothing here checks that realQuantity stays within quantity.
	 */
	private double quantity; //申请退货数量
	private int promotionStatus; //促销状态
	private double realAmount; //实退金额
	private double realQuantity; //实退数量
	private String unitName; //商品价格单位
	private int status; //商品退货单状态
	/**
	 * Nests the same type, so each gift carries the same fields, including its own giftList; it
	 * stays null until set.
	 */
	private List<ReturnDetailsBean> giftList; //赠品列表

	public double getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(double commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it also changes this bean.
	 */
	public List<ReturnDetailsBean> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<ReturnDetailsBean> giftList) {
		this.giftList = giftList;
	}

	public double getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(double realAmount) {
		this.realAmount = realAmount;
	}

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

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getPromotionStatus() {
		return promotionStatus;
	}

	public void setPromotionStatus(int promotionStatus) {
		this.promotionStatus = promotionStatus;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommoditySpec() {
		return commoditySpec;
	}

	public void setCommoditySpec(String commoditySpec) {
		this.commoditySpec = commoditySpec;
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

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
