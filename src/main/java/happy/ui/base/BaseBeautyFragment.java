/*
 * Keeps a fragment's beauty settings in a BeautyConfig2 converter, which is created and
 * initialised when the fragment attaches. Each BeautyCallback slider event copies its float
 * progress onto the converter and its int value onto converter.beautyInfo, and onDismissed saves
 * the converter. Sticker paths pass through setStickerPath. An empty path is applied at once; any
 * other path is looked up only after the sticker catalogue has loaded.
 */
package happy.ui.base;

import android.content.Context;

import happy.application.AppStatus;
import happy.dialog.beauty.BeautyCallback;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.StickerUtils;

import kotlin.Unit;

import beautyconfig.BeautyConfig2;

public abstract class BaseBeautyFragment extends BaseStateFragment implements BeautyCallback {

	protected BeautyConfig2 converter;

	protected String stickerPath;

	/**
	 * Subclasses may override createConverter. A null result aborts attach with a
	 * NullPointerException, because every callback below dereferences converter.
	 */
	protected void initConverter() {
		converter = createConverter();
		if (converter == null) {
			throw new NullPointerException("请先初始化美颜 convert");
		}
		converter.init();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Runs after super.onAttach so that BaseStateFragment has already set context, which
		// createConverter passes to BeautyConfig2.
		initConverter();
	}

	protected BeautyConfig2 createConverter() {
		return new BeautyConfig2(context);
	}

	/**
	 * Does nothing here. It receives either the empty path itself or the value that
	 * setStickerPath's lookup found under the key.
	 */
	protected void applyStickerPath(String path) {

	}

	/**
	 * Repeats the last path given to setStickerPath. Null means no path was set, so nothing is
	 * applied.
	 */
	protected void reapplyStickerPath() {
		if (stickerPath != null) {
			setStickerPath(stickerPath);
		}
	}

	/**
	 * The path is stored before branching so reapplyStickerPath can repeat it. A non-empty path is
	 * a key into StickerUtils' sticker map, and it is resolved only in the callback that runs once
	 * loadStickers has handled "sticker_effect" with argument 5.
	 */
	public void setStickerPath(String path) {
		this.stickerPath = path;
		if (EmptyUtil.isEmpty(path)) {
			applyStickerPath(path);
		} else {
			Logger.error("setStickerPath", path);
			StickerUtils.INSTANCE.loadStickers(AppStatus.instance, "sticker_effect", 5, () -> loadStickerByKey(path));
		}

	}

	/**
	 * Returns null as the Unit result that the Kotlin callback passed to loadStickers has to
	 * produce.
	 */
	private Unit loadStickerByKey(String path) {
		applyStickerPath(StickerUtils.INSTANCE.getStickerMap().get(path));
		return null;
	}

	@Override
	public void onSkinChanged(float progress, int value) {
		converter.skin = progress;
		converter.beautyInfo.skin = value;
	}

	@Override
	public void onFaceChanged(float progress, int value) {
		converter.face = progress;
		converter.beautyInfo.face = value;
	}

	@Override
	public void onWhitenChanged(float progress, int value) {
		converter.whiten = progress;
		converter.beautyInfo.whiten = value;
	}

	@Override
	public void onEyeChanged(float progress, int value) {
		converter.eye = progress;
		converter.beautyInfo.eye = value;
	}

	@Override
	public void onRuddyChanged(float progress, int value) {
		converter.ruddy = progress;
		converter.beautyInfo.ruddy = value;
	}

	@Override
	public void onDarkCircleChanged(float progress, int value) {
		converter.darkCircle = progress;
		converter.beautyInfo.darkCircle = value;
	}

	@Override
	public void onEye2Changed(float progress, int value) {
		converter.eye2 = progress;
		converter.beautyInfo.eye2 = value;
	}

	@Override
	public void onFace2Changed(float progress, int value) {
		converter.face2 = progress;
		converter.beautyInfo.face2 = value;
	}

	@Override
	public void onExtraBeautyChanged(float progress, int value, int position) {
		// Only position 203 updates the extra fields; any other position is ignored.
		if (position == 203) {
			converter.extra = progress;
			converter.beautyInfo.extra = value;
		}
	}

	@Override
	public void onFace3Changed(float progress, int value) {
		converter.face3 = progress;
		converter.beautyInfo.face3 = value;
	}

	@Override
	public void onFilterSelected(String cnName, int value) {
		// The filter is stored as its numeric value turned into a string; cnName is not used.
		converter.beautyInfo.mFaceFilterName = String.valueOf(value);
	}

	@Override
	public void onBeautyToggle(boolean isCheck) {

	}

	@Override
	public void onStickerToggle(boolean isCheck) {

	}

	@Override
	public void onDismissed() {
		// Persists all the slider values collected so far once the dialog closes.
		converter.save();
	}
}
