// Stands in for RongCloud's io.rong.imlib.model.Conversation (plain stand-in of an outside IM
// service): a conversation's type, other party, title and latest message.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * There are four types only; the SDK also has chatroom, customer service and others, whose
         * names match none of these.
         */
        PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }
}
