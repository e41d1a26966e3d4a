// Stands in for RongCloud's io.rong.imkit.fragment.ConversationListFragment (plain stand-in of an
// outside IM service's screen): a list of the conversations RongIM keeps, of the types the Uri names
// (all without one); a click opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ArrayAdapter<String> adapter;
    private final List<Conversation> shown = new ArrayList<>();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            onRestoreUI();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        onRestoreUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        c.getConversationTitle());
            }
        });
        RongIM.getInstance().watch(refresher);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        onRestoreUI();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().unwatch(refresher);
        adapter = null;
        super.onDestroyView();
    }

    /** Shows the conversations again. */
    public void onRestoreUI() {
        if (adapter == null) return;
        shown.clear();
        List<String> rows = new ArrayList<>();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            // A type is kept when its parameter is present; the value, which RongCloud reads as
            // whether that type is folded into one entry, is ignored.
            if (uri != null && !uri.getQueryParameterNames().isEmpty()
                    && uri.getQueryParameter(c.getConversationType().getName()) == null) continue;
            shown.add(c);
            rows.add(c.getConversationTitle() + "\n" + c.getLatestMessage());
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
