/*
 * Fans Agora engine callbacks out to registered VideoEventListeners: engineHandler calls each base
 * method, logs some events and forwards them to every listener in the map. A ConcurrentHashMap
 * serves as a set, so listeners may be added or removed from other threads, or during a dispatch,
 * without ConcurrentModificationException. Local first-frame and warning events are not forwarded,
 * and a rejoin reaches listeners as a plain join.
 */
package happy.video;

import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RtcEventDispatcher {

    /**
     * Only keys matter; the Integer value is always 0 and is never read.
     */
    private ConcurrentHashMap<VideoEventListener, Integer> listeners = new ConcurrentHashMap<>();

    public void addListener(final VideoEventListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event;
        // ConcurrentHashMap rejects a null key with NullPointerException.
        listeners.put(listener, 0);
    }

    public void removeListener(final VideoEventListener listener) {
        // Null is skipped here because ConcurrentHashMap.remove would throw on it.
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * The single handler that does all forwarding; it reads the listener map at event time, so
     * listeners added later still receive later events.
     */
    final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            // The early return only skips building the key view; the loop would do nothing on an
            // empty map anyway.
            if (listeners.isEmpty())
                return;

            // The key set iterates weakly consistently: a listener added or removed mid-loop may
            // or may not be called for this event.
            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                // Listeners that keep the interface's default method end in
                // VideoNotifier.notifyAudioVolume, whose body is empty.
                it.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            Log.e("MyEngineEventHandler", "error: " + err);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onError(err);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(final int width, final int height, final int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            // Only logged; VideoEventListener has no matching method, so listeners never see this
            // event.
            Log.e("MyEngineEventHandler", "onFirstLocalVideoFrame:  " + height + "  " + width);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }


        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            Log.i("MyEngineEventHandler", "onJoinChannelSuccess");
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(final RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d("MyEngineEventHandler", "onLeaveChannel");

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onLeaveChannel(stats);
            }
        }

        // Listeners cannot tell a rejoin from a first join, since both reach onJoinChannelSuccess
        // with the same arguments.
        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            Log.i("MyEngineEventHandler", "onRejoinChannelSuccess");
            super.onRejoinChannelSuccess(channel, uid, elapsed);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            // once per registered listener, forwards to that listener's join callback
            for (final VideoEventListener it : keys) {
                it.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onStreamPublished(final String url, int error) {
            Log.i("MyEngineEventHandler", "onStreamPublished: " + url);
            super.onStreamPublished(url, error);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onStreamPublished(url, error);
                // This log line runs once per listener, after that listener has handled the event.
                Log.i("MyEngineEventHandler", "onStreamPublished it : " + url);
            }
        }

        @Override
        public void onStreamUnpublished(final String url) {
            Log.e("MyEngineEventHandler", "onStreamUnpublished: " + url);

            super.onStreamUnpublished(url);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onStreamUnpublished(url);
            }
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            Log.i("MyEngineEventHandler", "joined");
            super.onUserJoined(uid, elapsed);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Log.e("MyEngineEventHandler", "onUserMuteAudio: ");

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                // The default routes to VideoNotifier.notifyMuteAudio, which does nothing, unless
                // the listener overrides it.
                it.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            Log.d("MyEngineEventHandler", "joined");
            super.onUserOffline(uid, reason);

            if (listeners.isEmpty())
                return;

            final Set<VideoEventListener> keys = listeners.keySet();

            for (VideoEventListener it : keys) {
                it.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onWarning(int warn) {
            // Warnings go no further than the base handler; no listener is told.
            super.onWarning(warn);
        }
    };
}
