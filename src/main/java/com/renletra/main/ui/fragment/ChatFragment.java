/*
 * Shows the RongIM conversation list inside a child fragment and supplies RongIM with user names
 * and avatars when it asks for them. initView builds the list fragment from a conversationlist
 * URI, commits it into the rong_container view and registers a user-info provider. When RongIM
 * asks for a user, fetchUserInfo posts that id to the server. On a successful reply it pushes the
 * result into RongIM's user-info cache rather than returning it.
 */
package com.renletra.main.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.RongCloudModel;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天列表Fragment
 */

public class ChatFragment extends BaseFragment {
    private CustomTitleBar titleBar;
    private ConversationListFragment conversationFragment;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_chatlist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Depends on initView having created conversationFragment before the fragment first
        // becomes visible.
        conversationFragment.onRestoreUI();
    }

    @Override
    protected void initView() {
        titleBar = (CustomTitleBar) findById(R.id.chat_title);
        titleBar.setmCenterText("消息列表");
        titleBar.getmTvCenter().setTextColor(Color.BLACK);

        conversationFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话是否聚合显示
                .build();
        conversationFragment.setUri(uri);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.rong_container, conversationFragment);
        transaction.commit();
        // Registered with the second argument true; RongIM calls the provider with the id of the
        // user it needs to show.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                LogUtils.info("用户ID"+s);
                return fetchUserInfo(s);
            }
        }, true);
    }

    /**
     * Always returns null at once because the request is asynchronous. The real UserInfo reaches
     * RongIM later through refreshUserInfoCache, and a failed request leaves that user without
     * cached info.
     */
    public UserInfo fetchUserInfo(String s) {
        Map<String,String> param = new HashMap<>();
        param.put("userid",s);
        HttpUtils.post(getHoldingActivity(), param, "https://api.house-app.example/api/esf/APPRongClound/GetSeverUser", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The saved app token is sent in the token header, with an empty value when none
                // was stored.
                request.headers("token", (String)SpUtils.get(getHoldingActivity(),"apptoken",""));
            }

            @Override
            public void onSuccess(String s) {
                //解析数据
                RongCloudModel infoModel = JsonUtils.fromJson(s, RongCloudModel.class);
                // Only a ret of "0" counts as success; the id, name and portrait URI are then read
                // from root.data.item.
                if(infoModel.getRoot().getRet().equals("0")){
                    String userId = infoModel.getRoot().getData().getItem().getUserid();
                    String avtarUrl = infoModel.getRoot().getData().getItem().getPortraitUri();
                    Uri uri = Uri.parse(avtarUrl);
                    String userName = infoModel.getRoot().getData().getItem().getName();
                    final UserInfo userInfo = new UserInfo(userId,userName,uri);
                    //将数据回调给融云
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {

            }
        });
        return null;
    }
}
