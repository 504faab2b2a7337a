/*
 * Turns a RecyclerView into a horizontally scrolling strip of images by giving it a horizontal
 * linear layout and a HorizontalImageAdapter over the given list.
 */
package com.cyvitec.store.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvitec.store.adapter.HorizontalImageAdapter;

import java.util.List;

/**
 * Function: RecyclerView设置
 *
 */

public final class RecyclerViewSetup {
    public static void setupRecyclerView(RecyclerView recyclerView, Context context, List<String> images) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The default LinearLayoutManager orientation is vertical.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new HorizontalImageAdapter(context, images));
    }
}
