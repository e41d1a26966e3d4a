/*
 * Shows a loan result passed as a Parcelable CalResult under "obj". init builds the layout only
 * when "result_type" is 0 or 1. bind then adds summary rows to a TableLayout and, when getBxbj()
 * is 1, fills a ListView with one row per month. Both the first-month row and the monthly list
 * read the same comma-separated string of monthly amounts.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.CalResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算结果
 */
public class CalResultActivity extends BaseActivity {

	TableLayout tbl;
	/**
	 * Backing rows for the monthly list; keys "t" (month label) and "v" (amount) match those given
	 * to SimpleAdapter.
	 */
	List<Map<String,Object>> contents=new ArrayList<Map<String,Object>>();
	
	DecimalFormat format=new DecimalFormat("#.#");
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	/**
	 * 添加一行
	 * @param des
	 * @param msg
	 */
	private void addRow(String des,String msg,Boolean isHaveLine){
		TableRow r=new TableRow(this);
		TextView tl=new TextView(this);
		TextView tr=new TextView(this);
		
		r.setMinimumHeight(25);
		r.setGravity(Gravity.CENTER_VERTICAL);	
		tl.setText(des);
		tr.setText(msg);
		tr.setTextAppearance(this, R.style.cal_Result_Style);
		tl.setTextColor(getResources().getColor(R.color.comm_Color));
		tr.setTextColor(getResources().getColor(R.color.comm_Color));
		r.addView(tl);
		r.addView(tr);
		
		tbl.addView(r);

		// The separator is 2 pixels high and full width, and it is added after the row it follows.
		if (isHaveLine == true) {
			View v = new View(this);
			ViewGroup.LayoutParams lv = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2);
			v.setMinimumHeight(2);// 分割线高度（px为单位）
			v.setLayoutParams(lv);
			v.setBackgroundResource(R.drawable.line);
			tbl.addView(v);
		}

		
	}
	public void bind(final CalResult  model ){
		// replaceFirst removes the first comma, so a leading comma yields no empty first element:
		// ",3000,2990" becomes ["3000","2990"], and montharr[0] is the first month.
		String[] montharr=model.getRepayMonth().replaceFirst(",", "").split(",");
		if (model.isHousePay()==1) {
			addRow("房款总额：", String.valueOf(model.getHouseSum())+"元",true);
		}
		addRow("还款总额：", String.valueOf(model.getRepaySum())+"元",true);
		addRow("贷款总额：", String.valueOf(model.getLoanSum())+"元", true);
		addRow("支付利息款：", String.valueOf(model.getInterest())+"元", true);
		addRow("贷款月数：", String.valueOf(model.getLoanMonth())+"月", true);
		addRow("首月还款：", montharr[0]+"元",true);
		addRow("贷款利率：", String.valueOf(model.getLilv())+"%",false);		
		
		ListView list = (ListView)findViewById(R.id.listv);
		
		if (model.getBxbj()==1) {		
			((TextView)findViewById(R.id.txtyjhktitle)).setText("每月还款：");
			// Month labels count from 1.
			int i=1;
			for(String node:montharr){
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("t", i+"月");
				map.put("v", node+"元");
				contents.add(map);
			i++;	
			}			
			SimpleAdapter adapter=new SimpleAdapter(this, 
					contents, 
					R.layout.yjhklist_view, 
					new String[]{"t","v"}, 
					new int[]{R.id.textView1,R.id.textView2});
			
			 list.setAdapter(adapter);
		}else {
			// For any other method the list is hidden, and only the first month's payment appears
			// in the table.
			list.setVisibility(View.GONE);
		}
	}
	
	public void back(View v){
		finish();
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			int t = bundle.getInt("result_type");
			// Any other result_type leaves the content view unset, so nothing is bound.
			switch (t) {
			case 0:
			case 1:
				this.setContentView(R.layout.m_cal_result);
				setTitleText("计算结果");
				setRightButtonVisibility(false);
				tbl=(TableLayout)this.findViewById(R.id.tbl);
				
				CalResult m=(CalResult)getIntent().getParcelableExtra("obj");
				bind(m);				
				break;
			}
		}
		
	}

}
