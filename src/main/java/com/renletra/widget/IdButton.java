/*
 * Button that remembers a row mark and hands it to its click listener when that listener is a
 * MarkOnClickListener. Either setMarkId or setOnClickListener may come first, as each pushes the
 * current mark into the stored listener.
 */
package com.renletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.renletra.listener.MarkOnClickListener;

/**
 * 带行号的按钮：setMarkId把行号交给它的MarkOnClickListener，点击时getMark()即为该行号
 */
public class IdButton extends Button {

	private int markId;
	private OnClickListener listener;

	public IdButton(Context context) {
		super(context);
	}

	public IdButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMarkId(int markId) {
		this.markId = markId;
		if (listener instanceof MarkOnClickListener) {
			((MarkOnClickListener) listener).setMark(markId);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// Stored so a later setMarkId can update it; listeners of other types are stored but get
		// no mark.
		listener = l;
		if (l instanceof MarkOnClickListener) {
			((MarkOnClickListener) l).setMark(markId);
		}
	}
}
