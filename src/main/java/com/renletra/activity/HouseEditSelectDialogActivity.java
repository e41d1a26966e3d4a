/*
 * Shows a titleless list of fixed strings, either DATA_WUYE or DATA_DIRECTION as chosen by the int
 * extra "selectType", and returns the tapped entry to the caller. init builds the list and
 * registers this activity as its click listener. onItemClick then puts the chosen string in the
 * "res" extra with RESULT_OK and closes.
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

public class HouseEditSelectDialogActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Values of the "selectType" extra; any value other than SELECT_WUYE_TYPE shows
     * DATA_DIRECTION.
     */
    public static final int SELECT_WUYE_TYPE = 0;
    public static final int SELECT_FACE_DIRECTION = 1;
    private int selectType;

    //数据
    private static final String[] DATA_WUYE = new String[]{"住宅", "公寓", "别墅", "写字楼", "酒店"};
    private static final String[] DATA_DIRECTION = new String[]{"东", "南", "西", "北", "东南", "东北", "西南", "西北"};

    /**
     * The array backing the list, so a click position indexes straight into it.
     */
    private String[] data;

    @Override
    protected Context getContext() {
        return HouseEditSelectDialogActivity.this;
    }

    @Override
    protected void init() {
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c_simple_list_layout);
        // A missing extra falls back to SELECT_WUYE_TYPE.
        selectType = getIntent().getIntExtra("selectType", SELECT_WUYE_TYPE);

        ListView listView = (ListView) findViewById(R.id.ListView);
        data = selectType == SELECT_WUYE_TYPE ? DATA_WUYE : DATA_DIRECTION;
        CommonTextAdapter adapter = new CommonTextAdapter(HouseEditSelectDialogActivity.this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(HouseEditSelectDialogActivity.this);
        listView.setBackgroundColor(0xff9d9d9d);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // For example, position 2 in the direction list returns "西".
        intent.putExtra("res", data[position]);
        setResult(RESULT_OK, intent);
        finish();
    }
}
