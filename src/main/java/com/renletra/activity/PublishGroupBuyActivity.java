/*
 * Shows the most recent group-buy offer read-only, lets the user edit it or start a new one, and
 * saves it in the background. init builds the views, fetches the latest offer on mExecutorService
 * and shows it in preview mode. Fetch and save results come back as message codes to
 * onHandleMessage. isEditable switches the title, back and right buttons between preview and edit
 * behaviour. isNew decides whether the upload starts from a copy of the shown offer or from
 * scratch, and uploadGroupBuy replaces groupBuy only after a successful save.
 */
package com.renletra.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.GroupBuyBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.model.GroupBuy;

import java.io.IOException;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 发布团购
 * 
 */
public class PublishGroupBuyActivity extends BaseActivity
{
	private EditText titleEditText;
	private EditText discountEditText;
	private TextView endTextView;
	private TextView startTextView;
	private DatePickerDialog endDatePickerDialog;
	/**
	 * True while the form is in edit mode; onLeftButtonClick, onBackPressed and onRightButtonClick
	 * all branch on it, and only editMode sets it true.
	 */
	private boolean isEditable = false;
	private boolean isNew = false;// 新建的团购（否则编辑所显示的团购）
	/**
	 * Holds the current time as of initParameter or the latest reset; it seeds the start date, the
	 * default end date and the date picker.
	 */
	private Calendar calendar;
	/**
	 * Offer shown in preview mode; filled in place by GroupBuyBll.getGroupBuyDetails and
	 * overwritten from uploadGroupBuy after a save succeeds.
	 */
	private GroupBuy groupBuy;
	/**
	 * Offer being saved; set by onRightButtonClick before saveGroupBuyDetails runs, then read on
	 * the worker thread and again by case 202.
	 */
	private GroupBuy uploadGroupBuy;
	
	@Override
	protected Context getContext()
	{
		return this;
	}
	
	@Override
	protected void init()
	{
		setContentView(R.layout.m_groupbuy_layout);
		setTitleText(getString(R.string.home_tuangou_manage));
		setRightButtonVisibility(true);
		setFootButtonState(true, true, false, getString(R.string.groupbuy_edit), getString(R.string.groupbuy_publish), "");
		// The content stays hidden until onHandleMessage receives the first reply.
		setViewVisible(R.id.layout_content, false);
		// Order matters: initParameter finds the views and creates groupBuy, which
		// initDatePickerDialog, previewMode and the fetch all use.
		initParameter();
		initDatePickerDialog();
		previewMode();
		getLastGroupBuyDetails();
	}
	
	@Override
	protected void onHandleMessage(Message msg)
	{
		super.onHandleMessage(msg);
		// Revealed on every reply, errors included, so the content hidden in init appears once any
		// result arrives.
		setViewVisible(R.id.layout_content, true);
		// Skips UI work if the activity is closing when a worker reply arrives.
		if (!isFinishing())
		{
			switch (msg.what)
			{
			//获取最近一个团购详情
				case 100:
					// Fetch succeeded; the worker has filled groupBuy, so its values are copied
					// into the fields.
					hideProgressDialog();
					setGroupBuyDetails();
					break;
					
				// -108 comes from a parse failure during the fetch; only the dialog is closed.
				case -108:
					hideProgressDialog();
					break;
					
				// -106 comes from an IOException in either the fetch or the save.
				case -106:
					hideProgressDialog();
					showError_netError();
					break;
					
				case 202:
					// Copying before previewMode matters, because previewMode ends with
					// setGroupBuyDetails and would otherwise show the old values.
					groupBuy.copyFrom(uploadGroupBuy);
					previewMode();
					hideProgressDialog();
					Toast.makeText(getContext(), getString(R.string.groupbuy_savesuccess), Toast.LENGTH_SHORT).show();
					break;
					
				case 203:
					// 203 comes from a parse failure during the save.
					hideProgressDialog();
					Toast.makeText(getContext(), getString(R.string.groupbuy_savefail), Toast.LENGTH_SHORT).show();
					break;
					
			}
		}
		
	}
	
	private void setGroupBuyDetails()
	{
		// Fills title, discount and end date; the start date view is left untouched.
		titleEditText.setText(groupBuy.getTitle());
		discountEditText.setText(groupBuy.getDiscount());
		endTextView.setText(groupBuy.getEndTime());
	}
	
	/**
	 * 获取最近一个团购信息
	 */
	private void getLastGroupBuyDetails()
	{
		showProgressDialog();
		// The Bll call fills groupBuy in place and returns the message code, while exceptions map
		// to -106 or -108. A login error sends no message and only calls needReLogin.
		mExecutorService.execute(new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					sendMessage(GroupBuyBll.getGroupBuyDetails(app, groupBuy));
				} catch (IOException e)
				{
					sendMessage(-106);
				} catch (XmlPullParserException e)
				{
					sendMessage(-108);
				} catch (LoginErrorException e)
				{
					e.printStackTrace();
					needReLogin();
				}
			}
		});
	}
	
	private void initParameter()
	{
		calendar = Calendar.getInstance();
		groupBuy = new GroupBuy();
		
		this.titleEditText = (EditText) findViewById(R.id.edt_groupbuy_title);
		this.discountEditText = (EditText) findViewById(R.id.edt_groupbuy_content);
		
		startTextView = getTextView(null, R.id.txt_groupbuy_starttime);
		endTextView = getTextView(null, R.id.txt_groupbuy_endtime);
		// The start date shows today, and the end date defaults to one month later. Calendar's
		// 0-based month is shifted by one for display.
		setTimeText(startTextView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		// 结束日期默认为一个月后
		Calendar nextMonth = (Calendar) calendar.clone();
		// Calendar.add clamps the day at month end, so day 31 followed by a 30-day month becomes
		// day 30.
		nextMonth.add(Calendar.MONTH, 1);
		setTimeText(endTextView, nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH) + 1, nextMonth.get(Calendar.DAY_OF_MONTH));
	}
	
	private void initDatePickerDialog()
	{
		// Only the end date can be picked. A chosen date is written back in the same padded
		// format, adding one to the 0-based monthOfYear.
		endDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
		{
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				setTimeText(endTextView, year, monthOfYear + 1, dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	private void previewMode()
	{
		// Read-only look: both fields are disabled with transparent backgrounds, only the edit
		// foot button is offered, and the right button reads 新建. It ends by reloading the fields
		// from groupBuy, which discards unsaved edits.
		setTitleText("团购信息");
		setRightButtonText("新建");
		setRightButtonVisibility(true);
		findViewById(R.id.include2).setVisibility(View.VISIBLE);
		setFootButtonState(true, false, false, getString(R.string.groupbuy_edit), null, null);
		isEditable = false;
		Resources resources = getResources();
		titleEditText.setTextColor(resources.getColor(R.color.white));
		titleEditText.setBackgroundColor(getResources().getColor(R.color.transparent));
		titleEditText.setEnabled(false);
		
		discountEditText.setTextColor(resources.getColor(R.color.gray));
		discountEditText.setBackgroundColor(resources.getColor(R.color.transparent));
		discountEditText.setEnabled(false);
		
		setViewVisible(R.id.layout_image2, false);
		setGroupBuyDetails();
	}
	
	private void editMode()
	{
		// Enables both fields with input backgrounds and hides include2. The right button becomes
		// 发布, which onRightButtonClick then treats as submit; field contents are not changed.
		setTitleText("编辑团购信息");
		setRightButtonText("发布");
		findViewById(R.id.include2).setVisibility(View.GONE);
		isEditable = true;
		Resources resources = getResources();
		titleEditText.setTextColor(resources.getColor(R.color.gray));
		titleEditText.setBackgroundResource(R.drawable.bg_gb_input_l);
		titleEditText.setEnabled(true);
		
		discountEditText.setTextColor(resources.getColor(R.color.gray));
		discountEditText.setBackgroundResource(R.drawable.bg_gb_input_l);
		discountEditText.setEnabled(true);
		
		setViewVisible(R.id.layout_image2, true);
	}
	
	private void setTimeText(TextView datetextView, int year, int month, int day)
	{
		// Builds year-MM-dd with zero padding, so month 3 and day 7 become "-03-07". The fixed
		// width is what lets onRightButtonClick compare dates as plain strings.
		StringBuilder m = new StringBuilder();
		if (month < 10)
		{
			m.append('0').append(month);
		} else
		{
			m.append(month);
		}
		StringBuilder d = new StringBuilder();
		if (day < 10)
		{
			d.append('0').append(day);
		} else
		{
			d.append(day);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(year).append('-').append(m).append('-').append(d);
		datetextView.setText(sb);
	}
	
	/**
	 * 根据输入生成待提交的团购信息
	 * 
	 * @return 输入不完整时返回null
	 */
	private GroupBuy changeGroupBuyDetails()
	{
		// A fresh object keeps groupBuy unchanged until the save succeeds. When editing the shown
		// offer, it starts from copyFrom(this.groupBuy); a new offer starts empty.
		GroupBuy groupBuy = new GroupBuy();
		if (!isNew)
		{
			groupBuy.copyFrom(this.groupBuy);
		}
		groupBuy.setTitle(titleEditText.getText().toString().trim());
		// The title is checked first, then the discount, and the first empty one shows a toast and
		// makes the method return null. Only the end date is taken from the date views; the start
		// date serves just the order check.
		if (groupBuy.getTitle().length() == 0)
		{
			Toast.makeText(this, "请输入团购标题", Toast.LENGTH_SHORT).show();
			groupBuy = null;
		} else
		{
			groupBuy.setDiscount(discountEditText.getText().toString().trim());
			if (groupBuy.getDiscount().length() == 0)
			{
				Toast.makeText(this, "请输入团购详情", Toast.LENGTH_SHORT).show();
				groupBuy = null;
			} else
			{
				groupBuy.setEndTime(endTextView.getText().toString().trim());
			}
		}
		return groupBuy;
	}
	
	/**
	 * 保存当前团购详情
	 */
	private void saveGroupBuyDetails()
	{
		showProgressDialog(getString(R.string.groupbuy_saving));
		// Same pattern as the fetch: the returned code goes to onHandleMessage, an IOException
		// sends -106 and a parse failure sends 203. A login error only calls needReLogin.
		mExecutorService.execute(new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					sendMessage(GroupBuyBll.SaveGroupBuy(app, uploadGroupBuy));
				} catch (IOException e)
				{
					sendMessage(-106);
				} catch (XmlPullParserException e)
				{
					sendMessage(203);
				} catch (LoginErrorException e)
				{
					e.printStackTrace();
					needReLogin();
				}
			}
		});
	}
	
	private void reset()
	{
		// Marks the next save as a new offer and pre-fills the title with the house name from
		// app.newHouse. It also clears the details and resets the dates to today and one month on.
		isNew = true;
		titleEditText.setText(app.newHouse.getHouseName());
		discountEditText.setText(null);
		calendar = Calendar.getInstance();
		setTimeText(startTextView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		Calendar nextMonth = (Calendar) calendar.clone();
		nextMonth.add(Calendar.MONTH, 1);
		setTimeText(endTextView, nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH) + 1, nextMonth.get(Calendar.DAY_OF_MONTH));
	}
	
	@Override
	public void onLeftButtonClick(View v)
	{
		// In edit mode, both the left button and the back key cancel editing by returning to
		// preview, which reloads the fields from groupBuy.
		if (isEditable)
		{
			previewMode();
		} else
		{
			super.onLeftButtonClick(v);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if (isEditable)
		{
			previewMode();
		} else
		{
			super.onBackPressed();
		}
		
	}
	
	@Override
	public void onRightButtonClick(View v)
	{
		super.onRightButtonClick(v);
		if (isEditable)
		{
			// In edit mode this submits. The string compare works because of the padding: "-09-30"
			// sorts before "-10-01", while an unpadded "-9-30" would sort after it.
			if (endTextView.getText().toString().compareTo(startTextView.getText().toString()) < 0)
			{
				Toast.makeText(getContext(), getString(R.string.groupbuy_endbeforestar), Toast.LENGTH_SHORT).show();
			} else
			{
				uploadGroupBuy = changeGroupBuyDetails();
				// Null means validation already showed a toast, so nothing is saved.
				if (uploadGroupBuy != null)
				{
					saveGroupBuyDetails();
				}
			}
		} else
		{
			// In preview mode the right button starts a new offer: edit mode first, then reset
			// fills in the defaults.
			editMode();
			reset();
		}
		
	}
	
	/**
	 * Has the public (View) signature that a layout onClick attribute requires.
	 */
	public void showEndDatePickDialog(View v)
	{
		this.endDatePickerDialog.show();
		
	}
	
	@Override
	public void onFootLeftButtonClick(View v)
	{
		super.onFootLeftButtonClick(v);
		// The foot edit button edits the shown offer, so isNew is cleared and the current values
		// stay in the fields.
		isNew = false;
		editMode();
	}
	
}
