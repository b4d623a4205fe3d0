/*
 * Presenter base that holds a parent view and an activity. resetUI registers it with
 * VideoControllerHelper, and clear and destroy do nothing unless a subclass overrides them.
 */
package happy.ui.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import happy.ui.live.LiveController;
import happy.ui.live.VideoControllerHelper;

public class BasePresenter implements LiveController {

	protected View mParentView;

	protected FragmentActivity mActivity;

	public BasePresenter(View parentView, FragmentActivity activity) {
		this.mParentView = parentView;
		this.mActivity = activity;
	}

	@Override
	public void resetUI() {
		VideoControllerHelper.attachController(this);
	}

	@Override
	public void clear() {

	}

	@Override
	public void destroy() {

	}
}
