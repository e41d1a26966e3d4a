/*
 * Shows the guide images as ViewPager pages. Tapping any image moves one page forward, and a tap
 * on the last page opens TabActivity and closes this screen. The adapter builds a fresh page for
 * each position from IMAGES, so the array order is the page order.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renletra.main.R;

/**
 * 首次安装或新版本启动时的引导页（MainLogoActivity打开）：左右滑动的引导图片，
 * 点击图片翻到下一张，在最后一张点击进入程序主界面TabActivity
 */
public class FirstSetupActivity extends BaseActivity {
	/**
	 * Page order. Its length is both the page count and the bound that onNext checks.
	 */
	private static final int[] IMAGES = { R.drawable.start_01, R.drawable.start_02, R.drawable.start_03,
			R.drawable.start_04 };
	private ViewPager mPager;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_first_setup);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is inflated anew and added to the container. destroyItem removes it
				// again, and isViewFromObject matches by identity because the view itself is the
				// key returned here.
				View view = getLayoutInflater().inflate(R.layout.i_first_setup_item, container, false);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
				imageView.setImageResource(IMAGES[position]);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onNext();
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 下一张引导图，最后一张之后进入主界面
	 */
	private void onNext() {
		// With four images, a tap on index 3 gives next 4, which is not below IMAGES.length, so
		// the main screen starts.
		int next = mPager.getCurrentItem() + 1;
		if (next < IMAGES.length) {
			mPager.setCurrentItem(next);
		} else {
			startActivity(new Intent(getContext(), TabActivity.class));
			// Finishing takes the guide off the back stack, so Back from the main screen does not
			// return here.
			finish();
		}
	}
}
