// Stand-in for BRVAH 2.x entity.MultiItemEntity: the item type a BaseMultiItemQuickAdapter switches on.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
