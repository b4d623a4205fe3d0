/*
 * Owns one RtcWorker built with a weak reference to the Context, starting it and then calling
 * initEngine in the constructor, and forwards engine and dispatcher lookups to it. After release
 * the worker is null, so getEngine and getDispatcher then throw NullPointerException.
 */
package happy.video;

import android.content.Context;

import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;

public class RtcEngineManager {

    private RtcWorker worker;

    public RtcEngineManager(Context context) {
        worker = new RtcWorker(new WeakReference<>(context));
        worker.start();
        worker.initEngine();
    }

    public RtcEventDispatcher getDispatcher() {
        return worker.getDispatcher();
    }

    public void release() {
        if (worker != null) {
            worker.release();
            worker = null;
        }
    }

    public RtcEngine getEngine() {
        return worker.getEngine();
    }
}
