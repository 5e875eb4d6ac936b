/*
 * Application object for the app. It keeps a static instance for other classes and sets up crash
 * reporting and the Umeng share SDK at start. It also offers shared helpers: sharing a meeting
 * through the Umeng share board or the system text chooser, opening MainActivity from a meeting
 * link, and building translated error messages. It tracks live activities so terminalApp can
 * finish them all and then end the process.
 */
package com.qualerex.CloudMeeting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.meetingres.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.LinkedList;

import org.qtproject.qt5.android.bindings.QtApplication;

public class MeetingApp extends QtApplication {
    private static final String TAG = "MeetingApp" ;
    
    private static MeetingApp mInstance = null ; 
    
    /**
     * Set once in onCreate and read by other classes in the package.
     */
    static boolean mSupportShareMeet = false ;
	@Override
	public void onCreate() {
		super.onCreate();

		// getInstance returns null until this line runs, so callers must not use it before the
		// application is created.
		mInstance = this ;
		// Sharing is supported only when the OEMNAME resource is exactly "QUALEREX".
		mSupportShareMeet = "QUALEREX".equals( getString( R.string.OEMNAME ) );
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        
		//初始化第三方分享管理类
	    initUMShare();
	}
	
	/**
	 * Only logs each share outcome; the user gets no feedback from it.
	 */
	private static UMShareListener mUMShareListener = new UMShareListener() {  
	    @Override
	    public void onStart(SHARE_MEDIA platform) {  
	        //分享开始的回调  
	    	Log.d( TAG , "UMShareListener onStart" );
	    }  
	    @Override
	    public void onResult(SHARE_MEDIA platform) {  
	        //分享成功的回调
	    	Log.d( TAG , "UMShareListener onResult" );
	    }  
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {  
	    	Log.d( TAG , "UMShareListener onError" );
	    }  
	    @Override
	    public void onCancel(SHARE_MEDIA platform) { 
	    	Log.d( TAG , "UMShareListener onCancel" );
	    }  
	};  
	
    /**
     * @category 初始化第三方分享管理类
     */
    private void initUMShare() { 
        //初始化友盟组件；
        UMShareAPI.get( this ); 
        UMConfigure.init( this , "YOUR_UMENG_APPKEY" , "umeng" , UMConfigure.DEVICE_TYPE_PHONE, "" );
        
        // 微信 appid appsecret
        PlatformConfig.setWeixin( "YOUR_WEIXIN_APPID" , "YOUR_WEIXIN_APPSECRET" );     
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone( "YOUR_QQ_APPID" , "YOUR_QQ_APPKEY" );
    } 
	
    /**
     * Bound to the looper of the thread that builds the application object, the main thread, so
     * the kill runnable runs there.
     */
    private Handler mMainHandler = new Handler() ;
    //应用程序Activity列表
    private LinkedList<Activity> mActivities = new LinkedList<Activity>() ;
    /**
     * Ends the whole process, not just its activities; terminalApp posts it with a delay.
     */
    private Runnable mKillRunnable = new Runnable() {
        @Override
        public void run() {  
            android.os.Process.killProcess( android.os.Process.myPid() );
        }
    } ;
    
    public static MeetingApp getInstance() {
        return mInstance ;
    }
    
    /**
     * @category 分享会议信息
     * @param activity
     * @param info
     */
    public void shareMeetingInfo( final Activity activity , final MeetInfo info ) {
        
        String shareInfo ;
        try{
            // Only the package named com.qualerex.CloudMeeting uses the Umeng board with these
            // four platforms; any other package name falls through to the system share below.
            if( "com.qualerex.CloudMeeting".equals( getPackageName() ) ) {
                new ShareAction( activity )
                .setDisplayList( SHARE_MEDIA.WEIXIN , SHARE_MEDIA.WEIXIN_CIRCLE , SHARE_MEDIA.QQ , SHARE_MEDIA.QZONE )
                .setShareboardclickCallback( new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media ) {
                        umShareMeetingInfo( activity,info,share_media);
                    }
                }).open();
                
                return ;
            }
            
            // Plain text with the subject on the first line and the public meeting URL on the
            // second.
            shareInfo = String.format( "%s: %s \n%s: %s"
                    , QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) , info.subject
                    , QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) , info.pubMeetUrl ) ;
        }
        catch( Exception e ) {
            // Any exception while opening the board or building the text ends the call without
            // sharing.
            Log.w( TAG , "shareLiveInfo fail, no app can share" );
            return ;
        }

        try{
            Intent intent = new Intent( Intent.ACTION_SEND );
            intent.setType("text/plain");
            intent.putExtra( Intent.EXTRA_TEXT, shareInfo );
            // The chooser is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK, so the flag is set on both intents.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
            Intent shareIntent = Intent.createChooser( intent , getString( R.string.PRODUCTNAME_NETMT ) );
            shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
            startActivity(shareIntent);
        }catch( Exception e ){
            
        }
    }
    
    /**
     * Called with the platform picked on the share board. SMS gets plain text; every other
     * platform gets a web card that links to pubMeetUrl and uses the subject as title and
     * description. The board in shareMeetingInfo lists no SMS entry, so clicks from it take the
     * web branch.
     */
    public void  umShareMeetingInfo( final Activity activity , final MeetInfo info , SHARE_MEDIA share_media )
    {
        String shareInfo = "" ;
        if( share_media == SHARE_MEDIA.SMS )
        {
            shareInfo = String.format( "%s: %s \n%s: %s"
                    , QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) , info.subject
                    , QualerexVideoMgrExtra.Translate( STRING.MEET_SUBJECT ) , info.pubMeetUrl ) ;
            
            new ShareAction( activity ).setPlatform( share_media ).withText(shareInfo)
                                    .setCallback( mUMShareListener ).share();  
        }
        else{
            //分享URL类型  
            String desc = info.subject ; //网页描述  
            
            UMWeb web = new UMWeb( info.pubMeetUrl );  
            web.setTitle( info.subject );//标题
            // The thumbnail follows the same OEMNAME check as mSupportShareMeet: umeng_share_logo
            // when it equals "QUALEREX", otherwise the launcher icon.
            UMImage image = new UMImage( activity , "QUALEREX".equals( getString( R.string.OEMNAME ) ) ? R.drawable.umeng_share_logo : R.drawable.ic_launcher ); //缩略图
            web.setThumb( image );  
            web.setDescription( desc );//描述  
            
            //分享网页内容
            new ShareAction( activity ).setPlatform( share_media )//传入平台  
                                    .withMedia( web )   //分享内容  
                                    .setCallback( mUMShareListener )//回调监听器  
                                    .share();
        }
    }  
    
    /**
     * Opens MainActivity with the meeting URL as its data URI, in a new task because the
     * application is not an activity. Returns true once startActivity returns, and false if
     * parsing or starting throws.
     */
    public boolean enterMeeting( String url ) {
        try{
            Intent intent = new Intent( this, MainActivity.class); 
            intent.setData( Uri.parse( url ) );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
            startActivity(intent);
            return true ;
            
        }catch( Exception e ){
            e.printStackTrace();
        }
        return false ;
    }
    
    /**
     * @category 获取错误描述
     * @param optionStr
     * @param sdkErr
     * @return
     */
    public static String getErrStr( STRING optionStr ,CRVIDEOSDK_ERR_DEF sdkErr ) {
        // Codes without a case below fall back to ERR_UNKNOW. Example: EDIT_MEETING_FAIL with
        // CRVIDEOSDK_NOT_LOGIN gives Translate(EDIT_MEETING_FAIL) + "( " +
        // Translate(ERR_NOT_LOGIN) + " )". sdkErr must be non-null, since switching on a null enum
        // throws.
        STRING enumStr = STRING.ERR_UNKNOW ;
        switch( sdkErr ) {
        case CRVIDEOSDK_ANCTPSWD_ERR :
            enumStr = STRING.ERR_ANCT_NOTEXIST ;
            break ;
        case CRVIDEOSDK_NOT_LOGIN :
            enumStr = STRING.ERR_NOT_LOGIN ;
            break ;
        case CRVIDEOSDK_AUTHERROR :
            enumStr = STRING.ERR_MEET_PSWD ;
            break ;
        case CRVIDEOSDK_NOSERVER_RSP :
            enumStr = STRING.ERR_NOSERVER_RSP ;
            break ;
        default :break ;
        }
        
        return QualerexVideoMgrExtra.Translate( optionStr ) + "( " + QualerexVideoMgrExtra.Translate( enumStr ) + " )";
    }
    
    /**
     * 当Activity的onCreate函数被调用时，调用此函数，登记Activity到管理器
     * @param activity 当前的activity
     */
	public void onActivityCreate( Activity activity ) {
        // A LinkedList keeps duplicates, so registering the same activity twice adds two entries,
        // and each onActivityDestroy call removes only one.
        mActivities.add( activity ) ;
    }
    
    /**
     * 当Activity的onDestroy函数被调用时，调用此函数，取消登记Activity到管理器
     * @param activity 当前的activity
     */
    public void onActivityDestroy( Activity activity ) {
        mActivities.remove( activity ) ;
    }
    
    /**
     * @category 终结应用程序
     */
    public void terminalApp() {
        // With no registered activity the method returns early, and the process is not killed.
        if( 0 == mActivities.size() ) {
            return ;
        }
        
        // Copying and then clearing before finishing means onActivityDestroy calls made while the
        // activities close find nothing to remove, so the loop walks a list that cannot change.
        ArrayList<Activity> activities = new ArrayList<Activity>( mActivities ) ;
        
        //清空列表
        mActivities.clear() ;
        
        for( Activity act : activities ) {
            try {
                // A failing finish is skipped so the remaining activities still close and the kill
                // is still scheduled.
                act.finish() ;
            } catch( Exception e ) {}
        }
        activities.clear(); 

        // The process ends after the activities had time to finish.
        mMainHandler.postDelayed( mKillRunnable , 500 ) ;
    }
}
