/*
 * Background service that keeps the shared latitude, longitude and place description on
 * ZPBApplication current through the AMap location SDK. onStart requests network ("lbs") location
 * updates; the first fix is stored, updates are torn down, and a WaitingRunnable is started on a
 * fresh executor. After 30 minutes that runnable posts an empty message to handler, which restarts
 * location only while the application's isLocating flag is false. startLocal and stopLocal both
 * stop any pending wait first, so at most one waiting thread runs at a time.
 */
package com.renletra.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.renletra.application.ZPBApplication;
import com.renletra.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak") public class LocalService extends Service implements AMapLocationListener {
	
	private ExecutorService mExecutorService;
	private WaitingRunnable mRunnable;
	private Handler handler;
	private final static String TAG = "LocalService";
	private LocationManagerProxy mAMapLocManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
	    System.out.println("~~~~~~~~~~~~~~`localservice");
	    // Created in onCreate on the service's main thread, so the message from the waiting thread
	    // runs startLocal back on that thread.
	    handler=new Handler(){
			public void handleMessage(Message msg){
				if(!((ZPBApplication)getApplication()).isLocating){
					startLocal();
					System.out.println("~~~~~~~~~~~``1locl");
				}
				
			}
		};
	}
	private boolean startLocal(){
	    boolean isStart=true;
	    stopPause();
	    System.out.println("~~~~~~~~~~~~~~~~`开始定位");
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		if( mAMapLocManager.isProviderEnabled("lbs") ){
			// Requests updates with a 5000 ms and 500 m interval; only the first callback matters,
			// since onLocationChanged stops updates at once.
			mAMapLocManager.requestLocationUpdates("lbs", 5000, 500, this);
		}else{
			Toast.makeText(this, "无法定位，请检查网络", Toast.LENGTH_SHORT).show();
			// Returning false lets onStart clear the isLocating flag, so a later wake-up can try
			// again.
			isStart=false;
		}
		return isStart;
	}
	private void stopLocal(){
		if(mAMapLocManager!=null){
		    ((ZPBApplication)getApplication()).isLocating=false;
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
			// Nulling the field makes a repeated stopLocal skip this block.
			mAMapLocManager=null;
		}
		stopPause();
	}
	private void startPause(){
		mExecutorService=Executors.newCachedThreadPool();
		mRunnable=new WaitingRunnable();
		mExecutorService.execute(mRunnable);
	}
	private void stopPause(){
		if(mRunnable!=null){
			mRunnable.isDrop=true;
			mRunnable=null;
		}
		if(mExecutorService!=null){
			// shutdownNow interrupts the sleeping worker, which then ends through its
			// InterruptedException branch; isDrop covers a worker that wakes before the interrupt
			// arrives.
			mExecutorService.shutdownNow();
			mExecutorService=null;
		}
	}
	public void onDestroy() {
	    stopLocal();
	}
	public void onStart(Intent intent, int startId)
	{    
	    System.out.println("~~~~~~~~~~~``2locl");
            if(!startLocal()){
            	((ZPBApplication)getApplication()).isLocating=false;
            }
	}
	/** 等待 30 分钟后重新触发一次定位 */
	private class WaitingRunnable implements Runnable{
		public boolean isDrop=false;
		private int count=0;
		@Override
		public void run(){
			try {
				// 360 rounds of 5000 ms sleep add up to 1,800,000 ms, the 30 minutes before the
				// next location request.
				while(count<360){
					Thread.sleep(5000);
					if(isDrop){return;}
					count++;
				}
				handler.obtainMessage().sendToTarget();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	    
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	
	@Override
	public void onProviderEnabled(String provider) {

	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		Log.v(TAG, "onLocationChanged");
		if (location!=null) {
			ZPBApplication application = (ZPBApplication)getApplication();
			application.latitude=location.getLatitude();
			application.longitude=location.getLongitude();
			Bundle locBundle = location.getExtras();
			System.out.println(application.latitude+","+application.longitude+"~~~~~~~~~~~~~~当前坐标2");
			if (locBundle!=null) {
				application.positionDesc = locBundle.getString("desc");
			}
		}
		// Stopping after the first fix and then waiting limits location polling to one fix per
		// half hour.
		stopLocal();
		startPause();
	}
}
