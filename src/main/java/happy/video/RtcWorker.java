package happy.video;

import android.content.Context;
import android.os.Looper;

import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;

import happy.util.Logger;

/**
 * The Agora engine of a room and the thread (with a looper) it belongs to. Engine events go to the
 * dispatcher's listeners.
 */
public class RtcWorker extends Thread {
    /** The Agora app id is not part of the source (like the app's other service keys). */
    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    private final WeakReference<Context> context;
    private final RtcEventDispatcher dispatcher = new RtcEventDispatcher();
    private volatile Looper looper;
    private RtcEngine engine;

    public RtcWorker(WeakReference<Context> context) {
        super("RtcWorker");
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        Looper.loop();
    }

    public synchronized void initEngine() {
        if (engine != null) return;
        Context ctx = context.get();
        if (ctx == null) return;
        try {
            engine = RtcEngine.create(ctx.getApplicationContext(), APP_ID, dispatcher.engineHandler);
        } catch (Exception e) {
            Logger.error("RtcWorker", "engine create failed: " + e);
        }
    }

    public synchronized RtcEngine getEngine() {
        return engine;
    }

    public RtcEventDispatcher getDispatcher() {
        return dispatcher;
    }

    public synchronized void release() {
        if (engine != null) {
            RtcEngine.destroy();
            engine = null;
        }
        if (looper != null) {
            looper.quit();
        }
    }
}
