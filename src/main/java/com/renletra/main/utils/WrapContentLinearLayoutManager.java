/*
 * Lays out a vertical list as LinearLayoutManager does, but a layout pass that hits an index error
 * is logged and dropped.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives a list changed under it during layout (the
 * RecyclerView "Inconsistency detected" IndexOutOfBoundsException) instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the pass still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.info("列表布局出错" + e);
        }
    }
}
