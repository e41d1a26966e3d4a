/*
 * Chat screen for one RongIM conversation. initData installs two listeners on RongIM. The first
 * runs after a text message is sent successfully and posts sender, target and content to the
 * server through saveChatRecord. The second opens any clicked message whose text contains "http"
 * in WebLoginActivity. initTitle reads the chat partner's title from the launching intent's data
 * URI, and the server call carries the stored apptoken in a token header.
 */
package com.renletra.main.ui.activity.im;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConversationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {



        /**
         * 设置发送消息的监听器，发送消息成功以后把消息记录到服务器
         */

        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // Returns the message unchanged, so outgoing messages are not altered before
                // sending.
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

                // Only messages that reached SENT status are recorded, and failed sends are
                // ignored.
                if (message.getSentStatus() == Message.SentStatus.SENT) {
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof TextMessage) {//文本消息
                        TextMessage textMessage = (TextMessage) messageContent;
                        // Sender and target ids must be numeric strings, since parseInt throws
                        // NumberFormatException otherwise. Only text messages are recorded; the
                        // image, voice and rich-content branches do nothing.
                        saveChatRecord(Integer.parseInt(message.getSenderUserId()), Integer.parseInt(message.getTargetId()), "TextMessage", textMessage.getContent(),1);
                        LogUtils.info("onSent-TextMessage:" + textMessage.getContent());
                    } else if (messageContent instanceof ImageMessage) {//图片消息
                    } else if (messageContent instanceof VoiceMessage) {//语音消息
                    } else if (messageContent instanceof RichContentMessage) {//图文消息
                    } else {
                        LogUtils.info("onSent-其他消息，自己来判断处理");
                    }
                }
                return false;
            }
        });


        /**
         * 点击含链接的消息时打开网页
         */
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {

                LogUtils.info(""+message.getContent());

                // The test runs on the content object's string form, so any message whose string
                // contains "http" anywhere matches. That whole string, not only the link, becomes
                // the url.
                if((""+message.getContent()).contains("http")){


                    Bundle bundle = new Bundle();
                    bundle.putString("url", ""+message.getContent());
                    // WebLoginActivity receives the value under the "url" key.
                    startActivity(WebLoginActivity.class,bundle);
                }
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });



    }

    /**
     * 聊天消息发送成功后，记录到服务器
     */
    public void saveChatRecord(int dialogfrom,int dialogto,String msgtype,String dialogcontent,int dialogtype){

        // LinkedHashMap keeps the parameters in insertion order when the request is built.
        Map<String, String> params = new LinkedHashMap<>();

        params.put("dialogfrom",""+dialogfrom);
        params.put("dialogto",""+dialogto);
        params.put("msgtype",""+msgtype);
        params.put("dialogcontent",""+dialogcontent);
        // Every value is made a string with "" + value, so a null content is sent as the text
        // "null".
        params.put("dialogtype",""+dialogtype);

        HttpUtils.request(this, params, "http://api.estate-app.example/api/esf/APPRongClound/SaveChatrecordServer", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The token is read when the request starts, and an empty string is sent if none
                // was stored.
                String mToken = (String) SpUtils.get(ConversationActivity.this, "apptoken", "");
                request.headers("token",mToken);
            }

            @Override
            public void onSuccess(String result) {


            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    protected void initTitle() {

        // Requires the activity to be started with a data URI; if getData() returns null, this
        // line throws NullPointerException before the title is set.
        String targetId = getIntent().getData().getQueryParameter("targetId");
        String title = getIntent().getData().getQueryParameter("title");


        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        // If the URI has no title parameter, getQueryParameter returns null and the title reads
        // 与null聊天中.
        titleBar.setmCenterText("与" + title + "聊天中");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(Color.WHITE);
    }
}
