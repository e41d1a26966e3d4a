/*
 * Shows a dashboard of listing statistics and lets the user jump to related screens. Each time the
 * screen resumes it shows a progress dialog and starts GetAnalysTask. The task loads statistics
 * for the stored UID into the shared analys object on a background thread. Back on the UI thread
 * it fills four quota bars with used and remaining counts, shows the views figure and, for members
 * whose expiry has not passed, the days left. It also saves three account values to shared
 * preferences. The task relies on init having bound the views and created analys.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletra.bll.ESFAnalysBll;
import com.renletra.main.R;
import com.renletra.model.ESFAnalysis;
import com.renletra.util.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JHomeActivity extends BaseActivity {

    /**
     * Created once in init and reused on every refresh; doInBackground fills it in place and
     * onPostExecute reads the same instance.
     */
    private ESFAnalysis analys;

    private TextView views;

    private ProgressBar progress_sale;

    private TextView sale_use;

    private TextView sale_left;

    private ProgressBar progress_rent;

    private TextView rent_use;

    private TextView rent_left;

    private ProgressBar progress_salestore;

    private TextView salestore_use;

    private TextView salestore_left;

    private ProgressBar progress_rentstore;

    private TextView rentstore_use;

    private TextView rentstore_left;

    private TextView Paymsg;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        // The layout must be set before initView, because findViewById searches the current
        // content view.
        setContentView(R.layout.m_jhome_layout);
        setTitleTextNoShadow("我的掌上店铺");
        setRightButtonVisibility(false);
        initView();
        analys = new ESFAnalysis();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the statistics reload whenever the screen comes back to the
        // front, for example after returning from one of the activities opened by homeButtonClick.
        super.onResume();
        showProgressDialog("正在加载统计信息。。。");
        GetAnalysTask task = new GetAnalysTask();
        // The empty string argument is passed through but never read by doInBackground.
        task.execute("");
    }

    private void initView() {
        views = (TextView) findViewById(R.id.person_time_number);
        progress_sale = (ProgressBar) findViewById(R.id.progressBar_sale);
        sale_use = (TextView) findViewById(R.id.tv_saleHousing_alreadyUse);
        sale_left = (TextView) findViewById(R.id.tv_SaleHousing_Surplus);
        progress_rent = (ProgressBar) findViewById(R.id.progressBar_Rant);
        rent_use = (TextView) findViewById(R.id.tv_RantHousing_alreadyUse);
        rent_left = (TextView) findViewById(R.id.tv_RantHousing_Surplus);
        progress_salestore = (ProgressBar) findViewById(R.id.progressBar_SaleStore);
        salestore_use = (TextView) findViewById(R.id.tv_SaleStoreHousing_alreadyUse);
        salestore_left = (TextView) findViewById(R.id.tv_SaleStoreHousing_Surplus);
        progress_rentstore = (ProgressBar) findViewById(R.id.progressBar_RantStore);
        rentstore_use = (TextView) findViewById(R.id.tv_RantStoreHousing_alreadyUse);
        rentstore_left = (TextView) findViewById(R.id.tv_RantStoreHousing_Surplus);
        Paymsg = (TextView) findViewById(R.id.tv_lastPayUser);
    }

    /**
     * Maps the clicked view's id to the activity it opens; any other id falls through to default
     * and does nothing.
     */
    public void homeButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jhome_CommissionHouseSource:
                //委托房源
                Intent entrustIntent = new Intent(JHomeActivity.this, JEntrustTheHouseListActivtiy.class);
                startActivity(entrustIntent);
                break;
            case R.id.btn_jhome_houseSourceManage:
                //我的房源管理
                Intent mannageIntent = new Intent(JHomeActivity.this, JPropertyManageActivity.class);
                startActivity(mannageIntent);
                break;
            case R.id.btn_jhome_userInfo:
                //用户资料
                Intent userInfoIntent = new Intent(JHomeActivity.this, JCustomInfoCenterActivity.class);
                startActivity(userInfoIntent);
                break;
            case R.id.btn_jhome_RefreshSettings:
                //刷新管理
                Intent refreshIntent = new Intent(JHomeActivity.this, JRefrashActivity.class);
                startActivity(refreshIntent);
                break;
            case R.id.btn_jhome_RentHouseSource:
                //我的出租信息
                Intent rantIntent = new Intent(JHomeActivity.this, JRantHouseSourceActivity.class);
                startActivity(rantIntent);
                break;
            case R.id.btn_jhome_SaleHouseSource:
                //我的出售信息
                Intent saleIntent = new Intent(JHomeActivity.this, JSaleHouseSourceActivity.class);
                startActivity(saleIntent);
                break;
            default:
                break;
        }
    }

    private class GetAnalysTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // Reads the user id stored under "UID", falling back to "0" when none has been saved.
            String uid = (String) AppInfo.getSettingFromSharedPreferences(JHomeActivity.this.getContext(), "UID", "0");
            // getESFAnalysis fills analys and returns a status code; onPostExecute treats only 99
            // as success.
            int result = new ESFAnalysBll(JHomeActivity.this.getContext()).getESFAnalysis(analys, uid);
            return result;
        }

        /**
         * onPostExecute:<br/>
         * <p/>
         * param @param result，获取统计信息的结果，99 为成功<br/>
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Hidden before the result is checked, so the dialog is dismissed on both success and
            // failure.
            hideProgressDialog();
            if (result == 99) {
                views.setText(analys.getViews());

                // Each bar uses the total quota as its max and the used count as progress;
                // remaining is total minus used, e.g. a quota of 20 with 5 used shows "5已用" and
                // "15剩余".
                progress_sale.setMax(analys.getSalecount());
                progress_sale.setProgress(analys.getCurrentsalecount());
                sale_use.setText(analys.getCurrentsalecount() + "已用");
                sale_left.setText((analys.getSalecount() - analys.getCurrentsalecount()) + "剩余");

                progress_rent.setMax(analys.getRentcount());
                progress_rent.setProgress(analys.getCurrentrentcount());
                rent_use.setText(analys.getCurrentrentcount() + "已用");
                rent_left.setText((analys.getRentcount() - analys.getCurrentrentcount()) + "剩余");

                progress_salestore.setMax(analys.getStocksalecount());
                progress_salestore.setProgress(analys.getStocksale());
                salestore_use.setText(analys.getStocksale() + "已用");
                salestore_left.setText((analys.getStocksalecount() - analys.getStocksale()) + "剩余");

                progress_rentstore.setMax(analys.getStockrentcount());
                progress_rentstore.setProgress(analys.getStockRent());
                rentstore_use.setText(analys.getStockRent() + "已用");
                rentstore_left.setText((analys.getStockrentcount() - analys.getStockRent()) + "剩余");

                Date data = new Date();
                // Both dates use the zero-padded yyyy-MM-dd form, so string comparison orders them
                // by date and ">= 0" means the expiry day is today or later.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(data);
                if (analys.getUserdate().compareTo(time) >= 0) {
                    Paymsg.setVisibility(View.VISIBLE);
                    try {
                        Date date = sdf.parse(analys.getUserdate());
                        // Expiry parses to midnight while now includes the time of day, and
                        // integer division truncates toward zero. An expiry of today therefore
                        // shows 0 days, and so does one less than 24 hours away.
                        int day = (int) ((date.getTime() - data.getTime()) / (24 * 60 * 60 * 1000));
                        Paymsg.setText("您为付费会员，距离付费到期时间为" + analys.getUserdate() + "还有" + day + "天。");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An expiry string that passes the comparison but cannot be parsed closes
                        // the screen.
                        finish();
                    }
                }
            } else {
                // Any result other than 99 closes the screen.
                finish();
            }
            // Runs after both branches, so these values are written to preferences even after
            // finish() has been called on failure.
            AppInfo.setSettingToSharedPreferences(JHomeActivity.this.getContext(), "esfuid", analys.getEsfuid());
            // 保存用户信息
            AppInfo.setSettingToSharedPreferences(JHomeActivity.this.getContext(), "webid", analys.getWebid());
            AppInfo.setSettingToSharedPreferences(JHomeActivity.this.getContext(), "webname", analys.getWebName());
        }
    }
}
