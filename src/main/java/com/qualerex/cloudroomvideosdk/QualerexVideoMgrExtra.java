/*
 * Exposes native settings storage, string translation, recording-file upload control, network
 * protocol, proxy and login-server settings through one lazily created instance. Upload events
 * come back through QualerexVideoMgrExtraCallback: callers register listeners with
 * MgrExtraCallback, and QualerexVideoSDK.init hands that dispatcher to native code through
 * setCallback, so delivery needs init first. readUsersFromCfgFile builds its list in Java by
 * splitting the loginUsers config string into account and password pairs.
 */
package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.model.HistoryMeeting;
import com.qualerex.cloudroomvideosdk.model.ProxyCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFile2TXCShow;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.cloudroomvideosdk.model.UserSaveData;

import java.util.ArrayList;

public final class QualerexVideoMgrExtra {
    private static final String TAG = "QualerexVideoMgrExtra";

    private static QualerexVideoMgrExtra mInstance = null;

    public static QualerexVideoMgrExtra getInstance(){
        // Locking on TAG makes concurrent first calls create only one instance; later calls still
        // take the lock before returning the stored instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMgrExtra();
            }
        }

        return mInstance;
    }

    /**
     * 注册回调函数
     * @param callback
     */
    public void registerCallback(QualerexVideoMgrExtraCallback callback) {
        // The listener is stored in MgrExtraCallback, not here, so registering before init is
        // accepted, but native events reach it only once init has installed MgrExtraCallback
        // through setCallback.
        MgrExtraCallback.getInstance().registerCallback(callback);
    }

    /**
     * 注销回调函数
     * @param callback
     */
    public void unregisterCallback(QualerexVideoMgrExtraCallback callback) {
        MgrExtraCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * All methods are invoked through MgrExtraCallback, which forwards each native event to every
     * registered listener; the int arguments are native enum codes, not Java enums.
     */
    public interface QualerexVideoMgrExtraCallback {
        /**
         * 录制文件改变状态回调
         * @param sFileID
         * @param nChgRlst 录制文件状态，见CRVIDEOSDK_RECORD_FILE_TYPE_COUNT中的定义
         */
        void notifyRecordFileStateChanged(String sFileID, int nChgRlst);

        /**
         * 文件被删除需要通知
         * @param sFileID
         */
        void notifyRecordFileRemoved(String sFileID);

        /**
         * 录制文件上传进度
         * @param sFileID
         * @param iProgress 文件上传的百分比。
         */
        void notifyRecordFileUploadProgress(String sFileID, int iProgress);

        /**
         * 录制文件的上传错误回调
         * @param sFileID 此处是文件ID
         * @param nErrType 见CRVIDEOSDK_RECORD_FILE_ERROR_TYPE_COUNT中的定义
         */
        void uploadRecordFileErr(String sFileID, int nErrType);
        void notifySupportRecordUpload(boolean bSupport);
    }

    /**
     * 读取串
     * @param sFileName 配置项名
     * @return 配置值
     */
    public native String readStringFromCfgFile(String sFileName);

    /**
     * 写入串
     * @param sFileName 配置项名
     * @param szData 待写入数据
     */
    public native void writeStringToCfgFile(String sFileName, String szData);

    /**
     * 读取数值
     * @param sFileName 配置项名
     * @return 配置值
     */
    public native int readIntFromCfgFile(String sFileName);

    /**
     * 写入数值
     * @param sFileName 配置项名
     * @param iData 待写入数据
     */
    public native void writeIntToCfgFile(String sFileName, int iData);

    /**
     * 翻译
     * @param enumSTRING 详见-CRVIDEOSDK_STRING
     * @return
     */
    public static native String Translate(int enumSTRING);

    /**
     * Sends the constant's ordinal, so the declaration order of STRING must match the native
     * numbering; reordering constants would return the text for a different entry.
     */
    public static String Translate(STRING enumSTRING){
        return Translate(enumSTRING.ordinal());
    }

    /**
     * 上传单个录制文件
     * @param sRecordFile
     * @return 见-CRVIDEOSDK_RECORD_FILE_UPLOAD_STATUS中的定义
     */
    public native int uploadRecordFile(String sRecordFile);
    public native void pauseUploadRecordFile(String sRecordFile);
    public native void cancelUploadRecordFile(String sRecordFile);

    /**
     * 是否支持录制文件上传
     * @return bool
     */
    public native boolean supportRecordUpload();

    /**
     * 获取所有的录制文件信息
     * @return 参见-IChrmGeneralRecordInfo2TXCShow
     */
    public native ArrayList<RecordFile2TXCShow> getAllRecordFiles();

    /**
     * 上传所有录制文件
     */
    public native void uploadAllRecordFiles();

    /**
     * 是否开启自动上传录制文件
     */
    public native boolean autoUploadAfterAdd();
    public native void setAutoUploadAfterAdd(boolean bAuto);

    /**
     * 上传后是否自动删除本地文件
     */
    public native boolean deleteLocalAfterUploaded();
    public native void setDeleteLocalAfterUploaded(boolean bAuto);

    /**
     * 是否只在Wifi环境下上传文件
     */
    public native boolean uploadOnlyInWifi();
    public native void setUploadOnlyInWifi(boolean bAuto);

    /**
     * 从c++文件管理中删除文件
     */
    public native int removeFromFileMgr(String sFileID);

    /**
     * 清除所有
     */
    public native void removeAllRecordFiles();

    /**
     * 设置传输协议类型，见CRVIDEOSDK_NET_PROTOCOL_TYPE中的定义
     */
    public native void setProtocol(int nType);

    public native int protocol();

    public native ProxyCfg proxyCfg();

    public native void setProxyCfg(ProxyCfg cfg);

    /**
     * 设置登录地址
     * @param loginServer 地址
     */
    public native void setLoginServer(String loginServer);

    /**
     * Installed by QualerexVideoSDK.init with MgrExtraCallback, which forwards to registered
     * callbacks.
     */
    native void setCallback(QualerexVideoMgrExtraCallback callback);

    public native String loginServer();

    /**
     * 获取保存的登录信息。
     * 配置中各用户以;分隔，帐号与密码以,分隔
     * @return 用户信息列表
     */
    public ArrayList<UserSaveData> readUsersFromCfgFile(){
        ArrayList<UserSaveData> arrayUsers = new ArrayList<UserSaveData>();

        // The value is one string in the form "acct,pswd;acct2,pswd2;", which is split first on
        // ';' and then on ','.
        String sUsrs = readStringFromCfgFile("loginUsers");
        // String.split drops trailing empty pieces, so "u1,ab;u2;;" yields just "u1,ab" and "u2".
        String aUsrs[] = sUsrs.split(";");

        for (String oneUsr : aUsrs) {
            // Skips empty pieces between separators, such as the middle of "u1;;u2".
            if (TextUtils.isEmpty(oneUsr)){
                continue;
            }

            String fields[] = oneUsr.split(",");
            // A lone "," splits into a zero-length array, and ",ab" gives an empty account; both
            // entries are dropped rather than saved without an account.
            if (fields.length <= 0 || TextUtils.isEmpty(fields[0])) {
                continue;
            }

            UserSaveData udat = new UserSaveData();
            udat.account = fields[0];

            // An entry without a comma, such as "u2", keeps UserSaveData's default md5Pswd, and
            // any fields after the second are ignored.
            if (fields.length > 1){
                udat.md5Pswd = fields[1];
            }

            arrayUsers.add(udat);
        }

        return arrayUsers;
    }

    /**
     * 读取历史记录
     * @return 历史记录列表
     */
    public ArrayList<HistoryMeeting> readHistoryFromCfgFile(){
        // Each call returns a new empty list, so callers may modify it freely.
        ArrayList<HistoryMeeting> listHistory = new ArrayList<HistoryMeeting>();

        //暂不支持此接口，返回空列表

        return listHistory;
    }
}
