/*
 * Collects a suggestion and a phone number, checks both when the right title button is pressed,
 * then submits them off the main thread through MoreBll inside an AsyncTask. A progress dialog is
 * shown before the task starts and hidden when its result comes back, and the integer result picks
 * which toast appears.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.renletra.bll.MoreBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

/**
 * 意见反馈
 *
 */
public class ZSuggestionActivity extends BaseActivity
{
	
	private EditText content;
	private EditText phone;
	
    @Override
    protected Context getContext()
    {
        return this;
    }

    @Override
    protected void init()
    {
        setContentView(R.layout.m_zsuggestion_layout);
        setTitleTextNoShadow("意见反馈");
        setRightButtonText("提交");
        initView();
    }
    
    /**
     * Must run after setContentView in init, otherwise findViewById finds no views and both fields
     * stay null.
     */
    private void initView() {
    	content = (EditText) findViewById(R.id.edt_content);
    	phone = (EditText) findViewById(R.id.edt_phone);
    	
	}

	@Override
    public void onRightButtonClick(View v) {
    	String suggestion = content.getText().toString().trim();
    	if(suggestion.length() ==0 ) {
    		simpleShowToast("请填写您的宝贵意见或建议");
    		return ;
    	}
    	String phoneNum = phone.getText().toString().trim();
    	// Empty input fails before AppInfo.isCorrectPhone is consulted; either failure shows a
    	// toast and submits nothing.
    	if(phoneNum.length() == 0 || !AppInfo.isCorrectPhone(phoneNum)) {
    		simpleShowToast("请填写正确的手机号码");
    		return ;
    	}
    	showProgressDialog("正在提交您的建议。。。"); 
    	LoadSuggestionTask task = new LoadSuggestionTask(suggestion, phoneNum);
    	task.execute("");
	}

	/**
	 * Takes the trimmed texts in its constructor, and doInBackground uses only these, not the
	 * views.
	 */
	private class LoadSuggestionTask extends AsyncTask<String, Integer, Integer> {
        private String content;
        private String phone;

        public LoadSuggestionTask(String content, String phone){
            this.content = content;
            this.phone = phone;
        }

        @Override
        protected Integer doInBackground(String... params) {
        	return new MoreBll(getContext()).loadSuggestion(content, phone);
        }

      @Override
      protected void onPostExecute(Integer result) {
          // The dialog is hidden whatever the result; any value other than 99 shows the retry
          // toast.
          hideProgressDialog();
          super.onPostExecute(result);
          // 99 表示提交成功
          if(result == 99) {
          	simpleShowToast("感谢您的宝贵建议");
          }else {
          	simpleShowToast("提交失败，请重试");
          }
      }

    }
}
