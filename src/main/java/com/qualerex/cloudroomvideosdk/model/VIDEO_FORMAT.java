package com.qualerex.cloudroomvideosdk.model;

public enum VIDEO_FORMAT {
    VFMT_UNKNOW,
    VFMT_YUV420P,
    VFMT_ARGB32,
    VFMT_H264,
}
