/*
 * Base class for the main screen. Subclasses may consume Back first; otherwise two presses within
 * 2000 ms exit the app. onResume refills the user singleton for signed-in users, and onDestroy
 * stops the main socket when it was started and the exit did not come from Back.
 */
package happy.ui.base;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.counter.AppCounter;
import happy.socket.MainSocketCenter;
import happy.util.ObjectCacheUtil;
import happy.util.ToastUtil;
import happy.util.UserSession;
import happy.util.prefs.UserPrefs;

public abstract class BaseMainActivity extends BaseActivity {

	public boolean exiting = false;
	private long lastBackPressTime = 0L;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!exiting && AppStatus.socketStarted) {
			MainSocketCenter.getInstance().onDestroy();
		}
	}

	public abstract boolean consumeBackKey(int keyCode);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Held-key repeats are ignored. With lastBackPressTime at 10000, a press at 11500 is
		// within 2000 ms and exits, while a press at 13000 shows the tip again and restarts the
		// window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (consumeBackKey(keyCode)) {
				return true;
			}
			
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.showToast(R.string.exit_tips);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				exiting = true;
				AppCounter.send(6);
				AppStatus.exitApp(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guests skip this. An empty nickname causes the user info to be reloaded from the object
		// cache and the room user id to be copied from it; otherwise only the id is refreshed from
		// preferences.
		if (!UserSession.isGuest()) {
			if (TextUtils.isEmpty(UserInformation.getInstance().getNickName())) {
				UserInformation userInfo = ObjectCacheUtil.readUserInfo(this);
				UserInformation.getInstance().setUserInformation(userInfo);
				RoomConfig.m_nUserID = UserInformation.getInstance().getUserId();
			} else {
				UserInformation.getInstance().setUserId(UserPrefs.getIndexInt());
			}
		}
	}
}
