package com.renletra.main.ui.activity.im;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.RongCloudModel;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ConversationListActivity extends BaseActivity {

     /**
      * Taken from the layout in initView and null before that.
      */
     ConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {

        // Works only because activity_conversation_list declares this fragment with id
        // conversationlist; the cast fails if a different fragment type sits there.
        conversationListFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);

        // Lists private, group, discussion and system conversations. The true or false value for
        // each type tells the fragment whether to fold that type into one aggregated entry, so
        // here group and system conversations are aggregated.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();

        conversationListFragment.setUri(uri);



        // The true argument asks RongIM to cache the user info it receives.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                LogUtils.info("用户ID"+userId);

               // The provider hands RongIM null here, and names and portraits appear only after
               // the later cache refresh.
               return requestUserInfo(userId);

            }
        }, true);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmCenterText("会话列表");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(Color.WHITE);
    }

    /**
     * 请求用户头像昵称等，结果写入融云用户信息缓存
     */
    public UserInfo requestUserInfo(String userid){

        // requestUserInfo only starts the request and returns null. In the callback, a ret of "0"
        // builds a UserInfo from the item's userid, name and portraitUri and refreshes RongIM's
        // cache. Any other ret shows the server's msg as a toast, and a network error does
        // nothing.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        HttpUtils.request(this, params, "http://api.estate-app.example/api/esf/APPRongClound/GetSeverUser", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

                // Uses the same token handling as the chat screen: the stored apptoken, or an
                // empty string, goes in the token header.
                String mToken = (String) SpUtils.get(ConversationListActivity.this, "apptoken", "");
                request.headers("token",mToken);

            }

            @Override
            public void onSuccess(String result) {

                RongCloudModel model = JsonUtils.fromJson(result, RongCloudModel.class);

                if (model.getRoot().getRet().equals("0")) {

                    String id = model.getRoot().getData().getItem().getUserid();
                    // The server string is parsed directly, so a null portraitUri makes Uri.parse
                    // throw here.
                    Uri uri = Uri.parse(model.getRoot().getData().getItem().getPortraitUri());
                    String name = model.getRoot().getData().getItem().getName();


                    UserInfo userInfo = new UserInfo(id,name,uri);

                    RongIM.getInstance().refreshUserInfoCache(userInfo);


                } else {

                    ToastUtils.show(getApplicationContext(),model.getRoot().getMsg());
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
