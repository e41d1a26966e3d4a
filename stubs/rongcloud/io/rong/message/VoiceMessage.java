// Stands in for RongCloud's io.rong.message.VoiceMessage (plain stand-in of an outside IM service): a voice
// message; the stand-in sends text only.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
