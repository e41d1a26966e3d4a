// Stands in for RongCloud's io.rong.message.RichContentMessage (plain stand-in of an outside IM service): a picture-and-text
// message; the stand-in sends text only.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
}
