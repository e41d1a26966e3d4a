/*
 * Builds its whole UI in the constructor: a ListView over ten generated labels, where a click
 * closes the dialog and passes the one-based place to the listener. The listener may be set after
 * construction, because it is read only when a row is clicked, and a click with no listener just
 * closes the dialog.
 */
package com.renletra.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Recommends a listing into the store's featured list: the user picks its place, 1 to 10, and
 * the listener gets it as text.
 */
public class StoreOrderDialog extends Dialog {

    /**
     * The number of places offered; the labels and the values sent both run from 1 to this count.
     */
    private static final int PLACES = 10;

    private OnStoreOrderListener listener;

    public StoreOrderDialog(Context context) {
        super(context);
        setTitle("推荐到门店精选");
        String[] places = new String[PLACES];
        for (int i = 0; i < PLACES; i++) {
            // Each label carries i + 1, so index 0 shows place 1 and index 9 shows place 10.
            places[i] = "第" + (i + 1) + "位";
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, places));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // position is zero-based, so the fifth row (position 4) sends "5"; the place
                    // goes out as a String, not an int.
                    listener.onOrderSelected(String.valueOf(position + 1));
                }
            }
        });
        setContentView(listView);
    }

    public void setOnStoreOrderListener(OnStoreOrderListener listener) {
        this.listener = listener;
    }

    public interface OnStoreOrderListener {
        void onOrderSelected(String order);
    }
}
