/*
 * Turns taps on a RecyclerView into data-item clicks. Every touch event passes through
 * onInterceptTouchEvent into a GestureDetector that is built on first use. Its single-tap-up
 * callback finds the touched child, converts it to a data position by subtracting the header
 * count, and calls onItemClick. The listener never intercepts, so the item's own child views still
 * get their clicks.
 */
package listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerView条目点击：单击时找到被点的条目，以数据中的位置（去掉头部）回调。
 * RecyclerView的适配器须为BaseQuickAdapter。一个实例可加到多个RecyclerView上。
 */
public abstract class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    /** 当前触摸的RecyclerView */
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        // The detector is built once, with the context of the first RecyclerView, and reused for
        // all later events.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return performItemClick(event);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // 不拦截，条目内的子View照常收到点击
        return false;
    }

    private boolean performItemClick(MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = recyclerView.getChildAdapterPosition(child);
        // The position is NO_POSITION when the child is being removed or the adapter has changed
        // since the last layout.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // For example, with one header, adapter position 3 becomes data position 2, and the header
        // itself becomes -1, which the check below drops.
        position -= adapter.getHeaderLayoutCount();
        // 头部、尾部、加载更多等非数据条目不回调
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        onItemClick(adapter, position);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
