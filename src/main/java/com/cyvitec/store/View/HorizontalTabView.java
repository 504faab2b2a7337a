/*
 * Horizontal, scrollable strip of text tabs built from SelectItem lists. setTabs rebuilds the
 * TabItem children inside one LinearLayout and selects the item flagged as selected;
 * setSelectedTab recolours every tab and centres the chosen one. A tap only reports the TabItem to
 * the listener and does not change the highlight, so the listener has to call setSelectedTab
 * itself.
 */
package com.cyvitec.store.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lonn.core.bean.SelectItem;

import java.util.List;

/**
 * 横向滚动的标签栏（三级分类），标签由 SelectItem 列表生成；选中的标签高亮并滚动到中间。
 */
public class HorizontalTabView extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#795548");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * Sole child of the scroll view; all tabs live here, and setSelectedTab casts every child to
     * TabItem.
     */
    private LinearLayout container;
    private OnTabSelectListener onTabSelectListener;

    public HorizontalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the view, which is what makes it scroll.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /** 重建全部标签；isSelected() 的那一项被选中 */
    public void setTabs(List<SelectItem> items) {
        container.removeAllViews();
        String selectedId = null;
        if (items != null) {
            for (SelectItem item : items) {
                TabItem tab = new TabItem(getContext(), item);
                tab.setOnClickListener(tabClickListener);
                container.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // If several items are flagged, the last one wins because selectedId is
                // overwritten; a null item still gets a tab with empty text.
                if (item != null && item.isSelected()) {
                    selectedId = item.getId();
                }
            }
        }
        // Runs even when nothing is flagged: a null id leaves every tab in the normal colour.
        setSelectedTab(selectedId);
    }

    /** 高亮 id 对应的标签并滚动过去 */
    public void setSelectedTab(String id) {
        for (int i = 0; i < container.getChildCount(); i++) {
            final TabItem tab = (TabItem) container.getChildAt(i);
            SelectItem item = tab.getSelectItem();
            // Tabs are matched by id, so every tab whose item shares that id is highlighted and a
            // scroll is posted for each.
            boolean selected = id != null && item != null && id.equals(item.getId());
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (selected) {
                // 布局完成后才有位置
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tab: with tab left 300, tab width 100 and view width 400 the
                        // target is 300 - 150 = 150, leaving 150 px of view on either side of the
                        // tab.
                        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelect((TabItem) v);
            }
        }
    };

    public interface OnTabSelectListener {
        void onTabSelect(TabItem tabView);
    }

    /** 一个标签 */
    public static class TabItem extends TextView {
        private final SelectItem selectItem;

        public TabItem(Context context, SelectItem selectItem) {
            super(context);
            this.selectItem = selectItem;
            // 12 dp converted to pixels for the current screen density, e.g. 24 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(COLOR_NORMAL);
            setText(selectItem == null ? "" : selectItem.getTitle());
        }

        public SelectItem getSelectItem() {
            return selectItem;
        }
    }
}
