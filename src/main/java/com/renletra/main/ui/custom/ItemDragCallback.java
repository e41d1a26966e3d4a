/*
 * ItemTouchHelper calls into it: getMovementFlags allows dragging in all four directions and no
 * swiping, onMove forwards each step, onSelectedChanged reports the picked-up holder, and
 * clearView reports the drop. The listener owns the data and has to reorder it itself; this class
 * keeps no list.
 */
package com.renletra.main.ui.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder the tiles of a grid (long press, then move), told to the adapter through
 * ItemDragListener.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private ItemDragListener listener;

    public ItemDragCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so no swipe starts and onSwiped can stay empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source, target);
        // Returns true every time, telling the helper the move happened, so the listener has to
        // reorder its items and notify the adapter on each call.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends the state turns idle with a null holder; only non-idle states with a
        // holder are reported here, and the drop reaches the listener through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            listener.onItemSelect(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called after the base call has reset the view's drag appearance.
        listener.onItemClear(viewHolder);
    }

    public interface ItemDragListener {
        void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

        void onItemSelect(RecyclerView.ViewHolder source);

        void onItemClear(RecyclerView.ViewHolder source);
    }
}
