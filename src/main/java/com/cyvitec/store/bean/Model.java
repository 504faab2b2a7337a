/*
 * Describes one home-page module. Its itemType code picks the layout through the MultiItemEntity
 * interface of the BaseRecyclerViewAdapterHelper library. Image modules fill items and product
 * modules fill list, so one Model may use either list or both.
 */
package com.cyvitec.store.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页模块。itemType决定布局：101-轮播 201-图标栏目 301-单图 302-三图 401-推荐商品 501-专栏
 */
public class Model implements MultiItemEntity {

    /**
     * The layout code. Only the values listed in the class doc have a layout, and the library maps
     * each code to a view type.
     */
    private int itemType;
    /**
     * 模块图标（推荐商品模块）
     */
    private String picUrl;
    /**
     * 模块标题
     */
    private String label;
    /**
     * 图片项（轮播、图标、单图、三图、专栏大图）
     */
    private List<ModelItem> items;
    /**
     * 商品（推荐商品、专栏）
     */
    private List<Commodity> list;

    /**
     * The multi-type adapter calls this to choose the layout for the module, so changing the value
     * changes how the module is rendered.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ModelItem> getItems() {
        return items;
    }

    public void setItems(List<ModelItem> items) {
        this.items = items;
    }

    public List<Commodity> getList() {
        return list;
    }

    public void setList(List<Commodity> list) {
        this.list = list;
    }
}
