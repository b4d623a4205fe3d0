/*
 * Puts a GLSurfaceView into the given container, hands it to a new i instance, and feeds textures
 * from that object's callback to the Agora engine as a custom video source. The constructor only
 * builds the view; onResume must run before frames reach the engine, because it registers the
 * source and the empty local renderer. Frames flow only while sourceRunning is true, which the
 * source's onStart and onStop toggle, and release pauses before calling i() on the display object.
 */
package happy.video;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import beautyconfig.BeautyConfig2;

import happy.dialog.beauty.FilterManager;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.video.engine.VideoEngineManager;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;

import syvavan.senseme.com.effects.display.d_2;
import syvavan.senseme.com.effects.display.i;

public class BeautyVideoView {
	private static final String TAG = "happy.video.g";

	private i effectsDisplay;
	private Activity activity;
	/**
	 * Set by the engine in the source's onInitialize; used by the frame callback to push textures.
	 */
	private IVideoFrameConsumer frameConsumer;
	private AspectFrameLayout videoContainer;
	private VideoEngineManager engineWrapper;

	private GLSurfaceView glView;
	/**
	 * Gates frame forwarding; written from the engine's source callbacks and read in the frame
	 * callback.
	 */
	private boolean sourceRunning;

	/**
	 * Defaults used by the three-argument constructor; the five-argument one replaces them before
	 * initView reads them.
	 */
	private int previewWidth = 360 , previewHeight = 640;
	private String filterName = "none";

	public BeautyVideoView(@NonNull Activity activity, @NonNull VideoEngineManager engineWrapper, @NonNull AspectFrameLayout container){
		this.activity = activity;
		this.engineWrapper = engineWrapper;
		this.videoContainer = container;

		initView();
	}

	public BeautyVideoView(Activity activity, VideoEngineManager engineWrapper, AspectFrameLayout container, int width, int height){
		this.activity = activity;
		this.engineWrapper = engineWrapper;
		this.videoContainer = container;

		this.previewWidth = width;
		this.previewHeight = height;

		initView();
	}

	private void initView(){
		glView = new GLSurfaceView(activity);

		videoContainer.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		effectsDisplay = new i(activity, null, glView, previewWidth, previewHeight, 15);

		// Identity 4x4 matrix, sent unchanged with every frame so no texture transform is
		// requested.
		final float [] mMtx = new float[]{1,0,0,0,
				0,1,0,0,
				0,0,1,0,
				0,0,0,1};

		effectsDisplay.b0(new d_2.g_2() {
			@Override
			public void b(int i) {
				if (sourceRunning)
					frameConsumer.consumeTextureFrame(i, MediaIO.PixelFormat.TEXTURE_2D.intValue(), effectsDisplay.J(),effectsDisplay.I(), engineWrapper.getVideoAngle(), System.currentTimeMillis(), mMtx);
			}

			@Override
			public void a(byte[] bytes, int i, int i1) {

			}
		});

		effectsDisplay.Y(new Handler());
		effectsDisplay.C(true);
		effectsDisplay.D(true);
		effectsDisplay.S();
	}

	private void setupVideoIo(){
		Logger.info(TAG, "setConfig");

		IVideoSource source = new IVideoSource() {
			@Override
			public int getBufferType() {
				// TEXTURE tells the engine this source delivers GPU textures rather than byte
				// buffers.
				return MediaIO.BufferType.TEXTURE.intValue();
			}

			@Override
			public void onDispose() {
				Logger.info(TAG, "IVideoSource onDispose");
				sourceRunning = false;
			}

			@Override
			public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
				frameConsumer = iVideoFrameConsumer;
				return true;
			}

			@Override
			public boolean onStart() {
				Logger.info(TAG, "IVideoSource onStart");
				sourceRunning = true;
				return true;
			}

			@Override
			public void onStop() {
				Logger.info(TAG, "IVideoSource onStop");
				sourceRunning = false;
			}
		};

		engineWrapper.getEngine().setVideoSource2(source);

		IVideoSink sink = new IVideoSink() {
			@Override
			public void consumeByteArrayFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
			}

			@Override
			public void consumeByteBufferFrame(ByteBuffer byteBuffer, int i, int i1, int i2, int i3, long l) {
			}

			@Override
			public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l, float[] floats) {

			}

			@Override
			public int getBufferType() {
				return 0;
			}

			@Override
			public long getEGLContextHandle() {
				return 0;
			}

			@Override
			public int getPixelFormat() {
				return 0;
			}

			@Override
			public void onDispose() {

			}

			@Override
			public boolean onInitialize() {
				return true;
			}

			@Override
			public boolean onStart() {
				return true;
			}

			@Override
			public void onStop() {

			}
		};
		
		// The sink registered here ignores every frame and callback it is given.
		engineWrapper.getEngine().setLocalVideoRenderer2(sink);
	}

	public void release(){
		Logger.info(TAG, "close");

		onPause();

		glView = null;

		if (effectsDisplay != null){
			effectsDisplay.i();
		}
	}

	public i getEffectsDisplay(){
		return effectsDisplay;
	}

	public void onStart2() {
		if (effectsDisplay != null) {
			effectsDisplay.d0();
		}
	}

	public void onPause() {
		Logger.info(TAG, "onPause");

		if (effectsDisplay != null) {
			effectsDisplay.R();
		}
	}

	public void onResume() {
		Logger.info(TAG, "onResume");

		if (effectsDisplay != null) {
			effectsDisplay.S();
		}

		// Runs on every resume, so source and sink are registered again each time.
		setupVideoIo();
	}

	public void setFilter(String filter){
		if (EmptyUtil.isEmpty(filter)){
			effectsDisplay.E(false);
		}else{
			if (effectsDisplay != null){
				effectsDisplay.E(true);
			}
		}
		effectsDisplay.z(filter);
	}

	public void applyBeautyParams(BeautyConfig2 config){
		// The values stand in BeautyConfig2 under the names BeautyPusher gives the same effect ids.
		effectsDisplay.m(101, config.whiten);
		effectsDisplay.m(103, config.skin);
		effectsDisplay.m(102, config.ruddy);
		effectsDisplay.m(201, config.face);
		effectsDisplay.m(204, config.face2);
		effectsDisplay.m(202, config.eye);
		effectsDisplay.m(205, config.eye2);
		effectsDisplay.m(606, config.darkCircle);

		// mFaceFilterName holds a number as text; it is parsed into the index FilterManager uses,
		// and a non-numeric value throws NumberFormatException.
		effectsDisplay.o("","",FilterManager.getFilterName(activity,Integer.parseInt(config.beautyInfo.mFaceFilterName)));
		effectsDisplay.n(config.face3);
	}
}
