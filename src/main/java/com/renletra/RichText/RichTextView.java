/*
 * TextView that shows emoticon images for marker-plus-name text. A TextWatcher registered in init
 * records the changed range before each change, then runs PhizMatcher over that range once the
 * change is done.
 */
package com.renletra.RichText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichTextView extends TextView {
	
	private int changeStart, changeEnd;
	private PhizMatcher phizMatcher;
	
	public RichTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RichTextView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		phizMatcher = new PhizMatcher(getContext());
		addTextChangedListener(createTextWatcher());
	}
	
	private TextWatcher createTextWatcher() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The range runs from start - 1 to start - 1 + after. When the whole text is
				// replaced, start is 0, so changeStart is -1, which matchPhiz clamps to 0.
				changeStart = start - 1;
				changeEnd = changeStart + after;
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				phizMatcher.matchPhiz(s, changeStart, changeEnd);
				
			}
			
		};
	}

}
