/*
 * Home template entry for a tile: picture url, label, and a target given by type code, url and id.
 * The TYPE_ constants give the defined codes for targetType. Accessors map fields one to one, and
 * toString prints all five fields.
 */
package com.cyvitec.store.bean;

import com.lonn.core.bean.BaseEntity;

/**
 * 首页模板项
 * 
 */
public class ModelItem extends BaseEntity {

	/**
	 * 分类
	 */
	public static final int TYPE_CATEGORY = 1;
	/**
	 * H5
	 */
	public static final int TYPE_HTML = 2;

	/**
	 * 商品
	 */
	public static final int TYPE_COMMODITY = 4;


	private int targetType;
	private String picUrl;
	private String targetUrl;
	private String label;
	private String targetTypeId;

	/**
	 * The constants define only 1 category, 2 H5 and 4 commodity for this field; 3 has no
	 * constant, and 0 is the value until set.
	 */
	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

    public String getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(String targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    /**
     * Strings print inside quotes, so a null field shows as null and an empty one as ''.
     */
    @Override
    public String toString() {
        return "ModelItem{" +
                "targetType=" + targetType +
                ", picUrl='" + picUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", label='" + label + '\'' +
                ", targetTypeId='" + targetTypeId + '\'' +
                '}';
    }
}
