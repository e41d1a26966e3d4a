/*
 * Specializes AbstractSpinerAdapter to String items and passes the context to its constructor.
 */
package com.renletra.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
