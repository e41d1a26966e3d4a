/*
 * The ListView and adapter are built once in the constructor over the types field; setTypes
 * refills that same list in place and notifies the adapter, so one popup can be reused with new
 * data. A click only calls the listener and does not dismiss the popup, and nothing happens on a
 * click when no listener is set.
 */
package com.renletra.main.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of types; a click tells the listener the chosen one.
 */
public class TypePopup extends PopupWindow {

    /**
     * The adapter is built over this exact list, so it must be changed in place and never
     * replaced.
     */
    private List<String> types = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnTypeSelectedListener listener;

    public TypePopup(Activity activity) {
        super(activity);
        // The adapter shares the types list, so its rows always mirror that list's contents.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, types);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reads the backing list at the clicked position, the same item the adapter
                    // shows in that row.
                    listener.onTypeSelected(types.get(position));
                }
            }
        });
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setTypes(List<String> types) {
        this.types.clear();
        // Copies the given items; a null argument throws NullPointerException from addAll, after
        // the old items are already cleared.
        this.types.addAll(types);
        // Without this call the ListView would keep showing the old rows until something else made
        // it redraw.
        adapter.notifyDataSetChanged();
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }
}
