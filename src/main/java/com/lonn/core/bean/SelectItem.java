/*
 * Holds a selectable option's id, title and selected flag; only the flag can change after
 * construction.
 */
package com.lonn.core.bean;

/**
 * 可选中的选项：编号、标题、是否选中
 */
public class SelectItem {

    private String id;
    private String title;
    private boolean selected;

    /**
     * @param data 调用方附带的数据；没有人读它，所以不保存
     */
    public SelectItem(String id, String title, Object data, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so a list can toggle its items in place.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
