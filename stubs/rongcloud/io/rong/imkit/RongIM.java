// Stands in for RongCloud's io.rong.imkit.RongIM (plain stand-in of an outside IM service, working
// in-process): connecting with a token, user infos (cache, then the provider), sending messages (kept
// in memory per conversation; the listeners and callbacks are called on the main thread) and opening
// the app's conversation screen by the Intent rong://<package>/conversation/<type>?targetId=..&title=..
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener behaviorListener;

    private OnSendMessageListener sendMessageListener;
    private UserInfo currentUserInfo;
    private String connectedUserId;
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    private final List<Runnable> watchers = new ArrayList<>();

    public static RongIM getInstance() {
        return instance;
    }

    /** Connects as the current user (or, with none set, as the token itself); an empty token is refused. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        // No server is reached. RongCloud's server checks the token and names the user bound to
        // it, but here any non-empty token succeeds, the id given to onSuccess is the current user
        // info's id or else the token, and onError is never called.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                    return;
                }
                UserInfo me = instance.currentUserInfo;
                instance.connectedUserId = me != null && me.getUserId() != null ? me.getUserId() : token;
                callback.onSuccess(instance.connectedUserId);
            }
        }, true);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
        changed();
    }

    /** A user's info from the cache, else once from the provider (which may answer later, by refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfos.get(userId);
        if (info == null && userInfoProvider != null && asked.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) userInfos.put(userId, info);
        }
        return info;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * The push content and push data are ignored. Messages stay only in this process's memory, and
     * sending fails only when connect has not run, where the SDK goes over the network and can
     * also fail on network or server errors.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendMessageListener;
        if (listener != null) message = listener.onSend(message);
        if (message == null) return;
        final Message m = message;
        m.setSenderUserId(connectedUserId);
        m.setSentTime(System.currentTimeMillis());
        if (connectedUserId == null) {
            m.setSentStatus(Message.SentStatus.FAILED);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(m, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    if (listener != null) listener.onSent(m, SentMessageErrorCode.UNKNOWN);
                }
            }, true);
            return;
        }
        String key = key(m.getConversationType(), m.getTargetId());
        List<Message> list = messages.remove(key);
        if (list == null) list = new ArrayList<>();
        list.add(m);
        messages.put(key, list);
        if (callback != null) callback.onAttached(m);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                m.setSentStatus(Message.SentStatus.SENT);
                if (callback != null) callback.onSuccess(m);
                if (listener != null) listener.onSent(m, null);
                changed();
            }
        }, true);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (title != null) titles.put(key(type, targetId), title);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The conversations kept, the latest first; the title is the other user's name where known. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (List<Message> l : messages.values()) {
            Message last = l.get(l.size() - 1);
            UserInfo user = getUserInfo(last.getTargetId());
            String title = user != null ? user.getName() : titles.get(key(last.getConversationType(), last.getTargetId()));
            list.add(0, new Conversation(last.getConversationType(), last.getTargetId(),
                    title != null ? title : last.getTargetId(), last));
        }
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Runs the runnable on the main thread after each change of the messages or user infos. */
    public void watch(Runnable watcher) {
        watchers.add(watcher);
    }

    public void unwatch(Runnable watcher) {
        watchers.remove(watcher);
    }

    private void changed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : new ArrayList<>(watchers)) r.run();
            }
        }, false);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static void runOnMain(Runnable r, boolean later) {
        if (!later && Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
