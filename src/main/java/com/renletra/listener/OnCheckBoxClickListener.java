/*
 * Callback interface that reports a clicked view together with an integer position.
 */
package com.renletra.listener;

import android.view.View;

public interface OnCheckBoxClickListener {

	public void onClick(View v, int position);

}
