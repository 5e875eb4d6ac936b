/*
 * Gives empty implementations of the record-file callbacks in the interface it implements, so a
 * subclass overrides only the notifications it needs.
 */
package com.qualerex.cloudroomvideosdk;

public class CRMgrExtraCallback implements
        QualerexVideoMgrExtra.QualerexVideoMgrExtraCallback {

    public void notifyRecordFileStateChanged(String recordFileID, int recordFileState) {

    }

    public void notifyRecordFileRemoved(String recordFileID) {

    }

    public void notifySupportRecordUpload(boolean supportUpload) {

    }

    public void notifyRecordFileUploadProgress(String recordFileID, int percent) {

    }

    public void uploadRecordFileErr(String recordFileID, int error_no) {
    }
}
