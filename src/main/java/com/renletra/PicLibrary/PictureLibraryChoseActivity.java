/*
 * Lets the user pick up to laveCount pictures from a paged picture library and returns their ids,
 * thumb URIs and URIs. Pages are fetched on a LoadImageListThread, which stores its list in
 * resList and posts a message that onHandleMessage turns into grid updates. Starting a load drops
 * the previous thread first, so only the newest load reaches the grid. A picture is picked in one
 * of two ways: tap a thumbnail and answer in NetPictureDisplayActivity, whose result is applied to
 * the remembered chosedImage, or long-press a thumbnail and drag it below the count bar. Ids
 * passed in chosedIds were chosen before this screen opened and can't be picked again.
 */
package com.renletra.PicLibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.activity.BaseActivity;
import com.renletra.adapter.ThumbImageLibAdapter;
import com.renletra.adapter.ThumbImageLibChosedAdapter;
import com.renletra.bll.ImageBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.Image;
import com.renletra.util.AppInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class PictureLibraryChoseActivity extends BaseActivity implements OnThumbDeleteListener, AdapterView.OnItemLongClickListener{
	private final static int PAGE_SIZE = 16;//16, 每页图片为16个

	private final static int LOAD_FIRST = 0;
	private final static int LOAD_NEXT_PAGE = 1;	
	
	/**
	 * This is the last page shown. loadFirstPage resets it to 1, and it rises only when a
	 * next-page load succeeds, so onMore always asks for pageIndex + 1.
	 */
	private int pageIndex;
	private int libType;
	
	/**
	 * Grid position of the thumbnail being dragged; closeDragMode reads it again to pick the item.
	 */
	private int dragIndex;
	private boolean isDragMode;	
	/**
	 * Pixel distance between the finger and the dragged copy's top-left corner, set in initData
	 * from AppInfo.dip2px of 40.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * The last touch position, updated by dispatchTouchEvent on every event. It is used both to
	 * place the drag copy and to decide whether the drop counts.
	 */
	private float touchX;
	private float touchY;	
	
	/**
	 * The most recent page delivered by the load thread. It is written on that thread and read in
	 * onHandleMessage.
	 */
	private ArrayList<Image> resList;
	private ThumbImageLibAdapter showAdapter; 
	private ThumbImageLibChosedAdapter chosedAdapter; 
	
	private Button mButton_huxing;
	private Button mButton_real;
	private Button mButton_traffic;
	private Button mButton_result;
	
	private TextView mTextView_lave_count;
	private TextView mTextView_chosed_count;
	
	private GridView mGridView_show;
	private GridView mGridView_chosed;
	private FrameLayout mFrameLayout_drag;
	
	private View mView_more;
	private View mView_loading;
	private View mView_count;
	private View mView_drag;
	
	private LoadImageListThread loadThread;
	
	private android.widget.LinearLayout.LayoutParams upParams;
	private android.widget.LinearLayout.LayoutParams downParams;
	private FrameLayout.LayoutParams dragParams;			

	private int currImgType;	
	/**
	 * Ids already chosen before this screen opened. It stays null when the chosedIds extra has no
	 * characters.
	 */
	private String[] chosedIds; 
	/**
	 * Number of pictures picked on this screen. The add and delete helpers change it together with
	 * chosedAdapter, and additions are capped at laveCount.
	 */
	private int chosedCount;
	private int laveCount;
	
	/**
	 * The picture last opened in the preview. onActivityResult applies the preview's result to it
	 * and then clears it.
	 */
	private Image chosedImage;


	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Drops the running load so its results do not reach the handler after the activity is
		// destroyed.
		stopLoadData();
	}

	@Override 
	protected void init(){
		setContentView(R.layout.m_pic_lib_layout);
		
		initData();
		initWidget();
		// The first load starts before the dialog is shown. The first-page branches of
		// onHandleMessage hide the dialog again.
		loadFirstPage();
		showProgressDialog(getString(R.string.commom_loading));
	}

	private void initData(){
		//intent data
		Intent intent = getIntent();
		// When an extra is absent, libType defaults to MINE (0) and the image type to 0.
		libType = intent.getIntExtra("libType", 0);
		currImgType = intent.getIntExtra("imageType", 0);
		laveCount = intent.getIntExtra("laveCount", 0);
		chosedCount = 0;
		String tmpIds = intent.getStringExtra("chosedIds");
		// The string is split only when it has characters. Otherwise chosedIds stays null, which
		// isImageChosedOutside treats as no earlier picks.
		if(tmpIds.length() > 0){
			chosedIds = tmpIds.split(",");
		}
		
		//adapter
		showAdapter = new ThumbImageLibAdapter(this);
		chosedAdapter = new ThumbImageLibChosedAdapter(this, this);

		//drag data
		dragOffsetX = AppInfo.dip2px(this, 40);	
		dragOffsetY = AppInfo.dip2px(this, 40);
		isDragMode = false;
	}

	private void initWidget(){
		//title
		setTitleText("选择图片");
		setRightButtonText(getString(R.string.commom_confirms));
		setRightButtonVisibility(true);
		
		//tab
		mButton_huxing = (Button) findViewById(R.id.Button_huxing);
		mButton_result = (Button) findViewById(R.id.Button_result);
		mButton_real = (Button) findViewById(R.id.Button_real);
		mButton_traffic = (Button) findViewById(R.id.Button_traffic);
		
		//footer
		mTextView_chosed_count = (TextView) findViewById(R.id.TextView_chosed_count);
		mTextView_lave_count = (TextView) findViewById(R.id.TextView_lave_count);
		
		//grid
		mGridView_show = (GridView) findViewById(R.id.GridView_show);
		mGridView_chosed = (GridView) findViewById(R.id.GridView_chosed);
		mView_more = findViewById(R.id.Button_more);
		mView_loading = findViewById(R.id.LinearLayout_loading);
		mView_count = findViewById(R.id.LinearLayout_count);
		
		//drag
		mFrameLayout_drag = (FrameLayout) findViewById(R.id.FrameLayout_drag);
		
		// ZPW gets the type tabs. MINE hides the tab bar, so its image type stays as passed in.
		switch(libType){
		case LibType.ZPW:
			initTab();
			break;
		case LibType.MINE:
			findViewById(R.id.LinearLayout_tab).setVisibility(View.GONE);
			break;
		}
		
		//adapter
		mGridView_show.setAdapter(showAdapter);
		// A short tap opens the preview; a long press starts a drag.
		mGridView_show.setOnItemClickListener(createOnShowItemClickListener());
		mGridView_show.setOnItemLongClickListener(this);
		
		mGridView_chosed.setAdapter(chosedAdapter);	
		mGridView_chosed.setOnItemClickListener(createOnChosedItemClickListener());
		
		//count
		mTextView_chosed_count.setText(String.valueOf(chosedCount));
		mTextView_lave_count.setText(String.valueOf(laveCount));		
	}
	
	private void initTab(){
		switch(libType){
		case LibType.MINE:
			findViewById(R.id.LinearLayout_tab).setVisibility(View.GONE);
			break;
		case LibType.ZPW:
			// image types: 1 huxing, 2 traffic, 4 real, 5 result
			switch(currImgType){
			// Type 1 disables tabs 5, 4 and 2, and any other type disables tab 1. The user can
			// therefore switch only within one group: type 1 alone, or the other three types.
			case 1:
				setTabBtnClickable(5, false);
				setTabBtnClickable(4, false);
				setTabBtnClickable(2, false);
				break;			
			default:
				setTabBtnClickable(1, false);
				break;
			}
			// Enlarges the starting tab. getTabBtnByImgType also maps 0 to the huxing tab and -1
			// to the result tab.
			upTab(currImgType);
			break;
		}
	}

	// tab
	public void onTab(View v){
		// Maps each tab button to its image type, using the same codes as initTab and
		// getTabBtnByImgType.
		int imgType = 0;
		
		switch(v.getId()){
		case R.id.Button_huxing:
			imgType = 1;
			break;
		case R.id.Button_result:
			imgType = 5;
			break;
		case R.id.Button_real:
			imgType = 4;
			break;
		case R.id.Button_traffic:
			imgType = 2;
			break;
		}
		
		// Tapping the current tab does nothing, so no reload starts.
		if(imgType != currImgType){
			onTabChange(imgType);
		}
	}

	public void onTabChange(int imgType){
		// upTab must run for the new type and downTab for the old type before currImgType is
		// replaced.
		upTab(imgType);
		downTab(currImgType);
		currImgType = imgType;
		
		// Clearing first keeps thumbnails of the old type out of view while the new first page
		// loads. The footer spinner is shown here instead of the progress dialog.
		showAdapter.clear();
		loadFirstPage();
		showLoading();
	}

	private AdapterView.OnItemClickListener createOnShowItemClickListener(){
		return new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3){
				// Remembered so that onActivityResult knows which picture the preview's result
				// refers to.
				chosedImage = showAdapter.getItem(pos);
				
				Intent intent = new Intent(getContext(),NetPictureDisplayActivity.class);					
				intent.putExtra("imageUri", chosedImage.getUri());
				
				// Earlier picks get neither button. A picture already in the chosen grid gets
				// delete. Any other picture gets insert only while chosedCount < laveCount: with 2
				// of 3 chosen it shows, with 3 of 3 it does not.
				if(isImageChosedOutside(chosedImage.getId())){
					intent.putExtra("isShowDeleteBtn", false);
					intent.putExtra("isShowInsertBtn", false);
					intent.putExtra("isExist", true);
				}else{
					boolean isShowDelBtn = chosedAdapter.isExist(chosedImage.getId());
					intent.putExtra("isShowDeleteBtn", isShowDelBtn);
					
					if(!isShowDelBtn){
						//insert btn
						if(chosedCount < laveCount){
							intent.putExtra("isShowInsertBtn", true);
						}else{
							intent.putExtra("isShowInsertBtn", false);
						}
					}else{
						intent.putExtra("isShowInsertBtn", false);
						intent.putExtra("isExist", true);
					}
				}
				
				startActivityForResult(intent, 0);
			}
		};
	}

	@Override  
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id){
		// From now on dispatchTouchEvent keeps touches from reaching the grid, so the rest of this
		// press moves the drag copy.
		openDragMode(pos);
		
		return false;
	}

	// load data
	public void onMore(View v){
		showLoading();
		
		// Requests the page after the last one shown. pageIndex itself rises only when that page
		// arrives, so after a failure the restored more button asks for the same page again.
		int nextPageIndex = pageIndex + 1;
		startLoadData(nextPageIndex, currImgType);
	}


	/*-------------------------Chosed View-----------------------------*/
	private AdapterView.OnItemClickListener createOnChosedItemClickListener(){
		return new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				chosedImage = chosedAdapter.getItem(pos);
				
				Intent intent = new Intent(getContext(),NetPictureDisplayActivity.class);	
				intent.putExtra("imageUri", chosedImage.getUri());
				// A picture in the chosen grid can only be deleted from the preview.
				intent.putExtra("isShowDeleteBtn", true);
				intent.putExtra("isShowInsertBtn", false);
				intent.putExtra("isExist", true);
				
				startActivityForResult(intent, 0);
			}		
		};
	}

	@Override
	public void onThumbDelete(int pos) {
		// Called from a chosen thumbnail's own delete control; it removes the picture by position
		// without opening a preview.
		deleteChosedPicture(pos);		
	}	


	@Override
	public void onRightButtonClick(View v){
		super.onRightButtonClick(v);

		// The three lists come from chosedAdapter, so they hold only pictures picked on this
		// screen, not the earlier chosedIds.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("ids", chosedAdapter.getIds());
		intent.putStringArrayListExtra("thumbUris", chosedAdapter.getThumbUris());
		intent.putStringArrayListExtra("uris", chosedAdapter.getUris());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event){	
		// Recorded for every event, in drag mode or not, so openDragMode can place the copy at the
		// press point.
		this.touchX = event.getX();	
		this.touchY = event.getY();	

		boolean ret;
		// In drag mode no event reaches the views. Moves reposition the copy, and lifting the
		// finger ends the drag and may add the picture.
		if(this.isDragMode){
			switch(event.getAction()) {      
			case MotionEvent.ACTION_DOWN:      
				break;      
			case MotionEvent.ACTION_MOVE:   
				dragTo(touchX, touchY);	
				break;      
			case MotionEvent.ACTION_UP:      
				closeDragMode();		
				break;      
			}      
			
			ret = false;
		}else{
			ret = super.dispatchTouchEvent(event);  

		}

		return ret;
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the preview's own codes act; a back press or any other result changes nothing.
		// requestCode is not checked, and every preview is started with 0.
		switch(resultCode){
		case NetPictureDisplayActivity.RESULT_DELETE:
			deleteChosedPicture(chosedImage);
			chosedImage = null;
			break;
		case NetPictureDisplayActivity.RESULT_INSERT:
			addChosedPicture(chosedImage);
			chosedImage = null;
			break;
		}
	}	
	
	
	/*-------------------------Utils-----------------------------*/
	private void upTab(int imgType){
		// The params are created once and shared by every tab they are applied to. Weight 2 makes
		// the active tab twice as wide as the weight-1 tabs.
		if(upParams == null){
			upParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		}
		
		Button btn = getTabBtnByImgType(imgType);
		btn.setLayoutParams(upParams);
		btn.setBackgroundResource(R.drawable.button_pic_2_type_chosee_l);
		btn.setTextSize(18.0f);
	}	

	private void downTab(int imgType){
		if(downParams == null){
			downParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		}
		
		Button btn = getTabBtnByImgType(imgType);
		btn.setLayoutParams(downParams);
		btn.setBackgroundResource(R.drawable.button_pic_2_type_normal_l);
		btn.setTextSize(16.0f);
	}		
	
	private void openDragMode(int pos){
		this.dragIndex = pos;
		this.isDragMode = true;

		this.mFrameLayout_drag.setVisibility(View.VISIBLE);
		// The adapter builds a fresh view for the same item, so the grid cell itself stays in
		// place.
		this.mView_drag = this.showAdapter.getView(pos, null, mFrameLayout_drag);
		if(this.dragParams == null){
			this.dragParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		// Places the copy at the last touch point at once, before any move event arrives.
		this.dragTo(touchX, touchY);
	}
	private void closeDragMode(){
		this.mFrameLayout_drag.setVisibility(View.GONE);
		this.isDragMode = false;
		this.mFrameLayout_drag.removeAllViews();
		this.mView_drag = null;

		//to chosed
		int[] gvLayout = new int[2];
		// The drop counts only if the finger lifted below the top edge of the count bar. For
		// example, with the bar's top at 900, a lift at y 950 adds the picture and a lift at 850
		// discards it.
		mView_count.getLocationOnScreen(gvLayout);
		if(touchY > gvLayout[1]){
			// addChosedPicture still enforces the limit and rejects duplicates.
			addChosedPicture(showAdapter.getItem(dragIndex));
		}
	}
	private void dragTo(float x, float y){
		// On every move the copy is removed and added again with new margins.
		this.mFrameLayout_drag.removeAllViews();
		
		// For example, with an offset of 80 px, a touch at (300, 500) puts the copy's corner at
		// (220, 420).
		this.dragParams.leftMargin = (int)x - this.dragOffsetX;
		this.dragParams.topMargin = (int)y - this.dragOffsetY;
		this.mFrameLayout_drag.addView(this.mView_drag, this.dragParams);
	}	
	
	
	private void showMore(){
		mView_more.setVisibility(View.VISIBLE);
		mView_loading.setVisibility(View.GONE);
	}
	private void showLoading(){
		mView_more.setVisibility(View.GONE);
		mView_loading.setVisibility(View.VISIBLE);
	}
	private void hideGridFoot(){
		mView_more.setVisibility(View.GONE);
		mView_loading.setVisibility(View.GONE);
	}			

	private void renderGridFoot(int pageIndex, int count){
		// With 16 pictures per page, page 2 and a count of 40 give 32 < 40, so the more button
		// shows. Page 3 gives 48, so the footer hides.
		if(hasNextPage(pageIndex, count)){
			showMore();
		}else{
			hideGridFoot();
		}	
	}
	
	private Button getTabBtnByImgType(int imgType){
		Button btn;
		switch(imgType){
			case 4:
				btn = mButton_real;
				break;
			case 5:
			case -1:
				btn = mButton_result;
				break;
			case 0:
			case 1:
				btn = mButton_huxing;
				break;
			case 2:
				btn = mButton_traffic;
				break;
			default:
				// Types other than -1, 0, 1, 2, 4 and 5 yield null.
				btn = null;
				break;
		}
		
		return btn;		
	}
	
	private void setTabBtnClickable(int imgType, boolean clickable){
		Button btn = getTabBtnByImgType(imgType);

		btn.setClickable(clickable);
		if(clickable){
			btn.setBackgroundResource(R.drawable.button_pic_2_type_normal_l);
		}else{
			btn.setBackgroundResource(R.drawable.button_pic_2_type_unclickable);
		}
	}
	
	private void addChosedPicture(Image image){
		// The limit is checked before duplicates, so a full selection reports the limit even when
		// the picture is a repeat.
		if(chosedCount < laveCount){
			if(!chosedAdapter.isExist(image.getId()) && !isImageChosedOutside(image.getId())){
				chosedAdapter.add(image);
				chosedCount++;
				this.mTextView_chosed_count.setText(String.valueOf(chosedCount));
			}else{
				Toast.makeText(this, "不能选择重复的图片", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "只能选" + laveCount + "张图片", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void deleteChosedPicture(int pos){
		chosedAdapter.remove(pos);
		// The counter and its label are lowered together with the adapter, so the footer matches
		// the chosen grid.
		chosedCount--;
		this.mTextView_chosed_count.setText(String.valueOf(chosedCount));
	}
	
	private void deleteChosedPicture(Image image){
		chosedAdapter.remove(image);
		chosedCount--;
		this.mTextView_chosed_count.setText(String.valueOf(chosedCount));
	}	
	
	private void startLoadData(int pageIndex, int imageType){
		// The previous thread is dropped first, so only the newest load can post results or write
		// resList.
		stopLoadData();
		
		loadThread = new LoadImageListThread(imageType, pageIndex);
		loadThread.start();			
	}
	
	private void loadByImageType(int imageType,int curPIndex){
		startLoadData(curPIndex, imageType);	
	}
	
	private void loadFirstPage(){
		pageIndex = 1;
		
		// Both library types start the same way; the type matters only inside the load thread.
		switch(libType){
		case LibType.ZPW:
			loadByImageType(currImgType, pageIndex);
			break;
		case LibType.MINE:
			loadByImageType(currImgType, pageIndex);	
			break;
		}
	}
	
	private void stopLoadData(){
		if(loadThread != null){
			// The drop flag is what keeps a stopped thread from posting. The reference is cleared
			// so a later stop does nothing.
			loadThread.drop();
			loadThread.interrupt();
			loadThread = null;
		}
	}
	
	private boolean hasNextPage(int curPIndex, int totalCount){
		return curPIndex * PAGE_SIZE < totalCount;
	}	
	
	private boolean isImageChosedOutside(String imageId){
		// Linear scan comparing ids with equals; a null chosedIds means there were no earlier
		// picks.
		if(chosedIds != null)
			for(int i = 0;i < chosedIds.length;i ++){
				if(chosedIds[i].equals(imageId)){
					return true;
				}
			}
		return false;
	}

	/**
	 * handler thread message
	 * 
	 */
	@Override
	protected void onHandleMessage(Message msg){
		// msg.what is -106 after an IOException, -107 after an XmlPullParserException and 100
		// after a finished load. arg1 tells a first page from a next page, and arg2 carries the
		// count the loader returned.
		switch(msg.what){
		case -106:
			switch(msg.arg1){
				case LOAD_FIRST:
					showError_netError();
					hideGridFoot();
					// A failed first load closes the dialog opened in init.
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					showError_netError();
					// A failed next-page load brings back the more button, so the user can retry
					// the same page.
					showMore();
					break;
			}
			break;

		case -107:
			switch(msg.arg1){
				case LOAD_FIRST:
					showError_dateNull();
					hideGridFoot();
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					showError_dateNull();
					showMore();
					break;
			}
			break;
			
		case 100:
			switch(msg.arg1){
				case LOAD_FIRST:
					// A copy is passed because resList is replaced by later loads.
					ArrayList<Image> list = new ArrayList<Image>();
					list.addAll(resList);
					showAdapter.setData(list);
					
					if(libType == LibType.MINE){
						// Only MINE gets the page check. For ZPW the footer is hidden after the
						// first page.
						renderGridFoot(pageIndex, msg.arg2);					
					}else{
						hideGridFoot();	
					}
					
					hideProgressDialog();
					break;
				case LOAD_NEXT_PAGE:
					// pageIndex grows here, on success, before the footer check uses it. For
					// example, after page 2 arrives pageIndex is 2, and renderGridFoot compares 32
					// with the count.
					pageIndex++;
					showAdapter.add(resList);
					showAdapter.notifyDataSetChanged();
					renderGridFoot(pageIndex, msg.arg2);
					break;
			}
			break;
			
		}
	}

	/**
	 * Fetches one page of the library named by libType on its own thread. It reports through the
	 * activity's sendMessage helpers, which post nothing once drop has been called.
	 */
	private class LoadImageListThread extends Thread{
		private boolean isDrop;
		private int imageType;
		private int pageIndex;
		private int loadType;
		
		public LoadImageListThread(int imageType, int pNum){
			this.imageType = imageType;
			this.pageIndex = pNum;
			// Page 1 is treated as a first load, which replaces the grid; any other page is
			// appended.
			if(pageIndex == 1){
				loadType = LOAD_FIRST;
			}else{
				loadType = LOAD_NEXT_PAGE;
			}
			this.isDrop = false;
		}
		
		public void drop(){
			isDrop = true;
		}
		
		@Override
		public void run(){
			// A thread dropped before it runs does nothing.
			if(!isDrop){
				int count = 0;
				ArrayList<Image> list = new ArrayList<Image>();
				
				try{
					// The loader fills this thread's own list; it is handed to resList before the
					// success message, and the handler copies or appends it afterwards.
					switch(libType){
					case LibType.ZPW:
						// The loader fills list and returns a count. The count travels as arg2,
						// and hasNextPage uses it as the total.
						count = ImageBll.getZpwPictrueLibraryImages(app, imageType, PAGE_SIZE, pageIndex, list);
						break;
					case LibType.MINE:
						count = ImageBll.getMyPictrueLibraryImages(app, imageType, PAGE_SIZE, pageIndex, list);
						break;
					}
					
				}catch(IOException e){
					e.printStackTrace();
					// A network error reports -106 and stops, leaving resList untouched.
					sendMessage(-106, loadType, isDrop);
					return;
				}catch(XmlPullParserException e){
					e.printStackTrace();
					sendMessage(-107, loadType, isDrop);
					return;
				}catch(LoginErrorException e){
					e.printStackTrace();  
					needReLogin();
				}
				
				// This also runs after a login error, so a success message with count 0 follows
				// it.
				if(!isDrop){
					resList = list;
				}
				// isDrop is read again here, so a drop during the fetch suppresses the message.
				sendMessage(100, loadType, count, isDrop);
			}
		}
	}
	
	/**
	 * These overloads discard the message once the sending thread has been dropped. Otherwise they
	 * forward the same arguments to the base activity's sendMessage.
	 */
	private void sendMessage(int what,int arg1,int arg2,boolean isDrop){
		if(!isDrop){
			sendMessage(what, arg1, arg2);
		}
	}
	private void sendMessage(int what,int arg1,boolean isDrop){
		if(!isDrop){
			sendMessage(what, arg1);
		}
	}

}
