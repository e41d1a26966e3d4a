package com.renletra.main.listener;

import android.view.View;

/**
 * Click on one text of a MarqueeTextView; the clicked TextView is the view argument.
 */
public interface TextClickListener extends View.OnClickListener {
}
