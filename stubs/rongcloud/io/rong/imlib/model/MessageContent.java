// Stands in for RongCloud's io.rong.imlib.model.MessageContent (plain stand-in of an outside IM
// service): what a message carries.
package io.rong.imlib.model;

public abstract class MessageContent {
}
