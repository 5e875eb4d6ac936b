package com.qualerex.cloudroomvideosdk;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// Draws YUV420P (three luminance planes, BT.601 in the shader) or ARGB32 (one RGBA texture) frames.
class CRGLFrameRender extends CRGLBaseRender {

    private static final String VERTEX_SHADER = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=aTex;}";
    private static final String YUV_SHADER = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D t0;uniform sampler2D t1;uniform sampler2D t2;"
            + "void main(){float y=1.164*(texture2D(t0,vTex).r-0.0625);"
            + "float u=texture2D(t1,vTex).r-0.5;float v=texture2D(t2,vTex).r-0.5;"
            + "gl_FragColor=vec4(y+1.596*v,y-0.391*u-0.813*v,y+2.018*u,1.0);}";
    private static final String RGBA_SHADER = "precision mediump float;varying vec2 vTex;uniform sampler2D t0;"
            + "void main(){gl_FragColor=vec4(texture2D(t0,vTex).rgb,1.0);}";
    // x, y, s, t per corner as a triangle strip; t=0 is the first (top) row of the image.
    private static final float[] QUAD = { -1, 1, 0, 0, -1, -1, 0, 1, 1, 1, 1, 0, 1, -1, 1, 1 };

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private int mProgram = 0;
    private int[] mTextures;
    private boolean mHasFrame = false;
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);

    public CRGLFrameRender(VIDEO_FORMAT fmt, SurfaceTexture surface) {
        super(fmt, surface);
    }

    @Override
    protected void onRenderCreate() {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
        int[] attribs = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0);
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
        mEglSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], mSurfaceTexture,
                new int[] { EGL14.EGL_NONE }, 0);
        EGL14.eglMakeCurrent(mDisplay, mEglSurface, mEglSurface, mContext);

        boolean yuv = mFormat == VIDEO_FORMAT.VFMT_YUV420P;
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, yuv ? YUV_SHADER : RGBA_SHADER));
        GLES20.glBindAttribLocation(mProgram, 0, "aPos");
        GLES20.glBindAttribLocation(mProgram, 1, "aTex");
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);

        mTextures = new int[yuv ? 3 : 1];
        GLES20.glGenTextures(mTextures.length, mTextures, 0);
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "t" + i), i);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    }

    private static int loadShader(int type, String src) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, src);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    protected void onUpdateRenderFrame(byte[] dataBytes, int w, int h, long frameTime) {
        boolean yuv = mTextures.length == 3;
        int cw = w / 2, ch = h / 2;
        if (dataBytes == null || w <= 0 || h <= 0 || dataBytes.length < (yuv ? w * h + 2 * cw * ch : w * h * 4)) {
            return;
        }
        if (yuv) {
            upload(0, dataBytes, 0, w, h, GLES20.GL_LUMINANCE);
            upload(1, dataBytes, w * h, cw, ch, GLES20.GL_LUMINANCE);
            upload(2, dataBytes, w * h + cw * ch, cw, ch, GLES20.GL_LUMINANCE);
        } else {
            upload(0, dataBytes, 0, w, h, GLES20.GL_RGBA);
        }
        mHasFrame = true;
    }

    private void upload(int i, byte[] data, int offset, int w, int h, int glFormat) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, w, h, 0, glFormat, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(data, offset, data.length - offset));
    }

    @Override
    protected void onRendererSurface() {
        if (!mHasFrame) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
        }
        mQuad.position(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        EGL14.eglSwapBuffers(mDisplay, mEglSurface);
    }

    @Override
    protected void onClearRender() {
        mHasFrame = false;
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The redraw that follows skips without a frame, so the black buffer is shown here.
        EGL14.eglSwapBuffers(mDisplay, mEglSurface);
    }

    @Override
    protected void onRenderDestroy() {
        GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
        GLES20.glDeleteProgram(mProgram);
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mDisplay, mEglSurface);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglTerminate(mDisplay);
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mHasFrame = false;
    }
}
