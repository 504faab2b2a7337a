/*
 * Holds the home page as a list of Model modules in display order.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 首页数据：按顺序排列的模块
 */
public class Home {

    private List<Model> items;

    public List<Model> getItems() {
        return items;
    }

    public void setItems(List<Model> items) {
        this.items = items;
    }
}
