/*
 * Computes mortgage repayment figures from a built-in table of annual interest rates. The
 * constructor fills the table once, and getlilv picks a rate from it by tier, loan type and term.
 * GetResultHouse and GetResultLoan turn their inputs into a loan amount. They then either add up
 * an equal-principal schedule month by month through GetMonthMoney_bj, or take one fixed annuity
 * payment from GetMonthMoney_bx, and pack the rate, amounts, schedule and interest into a
 * CalResult. Money values are rounded to two decimals only when stored, and every sum is built
 * from unrounded floats.
 */
package com.renletra.bll;

import android.util.Log;

import com.renletra.model.CalResult;

public class CalInfoBll {
	
	/**
	 * Annual rates as fractions, indexed as [tier 0..27][loan type][term slot 0..10]. The
	 * constructor assigns only term slots 1, 3, 5 and 10, and only loan types 0 and 1; every other
	 * cell stays 0.0f.
	 */
	private float[][][] lilv_array;
	
	/**
	 * Tiers 0-8 and 13-21 fill slot 1 for type 0, so getlilv uses its four-bucket lookup for them.
	 * Tiers 9-12 and 22-27, and type 1 of every tier, fill only slots 5 and 10, so getlilv uses
	 * the two-bucket lookup.
	 */
	public CalInfoBll(){
		// [利率档次][贷款类别][年限]
		lilv_array  = new float[28][3][11];
		lilv_array[27][0][5]  =  (float) 0.05066;//5年以内
		lilv_array[27][0][10] =  (float) 0.05219;//5年以上
		
		lilv_array[27][1][5] = (float)0.0350;
		lilv_array[27][1][10] = (float)0.0405;

		lilv_array[26][0][5]  =  (float) 0.0596;//5年以内
		lilv_array[26][0][10] =  (float) 0.0614;//5年以上
		
		lilv_array[26][1][5] = (float)0.0350;
		lilv_array[26][1][10] = (float)0.0405;
		
		lilv_array[25][0][5]  =  (float) 0.06556;//5年以内
		lilv_array[25][0][10] =  (float) 0.06754;//5年以上
		
		lilv_array[25][1][5] = (float)0.0350;
		lilv_array[25][1][10] = (float)0.0405;
		

		lilv_array[24][0][5]  =  (float) 0.05287;//5年以内
		lilv_array[24][0][10] =  (float) 0.05440;//5年以上
		
		lilv_array[24][1][5] = (float)0.0375;
		lilv_array[24][1][10] = (float)0.0430;

		lilv_array[23][0][5]  =  (float) 0.0622;//5年以内
		lilv_array[23][0][10] =  (float) 0.0640;//5年以上
		
		lilv_array[23][1][5] = (float)0.0375;
		lilv_array[23][1][10] = (float)0.0430;
		

		lilv_array[22][0][5]  =  (float) 0.06842;//5年以内
		lilv_array[22][0][10] =  (float) 0.07040;//5年以上
		
		lilv_array[22][1][5] = (float)0.0375;
		lilv_array[22][1][10] = (float)0.0430;
		

		lilv_array[21][0][1] = (float)0.05151;//1年
		lilv_array[21][0][3] = (float)0.05185;//1~3年
		lilv_array[21][0][5] = (float)0.054825;//3~5年
		lilv_array[21][0][10] = (float)0.05610;//5年以上
		
		lilv_array[21][1][5] = (float)0.0375;
		lilv_array[21][1][10] = (float)0.0430;

		lilv_array[20][0][1] = (float)0.0606;//1年
		lilv_array[20][0][3] = (float)0.0610;//1~3年
		lilv_array[20][0][5] = (float)0.0645;//3~5年
		lilv_array[20][0][10] = (float)0.0660;//5年以上
		
		lilv_array[20][1][5] = (float)0.0375;
		lilv_array[20][1][10] = (float)0.0430;
		

		lilv_array[19][0][1] = (float)0.06666;//1年
		lilv_array[19][0][3] = (float)0.06710;//1~3年
		lilv_array[19][0][5] = (float)0.07095;//3~5年
		lilv_array[19][0][10] = (float)0.07260;//5年以上
		
		lilv_array[19][1][5] = (float)0.0375;
		lilv_array[19][1][10] = (float)0.0430;
		

		lilv_array[18][0][1] = (float)0.053635;//1年
		lilv_array[18][0][3] = (float)0.05440;//1~3年
		lilv_array[18][0][5] = (float)0.056525;//3~5年
		lilv_array[18][0][10] = (float)0.05780;//5年以上
		
		lilv_array[18][1][5] = (float)0.0420;
		lilv_array[18][1][10] = (float)0.0470;

		lilv_array[17][0][1] = (float)0.0631;//1年
		lilv_array[17][0][3] = (float)0.064;//1~3年
		lilv_array[17][0][5] = (float)0.0665;//3~5年
		lilv_array[17][0][10] = (float)0.068;//5年以上
		
		lilv_array[17][1][5] = (float)0.0420;
		lilv_array[17][1][10] = (float)0.0470;

		lilv_array[16][0][1] = (float)0.06941;//1年
		lilv_array[16][0][3] = (float)0.07040;//1~3年
		lilv_array[16][0][5] = (float)0.07315;//3~5年
		lilv_array[16][0][10] = (float)0.07480;//5年以上
		
		lilv_array[16][1][5] = (float)0.0420;
		lilv_array[16][1][10] = (float)0.0470;

		lilv_array[15][0][1] = (float)0.05576;//1年
		lilv_array[15][0][3] = (float)0.056525;//1~3年
		lilv_array[15][0][5] = (float)0.05865;//3~5年
		lilv_array[15][0][10] = (float)0.059925;//5年以上
		
		lilv_array[15][1][5] = (float)0.0445;
		lilv_array[15][1][10] = (float)0.0490;
		

		lilv_array[14][0][1] = (float)0.0656;//1年
		lilv_array[14][0][3] = (float)0.0665;//1~3年
		lilv_array[14][0][5] = (float)0.069;//3~5年
		lilv_array[14][0][10] = (float)0.0705;//5年以上
		
		lilv_array[14][1][5] = (float)0.0445;
		lilv_array[14][1][10] = (float)0.0490;
		
		lilv_array[13][0][1] = (float)0.07216;//1年
		lilv_array[13][0][3] = (float)0.07315;//1~3年
		lilv_array[13][0][5] = (float)0.0759;//3~5年
		lilv_array[13][0][10] = (float)0.07755;//5年以上
		
		lilv_array[13][1][5] = (float)0.0445;
		lilv_array[13][1][10] = (float)0.0490;
		

		lilv_array[12][0][5] = (float)0.0665;//3~5年
		lilv_array[12][0][10] = (float)0.068;//5年以上
		
		lilv_array[12][1][5] = (float)0.0420;
		lilv_array[12][1][10] = (float)0.0470;
		
		lilv_array[11][0][5] = (float)0.07315;//3~5年
		lilv_array[11][0][10] = (float)0.07480;//5年以上
		
		lilv_array[11][1][5] = (float)0.0420;
		lilv_array[11][1][10] = (float)0.0470;
		

		lilv_array[10][0][5] = (float)0.056525;//3~5年
		lilv_array[10][0][10] = (float)0.05780;//5年以上
		
		lilv_array[10][1][5] = (float)0.0420;
		lilv_array[10][1][10] = (float)0.0470;
		

		lilv_array[9][0][5] = (float)0.04655;//3~5年
		lilv_array[9][0][10] = (float)0.04760;//5年以上
		
		lilv_array[9][1][5] = (float)0.0420;
		lilv_array[9][1][10] = (float)0.0470;
		
		lilv_array[8][0][1] = (float)0.0420;//1年
		lilv_array[8][0][3] = (float)0.043050;//1~3年
		lilv_array[8][0][5] = (float)0.0448;//3~5年
		lilv_array[8][0][10] = (float)0.04585;//5年以上
		
		lilv_array[8][1][5] = (float)0.0400;
		lilv_array[8][1][10] = (float)0.0450;
		
		lilv_array[7][0][1] = (float)0.0480;//1年
		lilv_array[7][0][3] = (float)0.04920;//1~3年
		lilv_array[7][0][5] = (float)0.0512;//3~5年
		lilv_array[7][0][10] = (float)0.05240;//5年以上
		
		lilv_array[7][1][5] = (float)0.0400;
		lilv_array[7][1][10] = (float)0.0450;
		
		lilv_array[6][0][1] = (float)0.0510;//1年
		lilv_array[6][0][3] = (float)0.052275;//1~3年
		lilv_array[6][0][5] = (float)0.05440;//3~5年
		lilv_array[6][0][10] = (float)0.055675;//5年以上
		
		lilv_array[6][1][5] = (float)0.0400;
		lilv_array[6][1][10] = (float)0.0450;
		
		lilv_array[5][0][1] = (float)0.060;//1年
		lilv_array[5][0][3] = (float)0.0615;//1~3年
		lilv_array[5][0][5] = (float)0.064;//3~5年
		lilv_array[5][0][10] = (float)0.0655;//5年以上
		
		lilv_array[5][1][5] = (float)0.0400;
		lilv_array[5][1][10] = (float)0.0450;
		
		lilv_array[4][0][1] = (float)0.066;//1年
		lilv_array[4][0][3] = (float)0.06765;//1~3年
		lilv_array[4][0][5] = (float)0.0704;//3~5年
		lilv_array[4][0][10] = (float)0.072050;//5年以上
		
		lilv_array[4][1][5] = (float)0.0400;
		lilv_array[4][1][10] = (float)0.0450;
		
		lilv_array[3][0][1] = (float)0.056;//1年
		lilv_array[3][0][3] = (float)0.06;//1~3年
		lilv_array[3][0][5] = (float)0.06;//3~5年
		lilv_array[3][0][10] = (float)0.0615;//5年以上
		
		lilv_array[3][1][5] = (float)0.0375;
		lilv_array[3][1][10] = (float)0.0425;
		
		lilv_array[2][0][1] = (float)0.0392;//1年
		lilv_array[2][0][3] = (float)0.042;//1~3年
		lilv_array[2][0][5] = (float)0.042;//3~5年
		lilv_array[2][0][10] = (float)0.04305;//5年以上
		
		lilv_array[2][1][5] = (float)0.0375;
		lilv_array[2][1][10] = (float)0.0425;
		
		lilv_array[1][0][1] = (float)0.0476;//1年
		lilv_array[1][0][3] = (float)0.051;//1~3年
		lilv_array[1][0][5] = (float)0.051;//3~5年
		lilv_array[1][0][10] = (float)0.052275;//5年以上
		
		lilv_array[1][1][5] = (float)0.0375;
		lilv_array[1][1][10] = (float)0.0425;
		
		lilv_array[0][0][1] = (float)0.0616;//1年
		lilv_array[0][0][3] = (float)0.066;//1~3年
		lilv_array[0][0][5] = (float)0.066;//3~5年
		lilv_array[0][0][10] = (float)0.06765;//5年以上
		
		lilv_array[0][1][5] = (float)0.0375;
		lilv_array[0][1][10] = (float)0.0425;
	}
	
	
	/**
	 * Returns the same array that getlilv reads, so writes made through it change every later
	 * calculation on this instance.
	 */
	public float[][][] getLvArr(){
		return lilv_array;
	}
	

	// 提取利率
	private float getlilv(int lilv_class,int type,int years){
		// A tier outside 0..27 or a type outside 0..2 throws ArrayIndexOutOfBoundsException at the
		// first array read.
		float lilv = 0;
		// A row that fills the 1-year bucket uses the 1/3/5/10 buckets; a term of 0 or less
		// matches no branch and returns 0.
		if(lilv_array[lilv_class][type][1] != 0){
			// Example for tier 21, type 0: 1 year gives 0.05151, 2 years 0.05185, 4 years 0.054825
			// and 20 years 0.05610.
			if(years == 1 ){
				lilv = lilv_array[lilv_class][type][1];
			}else if(years >1 && years<=3){
				lilv = lilv_array[lilv_class][type][3];
			}else if(years >3 && years<=5 ){
				lilv = lilv_array[lilv_class][type][5];
			}else if(years>5 ){
				lilv = lilv_array[lilv_class][type][10];
			}
		}else{
			// In two-bucket rows any term up to 5 takes slot 5, including a term of 0 or a
			// negative term. Example: tier 22, type 0, 4 years gives 0.06842, while 6 years gives
			// 0.07040.
			if(years <=5  ){
				lilv = lilv_array[lilv_class][type][5];
			}else{
				lilv = lilv_array[lilv_class][type][10];
			}
		}
		return lilv;
	}

	
	// 等额本金
	private float GetMonthMoney_bj(float lv, float total, int month,
			int cur_month) {
		// Each month repays total/month of principal, plus one month of interest on what is still
		// owed after cur_month earlier payments, so the payment falls by a fixed step. Example:
		// total 120000, month 120, lv 0.06 gives 1000 + 120000*0.005 = 1600 for cur_month 0, and
		// 1000 + 1000*0.005 = 1005 for cur_month 119. A month of 0 makes the per-month principal
		// infinite or NaN.
		float lv_month = lv / 12;
		float bj_money = total / month;
		float huankuan = (bj_money + (total - cur_month * bj_money)
				* lv_month);
		return huankuan;
	}

	// 等额本息
	private float GetMonthMoney_bx(float lv, float total, int month) {
		float lv_month = lv / 12;
		// Annuity payment total*r*(1+r)^n / ((1+r)^n - 1), with r = lv/12 and n = month, the same
		// for every month. Example: 120000 at 0.06 over 120 months gives r = 0.005 and (1.005)^120
		// of about 1.8194, so the payment is about 1332.25. A rate of 0 makes both the numerator
		// and the denominator 0, so the result is NaN.
		float huankuan = (total * lv_month
				* (float) Math.pow(1 + lv_month, month) / (float) (Math.pow(1
				+ lv_month, month) - 1));
		return huankuan;
	}


	/**
	 * 购房贷款计算
	 */
	public CalResult GetResultHouse(int dj,int mj ,int  cs,int ajns,int lvClass,int bxbj,int dklb){
		// dklb selects the loan-type row and ajns, in years, selects the term bucket; the same
		// ajns also sets the month count below.
		float lilv = getlilv(lvClass,dklb,ajns);
		Log.i("lilv", String.valueOf(lilv));

		int month = ajns * 12 ;
		
		CalResult model = new CalResult();
		
		model.setHousePay(1);
		model.setBxbj(bxbj);
		// Stored as a percentage, so 0.0614 becomes 6.14.
		model.setLilv(lilv*100);
		model.setLoanMonth(month);
		
		model.setHouseSum(dj*mj);
		// cs counts tenths of the price, and dividing by 10.0f keeps the ratio fractional.
		// Example: dj 10000 and mj 100 give a house sum of 1000000; cs 7 then gives a loan of
		// 700000 and a first payment of 300000.
		model.setLoanSum(model.getHouseSum()*(cs/10.0f));
		model.setFirstRepay(model.getHouseSum()-model.getLoanSum());
		
		float all_total2 = 0;
		float daikuan_total = model.getLoanSum();
		StringBuffer month_money2 = new StringBuffer();
		
		// 等额本金：逐月还款及利息总额
		if (bxbj == 1) {
			// Adds up the unrounded payments for j = 0 .. month-1, and rounds only the listed
			// values. Each value is prefixed with a comma, so the string starts with ','. With
			// month 0 the loop does nothing and the schedule is an empty string.
			for (int j = 0; j < month; j++) {
				float huankuan = GetMonthMoney_bj(lilv, daikuan_total, month,
						j);
				all_total2 += huankuan;
				// Math.round on a float returns an int, and the float division by 100 keeps two
				// decimals: 1332.254 becomes 133225, then 1332.25.
				huankuan = (float) (Math.round(huankuan * 100)) / 100;
				month_money2.append("," + huankuan);
			}
			
			model.setRepayMonth(String.valueOf(month_money2));
			model.setRepaySum((float)(Math.round(all_total2 *100))/100);
			// Interest is the unrounded schedule total minus the principal, rounded once at the
			// end.
			model.setInterest((float) (Math.round((all_total2 - daikuan_total)*100))/100);
 
		} else {
			// The annuity branch stores a single payment with no leading comma instead of a list.
			float month_money = GetMonthMoney_bx(lilv, daikuan_total, month);
			month_money2.append((float) (Math.round(month_money * 100)) / 100);
			
			model.setRepayMonth(String.valueOf(month_money2));
			
			// The total uses the unrounded payment, so it can differ by cents from the shown
			// payment times month.
			float all_total1 = month_money * month;
			model.setRepaySum((float) (Math.round(all_total1 * 100)) / 100);
			model.setInterest((float) (Math.round((all_total1 - daikuan_total)*100))/100);
		}
		
		return model;
	}
	
	/**
	 * 按贷款总额（万元）计算
	 */
	public CalResult GetResultLoan(float dkze,int ajns,int lvClass,int bxbj,int dklb){
		// Follows the same steps as GetResultHouse but starts from a loan amount given in units of
		// ten thousand, with no price, no down payment and no log call.
		float lilv = getlilv(lvClass,dklb,ajns);
		
		
		CalResult model = new CalResult();
		
		int month = ajns * 12 ;
		
		model.setHousePay(0);
		model.setBxbj(bxbj);
		model.setLilv(lilv*100);
		model.setHouseSum(0);
		// Example: dkze 12 gives a loan of 120000.
		model.setLoanSum(dkze*10000);
		model.setFirstRepay(0);
		model.setLoanMonth(month);
		
		float all_total2 = 0;
		float daikuan_total = model.getLoanSum();
		StringBuffer month_money2 = new StringBuffer();
		
		// 等额本金：逐月还款及利息总额
		if (bxbj == 1) {
			// The schedule, totals and rounding are built exactly as in GetResultHouse.
			for (int j = 0; j < month; j++) {
				float huankuan = GetMonthMoney_bj(lilv, daikuan_total, month,
						j);
				all_total2 += huankuan;
				huankuan = (float) (Math.round(huankuan * 100)) / 100;
				month_money2.append("," + huankuan);
			}
			
			model.setRepayMonth(String.valueOf(month_money2));
			model.setRepaySum((float)(Math.round(all_total2 *100))/100);
			model.setInterest((float) (Math.round((all_total2 - daikuan_total)*100))/100);
 
		} else {
			float month_money = GetMonthMoney_bx(lilv, daikuan_total, month);
			month_money2.append((float) (Math.round(month_money * 100)) / 100);
			
			model.setRepayMonth(String.valueOf(month_money2));
			
			float all_total1 = month_money * month;
			model.setRepaySum((float) (Math.round(all_total1 * 100)) / 100);
			model.setInterest((float) (Math.round((all_total1 - daikuan_total)*100))/100);
		}
		return model;
	
	}
	
}
