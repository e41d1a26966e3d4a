// Stands in for RongCloud's io.rong.message.ImageMessage (plain stand-in of an outside IM service): an image
// message; the stand-in sends text only.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
