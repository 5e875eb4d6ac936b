/*
 * Hosts a TextureView inside a black RelativeLayout and shows video frames on it through a render
 * that runs on its own thread. The texture listener records the SurfaceTexture. update() stores
 * the frame size, re-lays out the child when the size changes, and creates a render for the
 * frame's format the first time a frame arrives while a texture exists. When the texture is
 * destroyed the render is destroyed too, so the next frame after a new texture builds a fresh one.
 * The child's bounds follow one of three scale types. Snapshots are built from the image that the
 * subclass supplies.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * GL TextureView 基类
 * 
 */
abstract class CRGLTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CRGLTextureView";

    /**
     * Center-inside fits the whole frame within the view, center-crop fills the view and overflows
     * one axis, and fit-xy stretches to the view's size.
     */
    public static final int SCALE_TYPE_CENTERINSIDE = 0;
    public static final int SCALE_TYPE_CENTERCROP = 1;
    public static final int SCALE_TYPE_FITXY = 2;

    protected static final int MSG_REV_PIC_DATA = 20;

    private CRGLBaseRender mGLFrameRender = null;

    /**
     * Latest texture from the listener; it is null before the texture is available and after it is
     * destroyed, which blocks render creation.
     */
    private SurfaceTexture mSurfaceTexture = null;

    private int mScaleType = SCALE_TYPE_CENTERINSIDE;

    private int mPicFrameWidth = 0;
    private int mPicFrameHeight = 0;
    private long mPicFrameTime = 0;

    private TextureView mTextureView = null;

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    protected Handler mMainHandler = new Handler();

    public CRGLTextureView(Context context) {
        super(context);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Adds a full-size TextureView child and registers this view as its texture listener;
     * resetTextureView calls it again to replace the child.
     */
    private void init() {

        setBackgroundResource(android.R.color.black);
        setGravity(Gravity.CENTER);
        mTextureView = new TextureView(this.getContext());
        addView(mTextureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextureView.setSurfaceTextureListener(this);
    }

    // 接口
    public void setZOrderMediaOverlay(boolean value) {

    }

    // 接口
    public boolean isKeepAspectRatio() {
        // Both centered modes keep the aspect ratio; only fit-xy stretches.
        return mScaleType != SCALE_TYPE_FITXY;
    }

    // 接口
    public void setKeepAspectRatio(boolean value) {
        setScaleType(value ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_FITXY);
    }

    // 接口
    public int getScaleType() {
        return mScaleType;
    }

    // 接口
    public void setScaleType(int scaleType) {
        if (mScaleType != scaleType) {
            mScaleType = scaleType;

            updateTextureViewSize();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable:" + this + "  " + width + "x" + height);
        mSurfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG, "onSurfaceTextureDestroyed " + this);
        mSurfaceTexture = null;
        destroyFrameRender();
        // Returning true lets the framework release the texture, which is no longer referenced
        // here.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        if (mGLFrameRender != null) {
            // The render applies the new viewport on its own thread.
            mGLFrameRender.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        mSurfaceTexture = surface;
    }

    protected void update(byte[] dataBytes, int w, int h, VIDEO_FORMAT fmt, long frameTime) {
        // Sizes are compared before being stored, so the child is resized only when the dimensions
        // differ from the previous frame.
        boolean changeFrameSize = (mPicFrameWidth != w || mPicFrameHeight != h);
        mPicFrameWidth = w;
        mPicFrameHeight = h;
        mPicFrameTime = frameTime;
        if (changeFrameSize) {
            updateTextureViewSize();
        }

        if (mSurfaceTexture != null) {
            // The render is built for the format of the first frame that arrives once a texture
            // exists; later frames reuse it whatever their format.
            if (mGLFrameRender == null) {
                createFrameRender(fmt);
            }
            // createRender returns null for formats it does not handle, and then the frame is not
            // drawn.
            if (mGLFrameRender != null) {
                mGLFrameRender.updateFrame(dataBytes, w, h, fmt, frameTime);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        destroyFrameRender();
    }

    private void createFrameRender(VIDEO_FORMAT fmt) {
        if (mGLFrameRender == null && mSurfaceTexture != null) {
            mGLFrameRender = CRGLBaseRender.createRender(fmt, mSurfaceTexture);
            if (mGLFrameRender != null) {
                // The initial viewport comes from the child's current size, because no size-change
                // callback reaches a render created after layout.
                mGLFrameRender.onSurfaceChanged(this.mTextureView.getWidth(), mTextureView.getHeight());
            }
        }
    }

    private void destroyFrameRender() {
        if (mGLFrameRender != null) {
            // destroyRender posts the teardown to the render thread; dropping the reference lets
            // the next frame create a new render.
            mGLFrameRender.destroyRender();
            mGLFrameRender = null;
        }
    }

    // 接口
    public void clear() {
        mPicFrameWidth = 0;
        mPicFrameHeight = 0;
        mPicFrameTime = 0;
        // Zeroing the size makes isPicEmpty report true. The render is then cleared and, if the
        // view is visible, asked for one more draw.
        clearMessage();
        if (mGLFrameRender != null) {
            mGLFrameRender.clearRender();
            if (this.getVisibility() == View.VISIBLE) {
                mGLFrameRender.requestRender();
            }
        }
    }

    /**
     * 设置自定View的位置
     */
    private void updateTextureViewSize() {
        int surfaceWidth = this.getWidth();
        int surfaceHeight = this.getHeight();
        int viewWidth = surfaceWidth;
        int viewHeight = surfaceHeight;// 这个是自定义view的大小
        final double scale = 0.05; // 5%以内的差距做贴边
        // Example for a 1000x500 view and a 640x480 frame in center-inside mode: the ratio 1.5625
        // gives height 750, which is over 500. So the ratio becomes 500/480, giving 666x500, and
        // the bounds are left 167, right 833. In center-crop mode, 750 is not under 500, so the
        // result is 1000x750 with top -125.
        if (isKeepAspectRatio() && mPicFrameWidth > 0 && mPicFrameHeight > 0) {
            // keep aspect ratio
            float ratio = (float) surfaceWidth / mPicFrameWidth;
            viewHeight = (int) (mPicFrameHeight * ratio);

            boolean compWidth = (viewHeight > surfaceHeight && mScaleType == SCALE_TYPE_CENTERINSIDE) || //
                    (viewHeight < surfaceHeight && mScaleType == SCALE_TYPE_CENTERCROP);

            if (compWidth) {
                ratio = (float) surfaceHeight / mPicFrameHeight;
                viewWidth = (int) (mPicFrameWidth * ratio);
                viewHeight = surfaceHeight;
            }
            else {
                viewWidth = surfaceWidth;
                viewHeight = (int) (mPicFrameHeight * ratio);
            }

            if (surfaceWidth > 0 && surfaceHeight > 0) {
                // A size within 5% of the view snaps to the full size, so near matches fill the
                // view instead of leaving thin bars.
                if (Math.abs(1.0f - (float) viewWidth / surfaceWidth) <= scale) {
                    viewWidth = surfaceWidth;
                }

                if (Math.abs(1.0f - (float) viewHeight / surfaceHeight) <= scale) {
                    viewHeight = surfaceHeight;
                }
            }
        }
        // Offsets are symmetric, so the child is centered; in center-crop they go negative and the
        // overflow is clipped evenly on both sides.
        int left = (surfaceWidth - viewWidth) / 2;
        int top = (surfaceHeight - viewHeight) / 2;
        int right = surfaceWidth - left;
        int bottom = surfaceHeight - top;
        mTextureView.layout(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSize();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTextureViewSize();
    }

    /**
     * The new child gets its own texture callbacks; the old child's texture is handled by the
     * listener when it is destroyed.
     */
    protected void resetTextureView() {
        removeView(mTextureView);
        init();
    }

    // 接口
    public int savePicToFile(String pathfileName, Bitmap.CompressFormat format) {
        // Returns 0 on success and -1 on any failure, including when there is no image, because a
        // null bitmap throws inside the try.
        int ret = -1;
        Bitmap b = null;
        BufferedOutputStream bos = null;
        try {
            b = getDrawingBitmap();
            File f = new File(pathfileName);
            bos = new BufferedOutputStream(new FileOutputStream(f));
            b.compress(format, 100, bos);
            bos.flush();
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    // The bitmap is recycled on every path, so it must not escape this method.
                    b.recycle();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public String savePicToBase64(Bitmap.CompressFormat format) {
        // Returns null when there is no image or compression fails.
        String base64Str = null;
        Bitmap b = null;
        ByteArrayOutputStream outputStream = null;
        try {
            b = getDrawingBitmap();
            outputStream = new ByteArrayOutputStream();
            b.compress(format, 100, outputStream);
            base64Str = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.recycle();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return base64Str;
    }

    private Bitmap getDrawingBitmap() {
        Bitmap bitmap = null;
        ScreenShareImg img = getDrawingImg();
        if (img != null) {
            // Builds an ARGB_8888 bitmap of rgbWidth by rgbHeight pixels from rgbDat.
            bitmap = Bitmap.createBitmap(img.rgbDat, img.rgbWidth, img.rgbHeight, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    protected abstract ScreenShareImg getDrawingImg();

    public int getPicWidth() {
        return mPicFrameWidth;
    }

    public int getPicHeight() {
        return mPicFrameHeight;
    }

    public long getPicFrameTime() {
        return mPicFrameTime;
    }

    protected abstract void clearMessage();

    // 接口
    public boolean isPicEmpty() {
        // Empty before the first frame and after clear(), or whenever either dimension is zero.
        return mPicFrameWidth <= 0 || mPicFrameHeight <= 0;
    }

}
