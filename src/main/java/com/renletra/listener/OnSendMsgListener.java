/*
 * Callback fired when a message is sent, with its type, both user ids and a storage flag.
 */
package com.renletra.listener;

public interface OnSendMsgListener {

	public void onSendMsg(int contentType, int toUserId, int loginUserId,
			String mgsId, boolean save2DB);

}
