/*
 * Stacks titled drop-down lists vertically inside a scrolling container, and each list is
 * addressed by its title string. addSpinner inflates a title bar and a hidden ListView for each
 * title and appends it to one vertical LinearLayout, keeping spinnerList in the same order.
 * Tapping a title bar toggles its list through openSingleSpinner, which closes every list first,
 * so at most one list is open. Opening slides the list down from above and gives the same
 * animation to every spinner stacked below it. Picking an item updates the shown text and the
 * adapter's chosen index, closes all lists and reports to OnSpinnerActionListener;
 * startLoadingState and stopLoadingState swap the items for a progress footer and back.
 */
package com.renletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renletra.adapter.MultiSpinnerListAdapter;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

public class MultiSpinnerView extends ScrollView implements
		AdapterView.OnItemClickListener {
	private final static String TAG = "MultiSpinnerView";
	
	/**
	 * Kept in the same order as the views in mLinearLayout, since addSpinner appends to both;
	 * titles in it are unique because addSpinner skips a title already present.
	 */
	private ArrayList<SingleSpinner> spinnerList;

	private LayoutInflater inflater;
	
	private LinearLayout mLinearLayout;
	
	/**
	 * One loading footer, inflated on first use and reused by every spinner's ListView.
	 */
	private View mView_footView;
	
	/**
	 * Last slide animation built; it is also set on the whole view of each spinner below the
	 * opened one.
	 */
	private TranslateAnimation animation;
	
	/**
	 * Spinner the current animation was built for, so setSpinnerItems can tell whether new data
	 * belongs to the list now sliding open.
	 */
	private SingleSpinner animationSingleSpinner;
	
	private OnSpinnerActionListener mOnSpinnerActionListener;
	
	// 一个Spinner中包含的对象
	private class SingleSpinner {
		public String title;
		public View view_main;
		public MultiSpinnerListAdapter adapter;
		public View view_bg;
		public TextView textView_chosed;
		public ListView listView;
	}
	
	public MultiSpinnerView(Context context) {
		super(context);
		init();
	}

	public MultiSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);

		mLinearLayout = new LinearLayout(getContext());
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(layoutParams);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		addView(mLinearLayout);
		
		inflater = LayoutInflater.from(getContext());
		spinnerList = new ArrayList<SingleSpinner>();
	}
	
	// 向MultiSpinnerView中增加一个Spinner, maybe not refresh data
	public void addSpinner(String title, ArrayList<SelectItem> items, int chosedId) {
		// A duplicate title is ignored silently, leaving the first spinner's items and chosen
		// index in place.
		if(!isTitleExist(title)){
			SingleSpinner singleSpinner = createNewSingleSpinner(title, items, chosedId);
			mLinearLayout.addView(singleSpinner.view_main);
			spinnerList.add(singleSpinner);
		}
	}
	
	// use to refresh list view data
	public void setSpinnerItems(String title, ArrayList<SelectItem> mItems){
		SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
		if(singleSpinner != null){
			singleSpinner.adapter.setData(mItems);
			singleSpinner.adapter.notifyDataSetChanged();
			// Only the spinner the last animation was built for, and only while that animation has
			// not ended, gets a new slide; otherwise only the adapter data changes.
			if(singleSpinner == animationSingleSpinner){
				if(animation != null && !animation.hasEnded()){
					// restart the open animation for the new list height
					startAnimationBySingleSpinner(singleSpinner);
				}
			}
		}
	}
	
	public void setOnSpinnerActionListener(OnSpinnerActionListener listener){
		mOnSpinnerActionListener = listener;
	}
	
	// 设置Spinner的内容
	public void setChoseItem(String title, int mPosition){
		SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
		if(singleSpinner != null){
			// Positions past the last item mark index 0 as chosen; with 3 items, position 5 marks
			// 0.
			singleSpinner.adapter.setChosed(mPosition <= singleSpinner.adapter.getCount() - 1 ? mPosition : 0);
			singleSpinner.textView_chosed.setText(singleSpinner.adapter.getItem(mPosition).getName());
		}
	}
	
	// change text
	public void setChoseItemText(String title,String text){
		SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
		if(singleSpinner != null){
			singleSpinner.textView_chosed.setText(text);
		}
	}
	
	public SelectItem getChosedItem(String title){
		SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
		// Unknown titles give null, so callers need a null check.
		if(singleSpinner == null){
			return null;
		}else{
			return singleSpinner.adapter.getChoseItem();
		}
	}
	
	// check spinner title is already exist?
	public boolean isTitleExist(String title){
		if(spinnerList.isEmpty()){
			return false;
		}
		for(SingleSpinner s:spinnerList){
			if(s.title.equals(title)){
				return true;
			}
		}
		return false;
	}
	
	public void openSpinner(String title){
		SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
		if(singleSpinner != null){
			openSingleSpinner(singleSpinner);
		}
	}
	
	// load data start animation
	public void startLoadingState(String title){
	  SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
	  
	  if(singleSpinner != null){
	      // Inflated once with no parent and shared by all spinners.
	      if(mView_footView == null){
	        mView_footView = inflater.inflate(R.layout.c_loading_progress_bar, null);
	      }
	      
	      // the footer is added as not selectable
	      if(singleSpinner.listView.getFooterViewsCount() == 0){
	        // Checking the footer count first keeps repeated calls from adding the footer twice.
	        singleSpinner.listView.addFooterView(mView_footView, null, false);
	      }
	      // Detaching the items leaves only the footer in the list while data loads.
	      singleSpinner.listView.setAdapter(null);
	  }
	}
	
	public void stopLoadingState(String title){
	  SingleSpinner singleSpinner = getSingleSpinnerByTitle(title);
	  
	  if(singleSpinner != null){
	      if(singleSpinner.listView.getFooterViewsCount() > 0){
	          singleSpinner.listView.removeFooterView(mView_footView);
	      }
	      // Re-attaching the adapter after the footer is removed brings the items back, including
	      // any that setSpinnerItems set meanwhile.
	      singleSpinner.listView.setAdapter(singleSpinner.adapter);
	  }
	}
	
	/**
	 * Linear search using equals on the title; a miss logs an error and returns null, which the
	 * public callers turn into a no-op or, in getChosedItem, a null result.
	 */
	private SingleSpinner getSingleSpinnerByTitle(String title){
		if(spinnerList.isEmpty()){
			Log.e(TAG, "This title isn't exist");
			return null;
		}
		for(SingleSpinner s:spinnerList){
			if(s.title.equals(title)){
				return s;
			}
		}
		Log.e(TAG, "This title isn't exist");
		return null;
	}
	
	// 打开或关闭一个Spinner
	private void openSingleSpinner(SingleSpinner singleSpinner){
		// The listener hears about every tap, both opening and closing, before the visibility
		// changes.
		if(mOnSpinnerActionListener != null){
			mOnSpinnerActionListener.onSpinnerOpen(singleSpinner.title, singleSpinner.view_bg);
		}
		// A visible list means this tap closes it; hiding all lists first in the other branch
		// keeps at most one list open.
		if(singleSpinner.listView.getVisibility() == View.VISIBLE){
			hideAllSpinner();
		}else{
			hideAllSpinner();
			singleSpinner.view_bg.setBackgroundResource(R.drawable.screen_list_title_bg_chose);
			singleSpinner.listView.setVisibility(View.VISIBLE);
			
			startAnimationBySingleSpinner(singleSpinner);
		}
	}
	
	private void startAnimationBySingleSpinner(SingleSpinner singleSpinner){
	    boolean isfound = false;
        // Walks spinners in layout order: the target gets the slide on its ListView, and every
        // spinner after it gets the same animation on its whole view, so the stack below moves
        // down together; spinners before it are untouched.
        for(SingleSpinner sS:spinnerList){
            if(!isfound){
                if(sS == singleSpinner){
                    isfound = true;
                    // measure(0, 0) passes unspecified measure specs for both width and height.
                    singleSpinner.listView.measure(0, 0);
                    // while loading, only the footer is shown
                    if(singleSpinner.listView.getFooterViewsCount() > 0){
                      // While loading, the slide distance is a fixed 40 dip instead of a height
                      // computed from the items.
                      animation = new TranslateAnimation(0, 0,0 - AppInfo.dip2px(getContext(), 40),0);
                    }else{
                      // Otherwise the distance comes from getRealHeight with 40 dip per row,
                      // sliding from that far above to 0 over 150 ms.
                      animation = new TranslateAnimation(0, 0,0 - getRealHeight(singleSpinner.listView, 40),0);
                    }
                    animation.setDuration(150);
                    singleSpinner.listView.setAnimation(animation);
                }
            }else {
                // spinners below the opened one slide along with it
                sS.view_main.setAnimation(animation);
            }
        }
	    // If the spinner is not in spinnerList, nothing is started and animationSingleSpinner
	    // keeps its old value.
	    if(isfound){
	        animationSingleSpinner = singleSpinner;
	        animation.startNow();
	    }
	}
	
	// 隐藏所有的Spinner
	private void hideAllSpinner(){
		if(spinnerList.isEmpty()){
			return;
		}
		else {
			for(SingleSpinner s:spinnerList){
				s.view_bg.setBackgroundResource(R.drawable.c_single_spinner_title_selector);
				s.listView.setVisibility(View.GONE);
				// Clearing animations stops any slide still running on a title bar or list being
				// hidden.
				s.view_bg.clearAnimation();
				s.listView.clearAnimation();
			}
		}
	}
	
	// 创建一个新的Spinner对象，设置其相关属性
	private SingleSpinner createNewSingleSpinner(String title, ArrayList<SelectItem> items, int chosedId){
		final SingleSpinner singleSpinner = new SingleSpinner();
		singleSpinner.title = title;
		// Inflated without a parent; addSpinner attaches view_main to mLinearLayout afterwards.
		singleSpinner.view_main = inflater.inflate(R.layout.c_single_spinner_layout, null);
		singleSpinner.view_bg = singleSpinner.view_main.findViewById(R.id.RelationLayout);
		singleSpinner.textView_chosed = (TextView) singleSpinner.view_main.findViewById(R.id.TextView_chosed);
		singleSpinner.listView = (ListView) singleSpinner.view_main.findViewById(R.id.ListView);
		singleSpinner.adapter = new MultiSpinnerListAdapter(getContext(), items, chosedId);
		
		singleSpinner.view_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(SingleSpinner s:spinnerList){
					if(s.view_bg == v){
						// 打开或关闭一个下拉列表菜单
						openSingleSpinner(s);
						break;
					}
				}				
			}
		});
		
		((TextView)singleSpinner.view_main.findViewById(R.id.TextView_title)).setText(title);
		// A chosedId at or past the item count leaves the chosen text unset here.
		if(chosedId < singleSpinner.adapter.getCount()){
			singleSpinner.textView_chosed.setText(singleSpinner.adapter.getItem(chosedId).getName());
		}
		singleSpinner.listView.setAdapter(singleSpinner.adapter);
		// Lists start hidden, so a new spinner shows only its title bar until it is tapped.
		singleSpinner.listView.setVisibility(View.GONE);
		singleSpinner.listView.setOnItemClickListener(this);
					
		return singleSpinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Finds the spinner whose ListView raised the click; its text and chosen index are updated
		// before the lists close and the listener is called.
		for(SingleSpinner s:spinnerList){
			if(s.listView == parent){
				s.textView_chosed.setText(s.adapter.getItem(position).getName());
				s.adapter.setChosed(position);
				hideAllSpinner();
				if(mOnSpinnerActionListener != null){
					mOnSpinnerActionListener.onSpinnerItemClick(s.title, s.adapter.getItem(position), parent, position);
				}
				break;
			}
		}
	}
	
	
	
	/**
	 * spinner列表Item单个高度，一定为dip
	 */
	private final static int ITEM_HEIGHT_DIP = 40;
	
	// 根据DividerHeight 得到 ListView 实际高度
	private int getRealHeight(ListView lv,int singleHeightDip){
      int height = AppInfo.dip2px(getContext(),singleHeightDip);
      // Counts above one give (divider + item) * count - divider - 2 * item; if dip2px gives 80
      // px, with 2 px dividers and 5 rows that is 82 * 5 - 2 - 160 = 248. One row keeps the single
      // item height, and an empty list gives 0.
      if(lv.getCount() > 1){
          height = (lv.getDividerHeight()+height)*lv.getCount() 
                  - lv.getDividerHeight() - (height*2);
      }else if(lv.getCount() <= 0){
          height = 0;
      }
      return height;
	}

	/**
	 * Callbacks for taps on a title bar and for picks of a list item.
	 */
	public interface OnSpinnerActionListener{
		/**
		 * Called on every title tap, open or close, with the tapped title bar view.
		 */
		public void onSpinnerOpen(String title, View mView_bg);
        /**
         * Called after the chosen text is updated and all lists are hidden.
         */
        public boolean onSpinnerItemClick(String title, SelectItem selectItem, AdapterView<?> parent, int position);
	}

}
