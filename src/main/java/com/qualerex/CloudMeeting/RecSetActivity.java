/*
 * Loads three recording options from QualerexVideoMgrExtra into switches: automatic upload after a
 * recording is added, deleting the local file once uploaded, and uploading only on Wi-Fi. Each
 * option has one switch and one listener, and the options do not depend on each other.
 */
package com.qualerex.CloudMeeting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CheckItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.commonui.UITool;
import com.qualerex.meetingres.R;

/**
 * Recording upload settings. Each switch writes straight to QualerexVideoMgrExtra, so there is no
 * save step.
 */
public class RecSetActivity extends TitleActivity {
    private static final String TAG = RecSetActivity.class.getSimpleName();
    
    // 界面相关
    private CheckItem mAutoUploadItem = null ;
    private CheckItem mAutoDeleteItem = null ;
    private CheckItem mUpOnlyWifiItem = null ;

    @Override    
    protected void onCreate( Bundle savedInstanceState ) {
        setContentView( R.layout.activity_rec_set ) ;
        
        super.onCreate( savedInstanceState );
        initViews();
    }
    
    /**
     * @category 初始化用户界面
     */
    private void initViews() {
        mTitleView.setTitleText( QualerexVideoMgrExtra.Translate( STRING.SETTING ) );
        
        mAutoUploadItem = (CheckItem)findViewById( R.id.item_auto_upload ) ;
        mAutoDeleteItem = (CheckItem)findViewById( R.id.item_auto_delete ) ;
        mUpOnlyWifiItem = (CheckItem)findViewById( R.id.item_upload_olny_wifi ) ;
        
        mAutoUploadItem.setLeftText( QualerexVideoMgrExtra.Translate( STRING.AUTO_UPLOAD_VIDEO ) );
        mAutoDeleteItem.setLeftText(  QualerexVideoMgrExtra.Translate( STRING.AUTO_DELETE_VIDEO ) );
        mUpOnlyWifiItem.setLeftText( QualerexVideoMgrExtra.Translate( STRING.ONLY_WIFI_UPLOAD ) );
        
        // The switches are filled before any listener is attached, so loading the stored values
        // does not call the setters back.
        mAutoUploadItem.setChecked( QualerexVideoMgrExtra.getInstance().autoUploadAfterAdd() );
        mAutoDeleteItem.setChecked( QualerexVideoMgrExtra.getInstance().deleteLocalAfterUploaded() );
        mUpOnlyWifiItem.setChecked( QualerexVideoMgrExtra.getInstance().uploadOnlyInWifi() );
        
        // Fires on every change, whether from a tap or a programmatic setChecked, and stores the
        // new value immediately.
        mAutoUploadItem.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {     
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QualerexVideoMgrExtra.getInstance().setAutoUploadAfterAdd( isChecked );
            }
        });
        
        mAutoDeleteItem.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {     
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QualerexVideoMgrExtra.getInstance().setDeleteLocalAfterUploaded( isChecked );
            }
        });
        
        mUpOnlyWifiItem.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {     
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QualerexVideoMgrExtra.getInstance().setUploadOnlyInWifi( isChecked );
            }
        });
    }
    
    private void confirmUpload4G() {
        UITool.showConfirmDialog( this, "正在使用移动网络，上传视频文件将消耗大量的手机流量", "继续", new UITool.ConfirmDialogCallback() {
            
            @Override
            public void onOk() {
                QualerexVideoMgrExtra.getInstance().setAutoUploadAfterAdd( true );   
            }
            
            @Override
            public void onCancel() {
                mAutoUploadItem.setChecked( false );  
            }
        } ) ;
    }
    
    /**
     * Only the left title-bar icon is handled, and it closes the screen; clicks on other views do
     * nothing.
     */
    public void onViewClick( View v ) {
        if( v.getId() == R.id.titlebar_iv_left )  {
            finish();   
        } 
    }
}
