/*
 * An Android screen for binding properties to the user, with two tabs. On the search tab, typing a
 * keyword, or picking a city station, runs a background search for that station. Tapping results
 * selects them, and the right button binds the selection. The bound tab shows the properties
 * already bound, and its edit mode lets a tap unbind one. pidList and chosesList hold the current
 * selection, resList holds the latest results and binList holds the bound properties. On leaving,
 * binList is returned as a result only if a bind or unbind succeeded.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.adapter.BindingPropertyAdapter;
import com.renletra.bll.PropertyBll;
import com.renletra.db.CityDB;
import com.renletra.main.R;
import com.renletra.model.City;
import com.renletra.model.Property;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the spinner listener so that SpinerPopWindow reports the chosen station by position
 * through onItemClick(int).
 */
public class ZBindingHousesActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * The arg1 value tells the outcome: 99 carries the result list in obj, and 105 means the
	 * search found nothing.
	 */
	private static final int LOAD_PROPERTY_KEY = 0;	//关键字搜索楼盘列表
	private static final int TEXT_COLOR_SELECTED = 0xffffffff;
	private static final int TEXT_COLOR_NORMAL = 0xff44cacb;
	/**
	 * PRO_SEARCH and PRO_BIND are the two values of model, and onRightButtonClick branches on
	 * them.
	 */
	private static final int PRO_SEARCH = 9;
	private static final int PRO_BIND = 10;
	private EditText search;
	private ListView list1, list2;
	private RadioButton binding, bindingable;
	private LinearLayout layout_search;
	/**
	 * These hold the key and station of the last search started. They suppress repeated requests
	 * and fill the no-result toast.
	 */
	private String lastKey;
	private String lastWebside;
	/**
	 * Edit mode of the bound tab. While true, tapping a row in list2 unbinds it.
	 */
	private boolean isDelete;
	private String houses;
	private BindingPropertyAdapter adapter1, adapter2;
	private ArrayList<Property> resList, binList;
	/**
	 * Pids of the selected search results. They are sent as one string: ["12","34"] becomes "12,
	 * 34" after toString drops the brackets.
	 */
	private ArrayList<String> pidList; // 待绑定
	/**
	 * The same selection as Property objects, kept in step with pidList. It is appended to the
	 * bound list when binding succeeds.
	 */
	private ArrayList<Property> chosesList;// 选中
	private ExecutorService mExecutorService_loadKeys;
	private LoadPropertyKeyRunnable mLoadPropertyKeyRunnable;
	private RelativeLayout layout_website;
	private TextWatcher key2searchWatcher;
	private int model;
	private TextView website;
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> droplist = new ArrayList<String>();
	private List<City> citylist = new ArrayList<City>();
	/**
	 * City id sent with every search. onItemClick replaces it with the id of the picked station.
	 */
	private int websideId = 1;
	/**
	 * Set after any successful bind or unbind. It decides the result code in onLeftButtonClick.
	 */
	private boolean isModi = false;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zbindinghouses_layout);
		setTitleTextNoShadow("绑定楼盘");
		setRightButtonText("绑定");
		// The screen opens on the search tab, so the right button starts as the bind action.
		model = PRO_SEARCH;
		pidList = new ArrayList<String>();
		chosesList = new ArrayList<Property>();
		// Views must be looked up before initWebsite and initData use them. The bound list is then
		// fetched in the background.
		initView();
		initWebsite();
		initData();
		GetBindProTask getTask = new GetBindProTask();
		getTask.execute("");
	}

	private void initWebsite() {
		// This runs before initData attaches the watcher, so setting the label here starts no
		// search.
		website.setText("南宁站");
	}

	private void initView() {
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		binding = (RadioButton) findViewById(R.id.radio_binding);
		bindingable = (RadioButton) findViewById(R.id.radio_bindingable);
		website = (TextView) findViewById(R.id.txt_binding_website);
		search = (EditText) findViewById(R.id.edt_binding_search);
		list1 = (ListView) findViewById(R.id.List1);
		list2 = (ListView) findViewById(R.id.List2);
		layout_website = (RelativeLayout) findViewById(R.id.layout_website);
	}

	private void initData() {
		resList = new ArrayList<Property>();
		binList = new ArrayList<Property>();
		adapter1 = new BindingPropertyAdapter(this);
		adapter1.setType(true);
		adapter2 = new BindingPropertyAdapter(this);
		adapter2.setType(false);
		list1.setAdapter(adapter1);
		list2.setAdapter(adapter2);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap toggles selection, updating pidList and chosesList together so they
				// describe the same properties.
				Property p = resList.get(position);
				if (p.isClick()) {
					p.setClick(false);
					pidList.remove(p.getPid());
					removeChose(p.getPid());
					System.out.println(pidList.toArray() + "--------remove");
				} else {
					p.setClick(true);
					pidList.add(p.getPid());
					chosesList.add(p);
					System.out.println(pidList.toArray() + "--------add");
				}
				adapter1.notifyDataSetChanged();
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isDelete) {
					// Each tap in edit mode starts its own unbind request for that row's pid.
					DeleteProTask delete = new DeleteProTask(binList.get(position).getPid(), position);
					delete.execute("");
				}
			}
		});
		
		initKey2SearchWatcher();
		search.addTextChangedListener(key2searchWatcher);
		// The same watcher listens to the station label, so picking a new station reruns the
		// search for the current key.
		website.addTextChangedListener(key2searchWatcher);
		// lastKey starts empty and a search needs a non-empty key, so the first real key always
		// sends a request.
		lastKey = "";
		lastWebside = "南宁站";
	}

	/**
	 * Removes every entry with the pid, not just the first.
	 */
	private void removeChose(String pid) {
		Iterator<Property> it = chosesList.iterator();
		while (it.hasNext()) {
			if (it.next().getPid().equals(pid)) {
				it.remove();
			}
		}
	}

	private void initKey2SearchWatcher() {
		key2searchWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Both fields are read whatever changed, so a search always pairs the current key
				// with the current station.
				String key = search.getText().toString().trim();
				String city = website.getText().toString().trim();
				if (key.length() > 0) {
					// Re-entering the same key for the same station sends no request. It only
					// clears the selection on the cached results and redraws them.
					if (key.equals(lastKey) && city.equals(lastWebside)) {
						for (Property property : resList) {
							if (property.isClick()) {
								pidList.remove(property.getPid());
								removeChose(property.getPid());
							}
							property.setClick(false);
						}
						adapter1.setData(resList, lastKey);
						adapter1.notifyDataSetChanged();
						return;
					} else {
						// lastKey and lastWebside are updated as soon as the request starts,
						// before any result arrives.
						startLoadPropertyKeyThread(key);
						lastKey = key;
						lastWebside = city;
					}
				} else {
					// With an empty key, no request is sent. The last results are redrawn with the
					// last key.
					adapter1.setData(resList, lastKey);
					adapter1.notifyDataSetChanged();
				}
			}
		};
	}

	/**
	 * Switches tabs. On the bound tab, the right button label follows isDelete, so edit mode
	 * survives tab changes.
	 */
	public void onTabChange(View view) {
		switch (view.getId()) {
		case R.id.radio_binding:
			btnTextSetting(true, false);
			model = PRO_SEARCH;
			setRightButtonText("绑定");
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			layout_search.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_bindingable:
			btnTextSetting(false, true);
			model = PRO_BIND;
			if (isDelete) {
				setRightButtonText("完成");
			} else {
				setRightButtonText("编辑");
			}
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			layout_search.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void btnTextSetting(boolean isBinding, boolean isBindingable) {
		if (isBinding)
			binding.setTextColor(TEXT_COLOR_SELECTED);
		else
			binding.setTextColor(TEXT_COLOR_NORMAL);

		if (isBindingable)
			bindingable.setTextColor(TEXT_COLOR_SELECTED);
		else
			bindingable.setTextColor(TEXT_COLOR_NORMAL);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_PROPERTY_KEY:
			switch (msg.arg1) {
			case 105:
				// On no match, resList and the list keep the previous results.
				simpleShowToast("没有" + lastWebside + "关于\"" + lastKey + "\"关键字的相关楼盘");
				break;
			case 99:
				// The new results replace resList. Any result whose pid is still selected is
				// marked again, so a selection made under an earlier key stays visible.
				resList = (ArrayList<Property>) msg.obj;
				for (Property p : resList) {
					if (pidList.contains(p.getPid())) {
						p.setClick(true);
					}
				}
				adapter1.setData(resList, lastKey);
				adapter1.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Drops the message when the runnable that produced it has been superseded.
	 */
	private void sendMessage(int what, int arg1, Object object, boolean isDrop) {
		if (!isDrop) {
			sendMessage(what, arg1, object);
		}
	}

	private void startLoadPropertyKeyThread(String key) {
		// The previous search is marked dropped and its pool interrupted, then a fresh pool runs
		// the new search. A late answer for an old key therefore posts nothing.
		stopLoadPropertyKeyThread();
		mExecutorService_loadKeys = Executors.newCachedThreadPool();
		mLoadPropertyKeyRunnable = new LoadPropertyKeyRunnable(key);
		mExecutorService_loadKeys.execute(mLoadPropertyKeyRunnable);
	}

	private void stopLoadPropertyKeyThread() {
		if (mLoadPropertyKeyRunnable != null) {
			mLoadPropertyKeyRunnable.isDrop = true;
			mLoadPropertyKeyRunnable = null;
		}
		if (mExecutorService_loadKeys != null) {
			mExecutorService_loadKeys.shutdownNow();
			mExecutorService_loadKeys = null;
		}
	}

	public void onClick(View view) {
		// The city list is loaded only while it is empty. droplist is built in citylist order, so
		// one position indexes both.
		if (citylist.size() == 0) {
			citylist = new CityDB(getContext()).loadCityList();
			for (City city : citylist) {
				droplist.add(city.getCityName());
			}
		}

		// Data and listeners are set again on every open, including when the popup is reused.
		initPopWin();
		showSpinWindow();
	}

	private void showSpinWindow() {
		// The popup is sized to the station row it drops down from.
		mSpinerPopWindow.setWidth(layout_website.getWidth());
		mSpinerPopWindow.showAsDropDown(layout_website);
		bgshow();
	}

	private void initPopWin() {
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		mSpinerPopWindow.refreshData(droplist, 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override public void onDismiss() {
				bgdismiss();
			}
		});
	}

	@Override
	public void onRightButtonClick(View view) {
		if (model == PRO_SEARCH) {
			// Binding is refused as a whole if any selected pid is already in binList.
			if (pidList.size() != 0) {
				for(Property p : binList){
					if(pidList.contains(p.getPid())){
						Toast.makeText(getContext(), "存在已绑定的楼盘", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				showProgressDialog("正在绑定楼盘");
				BindingProTask bind = new BindingProTask();
				bind.execute("");
			} else {
				Toast.makeText(getContext(), "请选择楼盘", Toast.LENGTH_SHORT).show();

			}
		} else {
			// Outside the search tab, the button toggles edit mode on the bound list and its
			// label.
			isDelete = !isDelete;
			if (isDelete) {
				setRightButtonText("完成");
			} else {
				setRightButtonText("编辑");
			}
			adapter2.setState(isDelete);
			adapter2.notifyDataSetChanged();
		}
	}

	/**
	 * 绑定楼盘
	 */
	private class BindingProTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread with the joined pid string.
			return new PropertyBll(getContext()).bindingProperty(pidList.toString().replace("[", "").replace("]", ""));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result == 99) {
				Toast.makeText(ZBindingHousesActivity.this.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
				// On success, the selection is cleared from results, pidList and chosesList, and
				// the chosen properties are added to the bound list.
				for (Property p : resList) {
					p.setClick(false);
				}
				adapter1.notifyDataSetChanged();
				pidList.clear();
				adapter2.addData(chosesList);
				chosesList.clear();
				adapter2.notifyDataSetChanged();
				isModi = true;
			} else {
				Toast.makeText(ZBindingHousesActivity.this.getContext(), "绑定失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取绑定楼盘列表数据
	 */
	private class GetBindProTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Fills binList in place. list2 is then given that same list.
			return new PropertyBll(getContext()).getBindList(null, binList);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				adapter2.setData(binList, "null");
				adapter2.notifyDataSetChanged();
			} else {
				adapter2.setData(binList, "null");
				adapter2.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 解绑楼盘
	 */
	private class DeleteProTask extends AsyncTask<String, Integer, Integer> {

		private String pid;
		private int position;

		public DeleteProTask(String Pid, int position) {
			this.pid = Pid;
			this.position = position;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return new PropertyBll(getContext()).deleteProperty(pid);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Result 99 is the success code here, as it is for binding.
			if (result == 99) {
				Toast.makeText(ZBindingHousesActivity.this.getContext(), "解绑成功", Toast.LENGTH_SHORT).show();
				// The item is removed by looking up its pid, not at the position captured when it
				// was tapped.
				for (Iterator<Property> it = binList.iterator(); it.hasNext();) {
					if (pid.equals(it.next().getPid())) {
						it.remove();
						break;
					}
				}
				adapter2.notifyDataSetChanged();
				isModi = true;
			} else {
				Toast.makeText(ZBindingHousesActivity.this.getContext(), "解绑失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * isDrop is set from stopLoadPropertyKeyThread after the task may already be running. It is
	 * read only when the result is about to be posted.
	 */
	private class LoadPropertyKeyRunnable implements Runnable {
		private String key;
		public boolean isDrop;

		public LoadPropertyKeyRunnable(String key) {
			this.key = key;
			this.isDrop = false;
		}

		@Override
		public void run() {
			ArrayList<Property> keyList = new ArrayList<Property>();
			int ret = new PropertyBll(getContext()).getPropertyList(websideId, key, keyList);
			// A positive return posts results, zero posts the no-match code, and a negative return
			// posts nothing.
			if (ret > 0) {
				sendMessage(LOAD_PROPERTY_KEY, 99, keyList, isDrop);
			} else if (ret == 0) {
				sendMessage(LOAD_PROPERTY_KEY, 105, keyList, isDrop);
			}
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		Intent intent = new Intent();
		// The bound list goes back under the key "list" with RESULT_OK only after a change.
		// Otherwise the result is RESULT_CANCELED.
		if (isModi) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", binList);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();
	}
	
	public void onhideKey(View view){
		AppInfo.hideSoftKeyboard(view);
	}
	
	@Override
	public void onItemClick(int pos) {
		// Positions outside droplist are ignored. The same index reads citylist, which shares its
		// order.
		if (pos >= 0 && pos < droplist.size()) {
			String value = droplist.get(pos);
			websideId = citylist.get(pos).getCityId();
			website.setText(value);
		}
	}

}
