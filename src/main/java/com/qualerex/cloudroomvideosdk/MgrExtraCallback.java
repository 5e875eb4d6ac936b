package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra.QualerexVideoMgrExtraCallback;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Receives the natives' events and hands each, later on the main thread, to every registered
 * callback (once each, even if registered twice).
 */
public final class MgrExtraCallback implements QualerexVideoMgrExtraCallback {
    private static final MgrExtraCallback mInstance = new MgrExtraCallback();

    private final CopyOnWriteArrayList<QualerexVideoMgrExtraCallback> mCallbacks = new CopyOnWriteArrayList<QualerexVideoMgrExtraCallback>();

    public static MgrExtraCallback getInstance() {
        return mInstance;
    }

    public void registerCallback(QualerexVideoMgrExtraCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void unregisterCallback(QualerexVideoMgrExtraCallback callback) {
        mCallbacks.remove(callback);
    }

    // Iterating the copy-on-write list walks a snapshot, so a callback may unregister itself.
    private void post(final Consumer<QualerexVideoMgrExtraCallback> event) {
        SDKUIHelper.getInstance().post(() -> { for (QualerexVideoMgrExtraCallback cb : mCallbacks) event.accept(cb); });
    }

    public void notifyRecordFileStateChanged(String sFileID, int nChgRlst) { post(cb -> cb.notifyRecordFileStateChanged(sFileID, nChgRlst)); }
    public void notifyRecordFileRemoved(String sFileID) { post(cb -> cb.notifyRecordFileRemoved(sFileID)); }
    public void notifyRecordFileUploadProgress(String sFileID, int iProgress) { post(cb -> cb.notifyRecordFileUploadProgress(sFileID, iProgress)); }
    public void uploadRecordFileErr(String sFileID, int nErrType) { post(cb -> cb.uploadRecordFileErr(sFileID, nErrType)); }
    public void notifySupportRecordUpload(boolean bSupport) { post(cb -> cb.notifySupportRecordUpload(bSupport)); }

    private MgrExtraCallback() {}
}
