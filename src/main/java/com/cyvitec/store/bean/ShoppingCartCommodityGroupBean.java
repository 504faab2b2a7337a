/*
 * Groups cart commodities into one section, with two flags, a promotion tip and a subtotal, all
 * stored as set with no derivation from the list.
 */
package com.cyvitec.store.bean;

import java.util.List;

public class ShoppingCartCommodityGroupBean {

	private List<ShoppingCartCommodity> commodityList;
	private boolean invalid;
	private boolean normal ;
	private String promotionTips ;
	/**
	 * Boxed Double, unlike the other classes' numbers, so it can be null; unboxing a null into a
	 * double throws NullPointerException.
	 */
	private Double subtotal;

	public void setCommodityList(List<ShoppingCartCommodity> commodityList) {
		this.commodityList = commodityList;
	}

	public List<ShoppingCartCommodity> getCommodityList() {
		return commodityList;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	/**
	 * Boolean getter named with get rather than is.
	 */
	public boolean getInvalid() {
		return invalid;
	}

	public void setNormal(boolean normal) {
		this.normal = normal;
	}

	public boolean getNormal() {
		return normal;
	}

	public void setPromotionTips(String promotionTips) {
		this.promotionTips = promotionTips;
	}

	public String getPromotionTips() {
		return promotionTips;
	}

	public void setSubtotal(Double subtotal) {
		this.subtotal = subtotal;
	}

	public Double getSubtotal() {
		return subtotal;
	}
}
