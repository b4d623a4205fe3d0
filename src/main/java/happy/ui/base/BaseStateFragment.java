/*
 * Fragment base for effect screens that keeps its own context reference and ties resumeEffects and
 * pauseEffects to onResume and onPause. When the view is destroyed it cancels the StickerUtils
 * scope and then calls close.
 */
package happy.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import happy.util.Logger;
import happy.util.StickerUtils;

public abstract class BaseStateFragment extends BaseFragment {

	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set after BaseFragment.onAttach has stored the same context in mContext.
		this.context = context;
	}

	public void setBackgroundDrawable(Drawable drawable) {

	}

	public abstract void resumeEffects();

	public abstract void pauseEffects();

	public abstract void applyPath(String path);

	public void onBeautyToggle(boolean isCheck) {

	}

	public void onStickerToggle(boolean isCheck) {

	}

	public abstract void close();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		StickerUtils.INSTANCE.cancelScope();
		close();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
		resumeEffects();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info(TAG, "onPause");
		pauseEffects();
	}
}
