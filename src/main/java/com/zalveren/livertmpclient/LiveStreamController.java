/*
 * Drives a live stream. startPreview adds a FrameLayout holding a GLSurfaceView, sizes the view
 * once the layout has been measured, and creates the effects object and the AAC audio encoder.
 * startPushUrls enables capture, starts the RtmpPusher on the URL list and creates the video
 * encoder session. Encoded video from videoClient and AAC audio from audioClient are copied and
 * queued on the current pusher, and both are dropped while streamState is stopped. stopSensor and
 * startSensor pause and resume audio, accelerometer and effects, and stopStream tears down the
 * session and replaces the pusher so that a new push can begin.
 */
package com.zalveren.livertmpclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.zalveren.encoder.AudioAACEncoder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import common.ActivityHolder;
import encoder.EncoderSession;
import encoder.MediaEncoder;
import encoder.VideoEncoder;
import pipeline.StreamPipeline;
import syvavan.senseme.com.effects.display.d_2;
import syvavan.senseme.com.effects.display.i;
import syvavan.senseme.com.effects.utils.Accelerometer;
import syvavan.senseme.com.effects.utils.e_2;
import syvavan.senseme.com.effects.utils.f_2;
import video.VideoDataCallback;

/**
 * 美颜预览、音视频采集与 RTMP 推流的管理类
 */

public class LiveStreamController extends BaseEffectController {

    //当前推流状态
    private int streamState;
    //停止推流
    private int stateStopped = 0;
    //开始推流
    private int stateRunning = 1;
    //暂停推流
    private int statePaused = 2;
    //美颜特效上下文对象
    private Activity activity;
    //美颜特效视频预览显示控件
    private GLSurfaceView glView;

    private ViewGroup parentView;

    private int pushType;

    private Accelerometer accelerometer = null;

    /**
     * Time of the first audio or video frame after a start; both callbacks set it while it is
     * zero, stopStream resets it, and videoClient measures elapsedTime from it.
     */
    private long firstFrameTime = 0;

    private long audioBytes = 0;

    private long elapsedTime = 0;

    private int bitrateBps;
    private int bitrateKbps = 600;// = bitrateBps / 1000
    private int frameRate = 20;

    private RtmpPusher pusher = new RtmpPusher();

    private List<String> urlList;

    private int captureWidth;

    private int captureHeight;

    private int frameWidth = 0;

    private int frameHeight = 0;

    private int cameraFacing;

    /**
     * 推流状态回调监听
     */
    private StateListener stateListener;


    private StreamPipeline pipeline = null;

    private FrameLayout previewLayout;

    private AudioAACEncoder audioEncoder;

    private String ipAddress = "0.0.0.0";
    private boolean hasVideoFrame = false;

    private String primaryIp = "0.0.0.0";
    private String secondaryIp = "0.0.0.0";

    private int port = 3;
    private String pushUrl = null;

    /**
     * 获取音频数据的回调
     */
    private AudioAACEncoder.AudioClient audioClient = new AudioAACEncoder.AudioClient() {
        @Override
        public void OnAACData(byte[] aacData, int size) {
            //停止推流,不再回调添加音频数据
            if (streamState == stateStopped)
                return;
            // The pusher field is read once, so this frame goes to a single pusher even if
            // stopStream swaps in a new one meanwhile.
            RtmpPusher pusher2 = pusher;
            if (firstFrameTime == 0) {
                firstFrameTime = System.currentTimeMillis();
            }
            // The frame is queued and sent later on the pusher's thread, so only the first size
            // bytes are copied into a buffer of its own.
            final byte[] data = new byte[size];
            System.arraycopy(aacData, 0, data, 0, size);
            pusher2.addAudioFrame(data, size, System.currentTimeMillis());
            audioBytes += size;
        }

        @Override
        public void OnAudioStatus(int Status) {
            // Any audio status report stops the stream and removes the preview before the listener
            // is told; the status value is not inspected here.
            handleAudioStopped();
            removePreview();
            //音频回调监听
            if (stateListener != null) {
                stateListener.onAudioStatus(Status);
            }
        }
    };

    public void handleAudioStopped() {
        stopStream();
    }

    public void removePreview() {
        if (previewLayout == null) {
            return;
        }
        // The layout is held in a local because the field is cleared right after posting, before
        // the runnable runs.
        final FrameLayout layout = previewLayout;
        layout.post(new Runnable() {
            @Override
            public void run() {
                // The views are removed on the UI thread through post, since this method can be
                // reached from audioClient's status callback.
                layout.removeAllViews();
                ((ViewGroup) layout.getParent()).removeView(layout);
                if (effects != null) {
                    effects.R();
                    effects.i();
                }
                effects = null;
                previewLayout = null;
            }
        });
        previewLayout = null;
    }

    /**
     * 停止推流
     */
    public void stopStream() {
        // The state is set first, so both frame callbacks drop incoming data while the rest is
        // torn down.
        streamState = stateStopped;
        audioBytes = 0;
        firstFrameTime = 0;
        elapsedTime = 0;
        if (audioEncoder!= null)audioEncoder.stop();
        // The encoder session is stopped and cleared, so a later startCapture makes a new one.
        if (capture != null) {
            capture.stop();
            capture = null;
        }
        if (effects != null) {
            effects.R();
            effects.i();
        }
        if (pusher != null) {
            pusher.stop();
            // A new pusher replaces the stopped one, so startPushUrls can push again.
            pusher = new RtmpPusher();
            if (stateListener != null) {
                pusher.setStateListener(stateListener);
            }
        }
    }

    /**
     * 设置推流地址的相关信息
     */
    public void setStreamConfig(int pushType, String primaryIp, String secondaryIp, int port, String pushUrl) {
        this.pushType = pushType;
        // Null arguments keep the earlier addresses and URL, while pushType and port are always
        // overwritten.
        if (primaryIp != null) {
            this.primaryIp = primaryIp;
        }
        if (secondaryIp != null) {
            this.secondaryIp = secondaryIp;
        }
        this.port = port;
        if (pushUrl != null) {
            this.pushUrl = pushUrl;
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void startAudio() {
        if(audioEncoder!=null){
            audioEncoder.start();
        }
    }


    public interface StateListener {

        void onStateChanged(int state);

        void onAudioStatus(int Status);
    }

    public LiveStreamController(Activity activity, ViewGroup parentView, int captureWidth, int captureHeight, int bitrateKbps, int cameraFacing) {
        super(activity);
        this.captureWidth = captureWidth;
        this.captureHeight = captureHeight;
        this.cameraFacing = cameraFacing;
        // The caller gives kilobits per second; for example, 600 becomes 600000 here for the video
        // encoder.
        this.bitrateBps = bitrateKbps * 1000;
        this.frameWidth = captureWidth;
        this.frameHeight = captureHeight;
        this.activity = activity;
        this.parentView = parentView;
        this.bitrateKbps = bitrateKbps;
        this.frameRate = cameraFacing;
        ActivityHolder.init(activity);
    }

    public void startPush(String url) {
        startPushUrls(Collections.singletonList(url));
    }

    /**
     * 开始美颜并进行推流操作
     *
     * @param urls
     */
    public void startPushUrls(List<String> urls) {
        urlList = urls;
        enableCapture();
        // The pusher is started only when it is not already connected, and always from the first
        // URL. enableCapture runs first, so that both startCapture below and the callback
        // registered in startPreview can create the encoder session.
        if (pusher != null && !pusher.isConnected()) {
            pusher.setUrlIndex(0);
            pusher.startPush(urlList);
        }
        startCapture();
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        //Step 1. check license
        if (!f_2.a(activity, licenseKey)) {
            Toast.makeText(activity, "Check License！", Toast.LENGTH_SHORT).show();
        }

        glView = new GLSurfaceView(activity);

        previewLayout = new FrameLayout(activity);
        if (parentView != null) {
            parentView.addView(previewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            activity.addContentView(previewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        //初始化 音频编码类
        audioEncoder = new AudioAACEncoder(audioClient);
        // Posting defers sizing until previewLayout has been laid out, so getWidth and getHeight
        // return real values.
        previewLayout.post(new Runnable() {
            int previewWidth;
            int previewHeight;

            @Override
            public void run() {
                previewWidth = previewLayout.getWidth();
                previewHeight = previewLayout.getHeight();
                //根据非标准比例适配设置 glView 位置
                int sWidth;
                int sHeight;
                // This is the short side over the long side, compared with 0.5625 (9:16). For a
                // 1080x2340 layout the ratio is about 0.4615, which is below 0.5625, so the width
                // becomes 0.5625/0.4615*1080, about 1316, and the height stays 2340; the view is
                // then shifted by (1080-1316)/2 = -118.
                float imageRatio = previewWidth < previewHeight ? (previewWidth * 1.0f / previewHeight) : (previewHeight * 1.0f / previewWidth);
                //非标准比例 ，长度宽度适配
                if (imageRatio - 0.5625f > 1e-5) {//大于16:9时高度适配,不改变宽度
                    sWidth = previewWidth;
                    // Ratios above 0.5625 grow the height instead: for 1080x1620 the ratio is
                    // 0.6667, the height becomes 0.6667/0.5625*1620 = 1920, and the view is
                    // shifted up by 150.
                    sHeight = (int) (imageRatio / 0.5625f * previewHeight);
                } else if (0.5625f - imageRatio > 1e-5) {//小于16:9时宽度适配,不改变高度
                    sWidth = (int) (0.5625f / imageRatio * previewWidth);
                   sHeight = previewHeight;
                } else {
                    sWidth = previewWidth;
                    sHeight = previewHeight;
                }

                ViewGroup.LayoutParams glViewLayoutParams = new ViewGroup.LayoutParams(sWidth, sHeight);
                previewLayout.addView(glView, glViewLayoutParams);

                // A negative translation of half the overflow centres the oversized view inside
                // the layout.
                if (sHeight > previewHeight) {
                    glView.setTranslationY((previewHeight - sHeight) / 2.0f);
                }
                if(sWidth > previewWidth){
                    glView.setTranslationX((previewWidth - sWidth) / 2.0f);
                }
                accelerometer = new Accelerometer(activity.getApplicationContext());
                // The 1280 and 720 passed here are fixed values, not the capture size given to the
                // constructor.
                effects = new i(activity, null, glView, 1280, 720, cameraFacing);

                effects.Y(createCallbackHandler());
                effects.C(true);
                effects.D(true);
                // startCapture is handed to the effects object as a callback; it creates the
                // session only after enableCapture has run.
                effects.Z(() -> startCapture());
                effects.S();
                accelerometer.e();
                // Only here does streamState leave its initial 0 (stopped), so frames are dropped
                // until this posted setup has run.
                streamState = stateRunning;
            }
        });

        if (stateListener != null) {
            // The listener reaches the first pusher only here, so setStateListener must be called
            // before startPreview.
            pusher.setStateListener(stateListener);
        }
    }

    /**
     * 开始进行 camera 的编码操作
     */

    public void startCapture() {
        // Returns at once until enableCapture has run, which startPushUrls does.
        if (!captureEnabled) return;
        try {
            // Double-checked creation: capture is volatile and the lock lets only one session be
            // made when several callers race. capture is cleared after an IOException, so a later
            // call creates a new session.
            if (capture == null) {
                synchronized (captureLock) {
                    if (capture == null) {
                        capture = new EncoderSession();
                        // The VideoEncoder is not stored here; it is built with the session,
                        // listener and videoClient, and the session is then prepared and started.
                        new VideoEncoder(capture,
                                captureListener, videoClient, captureWidth, captureHeight, bitrateBps,
                                cameraFacing);

                        capture.prepare();
                        capture.start();
                    }
                }

            }
        } catch (IOException e) {
            capture = null;
            e_2.c("IOException", "startCapture:", e);
        }
    }

    /**
     * Set only by enableCapture and never cleared in this class, so once a push has begun,
     * startCapture keeps working after stopStream.
     */
    protected boolean captureEnabled;

    public void enableCapture() {
        this.captureEnabled = true;
    }

    /**
     * 开启特效操作
     *
     * @param enable
     */
    public void enableEffects(boolean enable) {
        if (effects != null) {
            effects.s(enable);
        }
    }

    private VideoDataCallback videoClient = new VideoDataCallback() {
        @Override
        public void onVideoData(final byte[] data, int len, int flags, long timestampMs) {
            //停止视频推流
            if (streamState == stateStopped) return;
            hasVideoFrame = true;
            RtmpPusher pusher2 = pusher;
            if (firstFrameTime == 0) {
                firstFrameTime = System.currentTimeMillis();
            } else {
                elapsedTime = System.currentTimeMillis() - firstFrameTime;
            }
            // Frames are counted in windows that start at firstFrameTime; once a window reaches
            // 1000 ms, the count restarts at zero from the current time.
            if (windowStart == 0)
                windowStart = firstFrameTime;
            windowFrames++;
            long now = System.currentTimeMillis();
            long dt = now - windowStart;
            if (windowStart != 0 && dt >= 1000) {
                windowFrames = 0;
                windowStart = now;
            }
            final byte[] frameCopy = new byte[len];
            System.arraycopy(data, 0, frameCopy, 0, len);
            // timestampMs is passed through unchanged; RtmpPusher rebases it on the first key frame.
            pusher2.addVideoFrame(frameCopy, len, timestampMs, flags);
        }

        long windowStart = 0;
        int windowFrames = 0;
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // Message 2 carries the address text in obj.
                ipAddress = msg.obj.toString();
            }
        }
    };

    /**
     * 接口回调主要是为了给 Camera 编码做写入操作
     **/
    private final MediaEncoder.Listener captureListener = new MediaEncoder.Listener() {

        @Override
        public void onReady(MediaEncoder capture) {
            // Only the video encoder is handed to the effects object. The field is read into a
            // local so that stopStream or removePreview clearing it cannot cause a null
            // dereference between the check and the call.
            if (capture instanceof VideoEncoder) {
                //设置 effects 编码对象
                d_2 currentEffects = effects;
                if (currentEffects != null)
                    currentEffects.c0((VideoEncoder) capture);
            }
        }

        @Override
        public void onStopped(MediaEncoder capture) {
            //Do nothing
        }
    };

    /**
     * 停止传感器,并暂停美颜, 音频的相关资源
     */
    @Override
    public void stopSensor() {
        super.stopSensor();
        if (audioEncoder != null) {
            audioEncoder.Pause();
        }

        if (accelerometer != null) {
            accelerometer.f();
        }

        if (effects != null) effects.R();

        // The paused state keeps the frame callbacks accepting data, since they drop frames only
        // when stopped.
        streamState = statePaused;
    }

    /**
     * 开始传感器,并恢复美颜, 音频的相关资源
     */
    @Override
    public void startSensor() {
        super.startSensor();
        streamState = stateRunning;

        if (audioEncoder != null) {
            audioEncoder.Resume();
        }

        if (accelerometer != null) {
            accelerometer.e();
        }

        if (effects != null) effects.S();
    }

    final Object captureLock = new Object();
    /**
     * Null until startCapture succeeds; stopStream and a failed prepare or start set it back to
     * null.
     */
    private volatile EncoderSession capture;

}
