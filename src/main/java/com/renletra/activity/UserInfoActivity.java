/*
 * Loads the signed-in user's profile in the background and fills a read-only profile screen with
 * it. init hides the content, starts GetUserInfoTask and shows a progress dialog. The task fills
 * the shared user object through UserInfoBll and returns a result code. Back on the UI thread,
 * getDetailOver closes the dialog and, only for code 100, copies user into the views and reveals
 * them.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renletra.bll.UserInfoBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.User;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UserInfoActivity extends BaseActivity {

	String tag = "UserInfoActivity";
	/**
	 * Filled in place on the task's background thread and read on the UI thread only after
	 * onPostExecute.
	 */
	User user;
	String uid = "";

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_userinfo_layout);
		setTitleText(getString(R.string.home_my_info));
		setViewVisible(R.id.layout, false);
		user = new User();
		new GetUserInfoTask().execute(uid);
		showProgressDialog();
	}

	private void getDetailOver(int result) {
		hideProgressDialog();
		// Codes -108, -106 and -107 are only logged, so the content stays hidden after a failure.
		switch (result) {
		case 100:
			setUserInfo();
			Log.i(tag, "获取成功");
			break;
		case -108:
			Log.i(tag, "没有数据");
			break;
		case -106:
			Log.i(tag, "网络错误");
			break;
		case -107:
			Log.i(tag, "数据错误");
			break;
		default:
			break;
		}
	}

	private void setUserInfo() {
		getTextView(null, R.id.txt_userinfo_jifen).setText(user.getUserPoint());
		getTextView(null, R.id.txt_userinfo_name).setText(user.getUserName());
		getTextView(null, R.id.txt_userinfo_mobilephone).setText(
				user.getUserMobilePhone());
		getTextView(null, R.id.txt_userinfo_workyears).setText(
				user.getUserWorkYears() + "年");
		getTextView(null, R.id.txt_userinfo_belongcompany).setText(
				user.getUserCompany());
		getTextView(null, R.id.txt_userinfo_sex).setText(user.getUserSex());
		getTextView(null, R.id.txt_userinfo_belonghouse).setText(
				user.getUserBelongHouse());
		getTextView(null, R.id.txt_userinfo_dis).setText(user.getUserDis());
		getTextView(null, R.id.txt_userinfo_belongcer).setText("经纪人资格证");
		CustomImageLoader imageLoader = new CustomImageLoader(
				R.drawable.personal_default, R.drawable.personal_default,
				R.drawable.personal_default);
		imageLoader.loadImage(user.getUserPhoto(),
				getImageView(null, R.id.img_userinfo_photo));
		setStar();
		setViewVisible(R.id.layout, true);
	}

	private void setStar() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_userinfo_level);
		// Adds one star ImageView per level, so level 3 appends three stars. The row is never
		// cleared, so this must run only once per screen.
		for (int i = 0; i < user.getUserLevel(); i++) {
			ImageView mImageView = new ImageView(getContext());
			mImageView.setImageResource(R.drawable.star_icon);
			linearLayout.addView(mImageView);
		}
	}

	// 绑定手机
	public void bindMobilePhone(View v) {
		startActivity(new Intent(getContext(),
				UserInfoBindMobilePhoneActivity.class));
	}

	class GetUserInfoTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			try {
				// The Bll call both fills user and supplies the code; IOException maps to -106 and
				// a parse failure to -107.
				result = UserInfoBll.getUserInfo(app, user);
			} catch (IOException e) {
				e.printStackTrace();
				result = -106;

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				result = -107;
			} catch (LoginErrorException e) {
				e.printStackTrace();
				// -1 marks a login error, and onPostExecute then skips getDetailOver entirely.
				result = -1;
				needReLogin();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != -1) {
				getDetailOver(result);
			}
			super.onPostExecute(result);

		}

	}
}
