/*
 * Decodes an H.264 stream with a MediaCodec that writes its output straight onto a Surface
 * wrapping the view's SurfaceTexture. Incoming frames go into a queue through onUpdateRenderFrame.
 * Each draw message takes one frame from the head, reconfigures the decoder if the frame size
 * changed, feeds the frame as one input buffer and drains the ready output to the surface. A
 * self-rearming message also drains output now and then. All queue and codec access happens on the
 * base class's render thread, so the queue is never touched by two threads at once.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;
import java.util.LinkedList;

@SuppressLint({ "DefaultLocale", "NewApi" })
class CRGLH264Render extends CRGLBaseRender {

    private static final String TAG = "CRH264FrameRender";
    private static final String MIME = "video/avc";
    private static final int MSG_DEQUEUE_OUTPUT_BUFFER = 30;

    private Surface mSurface = null;
    private MediaCodec mMediaCodec = null;
    private int mVideoWidth = NULL_VALUE;
    private int mVideoHeight = NULL_VALUE;
    // Timestamp of the first frame after the latest configure; presentation times are offsets from
    // it.
    private long firstFrameTime = NULL_VALUE;
    
    class Frame {
        byte[] dataBytes = null;
        int width = NULL_VALUE;
        int height = NULL_VALUE;
        VIDEO_FORMAT fmt = VIDEO_FORMAT.VFMT_UNKNOW;
        boolean bIFrame = false;
        long frameTime = 0;
    }
    

    // Pending encoded frames, oldest first; a key frame empties it before being added.
    private LinkedList<Frame> mFrames = new LinkedList<Frame>();

    public CRGLH264Render(VIDEO_FORMAT fmt, SurfaceTexture surface) {
        super(fmt, surface);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            // Drains output without blocking, then re-arms itself 20 seconds later (the delay is
            // in milliseconds), so decoded frames left over after an input call still reach the
            // surface.
            case MSG_DEQUEUE_OUTPUT_BUFFER:
                dequeueAndRenderOutputBuffer(0);
                mRenderHandler.removeMessages(MSG_DEQUEUE_OUTPUT_BUFFER);
                mRenderHandler.sendEmptyMessageDelayed(MSG_DEQUEUE_OUTPUT_BUFFER, 20000);
                break;
            default:
                ret = super.handleMessage(msg);
                break;
        }
        return ret;
    }

    @Override
    protected final void onRendererSurface() {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        /**
         * 获取输入数据
         */
        Frame frame = mFrames.pollFirst();
        // Missing or malformed frames are discarded; the frame has already been taken off the
        // queue, so it is lost.
        if (frame == null || frame.width <= 0 || frame.height <= 0 || frame.dataBytes == null || frame.dataBytes.length <= 0) {
            return;
        }

        // Wait in microseconds for each output dequeue after this frame is queued, 5 ms.
        int timeout = 5000;
        /***
         * 尺寸变化时重新配置解码器
         */
        if (mVideoWidth != frame.width || mVideoHeight != frame.height) {
            // If configuring fails the frame is dropped and the size stays NULL_VALUE, so the next
            // valid frame tries again.
            if (!configureMediaCodec(frame.width, frame.height)) {
                return;
            }
            mRenderHandler.removeMessages(MSG_DEQUEUE_OUTPUT_BUFFER);
            // The periodic output drain starts 10 seconds after each configure.
            mRenderHandler.sendEmptyMessageDelayed(MSG_DEQUEUE_OUTPUT_BUFFER, 10000);
            firstFrameTime = frame.frameTime;
        }

        /**
         * 输入数据
         */
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        int index = -1;
        int retryCount = 0;
        while (true) {
            // Polls without blocking up to 1001 times; if no input buffer frees up, the frame is
            // dropped.
            if (retryCount > 1000) {
                return;
            }
            index = mMediaCodec.dequeueInputBuffer(0);
            if (index >= 0) {
                break;
            }
            retryCount++;
        }

        ByteBuffer buffer = inputBuffers[index];
        // clear resets position and limit, so the put below writes the whole frame from offset 0.
        buffer.clear();
        buffer.rewind();
        buffer.put(frame.dataBytes, 0, frame.dataBytes.length);
        // Example: frameTime 1040 with firstFrameTime 1000 gives 40000, passed as the presentation
        // time in microseconds.
        long ptsTime = (frame.frameTime - firstFrameTime) * 1000;

        mMediaCodec.queueInputBuffer(index, 0, frame.dataBytes.length, ptsTime, 0);

        // 处理输出
        dequeueAndRenderOutputBuffer(timeout);

    }
    
    // Releases each ready output buffer with render set to true, which sends it to the Surface. It
    // stops at the first status code (buffers changed, format changed or try again later) and
    // returns whether any buffer was rendered. Each dequeue waits up to outtime microseconds, and
    // 0 means it does not block.
    public boolean dequeueAndRenderOutputBuffer(int outtime) {        
        int count = 0;
        while (true) {
          // Dequeue an output buffer
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = mMediaCodec.dequeueOutputBuffer(info, outtime);
            switch (index) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    return count > 0;
                default:
                    ++count;
                    mMediaCodec.releaseOutputBuffer(index, true);
                    break;
            }
        }
    }

    @Override
    protected void onRenderCreate() {
        try {
            // On failure the exception is printed and the surface or codec stays null.
            mSurface = new Surface(mSurfaceTexture);
            // 创建MediaCodec解码器实例
            mMediaCodec = MediaCodec.createDecoderByType(MIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUpdateRenderFrame(byte[] dataBytes, int w, int h, long frameTime) {
        // A key frame makes all older queued frames unneeded, so they are dropped and decoding
        // resumes from it.
        boolean bIFrame = isIFrame(dataBytes);
        if (bIFrame) {
            mFrames.clear();
        }

        Frame frame = new Frame();
        frame.dataBytes = dataBytes;
        frame.width = w;
        frame.height = h;
        frame.bIFrame = bIFrame;
        frame.frameTime = frameTime;

        mFrames.addLast(frame);
    }

    private boolean isIFrame(byte[] dataBytes) {
        // A key frame here means the data starts with a 00 00 00 01 or 00 00 01 prefix followed by
        // 0x67; only the start of the buffer is checked.
        return (dataBytes.length >= 5 && //
        ((dataBytes[0] == 0x0 && dataBytes[1] == 0x0 && dataBytes[2] == 0x0 && dataBytes[3] == 0x1 && dataBytes[4] == 0x67) || //
        (dataBytes[0] == 0x0 && dataBytes[1] == 0x0 && dataBytes[2] == 0x1 && dataBytes[3] == 0x67)));
    }

    @Override
    protected void onClearRender() {
    }

    @Override
    protected void onRenderDestroy() {
        // Stops the periodic drain before the codec it uses is released.
        mRenderHandler.removeMessages(MSG_DEQUEUE_OUTPUT_BUFFER);
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        if (mMediaCodec != null) {
            mMediaCodec.release();
        }
        mMediaCodec = null;
        // With the size reset, any later frame triggers configureMediaCodec again.
        mVideoWidth = NULL_VALUE;
        mVideoHeight = NULL_VALUE;
    }

    private boolean configureMediaCodec(int width, int height) {
        boolean ret = false;
        try {
            /***
             * 配置Codec
             */
            if (mVideoWidth != NULL_VALUE && mVideoHeight != NULL_VALUE) {
                mMediaCodec.stop();
            }
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411Planar);
            // Output goes to mSurface, so decoded frames are shown by releaseOutputBuffer(index,
            // true) rather than copied out.
            mMediaCodec.configure(mediaFormat, mSurface, null, 0);
            mMediaCodec.start();
            mVideoWidth = width;
            mVideoHeight = height;

            ret = true;
            Log.d(TAG, String.format("configureMediaCodec width:%d height:%d", width, height));
        } catch (Exception e) {
            e.printStackTrace();
            mVideoWidth = NULL_VALUE;
            mVideoHeight = NULL_VALUE;
        }
        return ret;
    }
}
