/*
 * A list dialog with no title that offers the three DATA_SEX choices. A tap returns the chosen
 * string under extra "res" with RESULT_OK and closes the screen.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renletra.adapter.CommonTextAdapter;
import com.renletra.main.R;

/**
 * 客户性别选择：点击的一项（男、女或无）以extra "res"返回，RESULT_OK
 */
public class ViewCustSexSelectDialogActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String[] DATA_SEX = new String[] { "男", "女", "无" };

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// Must run before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.c_simple_list_layout);
		ListView listView = (ListView) findViewById(R.id.ListView);
		listView.setAdapter(new CommonTextAdapter(this, DATA_SEX));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes DATA_SEX directly because the adapter was built from the same array
		// in the same order.
		intent.putExtra("res", DATA_SEX[position]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
