package com.qualerex.cloudroomvideosdk.model;

/**
 * The ordinal is the native log level.
 */
public enum SDK_LOG_LEVEL_DEF {
    SDK_LEVEL_DEBUG,
    SDK_LEVEL_INFO,
    SDK_LEVEL_WARN,
    SDK_LEVEL_ERR,
}
