/*
 * Shows and edits one meeting held in the static mMeetInfo, which the caller must set (and may
 * pair with mHasOptionPermit) before starting the activity; otherwise the activity closes at once.
 * On creation it fills the read-only rows from mMeetInfo, registers mMgrCallback and asks
 * QualerexVideoMgr for fresh details, tagging the request with TAG as its cookie. Buttons either
 * switch to an edit panel whose save action renames the meeting or ask for deletion. Both show a
 * progress dialog that mMgrCallback hides when the result arrives. A successful rename or delete
 * finishes the activity, and a failure shows a translated error toast.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CheckItem;
import com.qualerex.commonui.InfoItem;
import com.qualerex.commonui.InputItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.commonui.UITool;
import com.qualerex.meetingres.R;
import com.qualerex.uitool.IconToast;

@SuppressLint({ "CutPasteId" })
public class MeetInfoActivity extends TitleActivity {
    private static final String TAG = MeetInfoActivity.class.getSimpleName();

    // Shared with the launching code: the activity reads it and, on a rename or a details refresh,
    // writes fields of this same object in place rather than replacing it.
    static MeetInfo mMeetInfo = null ;
    
    // 是否拥有删除权限
    static boolean mHasOptionPermit = false ; 

    // 界面相关
    private View mMeetInfoView = null ;
    private View mEditMeetInfoView = null ;
    private InputItem mMeetSubjectItem = null ;
    private CheckItem mMeetPswdItem = null ;

    @Override    
    protected void onCreate( Bundle savedInstanceState ) {
        setContentView( R.layout.activity_meetinfo ) ;
        super.onCreate( savedInstanceState );
        
        // Without a meeting there is nothing to show; returning here also skips registering
        // mMgrCallback and sending the details request.
        if( mMeetInfo == null ) {
            finish() ;
            return ;
        }
        initViews();
        initDatas();
        
        // Registered before the request so the reply has a listener; the cookie TAG lets
        // getMeetingInfoSuccess ignore replies to requests made by other screens.
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback) ;
        QualerexVideoMgr.getInstance().getMeetingInfo( mMeetInfo.ID , TAG );
    }

    @Override    
    protected void onDestroy() {   
        // Pairs with the registration in onCreate so the manager stops calling into a destroyed
        // activity.
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback) ;    
        super.onDestroy();
    }
    
    /**
     * @category 初始化用户界面
     */
    private void initViews() {
        mTitleView.setTitleText( QualerexVideoMgrExtra.Translate( STRING.MEETING_INFO ) );
        mTitleView.setRightBtnImgResId( R.drawable.share );
        // Two panels share one layout: the read view starts visible and showEditMeetInfo swaps it
        // for the edit view.
        mEditMeetInfoView = findViewById( R.id.view_meetinfo_edit );
        mMeetInfoView = findViewById( R.id.view_meetinfo );
        
        mMeetSubjectItem = (InputItem)findViewById( R.id.item_meet_subject ) ;
        mMeetPswdItem = (CheckItem)findViewById( R.id.item_meet_pswd ) ;
        
        mMeetSubjectItem.setLeftText( QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) + " : " );
        // The edit field starts with the current subject, so saving without typing sends the same
        // name back.
        mMeetSubjectItem.setEditText( mMeetInfo.subject );
        
        mMeetPswdItem.setLeftText(  QualerexVideoMgrExtra.Translate( STRING.MEET_PASSWORD ) + ": "  );
        // The password option is hidden here and nothing below shows it again, so only the subject
        // can be edited.
        mMeetPswdItem.setVisibility( View.GONE );
        
        Button btnModMeet = (Button)findViewById( R.id.btn_edit_meet ) ;
        btnModMeet.setText( QualerexVideoMgrExtra.Translate( STRING.EDIT_MEETING ) );  
        
        Button btnDeleteMeet = (Button)findViewById( R.id.btn_delete_meet ) ;
        btnDeleteMeet.setText( QualerexVideoMgrExtra.Translate( STRING.DELETE_MEETING ) );    
        // Edit and delete buttons appear only when the caller set mHasOptionPermit to true before
        // starting.
        findViewById( R.id.view_meet_option_bar ).setVisibility( mHasOptionPermit ? View.VISIBLE : View.GONE ); 
    }
    
    // Runs twice: once from onCreate with the data the caller passed, and again from
    // getMeetingInfoSuccess after the server reply refreshed mMeetInfo. Each row's text is
    // overwritten, not appended.
    private void initDatas() {
        InfoItem item = (InfoItem)findViewById( R.id.item_info_meet_subject ) ;
        item.setLeftText( QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) );
        item.setRightText( mMeetInfo.subject );
        
        item = (InfoItem)findViewById( R.id.item_info_meet_id ) ;
        item.setLeftText( QualerexVideoMgrExtra.Translate( STRING.MEET_ID ) );
        item.setRightText(  mMeetInfo.ID + "" );
        
        item = (InfoItem)findViewById( R.id.item_info_meet_host ) ;
        item.setLeftText( QualerexVideoMgrExtra.Translate( STRING.HOST ) );
        item.setRightText( mMeetInfo.hostName );
        
        item = (InfoItem)findViewById( R.id.item_info_member_num ) ;
        item.setLeftText( QualerexVideoMgrExtra.Translate( STRING.MEMBER_NUM ) );
        item.setRightText( mMeetInfo.memberCount + "" );
        
        item = (InfoItem)findViewById( R.id.item_info_meet_pswd ) ;
        item.setLeftText( QualerexVideoMgrExtra.Translate( STRING.MEET_PASSWORD ) );
        // An empty or null password hides the row rather than showing a blank value; the else
        // branch shows it again in case a refresh supplies one.
        if( TextUtils.isEmpty( mMeetInfo.pswd ) ) {
            item.setVisibility( View.GONE );
        } else {
            item.setVisibility( View.VISIBLE );
            item.setRightText( mMeetInfo.pswd );
        }
    }
    
    
    //显示编辑会议信息界面
    private void showEditMeetInfo() {
        mMeetInfoView.setVisibility( View.GONE );
        mEditMeetInfoView.setVisibility( View.VISIBLE ); 
        
        mTitleView.setTitleText( QualerexVideoMgrExtra.Translate( STRING.EDIT_MEETING ) );
        mTitleView.setRightBtnText( QualerexVideoMgrExtra.Translate( STRING.SAVE ) );
        // The right image resource becomes 0 while the right text becomes SAVE; clicks on that
        // text button (titlebar_tv_right) reach modMeetName through onViewClick.
        mTitleView.setRightBtnImgResId( 0 );
    }
    
    // Routes title-bar and button clicks by view id; an id matching none of the branches is
    // ignored.
    public void onViewClick( View v ) {
        int vID = v.getId() ;
        if( vID == R.id.titlebar_iv_right )  {
            MeetingApp.getInstance().shareMeetingInfo( this , mMeetInfo );
        } 
        else if( vID == R.id.titlebar_tv_right )  {
            modMeetName() ;    
        } 
        else if( vID == R.id.titlebar_iv_left )  {
            finish();    
        } 
        else if( vID == R.id.btn_edit_meet )  {
            showEditMeetInfo() ;               
        } 
        else if( vID == R.id.btn_delete_meet )  {
            destroyMeeting() ;     
        } 
    } 
    
    /** 
     * @httpcategory 解散会议
     */
    private void destroyMeeting() {
        // The meeting id doubles as the cookie; destroyMeetingRslt does not check it.
        QualerexVideoMgr.getInstance().destroyMeeting( mMeetInfo.ID , "" + mMeetInfo.ID );
        UITool.showProcessDialog( this, QualerexVideoMgrExtra.Translate( STRING.DELETING_MEET ) );
    }
    
    /** 
     * @httpcategory 修改会议名称
     */
    private void modMeetName() {
        // The edit text is sent unchanged and also passed as the cookie, so modMeetSuccess can
        // copy the new name into mMeetInfo. Example: typing "Weekly sync" sends "Weekly sync"
        // twice, and on success mMeetInfo.subject becomes "Weekly sync".
        String newSubName = mMeetSubjectItem.getEditText().toString() ;
        
        QualerexVideoMgr.getInstance().modMeetName( mMeetInfo.ID , newSubName , newSubName );
        UITool.showProcessDialog( this, QualerexVideoMgrExtra.Translate( STRING.MODIFING_MEET ) );
    }
    
    private CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            UITool.hideProcessDialog( MeetInfoActivity.this );
            // Only CRVIDEOSDK_NOERR counts as success; any other code keeps the screen open and
            // shows the delete-failure text with the reason mapped by MeetingApp.getErrStr.
            if( sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR ) {
                finish();  
            } else {                
                IconToast.getInstance().showToast( MeetingApp.getErrStr( STRING.DELETE_MEET_FAIL , sdkErr ) );
            }
        }

        @Override
        public void modMeetSuccess(String cookie) {
            UITool.hideProcessDialog( MeetInfoActivity.this );    
            mMeetInfo.subject = cookie ;
            // RESULT_OK tells the launching activity that mMeetInfo.subject has changed.
            setResult( RESULT_OK );
            finish() ;
        }

        @Override
        public void modMeetFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            UITool.hideProcessDialog( MeetInfoActivity.this );
            IconToast.getInstance().showToast( MeetingApp.getErrStr( STRING.EDIT_MEETING_FAIL , sdkErr ) );
        }

        @Override
        public void getMeetingInfoSuccess(MeetInfo meetInfo, String cookie) {
            // Accepted only for this screen's own request (cookie equals TAG) and the same meeting
            // id. The subject is not copied, so a local rename survives a later refresh.
            if(  TAG.equals( cookie ) && meetInfo != null 
                    && mMeetInfo != null && meetInfo.ID == mMeetInfo.ID ) {
                mMeetInfo.pswd = meetInfo.pswd ;
                mMeetInfo.hostName = meetInfo.hostName ;
                mMeetInfo.size = meetInfo.size ;
                mMeetInfo.memberCount = meetInfo.memberCount ;
                initDatas() ;
            }
        }

        // On failure the data passed in by the caller stays on screen, and no message is shown.
        @Override
        public void getMeetingInfoFailed(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
        }
    } ;
}
