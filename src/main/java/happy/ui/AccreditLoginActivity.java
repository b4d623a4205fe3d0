/*
 * Handles an authorization login request carried in the launching intent. It shows the current
 * user's avatar, nickname, id, sex and level, then sends an authorization request when one of two
 * buttons is pressed. onCreate reads the "text" extra into shareText, builds the views and binds
 * the profile, and onStart refreshes part of it each time the screen becomes visible. A button
 * press builds a URL from shareText, a DES-encrypted key holding the stored user name and
 * password, and a rec flag, sends it with HttpUtils2.getAsync, and closes the activity when the
 * request returns.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.DesCodec;
import happy.util.HttpUtils2;
import happy.util.Utility;
import happy.view.CircularImage;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.http.Header;

/**
 * 授权登录Activity类
 */
public class AccreditLoginActivity extends BaseActivity {

	//ImageLoader - 图像缓存功能
	private ImageLoader imageLoader = ImageLoader.getInstance();
	//头像
	private CircularImage headImage;
	//昵称
	private TextView nickText;
	//ID号
	private TextView idText;
	//性别显示
	private ImageView sexIcon;
	//等级显示
	private ImageView levelIcon;
	//全部登录
	private View allButton;
	//单次登录
	private View oneButton;
	//分享文本
	private String shareText;

	@SuppressWarnings("SameParameterValue")
	private void loadHeadImage(ImageView headView, String headUrl) {
		String tempUrl = headUrl;
		if (!headUrl.startsWith("http")) {
			tempUrl = "http://" + tempUrl;
		}

		imageLoader.loadImage(tempUrl, AppStatus.imageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason reason) {
				headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				headImage.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		//获取标题视图
		findViewById(R.id.accredit_title);
		headImage = findViewById(R.id.image_head);
		nickText = findViewById(R.id.txt_nick);
		sexIcon = findViewById(R.id.txt_sex);
		levelIcon = findViewById(R.id.txt_level);
		idText = findViewById(R.id.txt_id);

		allButton = findViewById(R.id.accredit_btn_all);
		oneButton = findViewById(R.id.accredit_btn_one);

		setTitle(R.string.accredit_login);

		allButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);

	}

	/**
	 * Fills the header from the UserInformation singleton. Sex 1 shows the male icon and any other
	 * value the female one, and the level icon is a bitmap made from the base level.
	 */
	private void bindUserInfo() {
		loadHeadImage(headImage, UserInformation.getInstance().getHeadImage());
		idText.setText("ID:" + UserInformation.getInstance().getUserId());
		nickText.setText(UserInformation.getInstance().getNickName());
		if (UserInformation.getInstance().getUserSex() == 1) {
			sexIcon.setImageResource(R.drawable.profile_male);
		} else {
			sexIcon.setImageResource(R.drawable.profile_female);
		}
		int baseLevel = UserInformation.getInstance().getBaseLevel();
		levelIcon.setImageBitmap(Utility.getLevelBitmap(this, baseLevel));
	}

	/**
	 * 向网站发送授权登录
	 */
	private void sendAccredit(int rec) {

		// With no target from the launching intent, nothing is sent and the screen stays open.
		if (TextUtils.isEmpty(shareText)) {
			return;
		}

		StringBuffer sb = new StringBuffer("http://");
		sb.append(shareText + "&key=");

		// temp lies in [1, 10), so key is a six-digit number from 100000 to 999999; for example,
		// temp 3.5 gives 350000.
		double temp = Math.random() * 9 + 1;
		int key = (int) (temp * 100000);

		String userName = AppStatus.currentUser.GetUserName();
		String passWord = AppStatus.currentUser.GetPassword();

		try {
			// The plain key joins the random number, user name and password with underscores, as
			// in 350000_name_pass, before DES encryption and encoding.
			String pwdKey = key + "_" + userName + "_" + passWord;
			String s_key = DesCodec.encodeBytes(DesCodec.encryptDes(pwdKey));
			// rec is 0 for the all-login button and 1 for the single-login button, as chosen in
			// onClick.
			sb.append(s_key + "&rec=" + rec);

			// Both callbacks end the activity, so the screen closes whatever the server answers.
			HttpUtils2.getAsync(sb.toString(), new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
					finish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					finish();
				}
			});

		} catch (Exception e) {
			// An exception while building or sending the request means no request goes out and the
			// screen stays open.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.accredit_btn_all:
				//全部登录
				sendAccredit(0);
				break;
			case R.id.accredit_btn_one:
				//单次登录
				sendAccredit(1);
				break;
			default:
				// Any other id goes to the base class handler.
				super.onClick(view);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accredit_login);

		Intent intent = getIntent();
		if (intent != null) {
			shareText = intent.getStringExtra("text");
		}

		initView();
		bindUserInfo();
		// With no network the avatar cannot load, so the default head image is set right away.
		if (!Utility.isNetworkAvailable(this)) {
			headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including right after onCreate, and refreshes the avatar, nickname
		// and sex from UserInformation. The id and level set in bindUserInfo are not refreshed
		// here, and offline only the avatar is reset.
		if (!Utility.isNetworkAvailable(this)) {
			headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
		} else {
			loadHeadImage(headImage, UserInformation.getInstance().getHeadImage());
			nickText.setText(UserInformation.getInstance().getNickName());
			if (UserInformation.getInstance().getUserSex() == 1) {
				sexIcon.setImageResource(R.drawable.profile_male);
			} else {
				sexIcon.setImageResource(R.drawable.profile_female);
			}
		}
	}

}
