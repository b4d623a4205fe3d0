/*
 * A settings screen that lets the user switch message and live-alert sounds, personal
 * recommendations and teen mode, clear the image cache, and open related screens. onCreate loads
 * the "Setting" preferences and the stored sound flags before initView runs. initView sets each
 * toggle's checked state from those values and only then attaches the listeners. Each toggle
 * handler reads the stored flag and writes its opposite, ignoring the button state. Teen mode is
 * handed to another screen for a result, and onActivityResult syncs that toggle again from
 * AppStatus.
 */
package happy.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnetro.solo.ui.activity.BlackListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.socket.MainSocketCenter;
import happy.ui.base.BaseActivity;
import happy.ui.teenager.SetPasswordActivity;
import happy.util.FileSizeCalculator;
import happy.util.UrlBuilder2;
import happy.util.Utility;

/**
 * 我的资料-->设置类
 */
public class PersonSetttingActivity extends BaseActivity {
	private TextView modifyPassView, logoutView, cacheSizeView;
	private ToggleButton notifySoundToggle, liveMsgSoundToggle, teenModeToggle,
			personalToggle;
	private TextView privateView, languageView;
	private View clearCacheView;
	/**
	 * Holds the "Setting" preferences file. It is assigned in onCreate before initView, which
	 * reads it, and every toggle handler writes through it.
	 */
	private SharedPreferences preferences = null;

	private String cachedText = null;
	/**
	 * Stored sound flags as read in onCreate, defaulting to true when the key is absent; initView
	 * uses them only for the toggles' starting state.
	 */
	private boolean notifyEnabled = true;
	private boolean liveAlertEnabled = true;
	private boolean netEnabled = false;
	private boolean teenModeEnabled = false;

	/**
	 * 打开修改密码界面
	 */
	private void openChangePassword(View view) {
		Intent i = new Intent(this, OldWebViewActivity.class);
		i.putExtra("type", "modifyPass");
		i.putExtra("weburl", UrlBuilder2.modifyUrl());
		i.putExtra("webtitle",
				PersonSetttingActivity.this
						.getString(R.string.change_password));
		startActivity(i);
	}


	/**
	 * 打开设置隐私界面
	 */
	private void openPrivateSettings(View view) {
		Intent intent = new Intent(this, PrivateSettingActivity.class);
		startActivity(intent);
	}

	private void openBlackList(View view) {
		Intent intent = new Intent(this, BlackListActivity.class);
		startActivity(intent);
	}

	private void openLanguage(View view) {
		startActivity(new Intent(this, LanguageActivity.class));
	}

	private void logout(View view) {
		MainSocketCenter.getInstance().logout(this);
	}

	/**
	 * 消息提示音
	 */
	private void toggleNotify(View view) {
		// Inverts the stored value: a stored true (or a missing key) writes false, and a stored
		// false writes true. The ToggleButton flips its own checked state on click, so the two
		// stay in step because initView seeded the button from this same key.
		notifyEnabled = preferences.getBoolean("notify", true);
		SharedPreferences.Editor editor = preferences.edit();
		if (notifyEnabled == true) {
			editor.putBoolean("notify", false);
		} else {
			editor.putBoolean("notify", true);
		}
		editor.commit();
	}

	/**
	 * Chooses the "type" extra for the password screen. It is 4 when teen mode is on, 1 when it is
	 * off and no teen-mode password exists, and 6 when it is off with a password. The toggle has
	 * already flipped itself on click, so onActivityResult sets it back from AppStatus.
	 */
	private void openTeenMode(View view) {
		Intent intent = new Intent(PersonSetttingActivity.this,
				SetPasswordActivity.class);
		if (AppStatus.teenModeEnabled) {
			intent.putExtra("type", 4);
		} else {
			if (!AppStatus.hasAdolescentPwd) {
				intent.putExtra("type", 1);
			} else {
				intent.putExtra("type", 6);
			}
		}
		startActivityForResult(intent, 91);
	}

	/**
	 * 直播消息声音提示
	 */
	private void toggleLiveAlert(CompoundButton buttonView, boolean isChecked) {
		// Like toggleNotify, this ignores isChecked and inverts the stored "liveAlert" value.
		// Because it is a checked-change listener, any setChecked call on this toggle after it is
		// attached also flips the stored value.
		liveAlertEnabled = preferences.getBoolean("liveAlert", true);
		SharedPreferences.Editor editor = preferences.edit();

		if (liveAlertEnabled == true) {
			editor.putBoolean("liveAlert", false);
		} else {
			editor.putBoolean("liveAlert", true);
		}
		editor.commit();
	}

	// 个性推荐开关
	private void togglePersonal(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = preferences.edit();
		// AppStatus.personalRecommend is set to the same value written under "personal", so the two
		// always change together.
		if (preferences.getBoolean("personal", true)) {
			editor.putBoolean("personal", false);
			AppStatus.personalRecommend = false;
		} else {
			editor.putBoolean("personal", true);
			AppStatus.personalRecommend = true;
		}
		editor.commit();
	}

	private void clearCache(View view) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// The label is set to "0B" directly rather than measuring the directory again.
		cacheSizeView.setText("0B");
	}

	private void openPrivilege(View view) {
		startActivity(new Intent(this, MyPrivilegeActivity.class));
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		modifyPassView = (TextView) findViewById(R.id.txt_modify_pass);
		// The change-password row is shown only for login type 4.
		if (UserInformation.getInstance().getLoginType() != 4) {
			modifyPassView.setVisibility(View.GONE);
		} else {
			modifyPassView.setVisibility(View.VISIBLE);
		}
		privateView = (TextView) findViewById(R.id.tv_private);
		languageView = (TextView) findViewById(R.id.tv_language);
		logoutView = (TextView) findViewById(R.id.txt_out);
		cacheSizeView = (TextView) findViewById(R.id.cache_size);
		notifySoundToggle = (ToggleButton) findViewById(R.id.noti_tglSound);
		teenModeToggle = (ToggleButton) findViewById(R.id.live_teen_mode);
		personalToggle = (ToggleButton) findViewById(R.id.personal_commend);

		// This must run before the check below. Hiding the row also clears AppStatus.teenModeEnabled, so the
		// toggle shows unchecked and openTeenMode skips its type 4 branch.
		if (!Utility.isChinese() || Utility.isOwnPackage(this)) {
			findViewById(R.id.rl_teen).setVisibility(View.GONE);
			AppStatus.teenModeEnabled = false;
		}
		if (AppStatus.teenModeEnabled) {
			teenModeToggle.setChecked(true);
		} else {
			teenModeToggle.setChecked(false);
		}
		liveMsgSoundToggle = (ToggleButton) findViewById(R.id.live_msg_tglSound);
		clearCacheView = findViewById(R.id.clear_cache);

		// These toggles are seeded before the listeners below are attached. For
		// liveMsgSoundToggle, whose handler is a checked-change listener, this order keeps the
		// seeding from inverting the stored value.
		if (notifyEnabled == true) {
			notifySoundToggle.setChecked(true);
		} else {
			notifySoundToggle.setChecked(false);
		}
		if (liveAlertEnabled == true) {
			liveMsgSoundToggle.setChecked(true);
		} else {
			liveMsgSoundToggle.setChecked(false);
		}

		modifyPassView.setOnClickListener((v) -> openChangePassword(v));
		privateView.setOnClickListener((v) -> openPrivateSettings(v));
		languageView.setOnClickListener((v) -> openLanguage(v));
		logoutView.setOnClickListener((v) -> logout(v));
		notifySoundToggle.setOnClickListener((v) -> toggleNotify(v));
		teenModeToggle.setOnClickListener((v) -> openTeenMode(v));
		liveMsgSoundToggle.setOnCheckedChangeListener(this::toggleLiveAlert);

		// Seeded from the same key that togglePersonal flips, and set before that listener is
		// attached.
		personalToggle.setChecked(preferences.getBoolean("personal", true));
		personalToggle.setOnCheckedChangeListener(this::togglePersonal);
		clearCacheView.setOnClickListener((v) -> clearCache(v));

		try {
			// Shows the size of the disk cache directory. A result of "0B" still clears both
			// caches. If measuring throws, both caches are cleared and the label keeps its layout
			// text.
			String s = FileSizeCalculator.getFileSizeText(ImageLoader
					.getInstance().getDiskCache().getDirectory().toString());
			if (TextUtils.equals("0B", s)) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				cacheSizeView.setText("0B");
			} else {
				cacheSizeView.setText(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		findViewById(R.id.tv_privilege).setOnClickListener((v) -> openPrivilege(v));
		findViewById(R.id.tv_black_list).setOnClickListener((v) -> openBlackList(
				v));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 90 syncs the teen-mode toggle again, whatever the request code. Other
		// results leave the toggle as the click left it.
		if (resultCode == 90) {
			teenModeToggle.setChecked(AppStatus.teenModeEnabled);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_setting);
		// Must be assigned before initView, which reads it for the personal toggle.
		preferences = getSharedPreferences("Setting", MODE_PRIVATE);
		notifyEnabled = preferences.getBoolean("notify", true);
		liveAlertEnabled = preferences.getBoolean("liveAlert", true);
		netEnabled = preferences.getBoolean("net", false);
		teenModeEnabled = getSharedPreferences("TEEN_MODE", MODE_PRIVATE)
				.getBoolean("isTeenMode", false);
		setTitle(getString(R.string.person_setting));
		initView();
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
	}
}
