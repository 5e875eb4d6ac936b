package com.qualerex.cloudroomvideosdk.model;

/**
 * SDK result codes. The ordinal is the native code: 0 is no error, 1 the generic failure that
 * QualerexVideoSDK.init maps unknown codes to.
 */
public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR,
    CRVIDEOSDK_UNKNOWERR,
    CRVIDEOSDK_ANCTPSWD_ERR,
    CRVIDEOSDK_NOT_LOGIN,
    CRVIDEOSDK_AUTHERROR,
    CRVIDEOSDK_NOSERVER_RSP,
}
