// Stand-in for the share SDK's share board and share call: logs instead of reaching the platforms.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;

public class ShareAction {
    private static final String TAG = "ShareAction";
    private SHARE_MEDIA[] mList;
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /** Shows the board; the first listed platform is chosen. */
    public void open() {
        Log.d(TAG, "open " + Arrays.toString(mList));
        mBoardListener.onclick(new SnsPlatform(), mList[0]);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Calls onStart and then onResult right away, so onError and onCancel are never reached. With
     * the real SDK, the platform's outcome decides which callback runs.
     */
    public void share() {
        Log.d(TAG, "share " + mPlatform + ": " + (mWeb != null ? mWeb.title + " " + mWeb.url : mText));
        mListener.onStart(mPlatform);
        mListener.onResult(mPlatform);
    }
}
