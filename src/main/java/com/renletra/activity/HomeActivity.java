/*
 * Runs the house-search home screen: a row of shortcut tiles that open other screens, a swipeable
 * ad banner with page dots, and a background check for a newer app version. On start, init sizes
 * the layout from the screen width, sends first-time users to city selection, and starts
 * GetSlideAdTask and the version thread. Background threads never touch views; they post message
 * codes (202, 3001, MOVE_AD) that onHandleMessage turns into showing the banner, opening the
 * update dialog, or advancing a page. The fields adList, tempList, imageViews and currentPageIndex
 * are shared by the fetch task, the pager listener and the auto-scroll thread.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.HomeAdAdapter;
import com.renletra.bll.ADListBll;
import com.renletra.bll.VersionBll;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.ADModel;
import com.renletra.util.AppInfo;
import com.renletra.util.PhoneInfo;

import java.util.ArrayList;

/**
 * 找房的主界面
 */
public class HomeActivity extends BaseActivity
{
	private RelativeLayout viewPagerContainer, default_ad;
	private ViewPager viewPager;
	/**
	 * Holds the pages bound to pagerAdapter; showAd appends to it, so it must be cleared before a
	 * new fetch or pages pile up.
	 */
	private ArrayList<ADModel> adList;
	/**
	 * Receives each fetch's result in the background before it is copied into adList; its size
	 * also sets the number of page dots.
	 */
	private ArrayList<ADModel> tempList;
	private HomeAdAdapter pagerAdapter;// 放小广告的viewpager装配器
	private ViewGroup viewGroup;
	private ImageView imageView;
	private ImageView[] imageViews;
	private AutoMoveAdTask autoMoveAdTask;
	private final int MOVE_AD = 10002;
	/**
	 * Counter limit for AutoMoveAdTask; each tick is one second, so a move is posted once the
	 * counter reaches 7, about every seven seconds.
	 */
	private final int CHANGE_TIME = 8;
	private int currentPageIndex = 0;
	private LinearLayout matchLayout2, matchLayout3;
	private RelativeLayout matchLayout1;
	private String note;
	/**
	 * Set from app.city in initData; onRestart compares against it to decide whether the ads
	 * belong to another city.
	 */
	private int oldCityID = -1;
	 
	/**
	 * True only after a fetch returned a non-null list; false makes onRestart fetch again.
	 */
	private boolean isHasAd; 
	@Override
	protected Context getContext()
	{
		return this;
	}

	@Override
	protected void init()
	{
		setContentView(R.layout.m_homeview_layout);
		setTitleTextNoShadow("住朋帮找房");
		setRightButtonImage(R.drawable.btn_top_zb);
		setLeftButtonCity(true);
		setLeftButtonCityText(AppInfo.getSettingFromSharedPreferences(
				this, "cityName", "南宁"));
		initData();
		checkIsFirstOpen();
		new GetSlideAdTask().execute("");
		checkNewVersion();
	}

	private void initData()
	{
		oldCityID = app.city.getCityId();
		adList = new ArrayList<ADModel>();

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		default_ad = (RelativeLayout) findViewById(R.id.layout_default_ad);
		// The banner is forced to 16:7; for a 1080 px screen the height is 1080*7/16 = 472.
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		int width = PhoneInfo.getScreenWidth(getContext());
		int height = width*7 / 16;			
		Log.v("", "width="+width+",height="+height);
		layoutParams.width = width;
		layoutParams.height = height;

		matchLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// A width or height of 0 is skipped by the helper, so here only the height changes; for
		// 1080 px it is (1080-20)/4 = 265.
		matchLayoutParamter2(matchLayout1, 0, (width - 20) / 4);
		
		LinearLayout matchLayout1_1 = (LinearLayout) findViewById(R.id.layout1_newhouse);
		matchLayoutParamter(matchLayout1_1, (width - 20) / 4, 0);
		
		LinearLayout matchLayout1_2 = (LinearLayout) findViewById(R.id.layout1_secondHandHouse);
		matchLayoutParamter(matchLayout1_2, (width - 20) / 4, 0);
		
		LinearLayout matchLayout1_3 = (LinearLayout) findViewById(R.id.layout1_renthouse);
		matchLayoutParamter(matchLayout1_3, (width - 20) / 4, 0);
		
		LinearLayout matchLayout1_4 = (LinearLayout) findViewById(R.id.layout1_message);
		matchLayoutParamter(matchLayout1_4, (width - 20) / 4, 0);

        matchLayout2 = (LinearLayout) findViewById(R.id.layout1);
		matchLayoutParamter(matchLayout2, 0, (width - 20) / 4);
		
		matchLayout3 = (LinearLayout) findViewById(R.id.layout2);
		matchLayoutParamter(matchLayout3, 0, (width - 20) / 4);
		
		RelativeLayout matchLayout4 = (RelativeLayout) findViewById(R.id.layout3);
		// For 1080 px this height is (1080-12)/2+8 = 542.
		matchLayoutParamter2(matchLayout4, 0, (width - 12) / 2+8);
		
		RelativeLayout matchLayout6 = (RelativeLayout) findViewById(R.id.click_center);
		// Side of a square whose diagonal is (width-12)/2+6; for 1080 px, sqrt(540²/2) ≈ 381.
		matchLayoutParamter2(matchLayout6, (int) Math.sqrt((Math.pow((width - 12) / 2+6, 2))/2), (int) Math.sqrt((Math.pow((width - 12) / 2+6, 2))/2));
		
		RelativeLayout matchLayout5 = (RelativeLayout) findViewById(R.id.layout4);
		// Same square enlarged by 16 px each way, 397 px for a 1080 px screen.
		matchLayoutParamter2(matchLayout5, (int) Math.sqrt((Math.pow((width - 12) / 2+6, 2))/2)+16, (int) Math.sqrt((Math.pow((width - 12) / 2+6, 2))/2)+16);
        
		TextView txt1=(TextView)findViewById(R.id.txt_model1);
		// Tiles 1 and 3 push their text right and tiles 2 and 4 push it left, with the same
		// (width-20)/4-18 padding.
		matchView(txt1,15,(width-20)/4-18);
		
		TextView txt2=(TextView)findViewById(R.id.txt_model2);
		matchView(txt2,(width-20)/4-18,15);
		
		TextView txt3=(TextView)findViewById(R.id.txt_model3);
		matchView(txt3,15,(width-20)/4-18);
		
		TextView txt4=(TextView)findViewById(R.id.txt_model4);
		matchView(txt4,(width-20)/4-18,15);
		
		
		viewPagerContainer =(RelativeLayout) findViewById(R.id.pager_layout);
		pagerAdapter = new HomeAdAdapter(getContext(), adList);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_medium));

		setListener();
	}

	/**
	 * Applies only the nonzero sizes, so passing 0 keeps the layout's own value for that side.
	 */
	private void matchLayoutParamter(LinearLayout layout, int w, int h) {
		if(w!=0){
			layout.getLayoutParams().width = w;
		}
		
		if(h!=0){
			layout.getLayoutParams().height = h;
		}
		
	}
	
	private void matchLayoutParamter2(RelativeLayout layout, int w, int h) {
		if(w!=0){
			layout.getLayoutParams().width = w;
		}
		
		if(h!=0){
			layout.getLayoutParams().height = h;
		}
	}
	
	private void matchView(TextView view,int l,int r){
		view.setPadding(l,0,r,0);
	}
	
	private void setListener()
	{
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
		
		// Touches on the surrounding container are passed to the pager, so a swipe there also
		// changes pages.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event ) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * 显示广告
	 */
	private void showAd()
	{
		// An empty list leaves the banner untouched; showHomeaAD is never posted in that case.
		if (tempList.size() != 0)
		{
			adList.addAll(tempList);
			// The limit equals the page count, so every ad page stays built instead of being
			// recreated on swipe.
			viewPager.setOffscreenPageLimit(adList.size());
			viewPager.setAdapter(pagerAdapter);
			System.out.println("`````````````");
			pagerAdapter.notifyDataSetChanged();
			// The pager stays hidden and is moved to page 1 here; the delayed 202 message later
			// moves it back to page 0 and fades it in.
			viewPager.setVisibility(View.GONE);
			viewPager.setCurrentItem(1,false);
			startDelayShowAd();
		}

	}

	/**
	 * 把广告延迟显示
	 */
	private void startDelayShowAd()
	{
		// Waits 200 ms on a plain thread, then posts 202 to the handler, which runs showHomeaAD.
		new Thread()
		{
			public void run()
			{
				super.run();
				try
				{
					sleep(200);
					sendMessage(202);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onRightButtonClick(View view)
	{
		// The top-right button opens BoundingListActivity.
		Intent map = new Intent(getContext(), BoundingListActivity.class);
		startActivity(map);
	}

	@Override
	public void onLeftButtonClick(View view)
	{
		Intent intent = new Intent();
		// typeActivity 0 is passed to the city picker when it is opened from this screen.
		intent.putExtra("typeActivity", 0);
		intent.setClass(this, SelectCityActivity.class);
		startActivity(intent);
	}

	/**
	 * Each shortcut tile is matched by its view id to the activity it opens; ids not listed do
	 * nothing.
	 */
	public void buttonClick(View view)
	{
		switch (view.getId())
		{ 
		  //品质新房
		  case R.id.relativeLayout1:
		  {
			  Intent intent = new Intent(getContext(), QualityNewHouseActivity.class);
			  startActivity(intent);
			  break;
		   }
		   //热点二手房
		   case R.id.relativeLayout2:
		   {
				Intent intent = new Intent(getContext(),HotSecondHandHouseActivity.class);
				startActivity(intent);
			  break;
		   }
		   //热点租房
		   case R.id.relativeLayout3:
		   {
			   	Intent intent = new Intent(getContext(),HotRentHouseActivity.class);
			   	startActivity(intent);
		       break;
		   }
		 //新房
		   case R.id.layout1_newhouse:
		   {
			  Intent intent=new Intent (getContext(),NewHouseActivity.class);
			  startActivity(intent);
		      break;
		   }
		  //二手房
		  case R.id.layout1_secondHandHouse:
		  {
			  Intent intent = new Intent(getContext(),SecondHandActivity.class);
			  startActivity(intent);
			  break;
		  }
		  //租房
		  case R.id.layout1_renthouse:
		  {
			  Intent intent = new Intent(getContext(),RentActivity.class);
			  startActivity(intent);
			  break;
		  }
		  //计算器
		  case R.id.layout1_message:
		  {
			  Intent intent = new Intent(getContext(),CalActivity.class);
			  startActivity(intent);
			  break;
		  }
		  //委托服务
		  case R.id.click_center:
		  {
			  Intent intent = new Intent(getContext(),EntrustHouseActivity.class);
			  startActivity(intent);
		      break;
		   }
		  //意向登记
		   case R.id.relativeLayout4:
		   {
			   Intent intent = new Intent(getContext(),IntentionRegisterActivity.class);
			   startActivity(intent);
		       break;
		   }
		}
	}

	private void checkNewVersion()
	{
		// The check runs on its own thread and reports back only through the 3001 and 3002
		// messages.
		new Thread(checkNewVersionRunnable).start();
	}

	/***
	 * 弹出确认框，是否下载新版本
	 */
	private void showConfirmDialog()
	{
		// If the update service is already running, a toast is shown instead of the dialog, so no
		// second download is offered.
		if (AppInfo.isServiceRunning(getApplicationContext(),
				"com.renletra.service.UpdateVersionService"))
		{
			Toast.makeText(getContext(), "更新程序正在下载，请稍后", Toast.LENGTH_SHORT).show();
		} else
			showNoticeDialog(0,
					getString(R.string.update_app_title1),
					getString(R.string.update_app_checkmessage) + "\n"
							+ Html.fromHtml(note),
					"取消", "确定", new OnDialogButtonClickListener()
					{
						@Override
						public void onRight()
						{
							// Checked again on confirm because the service may have started while
							// the dialog was open.
							if (!AppInfo
									.isServiceRunning(
											getApplicationContext(),
											"com.renletra.service.UpdateVersionService"))
							{
								System.out
										.println("------startService2updateIntent----");
								startService(app.updateIntent);
							}
						}

						@Override
						public void onLeft()
						{

						}
					});
	}

	private void checkIsFirstOpen()
	{
		// The "home" flag defaults to true and is cleared on first run, so city selection opens
		// automatically only once.
		boolean firstOpen = AppInfo.getSettingFromSharedPreferences(
				getContext(), "home", true);
		if (firstOpen)
		{
			AppInfo.setSettingToSharedPreferences(getContext(), "home",
					false);
			startActivity(new Intent(getContext(), SelectCityActivity.class));
		}
	}

	@Override
	protected void onHandleMessage(Message msg)
	{
		super.onHandleMessage(msg);
		// Messages that arrive after the activity has started finishing are dropped before any
		// view is touched.
		if (isFinishing())
			return;
		switch (msg.what)
		{
		// 3002 is not matched here, so only the superclass call sees it.
		case 3001:
			showConfirmDialog();
			break;
		case 202:
			showHomeaAD();
			break;
		case MOVE_AD:
			moveADToNextPage();
			break;
		}
	}

	private void showHomeaAD()
	{
		System.out.println("--------showHomeaAD");
		setViewVisible(R.id.progressBar1, false);
		viewPager.setCurrentItem(0,false);
		viewPagerContainer.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		Animation animation_appear = AnimationUtils.loadAnimation(
				getContext(), R.anim.alpha);
		viewPager.startAnimation(animation_appear);
	}

	/**
	 * 移动广告
	 */
	private void moveADToNextPage()
	{
		try
		{
			// Moves forward one page and wraps at the end; with 3 ads, index 2 goes back to 0.
			if (currentPageIndex < (adList.size() - 1))
				viewPager.setCurrentItem(currentPageIndex + 1);
			else
				viewPager.setCurrentItem(0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 初始化小球的个数
	 */
	private void initPageView()
	{
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// Old dots are removed so a new fetch leaves one dot per ad, not an extra set.
		viewGroup.removeAllViews();
		int size = tempList.size();
		imageViews = new ImageView[size];
		for (int i = 0; i < size; i++)
		{
			imageView = new ImageView(getContext());
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(15, 15);
			lp.setMargins(3, 0, 3, 0);
			imageView.setLayoutParams(lp);
			imageView.setPadding(4, 0, 4, 0);

			imageViews[i] = imageView;
			if (i == currentPageIndex)
				imageViews[i]
						.setBackgroundResource(R.drawable.icon_pageball_choose);
			else
				imageViews[i]
						.setBackgroundResource(R.drawable.icon_pageball_normal);

			viewGroup.addView(imageView);
			// Puts the dots 15 px above the banner's bottom edge; for a 1080 px screen the top
			// padding is 472-15 = 457.
			viewGroup.setPadding(0, PhoneInfo.getScreenWidth(getContext())*7/ 16- 15, 0, 0);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		setLeftButtonCityText(AppInfo.getSettingFromSharedPreferences(
				app, "cityName", "南宁"));
		// The city id is stored as a string and parsed here; a missing entry becomes city 1.
		app.city.setCityId(Integer.parseInt(AppInfo
				.getSettingFromSharedPreferences(getContext(), "cityId", "1")));
		app.city.setCityName(AppInfo
				.getSettingFromSharedPreferences(getContext(), "cityName",
						"南宁"));
		System.out.println("=============onrestart=============");
		// Replaces the scroll thread, so at most one keeps posting MOVE_AD after the screen
		// returns.
		startORStopAutoMove();
		checkCityChangeAndRefreshAD();
	}
	
	private void checkCityChangeAndRefreshAD() {
		// A new fetch starts if the last one found no ads or the user picked another city while
		// away.
		if((!isHasAd)||(oldCityID!=app.city.getCityId())){
			
         //重新显示滚动广告
			viewPager.setVisibility(View.GONE);
			adList.clear();
			System.out.println("~~~~~~~~~~~~~~~`");
			pagerAdapter.notifyDataSetChanged();
			setViewVisible(R.id.progressBar1, true);
			new GetSlideAdTask().execute("");
			// Recorded now so returning again with the same city does not fetch again.
			oldCityID = app.city.getCityId();
        }
	}

	@Override
	protected void onDestroy()
	{
		if (autoMoveAdTask != null)
			autoMoveAdTask.Stop();
		super.onDestroy();
	}

	private void startORStopAutoMove()
	{
		// Either branch ends with a new running thread; an old one is flagged to stop first.
		if (autoMoveAdTask == null)
		{
			autoMoveAdTask = new AutoMoveAdTask();
			autoMoveAdTask.start();
		} else
		{
			autoMoveAdTask.Stop();
			autoMoveAdTask = new AutoMoveAdTask();
			autoMoveAdTask.start();
		}

	}

	/**
	 * 广告点击
	 */
	public void onADClick(View v)
	{
		try
		{
			// The tag holds url, title and target joined by "。"; a tag with fewer than three parts
			// throws and is only logged.
			String[] urlString = v.getTag().toString().split("。");
			// The literal text "null" as the URL means the ad has no page to open.
			if (!urlString[0].equals("null"))
			{
				Intent intent = new Intent(getContext(), AdWebActivity.class);
				intent.putExtra("url", urlString[0]);
				intent.putExtra("title", urlString[1]);
				intent.putExtra("target", urlString[2]);
				startActivity(intent);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.i("HomeActivity", "无效的广告URL");
		}
	}

	/**
	 * 本类的功能：起一个线程定时移动广告
	 */
	class AutoMoveAdTask extends Thread
	{
		/**
		 * Set by Stop from another thread; the loop sees it after its current one-second sleep.
		 */
		volatile boolean isStop = false;
		int i = 0;

		public void resetTime()
		{
			// Called on every page change, so a manual swipe starts the seven-second wait over.
			i = 0;
		}

		public void Stop()
		{
			isStop = true;
		}

		@Override
		public void run()
		{
			i = 0;
			// After a post the counter is reset to 0 and then incremented, so it never reaches
			// CHANGE_TIME and only isStop ends the loop.
			while (i < CHANGE_TIME && !isStop)
			{
				try
				{
					if (i == CHANGE_TIME - 1)
					{
						i = 0;
						HomeActivity.this.sendMessage(MOVE_AD);
					}
					sleep(1 * 1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				i++;
			}

		}
	}

	/**
	 * 本类的功能：下载幻灯片广告
	 */
	class GetSlideAdTask extends AsyncTask<String, String, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			Integer integer;
			try
			{
				if (tempList == null)
					tempList = new ArrayList<ADModel>();
				tempList.clear();
				// The list object is replaced, not filled, so the clear above only empties the
				// previous list.
				tempList = new ADListBll(getContext())
						.getAdModelList("APP_zpb365_index_Switch");
				if (tempList != null)
				{
					// 99 means a list came back, even an empty one; 100 means null, 105 means the
					// fetch threw.
					integer = 99;
				} else
				{
					integer = 100;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				integer = 105;
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (isFinishing())
				return;
			System.out.println("-----------------------------------");
			setViewVisible(R.id.progressBar1, false);
			switch (result) {
			case 99:
				isHasAd = true;
				default_ad.setVisibility(View.GONE);
				// Dots are built before showAd so imageViews exists when page selection starts
				// updating it.
				initPageView();
				showAd();
				// Auto-scroll restarts after each successful fetch, just as onRestart restarts it.
				if (autoMoveAdTask == null) {
					autoMoveAdTask = new AutoMoveAdTask();
					autoMoveAdTask.start();
				} else {
					autoMoveAdTask.Stop();
					autoMoveAdTask = new AutoMoveAdTask();
					autoMoveAdTask.start();
				}
				break;
			default:
				// Any result other than 99 hides the pager and shows the default banner, 10 px
				// taller than the 16:7 ad area.
				isHasAd = false;
				viewPagerContainer.setVisibility(View.GONE);
				setViewVisible(R.id.progressBar1, false);
				 default_ad.setVisibility(View.VISIBLE);
				 int width = PhoneInfo.getScreenWidth(getContext());
				 int height = width*7 / 16;
				 matchLayoutParamter2(default_ad,width,height+10);
				 break;
			}
		}
	}
	

/**
 * 滑动页面改变
 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			// While a page is being dragged, both the container and the pager are redrawn on every
			// scroll step.
			if (viewPagerContainer!=null) {
				viewPagerContainer.invalidate();
				viewPager.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position)
		{
			// Keeps the index that moveADToNextPage advances from in step with manual swipes.
			currentPageIndex = position;
			if (autoMoveAdTask != null)
			{
				autoMoveAdTask.resetTime();
			}
			if (viewPagerContainer != null)
			{
				viewPagerContainer.invalidate();
				viewPager.invalidate();
				currentPageIndex = position;
			}
			// 设置图片为选中或未选中状态
			for (int i = 0; i < imageViews.length; i++)
			{
				// The selected dot is marked on every pass and every other dot is reset, leaving
				// only one highlighted.
				imageViews[currentPageIndex]
						.setBackgroundResource(R.drawable.icon_pageball_choose);
				if (currentPageIndex != i)
				{
					imageViews[i]
							.setBackgroundResource(R.drawable.icon_pageball_normal);
				}
			}
		}
	}

	/*
	 * 版本更新
	 */
	private Runnable checkNewVersionRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				// getVersion is called twice: index 1 gives the new version and index 0 the
				// release note shown in the dialog.
				String newVersion = new VersionBll(getContext()).getVersion()[1];
				note = new VersionBll(getContext()).getVersion()[0];
				// A note of "null" becomes empty so the dialog does not show that word.
				if (note.equals("null")) {
					note="";
				}
				Log.d("新版本号", newVersion);
				String oldVersion = app.appVersion;
				Log.d("旧版本号", oldVersion);
				// Dot-separated parts are compared in order, numerically when both are digits, so
				// "1.10" sorts after "1.9"; a missing part counts as 0.
				if (AppInfo.compareVersion(oldVersion, newVersion) < 0)
				{
					Log.d("版本号", "需要更新");
					sendMessage(3001);
				} else
				{
					sendMessage(3002);
				}
			} catch (Exception e)
			{
				sendMessage(3002);
			}
			// 3002 is posted after either branch, so an update check sends 3001 followed by 3002.
			sendMessage(3002);
		}
	};
}
