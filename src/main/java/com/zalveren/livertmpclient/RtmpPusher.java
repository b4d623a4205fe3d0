/*
 * Queues encoded audio and video frames and sends them over RTMP on a background executor thread.
 * startPush picks a URL by urlIndex and connects on that thread, then loops on deliverNext, which
 * sends the earlier of the two queue heads with timestamps rebased on the first key frame. The
 * loop runs until stop clears running or a send fails. Frames are accepted only while connected,
 * and audio only once that base exists. After a failed send the loop ends, and startPush is posted
 * again on the main thread with the next URL index.
 */
package com.zalveren.livertmpclient;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalveren.deliver.RTMPDeliver;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一管理视频，音频帧的网络传送
 */

public class RtmpPusher {
    private static final String TAG = "b";
    private ConcurrentLinkedQueue<DeliverUnit> videoQueue;
    private ConcurrentLinkedQueue<DeliverUnit> audioQueue;
    private RTMPDeliver rtmpDeliver;

    /**
     * Type codes sent with each frame; deliverNext also uses them to pick which queue to poll.
     */
    public static int VIDEO_TYPE = 9;
    public static int AUDIO_TYPE = 8;

    /**
     * stop sets closing and a failing deliverNext clears it, so the end of the send loop can tell
     * a requested stop from a send failure.
     */
    volatile boolean closing = false;
    volatile boolean running = false;
    private long sendStartTime = 0;
    private volatile boolean connected = false;
    private int pendingCount = 0;

    private Object lock = new Object();
    private int frameSeq = 0;

    private LiveStreamController.StateListener stateListener;
    private List<String> urlList = null;

    private int failCount = 0;

    private final int stateStopped = 0;
    private final int stateStarting = 1;
    private long videoFrameCount = 0;
    private long videoLateCount = 0;

    private long totalFrameCount = 0;
    private long totalLateCount = 0;

    private int urlIndex = 0;

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    class DeliverUnit {
        public DeliverUnit(byte[] data, int type, long timestamp, int seq, int flags) {
            this.data = data;
            this.type = type;
            this.seq = seq;
            this.timestamp = timestamp;
            this.flags = flags;
        }

        byte[] data;
        int type;
        long timestamp;
        int seq;
        int flags;
    }


    long lastVideoTs, lastAudioTs;
    private ExecutorService executor;

    /**
     * Any positive return from rtmpDeliver.c counts as a connection.
     */
    private boolean connect(String url) {
        sendStartTime = 0;
        lastVideoTs = 0;
        lastAudioTs = 0;

        if (rtmpDeliver.c(url) > 0)
            return true;
        return false;
    }

    private long baseTimestamp = 0;

    private int deliverNext() {
        DeliverUnit unit = null;
        DeliverUnit videoUnit = videoQueue.peek();
        DeliverUnit audioUnit = audioQueue.peek();

        // When both queues have a head, the lower timestamp wins, with video taking ties;
        // otherwise whichever head exists is taken.
        if (audioUnit != null && videoUnit != null) {
            unit = audioUnit.timestamp < videoUnit.timestamp ? audioUnit : videoUnit;
        }

        if (audioUnit == null) {
            unit = videoUnit;
        }

        if (videoUnit == null) {
            unit = audioUnit;
        }

        if (unit != null) {
            if (unit.type == AUDIO_TYPE) {
                audioQueue.poll();
            } else {
                videoQueue.poll();
            }
            // The base is the timestamp of the first unit with flags 1. Units polled before it are
            // dropped, and audio is not even queued until the base exists.
            if (baseTimestamp == 0 && unit.flags == 1) {
                baseTimestamp = unit.timestamp;
            }

            if (baseTimestamp == 0) {
                return 0;
            }

            // Sent timestamps are relative to that base; with a base of 5000, a unit at 5340 is
            // sent as 340.
            int timestamp = (int) (unit.timestamp - baseTimestamp);
            Log.d(TAG, "deliverUnit: " + timestamp);
            long before = System.currentTimeMillis();
            if (rtmpDeliver.d(unit.data, unit.type, (int) (unit.timestamp - baseTimestamp)) < 0) {
                failCount++;
                if (failCount < 1) {
                } else {
                    // On a failed send the listener gets state 5, and the pusher is stopped with
                    // closing reset. After a 3 second sleep, 1 is returned, so the loop in
                    // startPush ends and schedules a retry.
                    Log.d("chyInfo", "推流失败");
                    failCount = 0;
                    if (stateListener != null)
                        stateListener.onStateChanged(5);
                    connected = false;
                    stop();
                    closing = false;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }
            if (unit.type == VIDEO_TYPE) {
                videoFrameCount += 1;
                totalFrameCount += 1;

                // Sends that take longer than 20 ms for key frames, or 10 ms for other video
                // frames, are counted as late.
                if (unit.flags > 0) {
                    //key frame
                    if (System.currentTimeMillis() - before > 20) {
                        videoLateCount += 1;
                        totalLateCount += 1;
                    }
                } else {
                    if (System.currentTimeMillis() - before > 10) {
                        videoLateCount += 1;
                        totalLateCount += 1;
                    }
                }
            }
            // After each sent unit the thread sleeps 10 ms while both queues hold data and 20 ms
            // when either is empty, which paces the loop.
            long dt = audioQueue.size() == 0 || videoQueue.size() == 0 ? 20 : 10;
            try {
                Thread.sleep(dt);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private final int streamMode = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                startPush(urlList);
            }
        }
    };

    public RtmpPusher() {
        videoQueue = new ConcurrentLinkedQueue<>();
        audioQueue = new ConcurrentLinkedQueue<>();

        rtmpDeliver = new RTMPDeliver();
        executor = Executors.newCachedThreadPool();

        baseTimestamp = 0;
    }

    public void addVideoFrame(final byte[] data, int len, long timestamp, int flags) {
        // Frames that arrive before the connection or after stop are dropped, not buffered.
        if (!connected)
            return;

        int seq = 0;
        // The lock makes the increment and the read one step, as frames may be added from more
        // than one thread.
        synchronized (lock) {
            frameSeq++;
            seq = frameSeq;
        }
        videoQueue.add(new DeliverUnit(data, VIDEO_TYPE, timestamp, seq, flags));
    }

    public void addAudioFrame(final byte[] data, int len, long timestamp) {
        if (!connected)
            return;
        // Audio that arrives before the first key frame has been taken from the queue is
        // discarded, so the stream starts with video.
        if (baseTimestamp == 0) {
            return;
        }

        int seq = 0;
        synchronized (lock) {
            frameSeq++;
            seq = frameSeq;
        }
        audioQueue.add(new DeliverUnit(data, AUDIO_TYPE, timestamp, seq, 0));
    }
    public boolean isConnected() {
        return this.connected;
    }

    public void setStateListener(LiveStreamController.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void startPush(final List<String> urlList) {
        running = true;
        closing = false;
        this.urlList = urlList;
        // The last URL is the fallback when urlIndex is past the end; with three URLs and index 3,
        // the third is used. An empty list makes get(-1) throw.
        String url = urlList.get(urlList.size() - 1);
        if (this.urlList.size() > urlIndex) {
            url = this.urlList.get(urlIndex);
        }
        final String finalUrl = url;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int hDeliver = rtmpDeliver.a();
                if (running) {
                    boolean result = connect(finalUrl);
                    if (result) {
                        connected = true;
                    } else {
                        // On a failed connect the listener gets state 3, and because flags stays 0
                        // the run ends without a retry.
                        Log.e("DeliverThread", "connect to rtmp server error!!!");
                        if (stateListener != null)
                            stateListener.onStateChanged(3);
                    }
                }

                if (connected) {
                    if (stateListener != null)
                        stateListener.onStateChanged(4);
                }
                videoFrameCount = 0;
                videoLateCount = 0;

                totalFrameCount = 0;
                totalLateCount = 0;

                int flags = 0;
                while (running && connected) {
                    flags = deliverNext();
                }

                rtmpDeliver.b(hDeliver);

                connected = false;
                sendStartTime = 0;
                lastVideoTs = 0;
                lastAudioTs = 0;

                // A retry follows only a failed send, not a stop call, since stop leaves closing
                // true.
                if (flags == 1 && !closing){
                    // With several URLs and the index already past the last one, state 6 is
                    // reported and the retry message is still sent. Otherwise the index moves on
                    // by one; any index past the end makes startPush use the last URL.
                    if(urlList.size() > 1 && urlIndex > urlList.size() - 1 && stateListener != null){
                        stateListener.onStateChanged(6);
                    }else if(urlIndex == urlList.size() - 1){
                        urlIndex = urlList.size() - 1;
                        urlIndex ++;
                    }else{
                        urlIndex++;
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void stop() {
        Log.d("chyInfo"," 视频服务器停止  stop");
        // closing set to true keeps the end of the send loop from scheduling a retry, and clearing
        // the queues drops frames not yet sent.
        closing = true;
        frameSeq = 0;
        videoQueue.clear();
        audioQueue.clear();
        running = false;
        videoFrameCount = 0;
        videoLateCount = 0;

        totalFrameCount = 0;
        totalLateCount = 0;
        connected = false;
    }
}
