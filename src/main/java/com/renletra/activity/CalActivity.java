/*
 * Mortgage calculator input screen. Spinners set the loan category index, the term in years and
 * the rate index, a radio group picks one of two repayment methods, and typing in the amount field
 * updates dkze. The listeners only store these values. The calculation runs in JsBjBx when onClick
 * is invoked, which passes them to CalInfoBll.GetResultLoan and opens CalResultActivity with the
 * result and the method type.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.renletra.bll.CalInfoBll;
import com.renletra.main.R;
import com.renletra.model.CalResult;

/**
 * 房贷计算器
 */
public class CalActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, TextWatcher, RadioGroup.OnCheckedChangeListener {

	/**
	 * 年数调节器
	 */
	private Spinner yearSpinner;
	/**
	 * 利率选择器
	 */
	private Spinner lilvSpinner;
	/**
	 * 年数
	 */
	private int ajns = 0;
	/**
	 * 抵押总额
	 */
	float dkze =0;
	/**
	 * Position chosen in the rate spinner, passed to the calculation as an index rather than as a
	 * rate.
	 */
	int lilvIndex;
	Intent intent;

	/**
	 * 贷款类别选择
	 */
	private Spinner typeSpinner;
	/**
	 * 贷款类别
	 */
	int dklb;
	private RadioGroup typeGroup;
	
	private int type = 0;
	/**
	 * The two values of type, sent both to the calculation and as "result_type" to the result
	 * screen.
	 */
	private final int BENXI = 0;
	private final int BENJIN = 1;
	private EditText totaleEditText;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		this.setContentView(R.layout.m_calativity_mianlayout);
		this.setRightButtonVisibility(false);
		this.setTitleTextNoShadow("房贷计算器");
		initParameter();
		initListenear();

	}
	
	private void initParameter(){
		intent = new Intent(CalActivity.this,CalResultActivity.class);//初始化
		typeSpinner = (Spinner) this.findViewById(R.id.spn_type);
		yearSpinner = (Spinner) this.findViewById(R.id.spn_year);
		lilvSpinner = (Spinner) this.findViewById(R.id.spn_lilv);
		typeGroup = (RadioGroup) this.findViewById(R.id.cal_radiogroup);
		totaleEditText = (EditText) this.findViewById(R.id.edt_cal_zonge);
		// Default term position; ajns is derived from the chosen position in onItemSelected.
		yearSpinner.setSelection(19);// 默认年数选项
	}

	private void initListenear() {
		typeSpinner.setOnItemSelectedListener(this);
		yearSpinner.setOnItemSelectedListener(this);
		lilvSpinner.setOnItemSelectedListener(this);
		totaleEditText.addTextChangedListener(this);
		typeGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 计算并跳转到结果页
	 */
	private void JsBjBx() {

		 // The warning treats the entered figure as counted in 万, so 1000 is its ten-million
		 // limit.
		 if (dkze == 0) {
			Toast.makeText(CalActivity.this, "请输入总额", Toast.LENGTH_SHORT)
					.show();
		} else if (dkze >= 1000) {
			Toast.makeText(CalActivity.this, "输入金额不能超过1000万",
					Toast.LENGTH_SHORT).show();
		} else {
			CalInfoBll bll=new CalInfoBll();
			CalResult model=new CalResult();
			model=bll.GetResultLoan(dkze, ajns, lilvIndex, type, dklb);
			// The same intent is reused on every press; putExtra overwrites the previous values.
			intent.putExtra("result_type", type);//把类型传递过去
			intent.putExtra("obj", model);
			startActivity(intent);
			
		}
	}

	public void onClick(View v) {
		JsBjBx();
	}
	/**
	 * 根据所选位置，递增计算按揭年数
	 */
	private int calAjns(int Incremental,int min,int progress,String unit){
		int tempSum=0;
		 // E.g. with an increment of 1 and a minimum of 1, position 19 gives a term of 20. The
		 // unit argument does not affect the result.
		 tempSum = progress * Incremental + min;
		return tempSum;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch outside the focused field hides the keyboard and moves focus to the layout
		// parent, so the amount field loses its cursor.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(totaleEditText.getWindowToken(), 0);
				findViewById(R.id.layout_edittext_parent).requestFocus();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Empty text resets dkze to 0, so JsBjBx asks for an amount. Text that does not parse
			// as a number throws and leaves dkze at its previous value.
			if(!s.toString().equals("")){			
		
		 dkze =  Float.parseFloat(s.toString());
			}else {
				dkze = 0;
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.spn_type:
			dklb=position;
			break;
		case R.id.spn_year:		
		// The increment and minimum are read from string resources and parsed as ints.
		ajns = calAjns(Integer.valueOf(getString(R.string.cal_ajns_Incremental)), Integer.valueOf(getString(R.string.cal_ajns_min)),position,getString(R.string.cal_unit_n));
			break;
		case R.id.spn_lilv:
			lilvIndex =position;
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton1:
			type = BENXI;
			break;
		case R.id.radioButton2:
			type = BENJIN;
			break;
		}
	}
}
