/*
 * Base fragment that records its context and a self reference, and sets a translucent status bar
 * in onCreate when isAllScreen is true. lazyLoad runs at most once per instance. It fires from
 * onResume, or from setMenuVisibility when the fragment becomes visible while resumed, and only if
 * isLazyLoad is true and the fragment counts as visible.
 */
package happy.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import happy.util.Logger;

public class BaseFragment extends Fragment {

	public String TAG = getClass().getSimpleName();

	public BaseFragment instance = null;

	protected Context mContext;

	public boolean isAllScreen = false;

	protected Boolean isLazyLoad = false;

	// 是否第一次加载数据 -- 懒加载时用
	private boolean isLazyFirstLoad = false;

	protected View mParentView;

	/**
	 * Starts true, so a fragment that never gets a menu-visibility call still lazy-loads on its
	 * first resume.
	 */
	protected boolean isVisibleToUser = true;

	protected static final String IS_ALL_SCREEN = "IS_ALL_SCREEN";

	protected void getExtraData(Bundle bundle) {
	}

	protected void onVisibleChange(boolean isVisibleToUser) {
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves other window flags alone. On
		// API 23 and up it also requests light status-bar styling, which replaces the decor view's
		// other system UI flags.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = win.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		TAG = this.getClass().getSimpleName();
		Logger.verbose(TAG, "onCreate time " + this.toString());
		if (getArguments() != null) {
			getExtraData(getArguments());
		}
		// Only takes effect if isAllScreen is already true here, which includes anything
		// getExtraData set from the arguments above.
		if (isAllScreen) {
			//全屏显示
			setTranslucentStatus(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		checkLazyLoad();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Only real changes are handled, so repeated calls with the same value neither reload nor
		// call onVisibleChange.
		if (menuVisible != isVisibleToUser) {
			isVisibleToUser = menuVisible;
			if (menuVisible && isResumed()) {
				checkLazyLoad();
			}
			onVisibleChange(menuVisible);
		}
	}

	protected void lazyLoad() {

	}

	public void checkLazyLoad() {
		// isLazyFirstLoad is set after lazyLoad returns and is never reset, so later resumes and
		// visibility changes do not load again.
		if (isLazyLoad && !isLazyFirstLoad && isVisibleToUser) {
			lazyLoad();
			isLazyFirstLoad = true;
		}
	}
}
