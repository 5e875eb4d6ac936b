/*
 * Draws video frames on a dedicated HandlerThread that owns all rendering work, with subclasses
 * supplying the format-specific steps through the abstract hooks. The constructor starts the
 * thread and queues onRenderCreate. Frames from updateFrame, draw and clear requests, viewport
 * changes and teardown are all posted to the same looper, so they run one at a time and in the
 * order they were sent. Draw messages are coalesced so that at most one draw is waiting at any
 * time.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

@SuppressLint("DefaultLocale")
abstract class CRGLBaseRender implements Handler.Callback {

	private static final String TAG = "CRFrameRender";
	private static final int MSG_RENDERER_SURFACE = 2;
	private static final int MSG_RENDERER_CLEAR = 3;

	protected static final int NULL_VALUE = -1;

	protected VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_UNKNOW;

	private HandlerThread mRenderThread = null;

	protected Handler mRenderHandler = null;

	protected SurfaceTexture mSurfaceTexture = null;

	public CRGLBaseRender(VIDEO_FORMAT fmt, SurfaceTexture surface) {
		mSurfaceTexture = surface;
		mFormat = fmt;
		//创建渲染线程
		mRenderThread = new HandlerThread(TAG);
		mRenderThread.start();
		mRenderHandler = new Handler(mRenderThread.getLooper(), this);

		// Posted before anything else, so onRenderCreate runs first on the render thread; later
		// posts from updateFrame or onSurfaceChanged queue behind it.
		mRenderHandler.post(new Runnable() {
			@Override
			public void run() {
				onRenderCreate();
			}
		});
	}

	/**
	 * H264 gets the decoder-backed render, while YUV420P and ARGB32 get the frame render. Any
	 * other format leaves render null, which callers must check.
	 */
	static final CRGLBaseRender createRender(VIDEO_FORMAT fmt, SurfaceTexture surface) {
		CRGLBaseRender render = null;
		switch (fmt) {
			case VFMT_H264:
				render = new CRGLH264Render(fmt, surface);
				break;
			case VFMT_YUV420P:
			case VFMT_ARGB32:
				render = new CRGLFrameRender(fmt, surface);
				break;
		}
		Log.i(TAG, String.format("createRender fmt:%s render:%s", fmt, render));
		return render;
	}

	public HandlerThread getRenderThread() {
		return mRenderThread;

	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		switch (msg.what) {
		case MSG_RENDERER_SURFACE:
			onRendererSurface();
			break;
		case MSG_RENDERER_CLEAR:
			// A clear is followed straight away by a draw, so the emptied state shows without
			// waiting for another frame.
			onClearRender();
			onRendererSurface();
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	final void requestRender() {
		// Removing the waiting draw before sending a new one collapses a burst of requests into a
		// single queued draw.
		mRenderHandler.removeMessages(MSG_RENDERER_SURFACE);
		mRenderHandler.sendEmptyMessage(MSG_RENDERER_SURFACE);
	}

	final void clearRender() {
		mRenderHandler.removeMessages(MSG_RENDERER_SURFACE);
		mRenderHandler.sendEmptyMessage(MSG_RENDERER_CLEAR);
	}

	protected final void destroyRender() {
		mRenderHandler.removeMessages(MSG_RENDERER_SURFACE);
		mRenderHandler.removeMessages(MSG_RENDERER_CLEAR);
		// onRenderDestroy runs on the render thread before quit stops its looper. Runnables posted
		// earlier, such as frame updates, are not removed by the message-id removals above and
		// still run first.
		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				onRenderDestroy();
				mRenderThread.quit();
			}
		});
	}

	void onSurfaceChanged(final int width, final int height) {

		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				GLES20.glViewport(0, 0, width, height);
			}
		});
	}

	/**
	 * The byte array reference itself crosses to the render thread; the subclass stores it there
	 * and a draw is then requested.
	 */
	protected final void updateFrame(final byte[] dataBytes, final int w,
			final int h, final VIDEO_FORMAT fmt, final long frameTime) {
		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				onUpdateRenderFrame(dataBytes, w, h, frameTime);
				requestRender();
			}
		});
	}
	
	protected abstract void onRenderCreate();

	protected abstract void onRendererSurface();

	protected abstract void onUpdateRenderFrame(byte[] dataBytes, int w, int h, long frameTime);

	protected abstract void onClearRender();

	protected abstract void onRenderDestroy();

}
