/*
 * Holds a store name and a scope code for the salesperson's coverage, stored as set.
 */
package com.cyvitec.store.bean;

public class StoresBean {
	private int scopeType; //业务员覆盖范围。1-自管理门店，2-覆盖门店，3-自管理+覆盖
	private String shopName;
	public int getScopeType() {
		return scopeType;
	}
	public void setScopeType(int scopeType) {
		this.scopeType = scopeType;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
}
