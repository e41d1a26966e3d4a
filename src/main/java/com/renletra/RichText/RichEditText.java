/*
 * EditText that turns emoticon markers into images as the user types. Its own TextWatcher records
 * the changed range before each edit and runs PhizMatcher over that range afterwards. A backspace
 * key sets a flag that shifts the recorded range, and the flag is cleared after each match. Other
 * code hears about changes only through AfterTextChangeListener, because addTextChangedListener is
 * overridden to ignore watchers.
 */
package com.renletra.RichText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class RichEditText extends EditText {
	
	private boolean isBackspace;
	private int changeStart, changeEnd;
	
	private PhizMatcher phizMatcher;
	private AfterTextChangeListener afterTextChangeListener;
	
	public RichEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RichEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		phizMatcher = new PhizMatcher(getContext());
		// Calls the super method directly, since the override below discards every watcher.
		super.addTextChangedListener(createTextWatcher());
	}
	
	public void addPhiz(Phiz phiz) {
		phizMatcher.addPhiz(getText(), getSelectionStart(), phiz);
	}
	
	public void setAfterTextChangeListener(AfterTextChangeListener listener) {
		this.afterTextChangeListener = listener;
	}
	
	public static interface AfterTextChangeListener {
		public void afterTextChanged(Editable s);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// do nothing
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			// Read by the next beforeTextChanged, which runs once this key reaches the editor.
			isBackspace = true;
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private TextWatcher createTextWatcher() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// For a deletion the range is the two characters before start. Otherwise it runs
				// from start - 1 to start - 1 + after; for example, typing one character at 5
				// gives 4 to 5. matchPhiz then widens both ends.
				if (isBackspace) {
					changeStart = start - 2;
					changeEnd = start - 1;
				} else {
					changeStart = start - 1;
					changeEnd = changeStart + after;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				phizMatcher.matchPhiz(s, changeStart, changeEnd);
				
				// Reset so that a later change not caused by the key is not treated as a
				// backspace.
				isBackspace = false;
				
				if (afterTextChangeListener != null) {
					afterTextChangeListener.afterTextChanged(s);
				}
			}
			
		};
	}
}
