/*
 * Holds an area's id, name and child areas of the same type, so areas can nest into a tree.
 */
package com.cyvitec.store.bean;

import com.lonn.core.bean.BaseEntity;

import java.util.List;

/**
 * 地址数据.
 *
 */

public class Area extends BaseEntity {
	/** 编号 */
	private String id;
	/** 地址名称 */
	private String name;
	/** 下属区域 */
	private List<Area> streetList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Area> getStreetList() {
		return streetList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStreetList(List<Area> streetList) {
		this.streetList = streetList;
	}

	@Override
	public String toString() {
		// A null name becomes an empty string, so callers never receive null or the text "null".
		return null == name ? "" : name;
	}



}
