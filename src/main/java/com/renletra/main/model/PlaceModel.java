/*
 * Holds one selectable entry: its text, an int value, selected and disabled flags, and an untyped
 * group. It is Serializable, so Java serialization succeeds only if the object stored in Group is
 * serializable too.
 */
package com.renletra.main.model;

import java.io.Serializable;

public class PlaceModel implements Serializable{
    private boolean Disabled;
    private Object Group;
    private boolean Selected;
    private String Text;
    private int Value;
	public boolean isDisabled() {
		return Disabled;
	}
	public void setDisabled(boolean disabled) {
		Disabled = disabled;
	}
	public Object getGroup() {
		return Group;
	}
	public void setGroup(Object group) {
		Group = group;
	}
	public boolean isSelected() {
		return Selected;
	}
	public void setSelected(boolean selected) {
		Selected = selected;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public int getValue() {
		return Value;
	}
	public void setValue(int value) {
		Value = value;
	}
    
}
