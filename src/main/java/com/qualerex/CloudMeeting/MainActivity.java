/*
 * Hosts the meeting client inside a Qt activity and follows a meeting's life through the mCruise
 * state field. A meeting starts from a view intent or a start broadcast, which hands the URL to
 * MeetingUITool. The process then moves through the logging, running, exited and app-exited
 * callbacks, and each one sends a status broadcast carrying mCruise. Each phase arms or cancels
 * NoRspThread, a watchdog that ends the process if the next step never arrives. The same activity
 * also handles hardware keys, fullscreen mode, an optional web dialog and file picking, and it
 * passes the chosen file path to native code.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.commonui.BaseActivity;
import com.qualerex.meetingres.R;
import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.MeetingHelper;
import com.qualerex.tool.MeetingTool;
import com.qualerex.tool.MeetingTool.LOG_LEVEL;
import com.qualerex.uitool.IconToast;
import com.qualerex.uitool.IconToast.ShowGravity;
import com.qualerex.uitool.MeetingUITool;

import org.crmedia.crvedemo.NativeWebRtcContextRegistry;
import org.qtproject.qt5.android.bindings.QtActivity;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class MainActivity
	extends QtActivity
{
	// Set in onCreate and cleared in onDestroy, so getInstance returns null before the activity is
	// created and after it is destroyed.
	private static MainActivity mInstance = null;
	private static final String  TAG = "MainActivity";
	
	public static MainActivity getInstance()
	{
		return mInstance;
	}
	
	//-------Native define begin
	private native void fileSelected(String pFileName);
	//-------Native define end

	public static final int MSG_MOVETOBACK = 0;
	public static final int MSG_INSTALL_PLUGIN   = 1;
	
	// Sets an immersive-sticky fullscreen mode: it hides both the status bar and the navigation
	// bar, and lays content out behind them.
	private static final int NORSP_TIME_MAX = 30000;
	
	private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  
												View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  
												View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |  
												View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  
												View.SYSTEM_UI_FLAG_FULLSCREEN |  
												View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	
	// Read from the activity's meta-data in onCreate, and stays true when that key or the
	// meta-data itself is absent.
	private boolean mNeedUpdate = true;
	private NativeWebRtcContextRegistry contextRegistry = null;
	
	// Holds the meeting mode. -1 means no meeting is tracked, and it is reset to -1 by
	// meetingExited. 0 is the default for a URL that carries no CRUISE extra. 2 lets the
	// move-to-back message act. 3 is set while a sub-meeting chat is in progress.
	private int mCruise = -1;
	// Registered only while a meeting is tracked. It answers every monitor query with the current
	// mCruise.
	private BroadcastReceiver mMonitorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Intent rspIntent = new Intent(MeetingHelper.getInstance().GetMeetingTool().ACTION_MONITOR_RSP);
			rspIntent.putExtra("CRUISE", mCruise);
			sendBroadcast(rspIntent);
		}
	};
	
	// Starts or stops a meeting when another component broadcasts the tool's start or stop action.
	private BroadcastReceiver mMeetingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String strAction = intent.getAction();
			if(!TextUtils.isEmpty(strAction) )
			{
				if(MeetingHelper.getInstance().GetMeetingTool().ACTION_START_MEETING.equals(strAction) )
				{
					int cruise = intent.getIntExtra("CRUISE", -1);
					String crmt = intent.getStringExtra("crmt");
					onReceiveStartMeeting(crmt, cruise);
				} 
				else if(MeetingHelper.getInstance().GetMeetingTool().ACTION_STOP_MEETING.equals(strAction) )
				{
					startExitMeeting();
				}
			}
		}
	};
	// A start response that is held back until the running meeting has exited. meetingAppExited
	// then sends it.
	private Intent mStartRspIntent = null;
	
	//标志进房间开始
	private long mInitStartTime = 0;
	
	// Checks mCruise when the message is delivered, not when it is posted. A change made in the
	// meantime, such as by on1v1SubMeetingModeChanged, therefore decides whether the task moves to
	// the back.
	@SuppressLint("HandlerLeak")
	private Handler mMainHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MOVETOBACK:
				{
					if( mCruise == 2 )
					{
						moveTaskToBack(true);
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	// The system shows its bars again after a swipe and clears the fullscreen flag. This listener
	// puts the flags back, but only after fullScreen has enabled the mode.
	private View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() 
	{
		@Override
		public void onSystemUiVisibilityChange(int visibility) 
		{
			if( mNeedFullscreen )
			{
				if( (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ) 
				{  
					getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);  
				}  
			}
		}
	};
	private boolean mNeedFullscreen = false;
	
	private Dialog mWelcomeDlg = null;
	
	private NoRspThread mThread = null;
	
	// Maps three custom key broadcasts to camera, mic and camera-long-press actions. They act only
	// while the app is in the foreground and the meeting libraries are loaded.
	private BroadcastReceiver mPriKeyBroadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if( AndroidTool.isAppForeground(context, getPackageName()) && intent != null && MeetingHelper.getInstance().GetMeetingTool().isMeetLibsLoad())
			{
				String strActName = intent.getAction();
				if( "keycode_qualerex_home".equals(strActName) )
				{
					MeetingUITool.cameraKeyEvent();
				} 
				else if( "keycode_qualerex_recent".equals(strActName) )
				{
					MeetingUITool.micKeyEvent();
				}
				else if( "keycode_qualerex_switch_camera".equals(strActName) )
				{
					MeetingUITool.cameraKeyLongClickEvent();
				}
			}
		}
	};
	
	private boolean needUpdate()
	{
		return mNeedUpdate;
	}
	
	// When mCruise is neither 2 nor -1, it answers at once with both the new and the old mode.
	// Otherwise (for example mCruise == -1) it asks the meeting to exit and stores the response,
	// so the reply goes out from meetingAppExited after the exit.
	private void onReceiveStartMeeting(String crmt, int cruise)
	{
		MeetingTool pMeetTool = MeetingHelper.getInstance().GetMeetingTool();
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "onReceiveStartMeeting");
		Intent rspIntent = new Intent(pMeetTool.ACTION_MEETING_RSP);
		rspIntent.putExtra("CRUISE", cruise);
		rspIntent.putExtra("OLDCRUISE", mCruise);
		rspIntent.putExtra("crmt", crmt);
		if( mCruise != 2 && mCruise != -1 )
		{
			sendBroadcast(rspIntent);
		}
		else
		{
			try {
				startExitMeeting();
				mStartRspIntent = rspIntent;
			} catch (Exception e) {}
		}
	}
	
	// Cancels the watchdog because the meeting has reached the running state. A move-to-back is
	// queued 100 ms later, and any earlier one is replaced.
	private void onMeetingRuning()
	{
		MeetingTool pMeetTool = MeetingHelper.getInstance().GetMeetingTool();
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "onMeetingRuning");
		//结束主动弹出欢迎界面
		hideWelcomeDlg();
		try {
			Intent intent = new Intent(pMeetTool.ACTION_MEETING_RUNNING);
			intent.putExtra("CRUISE", mCruise);
			sendBroadcast(intent);
			
			stopRspMonitor();
			mMainHandler.removeMessages(MSG_MOVETOBACK);
			mMainHandler.sendEmptyMessageDelayed(MSG_MOVETOBACK, 100);
		} catch (Exception e) {}
	}
	
	// A first login with mCruise == -1 switches the mode to 0 and starts answering monitor
	// queries. The watchdog is re-armed for 90 s while logging in.
	private void onMeetingLoging()
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "onMeetingLoging");
		hideWelcomeDlg();
		try {
			MeetingTool pMeetTool = MeetingHelper.getInstance().GetMeetingTool();
			Intent intent = new Intent(pMeetTool.ACTION_MEETING_LOGGING);
			intent.putExtra("CRUISE", mCruise);
			sendBroadcast(intent);
			
			if( mCruise == -1 )
			{
				mCruise = 0;
				startMeetingMonitor();
			}
			startRspMonitor(90000);
			mMainHandler.removeMessages(MSG_MOVETOBACK);
			if( mCruise == 2 )
			{
				//进入房间5秒内才切到后台
				if( (int)(System.currentTimeMillis()-mInitStartTime) <= 5000 )
				{
					mMainHandler.sendEmptyMessageDelayed(MSG_MOVETOBACK, 500);
				}
			}
		} catch (Exception e) {}
	}
	
	// Arms a 5 s watchdog before asking the meeting app to exit. If nothing cancels it within 5 s,
	// the watchdog reports the exit itself and terminates the process.
	private void startExitMeeting()
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "startExitMeeting");
		startRspMonitor(5000);
		MeetingUITool.exitMeetingApp();
	}
	
	private void  meetingExited()
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "meetingExited");
		mCruise = -1;
	}
	
	// Also called from the watchdog thread. It stops monitor replies, sends any deferred start
	// response, broadcasts the end with the current mode and finishes the activity.
	private void meetingAppExited()
	{
		Log.d(TAG, "onMeetingExit");
		stopMeetingMonitor();
			
		if( mStartRspIntent != null )
		{
			sendBroadcast(mStartRspIntent);
		}
		MeetingTool pMeetTool = MeetingHelper.getInstance().GetMeetingTool();
		Intent intent = new Intent(pMeetTool.ACTION_MEETING_END);
		intent.putExtra("CRUISE", mCruise);
		sendBroadcast(intent);
		
		finish();
	}
	
	// Acts only in modes 2 and 3. Entering a sub-meeting chat brings this activity to the front in
	// a new task and sets mode 3. Leaving it sets mode 2 and moves the task back at once. Either
	// change is then broadcast.
	private void on1v1SubMeetingModeChanged(boolean bInSubmtChat)
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "on1v1SubMeetingModeChanged  bInSubmtChat:" + bInSubmtChat);
		if( mCruise == 2 || mCruise == 3 )
		{
			if( bInSubmtChat )
			{
				Intent intent = new Intent(getApplicationContext(), getClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				
				mCruise = 3;
			}
			else
			{
				mCruise = 2;
				mMainHandler.sendEmptyMessage(MSG_MOVETOBACK);
			}
			
			Intent intent = new Intent("MeetingTool.ACTION_SUBMEETINGMODE_CHANFED");
			intent.putExtra("CRUISE", mCruise);
			sendBroadcast(intent);
		}
	}
	
	// Posted to the main handler because the window's decor view must be changed on the UI thread.
	// The mode stays on for the rest of the activity's life.
	private void fullScreen() 
	{
		mMainHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				mNeedFullscreen = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
				{ 
					//隐藏状态栏
					getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS); 
					// Listen for the need to set the proper UI flags  
					getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(  
							mOnSystemUiVisibilityChangeListener  
							);  
				} 
			}
		});
	}
	
	//监听全屏方法 
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{  
		super.onWindowFocusChanged(hasFocus);

		if( mNeedFullscreen )
		{
			// Putting the flags back whenever focus returns keeps the bars hidden after dialogs or
			// other windows have taken focus.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus ) 
			{
				getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);  
			}
		}
	}  
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, "onCreate");
		
		mInstance = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
							WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// MeetingHelper is initialised here, before super.onCreate, and before any of its tool's
		// action names are read below.
		MeetingUITool.initTool(getApplicationContext());
		String strOemName = MeetingUITool.getString("OEMNAME");
		MeetingHelper.getInstance().init(getApplicationContext(), strOemName);
		IconToast.getInstance().init(getApplicationContext(), ShowGravity.AUTO);
		
		super.onCreate(savedInstanceState);
		
		MeetingApp.getInstance().onActivityCreate(this);
		
		try 
		{
			// If the activity has no meta-data, the NullPointerException is caught and mNeedUpdate
			// keeps its default of true.
			ActivityInfo actInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			mNeedUpdate = actInfo.metaData.getBoolean("android.app.need_update", true);
			Log.d(TAG, "mNeedUpdate:" + mNeedUpdate);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Puts audio into communication mode for the whole session.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		
		contextRegistry = new NativeWebRtcContextRegistry();
		contextRegistry.register(this);
		
		// bCreate is true here, so an empty launch intent does not bounce to the last activity.
		onViewIntent(getIntent(), true);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MeetingHelper.getInstance().GetMeetingTool().ACTION_START_MEETING);
		intentFilter.addAction(MeetingHelper.getInstance().GetMeetingTool().ACTION_STOP_MEETING);
		registerReceiver(mMeetingReceiver, intentFilter);
		
		IntentFilter priKeyIntentFilter = new IntentFilter();
		priKeyIntentFilter.addAction("keycode_qualerex_home");
		priKeyIntentFilter.addAction("keycode_qualerex_recent");
		priKeyIntentFilter.addAction("keycode_qualerex_switch_camera");
		registerReceiver(mPriKeyBroadcastReceiver, priKeyIntentFilter);
		
		mMainHandler.sendEmptyMessage(MSG_INSTALL_PLUGIN);
	}
	
	@Override
	protected void onStart() 
	{
		// Lets the hardware volume keys adjust the meeting's audio stream while the activity is
		// started. onStop switches them back to the voice-call stream.
		int nStreamType = MeetingHelper.getInstance().GetMeetingTool().getAudioStreamType();
		setVolumeControlStream(nStreamType);
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		super.onStop();
	}
	
	private void startMeetingMonitor()
	{
		IntentFilter intentFilter = new IntentFilter(MeetingHelper.getInstance().GetMeetingTool().ACTION_MONITOR);
		registerReceiver(mMonitorReceiver, intentFilter);
	}
	
	// The monitor may never have been registered. unregisterReceiver would then throw, so the
	// exception is swallowed.
	private void stopMeetingMonitor()
	{
		try 
		{
			unregisterReceiver(mMonitorReceiver);
		} catch (Exception e) {}
	}
	
	// Only one watchdog is live at a time: arming a new one cancels the previous one first. The
	// calls in this class use 15 s after handing over a URL, 90 s while logging in and 5 s on
	// exit.
	private void startRspMonitor(int time)
	{
		stopRspMonitor();
		mThread = new NoRspThread();
		mThread.waitTime = time;
		mThread.start();
	}
	
	private void stopRspMonitor()
	{
		if( mThread != null )
		{
			// Uses the same lock as NoRspThread's check. A cancel therefore either happens before
			// the watchdog's check and stops it, or happens after it has already fired.
			synchronized (TAG) 
			{
				mThread.cancelled = true;
				mThread = null;
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent i) 
	{
		super.onNewIntent(i);
		onViewIntent(i, false);
	}
	
	private String getCRMTString()
	{
		return "CRMT";
	}
	
	@SuppressLint("DefaultLocale")
	private void onViewIntent(Intent intent, boolean bCreate) 
	{
		mMainHandler.removeMessages(MSG_MOVETOBACK);
		
		if( MeetingHelper.getInstance().GetMeetingTool().isMeeting(mCruise) )
		{
			Log.i(TAG, "onViewIntent in meeting");
		}
		else
		{
			String strData = null;
			String strAction = intent.getAction();
			if(MeetingHelper.getInstance().GetMeetingTool().ACTION_START_MEETING.equals(strAction))
			{
				strData = intent.getStringExtra("crmt");
			}
			else
			{
				strData = intent.getDataString();
			}
			if(TextUtils.isEmpty(strData))
			{
				// An empty intent that arrives through onNewIntent reopens the last BaseActivity
				// screen 10 ms later.
				if( !bCreate && BaseActivity.mLastActivity != null )
				{
					mMainHandler.postDelayed(new Runnable() {
						public void run() {
							startActivity(new Intent(MainActivity.this, BaseActivity.mLastActivity.getClass()));
						}
					}, 10);
				}
				Log.w(TAG, "onViewIntent data is null");
			}
			else
			{
				// Only an upper-cased copy is compared, so "crmt..." also matches the prefix. The
				// original string is passed on unchanged.
				String strUrl = strData.toUpperCase();
				if(strUrl.startsWith(getCRMTString()))
				{
					showWelcomeDlg(2000);

					// The mode comes from the intent's CRUISE extra and defaults to 0. The
					// watchdog is then armed for 15 s until the login callback re-arms it.
					if( intent.hasExtra("CRUISE") )
					{
						mCruise = intent.getIntExtra("CRUISE", -1);
					}
					else
					{
						mCruise = 0;
					}
					startRspMonitor(15000);
					
					Log.d(TAG, "handMeetUrl:" + strData);
					MeetingUITool.handMeetUrl(strData);

					startMeetingMonitor();
					mInitStartTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	// Any open welcome dialog is hidden and the same instance is reused. Each call posts its own
	// hide after time ms, so an earlier timer can close a later showing early.
	private void showWelcomeDlg(int time)
	{
		hideWelcomeDlg();
		if( mWelcomeDlg == null )
		{
			mWelcomeDlg = new Dialog(MainActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			mWelcomeDlg.setContentView(R.layout.layout_welcome);
		}
		mWelcomeDlg.show();
		
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				hideWelcomeDlg();
			}
		}, time);
	}
	
	private void hideWelcomeDlg()
	{
		if( mWelcomeDlg != null )
		{
			try {
				mWelcomeDlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// A one-shot watchdog. It sleeps waitTime ms, and if it has not been cancelled by then, it
	// reports the meeting app as exited and kills the process with exit code 0.
	private class NoRspThread extends Thread
	{
		boolean cancelled = false;
		int waitTime = 3000;
		public void run() 
		{
			super.run();
			try {
				// An interrupt ends the sleep early but does not cancel the watchdog. The
				// cancelled check below still decides.
				Thread.sleep(waitTime);
			}catch (InterruptedException e) {}
			
			synchronized (TAG) 
			{
				if( !cancelled )
				{
					Log.w(TAG, "TerminateProcess MeetingAppExit no rsp");
					meetingAppExited();
					AndroidTool.TerminateProcess(AndroidTool.GetPId(), 0);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy");

		// Receivers registered in onCreate are released here. The monitor receiver goes through
		// stopMeetingMonitor because it may not be registered.
		unregisterReceiver(mMeetingReceiver);
		unregisterReceiver(mPriKeyBroadcastReceiver);
		stopMeetingMonitor();
		
		contextRegistry.unRegister();
		mInstance = null;
		
		MeetingApp.getInstance().onActivityDestroy(this);
		// Destroying this activity also terminates the app through MeetingApp.
		MeetingApp.getInstance().terminalApp();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Camera and mute presses while in the foreground are consumed on key-down and acted on in
		// onKeyUp. Volume keys are always consumed here, even when the named device sent them.
		boolean bConsumed = true;
		if( (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_MUTE) && AndroidTool.isAppForeground(getApplicationContext(), getPackageName()) )
		{
			Log.d(TAG, "onKeyDown KEYCODE_CAMERA   KEYCODE_MUTE");
		}
		else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP )
		{
			if( !isEventSendByDevice(event, "jabra") )
			{
				if( mBPtzControl )
				{
					MeetingUITool.volumeUpKeyPressEvent();
				}
			}
		}
		else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
		{
			if( !isEventSendByDevice(event, "jabra") )
			{
				if( mBPtzControl )
				{
					MeetingUITool.volumeDownKeyPressEvent();
				}
			}
		}
		else
		{
			bConsumed = super.onKeyDown(keyCode, event);
		}
		return bConsumed;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean bConsumed = true;
		if( keyCode == KeyEvent.KEYCODE_CAMERA && AndroidTool.isAppForeground(getApplicationContext(), getPackageName()) )
		{
			Log.d(TAG, "onKeyUp KEYCODE_CAMERA");
			MeetingUITool.cameraKeyEvent();
		}
		else if( keyCode == KeyEvent.KEYCODE_MUTE && AndroidTool.isAppForeground(getApplicationContext(), getPackageName()) )
		{
			Log.d(TAG, "onKeyUp KEYCODE_MUTE");
			MeetingUITool.micKeyEvent();
		}
		else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP )
		{
			// Volume events from the named device are swallowed with no action.
			if( !isEventSendByDevice(event, "jabra") )
			{
				if( mBPtzControl )
				{
					MeetingUITool.volumeUpKeyReleaseEvent();
				}
				else
				{
					// Without PTZ control, the key steps the meeting stream by one from its
					// current level, for example 5 becomes 6. The bounds are left to
					// setStreamVolume.
					int nStreamType = MeetingHelper.getInstance().GetMeetingTool().getAudioStreamType();
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					int nCurrent = audioManager.getStreamVolume(nStreamType);
					MeetingHelper.getInstance().GetMeetingTool().setStreamVolume(nCurrent+1, true);
				}
			}
		}
		else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
		{
			if( !isEventSendByDevice(event, "jabra") )
			{
				if( mBPtzControl )
				{
					MeetingUITool.volumeDownKeyReleaseEvent();
				}
				else
				{
					int nStreamType = MeetingHelper.getInstance().GetMeetingTool().getAudioStreamType();
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					int nCurrent = audioManager.getStreamVolume(nStreamType);
					MeetingHelper.getInstance().GetMeetingTool().setStreamVolume(nCurrent-1, true);
				}
			}
		}
		else
		{
			bConsumed = super.onKeyUp(keyCode, event);
		}
		return bConsumed;
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) 
	{
		// The long press triggers the camera long-click action, but the event still goes on to the
		// superclass.
		if( keyCode == KeyEvent.KEYCODE_CAMERA && AndroidTool.isAppForeground(getApplicationContext(), getPackageName()) )
		{
			Log.d(TAG, "onKeyLongPress KEYCODE_CAMERA");
			MeetingUITool.cameraKeyLongClickEvent();
		}
		return super.onKeyLongPress(keyCode, event);
	}
	
	// Lower-cases the device name before the substring test, so strDev must be given in lower case
	// to match. Events with no device or an empty name return false.
	private boolean isEventSendByDevice(KeyEvent event, String strDev)
	{
		boolean bRet = false;
		InputDevice pDevice = event.getDevice();
		if( pDevice != null && !TextUtils.isEmpty(pDevice.getName()) )
		{
			if( pDevice.getName().toLowerCase().contains(strDev)  )
			{
				bRet = true;
			}
		}
		return bRet;
	}
	
	// Switches the volume keys between PTZ press and release events and plain volume stepping.
	private boolean mBPtzControl = false;
	
	private void setPTZControl(boolean bPtzControl)
	{
		Log.d(TAG, "setPTZControl  " + bPtzControl);
		mBPtzControl = bPtzControl;
	}

	@Override
	public void appLoadFail() {
		
	}

	private WebDialog mWebDialog = null;
	
	// The dialog is built once and reused. Later calls keep the first URL until the activity ends.
	private void createWebDialog(final String url)
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "createWebDialog");
		mMainHandler.post(new Runnable() {
			public void run() {
				try {
					if( mWebDialog == null )
					{
						mWebDialog = new WebDialog(MainActivity.this, url);
						mWebDialog.setOwnerActivity(MainActivity.this);
					}
				} catch (Exception e) {}
			}
		});
	}
	
	// If the dialog was never created, the null dereference is caught and nothing is shown.
	private void showWebDialog()
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "showWebDialog");
		mMainHandler.post(new Runnable() {
			public void run() {
				try {
					mWebDialog.show();
				} catch (Exception e) {}
			}
		});
	}
	
	private void hideWebDialog()
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "hideWebDialog");
		mMainHandler.post(new Runnable() {
			public void run() {
				try {
					mWebDialog.dismiss();
				} catch (Exception e) {}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void setWebDialogUrl(String url)
	{
		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "setWebDialogUrl:" + url);
		mMainHandler.post(new Runnable() {
			public void run() {
				try {
					mWebDialog.dismiss();
				} catch (Exception e) {}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 10 and 11 go to file handling, and any failure there is
		// ignored. Other codes are forwarded to the web dialog if one exists.
		if(requestCode == SELECT_FILE || requestCode == SELECT_PHOTO)
		{
			try 
			{
				handleFileSelected(resultCode, data);
			}
			catch (Exception e) 
			{
			}
		} 
		else
		{
			if(mWebDialog != null )
			{
				mWebDialog.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	private static final int SELECT_PHOTO = 10;
	private static final int SELECT_FILE = 11;
	
	void selectImage() 
	{
		try 
		{
			// Picks from the external image collection. The result is handled by
			// handleFileSelected.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, SELECT_FILE);
		} 
		catch (Exception e) 
		{
		}
	}
	
	void selectLocalFile()
	{
		try 
		{
			// Any openable type, offered through a system chooser with no title.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, null), SELECT_FILE);
		}
		catch (Exception e) 
		{
		}
	}
	
	// Reads the DATA column of the first row matching selection. It returns null when there is no
	// row, no such column, or the query fails.
	private static String getFilePath(Context context,Uri uri, String selection) 
	{
		String result = null;
		try 
		{
			Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) 
				{
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0) 
					{
						result = cursor.getString(index);
					}
				}
				cursor.close();
			}	
		} catch (Exception e) {}
		return result;
	}
	
	// Resolves a picked Uri to a filesystem path and hands it to native fileSelected, but only
	// when the path is non-empty. A cancelled pick does nothing.
	void handleFileSelected(int resultCode, Intent data)
	{
		Context context = getApplicationContext();
		String filePath = null;
		if (resultCode == RESULT_OK) 
		{
			Uri uri = data.getData();
			MeetingTool.javaLog(LOG_LEVEL.DEBUG, "handleFileSelected uri:" + uri);
			if(uri!=null)
			{
				if("file".equals(uri.getScheme())) 
				{
					filePath = uri.getPath();
				}
				else if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR2) 
				{
					filePath = getFilePath(context, uri, null);
				} 
				else 
				{
					if(!DocumentsContract.isDocumentUri(context,uri)) 
					{
						filePath = getFilePath(context, uri, null);
					} 
					else 
					{
						Uri contentUri = null;
						String documentId = DocumentsContract.getDocumentId(uri);
						String selection = null;
				    	if ("com.android.providers.media.documents".equals(uri.getAuthority())) 
				    	{
				    		// For example, "image:42" becomes type "image" with selection
				    		// "_id=42", which is looked up in the external images table.
				    		String[] ids = documentId.split(":");
				    		documentId = ids[0];
				    		selection = "_id=" + ids[1];
				    		if("video".equals(documentId))
			    			{
			    				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			    			}
			    			else if("image".equals(documentId))
			    			{
			    				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			    			}
			    			else if("audio".equals(documentId))
			    			{
			    				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			    			}
				    	}
				    	else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) 
				    	{
				    		// Newer versions give "raw:<path>" or "msf:<media id>" in place of a download number.
				    		if (documentId.startsWith("raw:")) 
				    		{
				    			// For example, "raw:/storage/x.pdf" gives "/storage/x.pdf" with no
				    			// query. "msf:17" is looked up as row 17 of the external files
				    			// table, and a bare "23" as row 23 of the public downloads table.
				    			filePath = documentId.substring(4);
				    		}
				    		else if (documentId.startsWith("msf:")) 
				    		{
				    			contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Long.valueOf(documentId.substring(4)));
				    		}
				    		else 
				    		{
				    			contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
				    		}
				    	}
						// Document Uris from any other authority leave contentUri null and yield
						// no path.
						if(contentUri!=null) 
						{
							filePath = getFilePath(context, contentUri, selection);
						}
					}
				}
			}
		}
		if(!TextUtils.isEmpty(filePath))
		{
			fileSelected(filePath);
		}
	}
	
	// Initialises the video SDK on the main thread with default init data.
	private void initMgr()
	{
		mMainHandler.post(new Runnable() {
			public void run() {
				QualerexVideoSDK.getInstance().init(MainActivity.this.getApplicationContext(), new SdkInitDat());
			}
		});
	}
	
	void showLogin()
	{
		mMainHandler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
	}
	
	void showMeetingMgr()
	{
		mMainHandler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(MainActivity.this, MgrActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
	}
	
	// Builds the meeting info on the main thread and hands it to MeetingApp for sharing.
	void shareMeetingInfo(final String subject, final String pubMeetUrl, final String pswd)
	{
		mMainHandler.post(new Runnable() {
			public void run() {
				
				MeetInfo meetInfo = new MeetInfo();
				meetInfo.subject = subject;
				meetInfo.pubMeetUrl = pubMeetUrl;
				meetInfo.pswd = pswd;
				MeetingApp.getInstance().shareMeetingInfo(MainActivity.this, meetInfo);
			}
		});
	}
}
