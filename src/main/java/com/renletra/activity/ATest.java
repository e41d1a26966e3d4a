/*
 * Test screen with two buttons. The GET button parses a fixed JSON string and prints how its
 * fields read. The POST button loads the city list on a background thread through PTask and shows
 * its text in the show view. TTask sends a GET login request and reports the outcome as 0, 1 or
 * null. Background results reach the UI thread through the shared fields str and result, not
 * through the task return values.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.CityListBll;
import com.renletra.main.R;
import com.renletra.model.SelectItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ATest extends BaseActivity {
	private ArrayList<SelectItem> citylist;
	/**
	 * Base endpoint for TTask; the username and password query string is appended to it on every
	 * run.
	 */
	private String url = "http://api.service.example/api/CurUser/CheckMemberLogin/json";
	private String result;
	private TextView show;
	private String str;
	/**
	 * Fixed sample read by parseJson: a root object whose test key is JSON null, plus msg and ret
	 * strings.
	 */
	private String json="{'root':{'test':null,'msg':'没有pid参数','ret':'1'}}";
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.atest);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("测试android通信");
		findViewById(R.id.btn_get).setOnClickListener(listener);
		findViewById(R.id.btn_post).setOnClickListener(listener);
	}

	/**
	 * GET login probe. The return value encodes the outcome: 0 for HTTP 200, 1 for any other
	 * status, and null when building the URL or the connection throws.
	 */
	public class TTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// The query is rebuilt from the base url on each run, with each value UTF-8
			// URL-encoded, so the task can be executed more than once.
			StringBuilder buf = new StringBuilder(url);
			buf.append("?");
			Integer intState = null;
			try {
				buf.append("username=" + URLEncoder.encode("用户名", "UTF-8") + "&");
				buf.append("password=" + URLEncoder.encode("密码", "UTF-8"));
				URL urlCon = new URL(buf.toString());
				HttpURLConnection connection = (HttpURLConnection) urlCon.openConnection();
				connection.setRequestMethod("GET");// 此处如果不加,默认是GET
				connection.connect();
				// Only an exact 200 counts as success; redirects and other 2xx codes take the
				// failure branch.
				if (connection.getResponseCode() == 200) {
					BufferedReader bufferr = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line = null;
					// str is overwritten by each line read, so after the loop it holds only the
					// last line of the body, or null for an empty body.
					str = null;
					while ((line = bufferr.readLine()) != null) {
						System.out.println(line);
						str = line;
					}
					bufferr.close();
					connection.disconnect();
					intState = 0;// 网路连接正常,返回登录正常的提示
				}else{
					intState = 1;// 网路连接异常,登录失败，返回登录失败的提示
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null when an exception skips both assignments, which makes onPostExecute do
			// nothing.
			return intState;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A null result means the request threw, so neither toast is shown.
			if (result == null) {
				return;
			}
			if (result == 0) {
				Toast.makeText(getContext(), "get提交成功", Toast.LENGTH_SHORT).show();
				((TextView) findViewById(R.id.show)).setText("get:" + str);
			}else if(result==1){
				Toast.makeText(getContext(), "get提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads the city list off the UI thread. The outcome is passed through the result field, so
	 * the null return value is ignored.
	 */
	public class PTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			citylist = new CityListBll(getContext()).cityList();
			// The list is turned into text here so that onPostExecute only has to display a
			// string.
			result=citylist.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Integer resu) {
			super.onPostExecute(resu);
			// Reads the outer result field, not the resu parameter, which is always null.
			if (result != null) {
				System.out.println("~~~~~~~~~~~~~~~``" + result);
				Toast.makeText(getContext(), "post提交成功", Toast.LENGTH_SHORT).show();
				((TextView) findViewById(R.id.show)).setText("post:" + result);
			} else {
				Toast.makeText(getContext(), "post提交失败", Toast.LENGTH_SHORT).show();

			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The GET button runs the local JSON parse, not a network request; the OK toast
			// appears even when parsing throws.
			case R.id.btn_get:
				 parseJson();
				 Toast.makeText(getContext(), "OK", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_post:
				PTask p = new PTask();
				p.execute(new String[] { "" });
				break;
			}
		}
		// Prints markers 1 to 4 as each read succeeds. The sample has no test1 key, so getString
		// throws at that step, control jumps to the catch and prints marker 5, and the optString
		// line is never reached.
		private void parseJson() {
			try {
				JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
				System.out.println("--------------1");
				String test= jsonObjs.getString("test");
				System.out.println("--------------2"+test.equals(null)+";"+test.equals("null")+test.equals(""));
				String test1= jsonObjs.getString("test1");
				System.out.println("--------------3"+test1.equals(null)+";"+test1.equals("null")+test1.equals(""));
				String test2= jsonObjs.optString("test");
				System.out.println("--------------4"+test2.equals(null)+";"+test2.equals("null")+test2.equals(""));
			} catch (JSONException e) {
				System.out.println("--------------5");
				e.printStackTrace();
			}
		}
	};
}
