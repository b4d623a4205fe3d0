// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package syvavan.senseme.com.effects.display;

import android.hardware.SensorEvent;
import android.os.Handler;

import encoder.VideoEncoder;

/**
 * The effects display: it renders the camera preview with the beauty effects into a GLSurfaceView
 * and hands each processed frame on. This base keeps the settings the app makes.
 */
public abstract class d_2 {

    /** Told about each processed frame: as a texture and as ARGB bytes. */
    public interface g_2 {
        void b(int textureId);

        void a(byte[] argbData, int width, int height);
    }

    protected final java.util.Map<Integer, Float> beautyParams = new java.util.HashMap<>();
    protected boolean effectsEnabled = true;
    protected boolean beautifyEnabled;
    protected boolean filterEnabled;
    protected boolean showOriginal;
    protected float filterStrength = 1f;
    protected String filterStyle;
    protected String filterPath;
    protected String stickerPath;
    protected Handler handler;
    protected g_2 listener;
    protected Runnable onFirstFrame;
    protected VideoEncoder videoEncoder;
    protected int imageWidth;
    protected int imageHeight;
    protected long lastTimestamp;
    protected float fps;

    /** Shows the original image instead of the processed one (false) or the processed one (true). */
    public void E(boolean enabled) {
        showOriginal = !enabled;
    }

    public void a0(SensorEvent event) {
    }

    /** Sets one beauty parameter, e.g. 101 ruddy, 102 whiten, 103 smooth, 201 enlarge eye, 202 shrink face. */
    public void m(int type, float value) {
        beautyParams.put(type, value);
    }

    /** The same as m under its unminified name. */
    public void setValue(int type, float value) {
        m(type, value);
    }

    public void n(float strength) {
        filterStrength = strength;
    }

    /** The same as n under its unminified name: the strength of the filter. */
    public void setIntensity(float strength) {
        n(strength);
    }

    public void o(String style, String name, String path) {
        filterStyle = style;
        filterPath = path;
    }

    /** The same as o under its unminified name. */
    public void setFilter(String style, String name, String path) {
        o(style, name, path);
    }

    public void z(String path) {
        stickerPath = path;
    }

    /** Drops the filter. */
    public void r() {
        filterStyle = null;
        filterPath = null;
    }

    /** The timestamp of the last processed frame. */
    public long d() {
        return lastTimestamp;
    }

    /** Frames processed per second. */
    public float G() {
        return fps;
    }

    public int J() {
        return imageWidth;
    }

    public int I() {
        return imageHeight;
    }

    public void Y(Handler handler) {
        this.handler = handler;
    }

    public void C(boolean enabled) {
        beautifyEnabled = enabled;
    }

    public void D(boolean enabled) {
        filterEnabled = enabled;
    }

    public void b0(g_2 listener) {
        this.listener = listener;
    }

    public void Z(Runnable onFirstFrame) {
        this.onFirstFrame = onFirstFrame;
    }

    public void s(boolean enabled) {
        effectsEnabled = enabled;
    }

    public void c0(VideoEncoder encoder) {
        videoEncoder = encoder;
    }

    /** Resumes the camera and the rendering. */
    public abstract void S();

    /** Pauses the camera and the rendering. */
    public abstract void R();

    /** Releases the camera and the effects. */
    public abstract void i();

    /** Switches between the front and the back camera. */
    public abstract void d0();
}
