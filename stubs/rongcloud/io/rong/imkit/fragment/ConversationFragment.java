// Stands in for RongCloud's io.rong.imkit.fragment.ConversationFragment (plain stand-in of an outside
// IM service's screen): the messages of the conversation its activity's Intent names
// (rong://<package>/conversation/<type>?targetId=..), a text box and a send button; a click on a
// message goes to the conversation behaviour listener.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private ArrayAdapter<String> adapter;
    private final List<Message> shown = new ArrayList<>();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(uri.getLastPathSegment())) type = t;
            }
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // Only message clicks and long clicks reach the behaviour listener. Portrait and link
        // clicks are never reported, unlike RongCloud's conversation screen, which shows portraits
        // and links.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null) l.onMessageClick(getActivity(), view, shown.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(getActivity(), view, shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty() || targetId == null) return;
                input.setText("");
                // Only text can be sent, where the SDK's input bar also offers voice and extension
                // plugins such as pictures.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
            }
        });
        bar.addView(send);
        root.addView(bar);
        RongIM.getInstance().watch(refresher);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().unwatch(refresher);
        adapter = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) return;
        shown.clear();
        shown.addAll(RongIM.getInstance().getMessages(type, targetId));
        List<String> rows = new ArrayList<>();
        for (Message m : shown) {
            UserInfo sender = m.getSenderUserId() == null ? null : RongIM.getInstance().getUserInfo(m.getSenderUserId());
            rows.add((sender != null ? sender.getName() : m.getSenderUserId()) + "：" + m.getContent());
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
