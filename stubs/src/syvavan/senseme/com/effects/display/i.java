// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package syvavan.senseme.com.effects.display;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

/**
 * The effects display for one camera input. The SDK's native effects engine and its licence are
 * not here (the licence check always refuses), so it never opens the camera or renders: every
 * setting is kept and no frame is produced.
 */
public class i extends d_2 {
    private static final String TAG = "CameraDisplay";
    private final Context context;
    private final GLSurfaceView glView;
    private final int cameraId;
    private boolean resumed;

    public i(Context context, Object changePreviewSizeListener, GLSurfaceView glView, int imageWidth,
            int imageHeight, int cameraId) {
        this.context = context;
        this.glView = glView;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.cameraId = cameraId;
    }

    @Override
    public void S() {
        if (!resumed) {
            resumed = true;
            Log.w(TAG, "effects not licensed: no preview");
        }
    }

    @Override
    public void R() {
        resumed = false;
    }

    @Override
    public void i() {
        resumed = false;
        listener = null;
        videoEncoder = null;
    }

    @Override
    public void d0() {
    }
}
