/*
 * Describes one node of a category tree whose levels all share this class, with children nested in
 * subCateList.
 */
package com.cyvitec.store.bean;

import java.util.List;

/**
 * 商品分类（一级、二级、三级分类同一结构，下级分类在subCateList中）
 */
public class Category {

    /**
     * Category id, stored as a string.
     */
    private String id;
    /**
     * 分类名称
     */
    private String cateName;
    /**
     * 分类图片
     */
    private String coverImage;
    /**
     * 下级分类
     */
    private List<Category> subCateList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers check for null before
     * walking into deeper levels.
     */
    public List<Category> getSubCateList() {
        return subCateList;
    }

    public void setSubCateList(List<Category> subCateList) {
        this.subCateList = subCateList;
    }
}
