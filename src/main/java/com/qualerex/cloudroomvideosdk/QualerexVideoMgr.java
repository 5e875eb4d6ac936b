package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Process-wide singleton. Every request goes to native code, and results come back through
 * MgrCallback to every registered QualerexVideoMgrCallback.
 */
public final class QualerexVideoMgr {
    private static String TAG = "QualerexMgr";

    private static QualerexVideoMgr mInstance = null;

    /**
     * Creates the instance lazily on the first call. The null check and construction run under a
     * lock on TAG, so concurrent first calls build only one instance.
     */
    public static QualerexVideoMgr getInstance() {
        synchronized (TAG) {
            if (null == mInstance) {
                mInstance = new QualerexVideoMgr();
            }
        }

        return mInstance;
    }

    /**
     * 注意！
     * 强烈建议采用下面registerCallback替代此接口
     * @param callback
     */
    @Deprecated
    public void setMgrCallBack(QualerexVideoMgrCallback callback) {
        // Only the callback set through this method is replaced. Callbacks added with
        // registerCallback stay registered. Passing null just removes the previous one.
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        // Stored after registration so the next call can unregister exactly this callback.
        mCallback = callback;
    }

    /**
     * 注册回调函数
     * @param callback
     */
    public void registerCallback(QualerexVideoMgrCallback callback) {
        // Each registered callback receives every notification. Registering the same object twice
        // is left to MgrCallback.
        MgrCallback.getInstance().registerCallback(callback);
    }

    /**
     * 注销回调函数
     * @param callback
     */
    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * Each request reports back through either a Success/Fail pair or a single Rslt method. The
     * cookie or userData passed to the request comes back unchanged so the caller can match a
     * reply to its request.
     */
    public interface QualerexVideoMgrCallback {
        /**
         * 登录结果、掉线 回调
         */
        void loginSuccess(String userID, String cookie);
        void loginFail(CRVIDEOSDK_ERR_DEF errType, String cookie);
        void lineOff(CRVIDEOSDK_ERR_DEF errType);

        /**
         * 启动通知在线功能回调，停止通知在线功能回调
         * @param errType
         * @param cookie
         */
        void startStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie);
        void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 设置是否免打扰 回调
         * @param errType
         * @param cookie
         */
        void setDNDStatusSuccess(String cookie);
        void setDNDStatusFail(CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 获取用户在线状态 回调
         * @param errType
         * @param desc
         * @param cookie
         */
        void getUserStatusRslt(CRVIDEOSDK_ERR_DEF errType, ArrayList<UserStatus> desc, String cookie);
        void notifyUserStatus(UserStatus uStatus);

        /**
         * 创建会议 回调
         * @param meetInfo
         * @param cookie
         */
        void createMeetingSuccess(MeetInfo meetInfo, String cookie);
        void createMeetingFail(CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 修改会议主题
         * @param errType
         * @param cookie
         */
        void modMeetSuccess(String cookie);
        void modMeetFail(CRVIDEOSDK_ERR_DEF errType, String cookie);

        void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF errType, String userData);

        /**
         * 查找已有会议列表
         * @param meetInfoList
         * @param userData
         */
        void getMeetingSuccess(ArrayList<MeetInfo> meetInfoList, String userData);
        void getMeetingFailed(CRVIDEOSDK_ERR_DEF errType, String userData);

        /**
         * 查找会议详细信息
         * @param meetInfo
         * @param userData
         */
        void getMeetingInfoSuccess(MeetInfo meetInfo, String userData);
        void getMeetingInfoFailed(CRVIDEOSDK_ERR_DEF errType, String userData);

        /**
         * 加入会议 回调
         * @param roomID
         * @param userData
         */
        void startMeetingSuccess(String roomID, String userData);
        void startMeetingFail(CRVIDEOSDK_ERR_DEF errType, String userData);

        /**
         * 呼叫
         */
        void notifyCallIn(String callID, MeetInfo meetInfo, String userID, String usrExtDat);
        void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat);
        /**
         * The callID is the one returned by call(). It is not a callMoreParty callID.
         */
        void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF errType, String usrExtDat);
        void callSuccess(String callID, String cookie);
        void callFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 呼叫被挂断
         * @param callID
         * @param usrExtDat
         */
        void notifyCallHungup(String callID, String usrExtDat);

        /**
         * 接受呼叫 回调
         * 此callID为上面的callID
         * @param callID
         * @param cookie
         */
        void acceptCallSuccess(String callID, String cookie);
        void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 拒绝呼叫 回调
         * @param callID
         * @param cookie
         */
        void rejectCallSuccess(String callID, String cookie);
        void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 多方呼叫 回调
         * 此callID非上面的callID
         * @param callID
         * @param errType
         * @param cookie
         */
        void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);
        /**
         * Reports per-invitee progress for a callMoreParty callID. It may fire several times per
         * call.
         */
        void notifyCallMorePartyStatus(String callID, INVITE_STATUS status);

        /**
         * 取消多方呼叫 回调
         * 此callID非上面的callID
         * @param callID
         * @param errType
         * @param cookie
         */
        void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);

        /**
         * 挂断呼叫 回调
         * 此callID为上面callID
         * @param callID
         * @param cookie
         */
        void hangupCallSuccess(String callID, String cookie);
        void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie);

        void notifyFileData(String userID, String fileID, String filePath);
        void notifyCancelSend(String sendID);
        void notifyCmdData(String userID, String cmd);
        void notifyBufferData(String userID, String buffer);

        /**
         * 发送进度通知
         * sFileID 和 sendFile时返回的串是同一个，用以判定是哪个文件
         */
        void sendProgress(String sFileID, int pos, int total, String cookie);
        //回调结束后 sendID将无效
        void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF errType, String cookie);
        void sendCmdRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie);
        void sendBufferRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie);
        void sendFileRlst(String UID, String filePath, CRVIDEOSDK_ERR_DEF errType, String cookie);
    }

    /**
     * 用户登录服务器。
     */
    public native void login(LoginDat loginDat, String cookie);
    public void login(LoginDat loginDat) {
        // An empty cookie is passed, so the callbacks receive "" as the cookie.
        this.login(loginDat, "");
    }

    /**
     * 用户登出
     * 无回调函数
     */
    public native void logout();

    /**
     * 设置用户是否为免打扰状态
     */
    public native void setDNDStatus(int mode, String cookie);
    /**
     * mode is passed to native code as is. The shown code defines no range check for it.
     */
    public void setDNDStatus(int mode){
        this.setDNDStatus(mode, "");
    }

    /**
     * 获取用户在线状态
     * @param userID 空=获取所有 否则意为多个用户，用户ID以;分割
     */
    public native void getUserStatus(String userID, String cookie);
    /**
     * An empty userID asks for every user's status.
     */
    public void getUserStatus(){
        this.getUserStatus("", "");
    }
    /**
     * The single String here is the cookie, not a userID. Status is still requested for all users.
     * To query specific users, use the two-argument form with IDs separated by ';'.
     */
    public void getUserStatus(String cookie){
        this.getUserStatus("", cookie);
    }

    /**
     * 启动用户状态变化通知
     */
    public native void startUserStatusNotify(String cookie);
    public void startUserStatusNotify(){
        this.startUserStatusNotify("");
    }

    /**
     * 停止通知服务
     */
    public native void stopUserStatusNotify(String cookie);
    public void stopUserStatusNotify(){
        this.stopUserStatusNotify("");
    }

    /**
     * 创建会议
     * @param meetSubject 会议主题
     * @param createPswd 是否使用密码。true 使用；false 不使用
     * @param cookie 回调中原样返回
     */
    public native void createMeeting(String meetSubject, boolean createPswd, String cookie);
    /**
     * Same as the three-argument form with an empty cookie.
     */
    public void createMeeting(String meetSubject, boolean createPswd) { this.createMeeting(meetSubject, createPswd, ""); }




    /**
     * 销毁会议
     */
    public native void destroyMeeting(int meetID, String cookie);
    public void destroyMeeting(int meetID) {
        this.destroyMeeting(meetID, "");
    }

    /**
     * 修改会议主题
     * @param meetID 会议ID
     * @param newSubName 会议主题
     */
    public native void modMeetName(int meetID, String newSubName, String cookie);
    public void modMeetName(int meetID, String newSubName) {
        this.modMeetName(meetID, newSubName, "");
    }

    /**
     * 获取会议（列表）
     */
    public native void getMeetings(String cookie);
    public void getMeetings() {
        this.getMeetings("");
    }

    /**
     * 获取指定会议的详细信息
     * @param meetID 会议ID
     */
    public native void getMeetingInfo(int meetID, String cookie);
    public void getMeetingInfo(int meetID) {
        this.getMeetingInfo(meetID, "");
    }

    /**
     * 通过会议号加入会议。
     * @param meetNO 会议号
     * @param usrDvDat
     * @param userData
     */
    public native void startMeeting(int meetNO, String usrDvDat, String userData, String cookie);

    /**
     * 通过会议ID加入会议。
     * @param meetID 会议ID
     * @param usrDvDat
     * @param userData
     */
    public native void startMeetingByID(int meetID, String usrDvDat, String userData, String cookie);

    /**
     * 呼叫
     */
    public native String call(String calledUserID, MeetInfo meetInfo, String usrExtDat, String cookie);
    /**
     * Returns the callID that later call callbacks and hangupCall/acceptCall refer to. Keep it to
     * match results.
     */
    public String call(String calledUserID, MeetInfo meetInfo, String usrExtDat) {
        return this.call(calledUserID, meetInfo, usrExtDat, "");
    }

    /**
     * 接受呼叫
     */
    public native void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);
    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        this.acceptCall(callID, meetInfo, usrExtDat, "");
    }
    /**
     * Both usrExtDat and cookie are sent as empty strings.
     */
    public void acceptCall(String callID, MeetInfo meetInfo) {
        this.acceptCall(callID, meetInfo, "", "");
    }

    /**
     * 拒绝呼叫
     */
    public native void rejectCall(String callID, String usrExtDat, String cookie);
    public void rejectCall(String callID, String usrExtDat) {
        this.rejectCall(callID, usrExtDat, "");
    }
    /**
     * Both usrExtDat and cookie are sent as empty strings.
     */
    public void rejectCall(String callID) {
        this.rejectCall(callID, "", "");
    }


    /**
     * 挂断电话
     * 注意：无论是呼出电话还是呼入电话，都是此接口
     */
    public native void hangupCall(String callID, String usrExtDat, String cookie);
    public void hangupCall(String callID, String usrExtDat) {
        this.hangupCall(callID, usrExtDat, "");
    }
    /**
     * Works for both outgoing and incoming calls. usrExtDat and cookie are sent as empty.
     */
    public void hangupCall(String callID) {
        this.hangupCall(callID, "", "");
    }

    /**
     * 给多人呼叫，此接口类似与会议中邀请。
     * @param calledUserIDs 被叫用户，格式为“U10001;U10002;”
     * @param meetInfo 已有会议信息或者空
     * @param userDat 是为上层应用准备的用户层数据，在回调中保持不变
     * @param cookie 回调中原样返回
     * @return 返回的字符串是callID。通过记录返回值，可cancelCallMoreParty
     * 【注意】callID与call返回的callID是不同的
     */
    public native String callMoreParty(String calledUserIDs,
                                    MeetInfo meetInfo,
                                    String userDat, String cookie);

    /**
     *取消多人会议中的一方呼叫
     * @param callID 此callID在callMoreParty中返回
     * @param sPeer 取消的目的端
     * @param cookie 用户自定义
     */
    public native void cancelCallMoreParty(String callID, String sPeer, String cookie);

    /**
     *向指定人发送文件
     * @param userID 接收方用户ID
     * @param filePath  文件
     * @return 返回发送文件的ID，此串用以回调时判断发送文件的唯一性
     */
    public native String sendFile(String userID, String filePath);

    /**
     * 向指定人发送命令
     * @param userID 接收方用户ID
     * @param cmd   要发的命令
     * @return 返回的字符串是sendID。通过记录返回值，可CancelSend
     */
    public native String sendCmd(String userID, String cmd);

    /**
     *向指定人发送缓冲区数据
     * @param userID 接收方用户ID
     * @param bufferdat 要发的数据
     * @return 返回SendID，此串用以回调时判断发送的唯一性
     */
    public native String sendBuffer(String userID, String bufferdat);

    /**
     * 取消发送
     * @param sendID 发送时返回的sendID
     */
    public native void cancelSend(String sendID);

    /**
     * Package-private. QualerexVideoSDK.init installs MgrCallback here, so native events reach
     * the registered callbacks only after init.
     */
    native void setCallback(QualerexVideoMgrCallback callback);

    /**
     * Private constructor; obtain the instance through getInstance().
     */
    private QualerexVideoMgr() {}

    /**
     * Holds only the callback last set through setMgrCallBack. Null until then.
     */
    private QualerexVideoMgrCallback mCallback = null;
}
