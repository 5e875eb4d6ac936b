package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Every notification here is a no-op; subclass and override only those needed.
 */
public class CRMgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    public void loginSuccess(String userID, String cookie) {}
    public void loginFail(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void lineOff(CRVIDEOSDK_ERR_DEF errType) {}
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void setDNDStatusSuccess(String cookie) {}
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF errType, ArrayList<UserStatus> desc, String cookie) {}
    public void notifyUserStatus(UserStatus uStatus) {}
    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {}
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void modMeetSuccess(String cookie) {}
    public void modMeetFail(CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF errType, String userData) {}
    public void getMeetingSuccess(ArrayList<MeetInfo> meetInfoList, String userData) {}
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF errType, String userData) {}
    public void getMeetingInfoSuccess(MeetInfo meetInfo, String userData) {}
    public void getMeetingInfoFailed(CRVIDEOSDK_ERR_DEF errType, String userData) {}
    public void startMeetingSuccess(String roomID, String userData) {}
    public void startMeetingFail(CRVIDEOSDK_ERR_DEF errType, String userData) {}
    public void notifyCallIn(String callID, MeetInfo meetInfo, String userID, String usrExtDat) {}
    public void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat) {}
    public void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF errType, String usrExtDat) {}
    public void callSuccess(String callID, String cookie) {}
    public void callFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void notifyCallHungup(String callID, String usrExtDat) {}
    public void acceptCallSuccess(String callID, String cookie) {}
    public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void rejectCallSuccess(String callID, String cookie) {}
    public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void notifyCallMorePartyStatus(String callID, INVITE_STATUS status) {}
    public void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void hangupCallSuccess(String callID, String cookie) {}
    public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void notifyFileData(String userID, String fileID, String filePath) {}
    public void notifyCancelSend(String sendID) {}
    public void notifyCmdData(String userID, String cmd) {}
    public void notifyBufferData(String userID, String buffer) {}
    public void sendProgress(String sFileID, int pos, int total, String cookie) {}
    public void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void sendCmdRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void sendBufferRlst(String UID, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
    public void sendFileRlst(String UID, String filePath, CRVIDEOSDK_ERR_DEF errType, String cookie) {}
}
