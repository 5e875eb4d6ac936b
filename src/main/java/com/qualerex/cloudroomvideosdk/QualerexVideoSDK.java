/*
 * Starts and stops the native video SDK and exposes its version, server address, logging and
 * transfer-rate settings through one lazily created instance. init calls native init, converts the
 * returned int to CRVIDEOSDK_ERR_DEF, and then installs MgrCallback and MgrExtraCallback into the
 * two manager singletons so that native events reach registered listeners. uninit clears queued
 * SDKUIHelper messages before native teardown.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.tool.MeetingHelper;

public final class QualerexVideoSDK {
    private static QualerexVideoSDK mInstance = null;
    private static String TAG = "QualerexVideoSDK";

    /*
      @brief 单实例模式
      @return QualerexVideoSDK
    */
    public static QualerexVideoSDK getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }
        }

        return mInstance;
    }

    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat dat) {
        int code = this.init(dat);
        CRVIDEOSDK_ERR_DEF[] errs = CRVIDEOSDK_ERR_DEF.values();
        // 超出范围的返回码按通用失败处理
        if (code < 0 || code >= errs.length) {
            code = 1;
        }

        CRVIDEOSDK_ERR_DEF rslt = errs[code];

        // The dispatchers are installed whatever rslt reports, including failure codes.
        QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
        QualerexVideoMgrExtra.getInstance().setCallback(MgrExtraCallback.getInstance());

        return rslt;
    }

    private native int init(SdkInitDat dat);

    /**
     * SDK释放
     */
    public void uninit() {
        //清理待处理的消息
        SDKUIHelper.getInstance().clearMessage();

        this.uninitN();
    }

    public native String GetQualerexVideoSDKVer();
    public native boolean isInitSuccess();

    /**
     * SDK服务器地址
     */
    public native void setServerAddr(String sAddrList);
    public native String serverAddr();


    private native void uninitN();

    public native void setLogOpen(boolean bOpen);

    private native void writeLog(int iLevel, String sLog);
    public void writeLog(SDK_LOG_LEVEL_DEF level, String sLog) {
        // Sends the ordinal, so the order of SDK_LOG_LEVEL_DEF must match the native level
        // numbering.
        writeLog(level.ordinal(), sLog);
    }

    public native void setFileDownloadRate(int iRatekBpsLimit);
    public native void setFileUploadRate(int iRatekBpsLimit);
    public native void startLogReport(String sURL, String sAppName);
    public native void stopLogReport();

    private QualerexVideoSDK() {
        MeetingHelper.getInstance();
    }
}
