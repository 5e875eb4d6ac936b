/*
 * Shows the main screen after login as four swipeable pages: enterprise meetings, the user's own
 * meetings, local meeting recordings, and settings. Meeting lists come from the QualerexVideoMgr
 * server calls and arrive in mMgrCallback, which splits them by host name into the two meeting
 * adapters. Recording files come from QualerexVideoMgrExtra, and mMgrExtraCallback patches single
 * rows as upload state and progress change. List taps start a meeting or play a file. Long presses
 * store the chosen item in one shared menu listener and then show a context menu that acts on that
 * stored item. Both callbacks are registered in onCreate and removed in onDestroy.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.CRMgrExtraCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.RecordFile2TXCShow;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CRListView;
import com.qualerex.commonui.CRListView.OnRefreshListener;
import com.qualerex.commonui.InfoItem;
import com.qualerex.commonui.TabBtnView;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.commonui.UITool;
import com.qualerex.commonui.UITool.ConfirmDialogCallback;
import com.qualerex.commonui.UITool.InputDialogCallback;
import com.qualerex.meetingres.R;
import com.qualerex.popmenu.DropPopMenu;
import com.qualerex.popmenu.DropPopMenu.OnMenuItemClickListener;
import com.qualerex.popmenu.MenuItem;
import com.qualerex.swipemenulistview.SwipeMenuLayout;
import com.qualerex.uitool.IconToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every page view alive in mMainPagerViewList, so list state survives when pages leave the
 * screen.
 */
@SuppressLint("InflateParams")
public class MgrActivity extends TitleActivity {
	private static final String TAG = "MgrActivity";

	/**
	 * Order must match the PAGE_* indices and the order of the tab buttons in the tab container,
	 * because initTabBtn reads this array by child index.
	 */
	private static final STRING[] TAB_BTN_TEXTS = 			{	STRING.ENTERPRISE_MEETING, 	//企业会议
																STRING.PERSON_MEETING, 		//个人会议
																STRING.MEETING_VIDEO,		//会议录像
																STRING.SETTING				//设置
															};
	/**
	 * These values are used as pager positions and as tab-container child indices at the same
	 * time. They hold only because initViews adds the pages in this exact order.
	 */
	private static final int PAGE_ENTERPRISE_MEETINGS = 	0;//企业会议 页面
	private static final int PAGE_PERSON_MEETINGS = 		1;//个人会议 页面
	private static final int PAGE_VIDEO_REC = 				2;//会议录像 页面
	private static final int PAGE_PERSON_CENTER = 			3;//设置 页面
  
	/**
	 * Request code that onActivityResult uses to recognise the return from MeetInfoActivity.
	 */
	private static final int REQUEST_MODIFY_MEETINFO =		0;//请求修改会议信息
	
	/**
	 * Meeting menu IDs start at 100 so they cannot clash with the video menu IDs 0 to 6. Both sets
	 * go through the same switch in DropPopMenuItemClickListener.
	 */
	private static final int MENU_ID_MEET_CREATE = 			100;// create meeting.
    private static final int MENU_ID_MEET_JOIN = 			101;// join meeting.
    private static final int MENU_ID_MEET_INFO = 			102;
    private static final int MENU_ID_MEET_SHARE = 			103;
    private static final int MENU_ID_MEET_DELETE = 			104;
	
	private static final int MENU_ID_VIDEO_UPLOAD_ALL = 	0;
	private static final int MENU_ID_VIDEO_CLEAR_ALL = 		1;
 
	/**
	 * Per-file context menu IDs, built in getVideoPopMenuList according to the file's state.
	 */
	private static final int MENU_ID_VIDEO_UPLOAD = 		3;
	private static final int MENU_ID_VIDEO_PAUSE = 			4;
	private static final int MENU_ID_VIDEO_PLAY = 			5;	
	private static final int MENU_ID_VIDEO_DELETE = 		6;
	
	/**
	 * Static and empty until loginSuccess with this activity's cookie sets it. Meetings whose
	 * hostName equals it count as personal and may be deleted or edited.
	 */
	static String mAccountNickName = ""; //用户昵称
	
	private ArrayList<MeetInfo> mEMeetings = new ArrayList<MeetInfo>();//企业会议列表。
	private ArrayList<MeetInfo> mPMeetings = new ArrayList<MeetInfo>();//个人会议列表。
	/**
	 * Stays null until initRecVideoPage loads it. The extra callbacks look up and change entries
	 * in this list in place.
	 */
	private ArrayList<RecordFile2TXCShow> mRecordFiles = null;//录像文件列表。
 
	private ViewPager mMainPager = null;
	
	private ArrayList<View> mMainPagerViewList = new ArrayList<View>();
	
	private LinearLayout mTabBtnContainer = null;
	
	private ArrayList<TabBtnView> mTabBtns = new ArrayList<TabBtnView>();
	
	private CRListView mEnterpriseLV = null;
	
	private CRListView mPersonLV = null;
	
	private CRListView mRecVideoLV = null;
	
	private MeetingAdapter mEnterpriseAdapter = null;//企业会议列表。Adapter
	
	private MeetingAdapter mPersonAdapter = null;//个人会议列表。Adapter
	
	private RecVideoAdapter mRecVideoAdapter = null;//录像文件列表。Adapter
	
	private InfoItem mAboutItem = null;
	
	private InfoItem mRecordUploadItem = null;
	
	/**
	 * Kept so the password prompt can retry the same meeting without knowing which row was tapped.
	 */
	private int mStartingMeetID = 0;//正在启动的会议的ID。
	
	/**
	 * One listener serves every popup. Long-press handlers write the target into its mOptionObj
	 * before showing a menu, and the title-bar menus never read that field.
	 */
	private DropPopMenuItemClickListener mOnItemClickListener = new DropPopMenuItemClickListener();

	/**
	 * Zero means no pending back press, so the next press only shows the quit prompt.
	 */
	private long mLastBackClickTime = 0;
	
	/**
	 * Limits the password prompt to one per start attempt. A second auth failure shows an error
	 * toast instead of a new prompt.
	 */
	private boolean mHasEnterPswd = false;//是否已经输入过密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and views are built before callbacks are
		// registered, so any callback that arrives finds the list views ready.
		setContentView(R.layout.activity_mgr);
		super.onCreate(savedInstanceState);
		initViews();

		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		QualerexVideoMgrExtra.getInstance().registerCallback(mMgrExtraCallback);
		
		// This first fetch passes no cookie. getMeetingSuccess does not check cookies, so the
		// result still fills both lists and closes the loading dialog shown below.
		QualerexVideoMgr.getInstance().getMeetings();//获取会议列表。
		
		UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.LOADING_MEETING_LIST));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		//更新录像文件列表。
		refreshAllRecordFiles();
	}
	
	/**
	 * Rebuilds the recording list from the SDK and shows it with a null filter. The filter is used
	 * again when the activity is brought back by a new intent.
	 */
	private void refreshAllRecordFiles(){
		mRecordFiles = QualerexVideoMgrExtra.getInstance().getAllRecordFiles();
		mRecVideoAdapter.updateRecordFiles(mRecordFiles, null);
	}
	
	/**
	 * Pages are inflated before initTabBtn, because initTabBtn hides the video tab through
	 * mRecordUploadItem and selects the pager item. The pager adapter is attached last, once all
	 * four views are in the list.
	 */
	private void initViews(){
		mTabBtnContainer = (LinearLayout) findViewById(R.id.view_tabbtn);
		mMainPager = (ViewPager) findViewById(R.id.vp_mgr);
		initEMeetPage();
		initPMeetPage();
		initRecVideoPage();
		initSettingPage();

		initTabBtn();
		
		mMainPager.setAdapter(mMainPagerAdapter);
	}
	
	private void initEMeetPage(){
		View view = getLayoutInflater().inflate(R.layout.page_enterprise_meet, null);
		mMainPagerViewList.add(view);
		mEnterpriseLV = (CRListView) view.findViewById(R.id.lv_enterprise_meet);
		mEnterpriseAdapter = new MeetingAdapter(this, true);
		mEnterpriseLV.setAdapter(mEnterpriseAdapter);
		mEnterpriseLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Pull-to-refresh and search headers shift list positions, so the header count is
				// subtracted to get the adapter index.
				MeetInfo info = mEnterpriseAdapter.getItem(position - mEnterpriseLV.getHeaderViewsCount());

				// A fresh tap clears any earlier password attempt, so an auth failure can prompt
				// once again.
				mHasEnterPswd = false;
				startMeeting(info.ID, info.pswd);
			}
		});
		
		mEnterpriseLV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				MeetInfo info = mEnterpriseAdapter.getItem(position - mEnterpriseLV.getHeaderViewsCount());
				mOnItemClickListener.mOptionObj = info;
				// Passing false leaves Delete out, so enterprise meetings can only be viewed or
				// shared.
				showListPopMenu(view, getMeetPopMenuList(false), mOnItemClickListener);
				return true;
			}
		});
		
		// Refresh reloads from the server. Search only re-filters the local list for this page.
		mEnterpriseLV.setOnRefreshListener(new CROnRefreshListener(PAGE_ENTERPRISE_MEETINGS));
		mEnterpriseLV.addSearchTextChangedListener(new CRTextWatcher(PAGE_ENTERPRISE_MEETINGS));
	}
	
	private void initPMeetPage(){
		View view = getLayoutInflater().inflate(R.layout.page_person_meet, null);
		mMainPagerViewList.add(view);
		mPersonLV = (CRListView) view.findViewById(R.id.lv_person_meet);
		mPersonAdapter = new MeetingAdapter(this, false);
		mPersonLV.setAdapter(mPersonAdapter);
		mPersonLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				MeetInfo info = mPersonAdapter.getItem(position - mPersonLV.getHeaderViewsCount());

				mHasEnterPswd = false;
				startMeeting(info.ID, info.pswd);
			}
		});
		
		mPersonLV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				MeetInfo info = mPersonAdapter.getItem(position - mPersonLV.getHeaderViewsCount());
				mOnItemClickListener.mOptionObj = info;
				// Personal meetings get the Delete entry as well.
				showListPopMenu(view, getMeetPopMenuList(true), mOnItemClickListener);
				return true;
			}
		});
		
		mPersonLV.setOnRefreshListener(new CROnRefreshListener(PAGE_PERSON_MEETINGS));
		mPersonLV.addSearchTextChangedListener(new CRTextWatcher(PAGE_PERSON_MEETINGS));
	}
	
	private void initRecVideoPage(){

 
		 View view = getLayoutInflater().inflate(R.layout.page_rec_video, null);
		 mMainPagerViewList.add(view);
		 mRecVideoLV = (CRListView) view.findViewById(R.id.lv_rec_video);
		 mRecVideoAdapter = new RecVideoAdapter(this);
		 mRecVideoLV.setAdapter(mRecVideoAdapter);
		 mRecVideoLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same header-offset rule as the meeting lists. A tap plays the file at once.
				RecordFile2TXCShow info = mRecVideoAdapter.getItem(position - mRecVideoLV.getHeaderViewsCount());
				
				//打开该文件播放。
				playVideo(info);
			}
		});
		
		mRecVideoLV.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				RecordFile2TXCShow info = mRecVideoAdapter.getItem(position - mRecVideoLV.getHeaderViewsCount());
				mOnItemClickListener.mOptionObj = info;
				// Which entries appear depends on the file's state when the long press happens.
				showListPopMenu(view, getVideoPopMenuList(info), mOnItemClickListener);
				return true;
			}
		});
		
		mRecVideoLV.setOnRefreshListener(new CROnRefreshListener(PAGE_VIDEO_REC));
		
		//获取所有录像文件，并更新数据。
		mRecordFiles = QualerexVideoMgrExtra.getInstance().getAllRecordFiles();
		// A null filter shows every file. CRTextWatcher later passes the search text in its place.
		mRecVideoAdapter.updateRecordFiles(mRecordFiles, null);
		
		mRecVideoLV.addSearchTextChangedListener(new CRTextWatcher(PAGE_VIDEO_REC));
	}
	
	private void initSettingPage(){
		View view = getLayoutInflater().inflate(R.layout.layout_person_setting, null);
		mMainPagerViewList.add(view);
		Button logoutBtn = (Button) view.findViewById(R.id.btn_logout);
		logoutBtn.setText(QualerexVideoMgrExtra.Translate(STRING.LOGOUT));
		
		mAboutItem = (InfoItem) view.findViewById(R.id.item_about);
		mAboutItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.ABOUT));
		
		// Looked up here and used by initTabBtn and notifySupportRecordUpload to hide this entry
		// when recording upload is not supported.
		mRecordUploadItem = (InfoItem) view.findViewById(R.id.item_video_upload);
		mRecordUploadItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.MEETING_VIDEO));
	}
	
	/**
	 * The password goes through MD5Util.MD5 before it is sent. TAG is the cookie, so only this
	 * activity's start callbacks react. The ID is saved for a possible password retry.
	 */
	private void startMeeting(int meetID, String pswd){
		QualerexVideoMgr.getInstance().startMeeting(meetID, MD5Util.MD5(pswd), mAccountNickName, TAG);
		mStartingMeetID = meetID;
		
		UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.STARTING_MEETING));
	}
	
	/**
	 * The local list and adapter change only when removeFromFileMgr returns 0. On any other result
	 * the row stays.
	 */
	private void deleteVideo(RecordFile2TXCShow info){
		int rslt = QualerexVideoMgrExtra.getInstance().removeFromFileMgr(info.fileName);
		if (rslt == 0) {
			mRecordFiles.remove(info);
			mRecVideoAdapter.updateRecordFiles(mRecordFiles);
		}
	}
	
	/**
	 * Opens the file through an external viewer for video/mp4 with a file URI built from the full
	 * path.
	 */
	private void playVideo(RecordFile2TXCShow info){
			Uri uri = Uri.fromFile(new File(info.fullFilePath));
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			
			startActivity(intent);
	}
	
	/**
	 * The meeting and edit permission are handed over through static fields of MeetInfoActivity,
	 * not intent extras. They must be set before the activity starts.
	 */
	private void showMeetInfo(MeetInfo info, boolean canOption){
		MeetInfoActivity.mMeetInfo = info;
		MeetInfoActivity.mHasOptionPermit = canOption;
		
		Intent intent = new Intent(this, MeetInfoActivity.class);
		startActivityForResult(intent, REQUEST_MODIFY_MEETINFO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_MODIFY_MEETINFO:{
				// On success only the personal adapter is redrawn; nothing is fetched again from
				// the server.
				if(resultCode == RESULT_OK && MeetInfoActivity.mMeetInfo != null){
					//更新个人会议列表。
					mPersonAdapter.notifyDataSetChanged();
				}
			}break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	/**
	 * The meeting ID is sent as the cookie text, so destroyMeetingRslt can parse it back to find
	 * which row to remove.
	 */
	private void destroyMeeting(MeetInfo info){
		QualerexVideoMgr.getInstance().destroyMeeting(info.ID, ""+info.ID);
		
		UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.DELETING_MEET));
	}
	
	//标题栏右侧按钮及设置页各项被点击。
	public void onViewClick(View v){
		// Routes clicks by view id: the title-bar button, and the settings page's logout, about
		// and recording entries.
		int vID = v.getId();
		
		if (vID == R.id.titlebar_iv_right) {
			// The title-bar button opens a different menu depending on the current page: bulk
			// actions on the recording page, create and join on the others.
			if (mMainPager.getCurrentItem() == PAGE_VIDEO_REC) {
				showMorePopMenu(v, getRecPopMenuList(), mOnItemClickListener);
			} else {
				showMorePopMenu(v, getMeetPopMenuList(), mOnItemClickListener);
			}
		} else if (vID == R.id.btn_logout) {// Logout button.
			logout();
		} else if (vID == R.id.item_about) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (vID == R.id.item_video_upload) {
			Intent intent = new Intent(this, RecSetActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * The SDK logs out first, then the login screen opens and this activity finishes, so back
	 * cannot return to it.
	 */
	private void logout(){
		QualerexVideoMgr.getInstance().logout();
		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	//显示操作菜单。
	private void showMorePopMenu(View view, List<MenuItem> menuItems, OnMenuItemClickListener itemClickListener){
		// Title-bar menu with icons, anchored to the clicked view.
		DropPopMenu menu = new DropPopMenu(this);
		menu.setIsShowIcon(true);
		menu.setOnMenuItemClickListener(itemClickListener);
		menu.setMenuList(menuItems);
		menu.show(view);
	}
	
	//显示列表长按的操作菜单。
	private void showListPopMenu(View view, List<MenuItem> menuItems, OnMenuItemClickListener itemClickListener){
		// List context menu without icons, styled to match the list rows.
		DropPopMenu menu = new DropPopMenu(this, false);
		menu.setIsShowIcon(false);
		menu.setBackgroundResource(R.drawable.bg_drop_pop_menu_shap1);
		menu.setItemTextColor(getResources().getColor(R.color.base_text_color));
		menu.setOnMenuItemClickListener(itemClickListener);
		menu.setMenuList(menuItems);
		menu.show(view, new int[]{R.drawable.list_item_bg, R.color.list_item_split_color});
	}
	
	/**
	 * All menu IDs are unique across both sets, so one switch can handle title-bar and context
	 * menus. The cast for each case must match what the long-press handler stored.
	 */
	private class DropPopMenuItemClickListener implements OnMenuItemClickListener{
		private Object mOptionObj = null;
		@Override
		public void onMenuItemClick(DropPopMenu menu, MenuItem menuItem) {
			switch(menuItem.itemId){
			case MENU_ID_MEET_CREATE: {// create meeting
				Intent intent = new Intent(MgrActivity.this, CreateMeetActivity.class);
				startActivity(intent);
			}break;
			case MENU_ID_MEET_JOIN: {// join meeting
				Intent intent = new Intent(MgrActivity.this, JoinMeetActivity.class);
				startActivity(intent);
			}break;
			case MENU_ID_MEET_SHARE: {
				MeetInfo info = (MeetInfo)mOptionObj;
				MeetingApp.getInstance().shareMeetingInfo(MgrActivity.this, info);
			}break;
			case MENU_ID_MEET_DELETE: {
				MeetInfo info = (MeetInfo)mOptionObj;
				destroyMeeting(info);
			}break;
			case MENU_ID_MEET_INFO: {
				MeetInfo info = (MeetInfo)mOptionObj;
				// Only the host may change the meeting, judged by comparing host name with the
				// logged-in nickname.
				showMeetInfo(info, info.hostName.equals(mAccountNickName));
			}break;
			// Both bulk actions ask for confirmation before calling the SDK.
			case MENU_ID_VIDEO_UPLOAD_ALL: {
				uploadAllRecordFiles();
			}break;
			case MENU_ID_VIDEO_CLEAR_ALL: {
				removeAllRecordFiles();
			}break;
			case MENU_ID_VIDEO_UPLOAD: {
				RecordFile2TXCShow info = (RecordFile2TXCShow)mOptionObj;
				QualerexVideoMgrExtra.getInstance().uploadRecordFile(info.fileName);
			}break;
			case MENU_ID_VIDEO_PAUSE: {
				RecordFile2TXCShow info = (RecordFile2TXCShow)mOptionObj;
				QualerexVideoMgrExtra.getInstance().pauseUploadRecordFile(info.fileName);				
			}break;
			case MENU_ID_VIDEO_PLAY: {
				RecordFile2TXCShow info = (RecordFile2TXCShow)mOptionObj;
				playVideo(info);
			}break;
			case MENU_ID_VIDEO_DELETE: {
				RecordFile2TXCShow info = (RecordFile2TXCShow)mOptionObj;
				deleteVideo(info);
			}break;
			default:
				Log.w(TAG, "unknow item id:"+menuItem.itemId);
				break;
			}
		}
	}
	
	//获取录像列表操作菜单。
	private List<MenuItem> getRecPopMenuList() {

		List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.upload, MENU_ID_VIDEO_UPLOAD_ALL, QualerexVideoMgrExtra.Translate(STRING.UPLOAD_All_VIDEO)));// 上传所有
		list.add(new MenuItem(R.drawable.remove, MENU_ID_VIDEO_CLEAR_ALL, QualerexVideoMgrExtra.Translate(STRING.REMOVE_ALL_VIDEO)));// 移除所有
		return list;
	}
	
	//获取会议页面的更多操作菜单。
	private List<MenuItem> getMeetPopMenuList() {
		List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.create, MENU_ID_MEET_CREATE, QualerexVideoMgrExtra.Translate(STRING.CREATE_MEETING)));// 创建会议
		list.add(new MenuItem(R.drawable.join, MENU_ID_MEET_JOIN, QualerexVideoMgrExtra.Translate(STRING.JOIN_MEETING)));// 加入会议
		return list;
	}
	
	//获取会议列表长按的操作菜单。
	private List<MenuItem> getMeetPopMenuList(boolean bPerson) {
		List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.create, MENU_ID_MEET_INFO, QualerexVideoMgrExtra.Translate(STRING.INFO)));// 会议详情
		list.add(new MenuItem(R.drawable.join, MENU_ID_MEET_SHARE, QualerexVideoMgrExtra.Translate(STRING.SHARE)));// 分享会议
		if(bPerson){
			list.add(new MenuItem(R.drawable.join, MENU_ID_MEET_DELETE, QualerexVideoMgrExtra.Translate(STRING.DELETE)));// 解散会议
		}
		return list;
	}
	
	//获取录像文件长按的操作菜单。
	private List<MenuItem> getVideoPopMenuList(RecordFile2TXCShow info) {
		List<MenuItem> list = new ArrayList<MenuItem>();
		
		// State 1 or 2 offers Pause. State 0, 5 or 3 offers Upload and Play. Any other state gets
		// only the Delete entry, which every state has.
		if(info.state == 1
				|| info.state == 2){
			list.add(new MenuItem(R.drawable.join, MENU_ID_VIDEO_PAUSE, QualerexVideoMgrExtra.Translate(STRING.Pause)));// 暂停
		}else if(info.state == 0
				|| info.state == 5
				|| info.state == 3){
			list.add(new MenuItem(R.drawable.join, MENU_ID_VIDEO_UPLOAD, QualerexVideoMgrExtra.Translate(STRING.UPLOAD)));// 上传
			list.add(new MenuItem(R.drawable.join, MENU_ID_VIDEO_PLAY, QualerexVideoMgrExtra.Translate(STRING.PLAY)));// 播放
		}
		list.add(new MenuItem(R.drawable.join, MENU_ID_VIDEO_DELETE, QualerexVideoMgrExtra.Translate(STRING.DELETE)));// 删除
		return list;
	}
	
	//上传全部录像。
	private void uploadAllRecordFiles(){
		// Passed as the dialog's cancel-enable flag. The onCancel handler below does nothing, so
		// only OK has an effect.
		boolean cancelEnable = false;
		String title = QualerexVideoMgrExtra.Translate(STRING.UPLOAD);
		String msg = QualerexVideoMgrExtra.Translate(STRING.UPLOAD_All_VIDEO_PROMPT);

		UITool.showConfirmDialog(this, msg, title, new ConfirmDialogCallback() {
			@Override
			public void onOk() {
				QualerexVideoMgrExtra.getInstance().uploadAllRecordFiles();
			}

			@Override
			public void onCancel() {
			}
		}, cancelEnable);
	}
	
	//清空全部录像。
	private void removeAllRecordFiles(){
		boolean cancelEnable = false;
		String title = QualerexVideoMgrExtra.Translate(STRING.REMOVE_ALL);
		String msg = QualerexVideoMgrExtra.Translate(STRING.REMOVE_ALL_VIDEO_PROMPT);

		UITool.showConfirmDialog(this, msg, title, new ConfirmDialogCallback() {
			@Override
			public void onOk() {
				QualerexVideoMgrExtra.getInstance().removeAllRecordFiles();
			}

			@Override
			public void onCancel() {
			}
		}, cancelEnable);
	}

	@Override
	protected void onDestroy() {
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		QualerexVideoMgrExtra.getInstance().unregisterCallback(mMgrExtraCallback);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Two back releases within 3000 ms end the app. For example, a press at time T shows
			// the prompt and stores T. A second press at T+1200 gives interval 1200 and
			// terminates. A second press at T+4000 shows the prompt again and stores the new time.
			long nowTime = System.currentTimeMillis();
			long interval = nowTime - mLastBackClickTime;
			
			if(interval > 0 && interval <= 3000){
				mLastBackClickTime = 0;
				MeetingApp.getInstance().terminalApp();
			}else{
				String info = QualerexVideoMgrExtra.Translate(STRING.CLICK_QUIT_PROMPT);
				IconToast.getInstance().showToast(info);
				mLastBackClickTime = nowTime;
			}

			return true;
		}else{
			// Any other key resets the double-press window.
			mLastBackClickTime = 0;
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * onInput restarts the saved meeting with the typed password. Cancel leaves the start
	 * abandoned.
	 */
	private void showInputMeetPswd(){
		mHasEnterPswd = true;
		
		String title = QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEET_PASSWORD);
		
		UITool.showInputDialog(this, title, 4096, new InputDialogCallback() {
			@Override
			public void onInput(String info) {
				startMeeting(mStartingMeetID, info);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * The first TabBtnView found becomes the selected default, which moves the pager and sets the
	 * title.
	 */
	private void initTabBtn(){
		int tabCount = mTabBtnContainer.getChildCount();
		View defView = null;
		for(int i=0; i<tabCount; i++){
			View v = mTabBtnContainer.getChildAt(i);
			if(v instanceof TabBtnView){
				if(defView == null){
					defView = v;
				}
				
				TabBtnView tabBtn = (TabBtnView) v;
				tabBtn.setOnClickListener(mTabBtnClickListener);
				// The text array is indexed by child index, not by tab count. The tab buttons must
				// be children 0..3 in the same order as TAB_BTN_TEXTS.
				tabBtn.setText(QualerexVideoMgrExtra.Translate(TAB_BTN_TEXTS[i]));
				mTabBtns.add(tabBtn);
			}
		}
		
		if(defView != null){
			selectTabBtn(defView);
		}
		
		// The video tab is hidden by child index PAGE_VIDEO_REC, and the settings entry with it,
		// when upload is not supported. notifySupportRecordUpload repeats this when support
		// changes later.
		boolean isSupport = QualerexVideoMgrExtra.getInstance().supportRecordUpload();
		mTabBtnContainer.getChildAt(PAGE_VIDEO_REC).setVisibility(isSupport ? View.VISIBLE : View.GONE);
		mRecordUploadItem.setVisibility(!isSupport ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Selection goes by the button's child index. The pager moves only if the button is found.
	 * Every other tab is deselected, and the title takes the button's text.
	 */
	private void selectTabBtn(View v){
		if(v instanceof TabBtnView){
			TabBtnView tabBtn = (TabBtnView) v;
			int tab = mTabBtnContainer.indexOfChild(tabBtn);
			if(tab >= 0){
				mMainPager.setCurrentItem(tab);
			}
			
			tabBtn.setSelected(true);
			for(TabBtnView view : mTabBtns){
				if(view != tabBtn){
					view.setSelected(false);
				}
			}
			
			mTitleView.setTitleText(tabBtn.getText());
			// The "more" button image is shown on every page before settings; 0 clears it on the
			// settings page.
			mTitleView.setRightBtnImgResId(tab < PAGE_PERSON_CENTER ? R.drawable.more : 0);
		}
	}
	
	private OnClickListener mTabBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTabBtn(v);
		}
	};
	
	/**
	 * Callbacks filter on the TAG cookie where a request was sent with it, so replies to other
	 * screens' requests are ignored.
	 */
	private CRMgrCallback mMgrCallback = new CRMgrCallback() {
		@Override
		public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if(TAG.equals(cookie)){
				UITool.hideProcessDialog(MgrActivity.this);
				IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.LOGIN_FAIL, sdkErr));
			}
		}

		@Override
		public void loginSuccess(String nickname, String cookie) {
			if(TAG.equals(cookie)){
				// Sets the nickname that getMeetingSuccess uses to split personal from enterprise
				// meetings.
				mAccountNickName = nickname;
				
				UITool.hideProcessDialog(MgrActivity.this);
			}
		}
		
		@Override
		public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
			Log.d(TAG, "lineOff");
			// Marks the login screen to be shown, then opens it. This activity stays in the stack.
			LoginActivity.mShowLogin = true;
			Intent intent = new Intent(MgrActivity.this, LoginActivity.class);
			startActivity(intent);
		}

		@Override
		public void getMeetingSuccess(ArrayList<MeetInfo> meetings, String cookie) {
			//svr返回会议列表。
			UITool.hideProcessDialog(MgrActivity.this);
			// Both lists finish refreshing, whichever page started the request.
			mEnterpriseLV.onRefreshComplete();
			mPersonLV.onRefreshComplete();
			
			// Clearing both lists first keeps repeated fetches from adding duplicates.
			mEMeetings.clear();
			mPMeetings.clear();
			for(MeetInfo info : meetings){
				// A meeting counts as personal only when its host name equals the current
				// nickname. All others go to the enterprise list.
				if(info.hostName.equals(MgrActivity.mAccountNickName)){
					mPMeetings.add(info);
				}else{
					mEMeetings.add(info);
				}
			}
			
			mEnterpriseAdapter.updateMeetings(mEMeetings);
			mPersonAdapter.updateMeetings(mPMeetings);
		}

		@Override
		public void getMeetingFailed(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			Log.d(TAG, "getMeetingFailed");
			UITool.hideProcessDialog(MgrActivity.this);
			mEnterpriseLV.onRefreshComplete();
			mPersonLV.onRefreshComplete();
			
			IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.LOAD_MEETING_LIST_FAIL, sdkErr));
		}
		
		@Override
		public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {
			// New meetings go at the top of the personal list. The cookie is not checked here.
			mPMeetings.add(0, meetInfo);
			mPersonAdapter.updateMeetings(mPMeetings);
		}
		
		@Override
		public void startMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if(TAG.equals(cookie)){
				Log.d(TAG, "startMeetingFail:"+sdkErr);
				UITool.hideProcessDialog(MgrActivity.this);
				// The first auth failure opens the password prompt. Any other failure, or an auth
				// failure after a password was typed, shows an error and resets the flag.
				if(sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR && !mHasEnterPswd){
					mHasEnterPswd = true;
					showInputMeetPswd();
				}else{
					mHasEnterPswd = false;
					IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.JOIN_MEETING_FAIL, sdkErr));
				}
			}
		}
		
		@Override
		public void startMeetingSuccess(String crmtStr, String cookie) {
			if(TAG.equals(cookie)){
				mHasEnterPswd = false;
				Intent intent = new Intent(MgrActivity.this, MainActivity.class);
				intent.setData(Uri.parse(crmtStr));
				startActivity(intent);
				UITool.hideProcessDialog(MgrActivity.this);
			}
		}

		@Override
		public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			// The loading dialog closes on both paths. Only success goes on to touch the list.
			if(sdkErr != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				UITool.hideProcessDialog(MgrActivity.this);
				IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.DELETE_MEET_FAIL, sdkErr));
			}else{
				UITool.hideProcessDialog(MgrActivity.this);
				int meetID = 0;
				try{
					// The cookie holds the ID text from destroyMeeting. For example, "1234"
					// becomes 1234, and the meeting with ID 1234 is removed from the personal
					// list. An unparsable cookie leaves meetID at 0, so nothing is removed.
					meetID = Integer.parseInt(cookie);
				}catch(Exception e){}
				if(meetID > 0){
					//删除，并刷新list。
					MeetInfo deletedMeetInfo = null;
					for(MeetInfo info : mPMeetings){
						if(meetID == info.ID){
							deletedMeetInfo = info;
							break;
						}
					}
					
					if(deletedMeetInfo != null){
						mPMeetings.remove(deletedMeetInfo);
						mPersonAdapter.updateMeetings(mPMeetings);
					}
				}
			}
		}
	};
	
	private CRMgrExtraCallback mMgrExtraCallback = new CRMgrExtraCallback() {
		// Finds the entry with indexOf and a probe that carries only fileName, so the match
		// depends on how RecordFile2TXCShow defines equality. It returns null when the file is not
		// in the list.
		private RecordFile2TXCShow findRecordFile(String fileName){
			RecordFile2TXCShow info = new RecordFile2TXCShow();
			info.fileName = fileName;
			int index = mRecordFiles.indexOf(info);
			return index >= 0 ? mRecordFiles.get(index) : null;
		}
		
		@Override
		public void notifyRecordFileStateChanged(String filename, int state) {
			RecordFile2TXCShow info = findRecordFile(filename);
			if(info != null){
				info.state = state;
				// Only the visible row is redrawn. getViewByPosition gives null when the row is
				// off screen.
				int pos = mRecVideoAdapter.getPosition(info);
				View convertView = getViewByPosition(pos, mRecVideoLV);
				mRecVideoAdapter.updateItem(convertView, info);
			}
		}
		
		@Override
		public void notifyRecordFileUploadProgress(String filename,int percent) {
			RecordFile2TXCShow info = findRecordFile(filename);
			if(info != null){
				info.percent = percent;
				int pos = mRecVideoAdapter.getPosition(info);
				View convertView = getViewByPosition(pos, mRecVideoLV);
				mRecVideoAdapter.updateItem(convertView, info);
			}
		}
		

		@Override
		public void uploadRecordFileErr(String filename, int errcode) {
			RecordFile2TXCShow info = findRecordFile(filename);
			if(info != null){
				Log.d(TAG, "uploadRecordFileErr:"+filename+" errcode:"+errcode);
			}
		}
		

		@Override
		public void notifyRecordFileRemoved(String filename) {
			RecordFile2TXCShow info = findRecordFile(filename);
			if(info != null){
				// The file leaves both the backing list and the adapter, so later searches do not
				// bring it back.
				mRecordFiles.remove(info);
				mRecVideoAdapter.remove(info);
			}
		}
		
		@Override
		public void notifySupportRecordUpload(boolean isSupport) {
			Log.d(TAG, "notifySupportRecordUpload:"+isSupport);
			// Same visibility rule as initTabBtn, applied again when support changes at run time.
			mTabBtnContainer.getChildAt(PAGE_VIDEO_REC).setVisibility(isSupport ? View.VISIBLE : View.GONE);
			mRecordUploadItem.setVisibility(!isSupport ? View.GONE : View.VISIBLE);
		}
	};
	
	private View getViewByPosition(int pos, ListView listView) {
	    // This converts an adapter position to a child index of the list. Header rows shift
	    // positions by getHeaderViewsCount(). For example, with first visible 3, one header and 5
	    // children, the visible data range is 2..6, and pos 4 maps to child 2. A row that is off
	    // screen, or not in the list (-1), returns null.
	    final int firstListItemPosition = listView.getFirstVisiblePosition()-listView.getHeaderViewsCount();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
	    
	    if (pos < 0 || pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return null;
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        final View view = listView.getChildAt(childIndex);
	        // Rows wrapped in a SwipeMenuLayout give back their inner content view, which is the
	        // view the adapter updates.
	        if(view instanceof SwipeMenuLayout){
	        	return ((SwipeMenuLayout)view).getContentView();
	        }
	        return view;
	    }
	}
	
	/**
	 * Serves the prebuilt page views by position; no page is created on demand.
	 */
	private PagerAdapter mMainPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return mMainPagerViewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in the list for reuse when the page comes back.
			container.removeView(mMainPagerViewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is returned as the key object, which isViewFromObject then
			// matches by identity.
			container.addView(mMainPagerViewList.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			return mMainPagerViewList.get(position);
		}
	};
	
	/**
	 * One instance per page. The page ID chooses a local reload or a server fetch.
	 */
	private class CROnRefreshListener implements  OnRefreshListener{
		private int mPageID = 0;
		
		CROnRefreshListener(int pageID){
			mPageID = pageID;
		}
		
		@Override
		public void onRefresh() {
			switch(mPageID){
			case PAGE_VIDEO_REC:{
				//更新录像文件列表。
				refreshAllRecordFiles();
				
				// The completion is posted to the UI thread so the list can finish its refresh
				// state after this handler returns.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRecVideoLV.onRefreshComplete();
					}
				});
			}break;
			default:
				// Uses the TAG cookie. The result arrives in getMeetingSuccess or
				// getMeetingFailed, which close the dialog and end both lists' refresh.
				QualerexVideoMgr.getInstance().getMeetings(TAG);//获取会议列表。
				
				UITool.showProcessDialog(MgrActivity.this, QualerexVideoMgrExtra.Translate(STRING.LOADING_MEETING_LIST));
				break;
			}
		}
	}
	
	/**
	 * Re-filters the page on each change to the search text. The adapter always gets the full
	 * backing list and the current text, so removing characters widens the result again.
	 */
	private class CRTextWatcher implements TextWatcher{
		private int mPageID = 0;
		
		CRTextWatcher(int page){
			mPageID = page;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			switch(mPageID){
			case PAGE_ENTERPRISE_MEETINGS:{
				mEnterpriseAdapter.updateMeetings(mEMeetings, s.toString());
			}break;
			case PAGE_PERSON_MEETINGS:{
				mPersonAdapter.updateMeetings(mPMeetings, s.toString());
			}break;
			case PAGE_VIDEO_REC:{
				mRecVideoAdapter.updateRecordFiles(mRecordFiles, s.toString());
			}break;
			default:
				break;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {	}
		
		@Override
		public void afterTextChanged(Editable s) { }
	}
}
