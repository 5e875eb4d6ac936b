package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Receives the natives' events and hands each, later on the main thread, to every registered
 * callback (once each, even if registered twice).
 */
public final class MgrCallback implements QualerexVideoMgrCallback {
    private static final MgrCallback mInstance = new MgrCallback();

    private final CopyOnWriteArrayList<QualerexVideoMgrCallback> mCallbacks = new CopyOnWriteArrayList<QualerexVideoMgrCallback>();

    public static MgrCallback getInstance() {
        return mInstance;
    }

    public void registerCallback(QualerexVideoMgrCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        mCallbacks.remove(callback);
    }

    // Iterating the copy-on-write list walks a snapshot, so a callback may unregister itself.
    private void post(final Consumer<QualerexVideoMgrCallback> event) {
        SDKUIHelper.getInstance().post(() -> { for (QualerexVideoMgrCallback cb : mCallbacks) event.accept(cb); });
    }

    public void loginSuccess(String userID, String cookie) { post(cb -> cb.loginSuccess(userID, cookie)); }
    public void loginFail(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.loginFail(errType, cookie)); }
    public void lineOff(CRVIDEOSDK_ERR_DEF errType) { post(cb -> cb.lineOff(errType)); }
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.startStatusPushRslt(errType, cookie)); }
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.stopStatusPushRslt(errType, cookie)); }
    public void setDNDStatusSuccess(String cookie) { post(cb -> cb.setDNDStatusSuccess(cookie)); }
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.setDNDStatusFail(errType, cookie)); }
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF errType, ArrayList<UserStatus> desc, String cookie) { post(cb -> cb.getUserStatusRslt(errType, desc, cookie)); }
    public void notifyUserStatus(UserStatus uStatus) { post(cb -> cb.notifyUserStatus(uStatus)); }
    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) { post(cb -> cb.createMeetingSuccess(meetInfo, cookie)); }
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.createMeetingFail(errType, cookie)); }
    public void modMeetSuccess(String cookie) { post(cb -> cb.modMeetSuccess(cookie)); }
    public void modMeetFail(CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.modMeetFail(errType, cookie)); }
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF errType, String userData) { post(cb -> cb.destroyMeetingRslt(errType, userData)); }
    public void getMeetingSuccess(ArrayList<MeetInfo> meetInfoList, String userData) { post(cb -> cb.getMeetingSuccess(meetInfoList, userData)); }
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF errType, String userData) { post(cb -> cb.getMeetingFailed(errType, userData)); }
    public void getMeetingInfoSuccess(MeetInfo meetInfo, String userData) { post(cb -> cb.getMeetingInfoSuccess(meetInfo, userData)); }
    public void getMeetingInfoFailed(CRVIDEOSDK_ERR_DEF errType, String userData) { post(cb -> cb.getMeetingInfoFailed(errType, userData)); }
    public void startMeetingSuccess(String roomID, String userData) { post(cb -> cb.startMeetingSuccess(roomID, userData)); }
    public void startMeetingFail(CRVIDEOSDK_ERR_DEF errType, String userData) { post(cb -> cb.startMeetingFail(errType, userData)); }
    public void notifyCallIn(String callID, MeetInfo meetInfo, String userID, String usrExtDat) { post(cb -> cb.notifyCallIn(callID, meetInfo, userID, usrExtDat)); }
    public void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat) { post(cb -> cb.notifyCallAccepted(callID, meetInfo, usrExtDat)); }
    public void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF errType, String usrExtDat) { post(cb -> cb.notifyCallRejected(callID, errType, usrExtDat)); }
    public void callSuccess(String callID, String cookie) { post(cb -> cb.callSuccess(callID, cookie)); }
    public void callFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.callFail(callID, errType, cookie)); }
    public void notifyCallHungup(String callID, String usrExtDat) { post(cb -> cb.notifyCallHungup(callID, usrExtDat)); }
    public void acceptCallSuccess(String callID, String cookie) { post(cb -> cb.acceptCallSuccess(callID, cookie)); }
    public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.acceptCallFail(callID, errType, cookie)); }
    public void rejectCallSuccess(String callID, String cookie) { post(cb -> cb.rejectCallSuccess(callID, cookie)); }
    public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.rejectCallFail(callID, errType, cookie)); }
    public void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.callMorePartyRslt(callID, errType, cookie)); }
    public void notifyCallMorePartyStatus(String callID, INVITE_STATUS status) { post(cb -> cb.notifyCallMorePartyStatus(callID, status)); }
    public void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.cancelCallMorePartyRslt(callID, errType, cookie)); }
    public void hangupCallSuccess(String callID, String cookie) { post(cb -> cb.hangupCallSuccess(callID, cookie)); }
    public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.hangupCallFail(callID, errType, cookie)); }
    public void notifyFileData(String userID, String fileID, String filePath) { post(cb -> cb.notifyFileData(userID, fileID, filePath)); }
    public void notifyCancelSend(String sendID) { post(cb -> cb.notifyCancelSend(sendID)); }
    public void notifyCmdData(String userID, String cmd) { post(cb -> cb.notifyCmdData(userID, cmd)); }
    public void notifyBufferData(String userID, String buffer) { post(cb -> cb.notifyBufferData(userID, buffer)); }
    public void sendProgress(String sFileID, int pos, int total, String cookie) { post(cb -> cb.sendProgress(sFileID, pos, total, cookie)); }
    public void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.cancelSendRlst(sendID, errType, cookie)); }
    public void sendCmdRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.sendCmdRlst(UID, errType, cookie)); }
    public void sendBufferRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.sendBufferRlst(UID, errType, cookie)); }
    public void sendFileRlst(String UID, String filePath, CRVIDEOSDK_ERR_DEF errType, String cookie) { post(cb -> cb.sendFileRlst(UID, filePath, errType, cookie)); }

    private MgrCallback() {}
}
