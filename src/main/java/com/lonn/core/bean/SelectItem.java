package com.lonn.core.bean;

/**
 * 可选中的选项：编号、标题、附带数据、是否选中
 */
public class SelectItem {

    private String id;
    private String title;
    private Object data;
    private boolean selected;

    public SelectItem(String id, String title, Object data, boolean selected) {
        this.id = id;
        this.title = title;
        this.data = data;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
