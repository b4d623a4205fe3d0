/*
 * Collects a real name and ID number, checks them with a remote identity service using credentials
 * read from the app's manifest meta-data, then posts the pair to a real-name binding endpoint and
 * shows an ok or fail panel. A click on the next-step button validates both fields and calls
 * verifyName; a verified result leads to bindIdCode, and both end in showResult. The nameVerified
 * and resultMessage fields are written by the network callbacks before showResult reads them. From
 * the ok panel, the to-live button either opens a contract dialog, whose failure callback runs
 * submitContract, or goes straight to StartingShowActivity.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.WebViewDialog;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.ui.live.StartingShowActivity;
import happy.util.ResultCallback;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedNameActivity extends BaseActivity{
	private View verifiedLayout = null;
	private EditText nameEdit = null;
	private EditText idCodeEdit = null;
	private Button nextStepButton = null;
	private View feedbackLayout = null;
	private ImageView iconView = null;
	private View okLayout = null;
	private View failLayout = null;
	private TextView failTips = null;
	private Button toLiveButton = null;
	/**
	 * Chooses which panel showResult shows; it starts false and becomes true only on result code 1
	 * or on the debug path in verifyName.
	 */
	private boolean nameVerified = false;
	/**
	 * Text shown on the fail panel; each path sets it before calling showResult.
	 */
	private String resultMessage = "";
	/**
	 * Captured from the inputs at click time; bindIdCode reads these fields rather than the
	 * EditTexts.
	 */
	private String realName = "";
	private String idCode = "";
	private UserInformation userInfo = UserInformation.getInstance();
	/**
	 * Read from manifest meta-data in loadFaceCredentials; they stay null if the package lookup
	 * throws.
	 */
	private String appId, appSecret;
	private InputMethodManager inputMethodManager;
	
	/**
	 * Needs setContentView to have run first, since every view is looked up in the inflated
	 * layout.
	 */
	private void initViews(){
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		verifiedLayout = findViewById(R.id.ll_verified);
		nameEdit = (EditText)findViewById(R.id.edt_name);
		idCodeEdit = (EditText)findViewById(R.id.edt_ID_code);
		nextStepButton = (Button)findViewById(R.id.bt_next_step);
		
		feedbackLayout = findViewById(R.id.rl_verified_feedback);
		iconView = (ImageView)findViewById(R.id.iv_verified_icon);
		okLayout = findViewById(R.id.rl_verified_ok);
		toLiveButton = (Button)findViewById(R.id.bt_to_live);
		failTips= (TextView)findViewById(R.id.tv_failTips);
		failLayout = findViewById(R.id.rl_verified_fail);
	}
	
	/**
	 * getCurrentFocus() may return null when no view has focus; the catch absorbs the resulting
	 * exception, so this never throws to the caller.
	 */
	private void hideKeyboard(){
		try{
			if(inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void loadFaceCredentials(){
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			appId = appInfo.metaData.getString("LinkFaceID");
			appSecret = appInfo.metaData.getString("LinkFaceSECRET");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交主播签约，成功后进入开播界面
	 */
	private void submitContract() {
		RequestParams rp = new RequestParams();
		HttpUtils2.postAsync(UrlBuilder2.userSignUrl(userInfo.getUserId(), userInfo.getRealName()), rp, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						userInfo.setContractState(true);
						Intent intent = new Intent(VerifiedNameActivity.this, StartingShowActivity.class);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.showToast(R.string.verify_fail3);
						userInfo.setContractState(false);
						showResult();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(R.string.verify_fail3);
					userInfo.setContractState(false);
					showResult();
				} 
			}
	    });
	}
	
	/**
	 * Runs only after verifyName has set nameVerified to true and resultMessage to the success
	 * text. It posts name, ID, bound phone and a fixed country, with a key from LiveKeyManager.
	 * Code 1 stores the ID on the user and keeps the success panel. Any other code switches to the
	 * fail panel with the server's msg. A JSON error also fails, but leaves resultMessage as it
	 * was.
	 */
	private void bindIdCode(){
		RequestParams params = new RequestParams();
		params.put("name",realName);
		params.put("creditID",idCode);
		params.put("phone",UserInformation.getInstance().getBindPhone());
		params.put("country","china");
		
		String key=LiveKeyManager.buildLiveKey();
		
		HttpUtils2.postAsync(UrlBuilder2.realNameUrl(), key, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code != 1) {
						nameVerified = false;
						resultMessage = response.getString("msg");
					} else {
						userInfo.setBindIDCode(idCode);
					}
					showResult();
				} catch (JSONException e) {
					e.printStackTrace();
					nameVerified = false;
					showResult();
					ToastUtil.showToast(R.string.verify_fail3);
				}
			}

			// Both the string and the array failure variants forward to the JSONObject variant, so
			// every transport failure takes one path.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				nameVerified = false;
				resultMessage = getString(R.string.verify_fail);
				showResult();
			}
		});
	}
	
	
	private void setListeners(){
		nextStepButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				realName = nameEdit.getText().toString();
				idCode = idCodeEdit.getText().toString();
				// Name is checked before ID, so if both are empty only the name toast is shown and
				// no request is sent.
				if(TextUtils.isEmpty(realName)){
					ToastUtil.showToast(R.string.verify_fail4);
					return;
				}
				if(TextUtils.isEmpty(idCode)){
					ToastUtil.showToast(R.string.verify_fail5);
					return;
				}
				hideKeyboard();
				verifyName();
			}});
		
		toLiveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Levels 21 to 26 inclusive, or exactly 36 without a signed contract, get the
				// contract dialog. For example, level 24 sees the dialog, while level 30, or level
				// 36 with a contract, goes straight to live.
				if ((21 <= userInfo.getBaseLevel() && userInfo.getBaseLevel() <= 26)
						|| (userInfo.getBaseLevel() == 36 && !userInfo
								.getContractState())) {
					final WebViewDialog dialog = new WebViewDialog(VerifiedNameActivity.this,
							UrlBuilder2.xieyiUrl(userInfo.getUserId(), userInfo.getRealName()),
							getString(R.string.anchor_contract));
					dialog.setListener(new ResultCallback() {
						@Override
						public void onSuccess() {
							dialog.dismiss();
						}
						@Override
						public void onFailure() {
							dialog.dismiss();
							submitContract();
						}
					});
					dialog.show();
				}else{
					Intent intent = new Intent(VerifiedNameActivity.this, StartingShowActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Hides the input form and turns on the feedback area, then picks the icon and sub-panel from
	 * nameVerified.
	 */
	private void showResult(){
		verifiedLayout.setVisibility(View.GONE);
		feedbackLayout.setVisibility(View.VISIBLE);
		if(nameVerified){
			iconView.setImageBitmap(GeneralUtils.loadRawBitmap(this, R.drawable.verified_ok_icon));
			okLayout.setVisibility(View.VISIBLE);
		}
		else{
			iconView.setImageBitmap(GeneralUtils.loadRawBitmap(this, R.drawable.verified_fail_icon));
			failLayout.setVisibility(View.VISIBLE);
			failTips.setText(resultMessage);
		}
	}
	
	private void verifyName(){
		// With the debug flag set, the remote check is skipped and the input is treated as passed,
		// going directly to binding.
		if(AppStatus.crashReportDebug){
			nameVerified = true;
			resultMessage = getString(R.string.verify_success);
			bindIdCode();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("api_id", appId);
		params.put("api_secret", appSecret);
		params.put("name", realName);
		params.put("id_number", idCode);
		HttpUtils2.postAsync(UrlBuilder2.verifyIdNameUrl(), params, new JsonHttpResponseHandler() {

			// The failure handlers leave nameVerified untouched and show the generic failure text.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				resultMessage = getString(R.string.verify_fail);
				
				showResult();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				resultMessage = getString(R.string.verify_fail);
				
				showResult();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				resultMessage = getString(R.string.verify_fail);
				
				showResult();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Reset first, so only case 1 below can leave it true.
					nameVerified = false;
					int code = response.getInt("result");
					// The result values map as follows: 1 goes on to bindIdCode and returns
					// without drawing, since bindIdCode draws the result; 2 and 3 get their own
					// messages; anything else, such as 0, gets the generic failure text.
					switch(code){
					case 1:
						nameVerified = true;
						resultMessage = getString(R.string.verify_success);
						bindIdCode();
						return;
					case 2:
						resultMessage = getString(R.string.verify_fail1);
						break;
					case 3:
						resultMessage = getString(R.string.verify_fail2);
						break;
					default:
						resultMessage = getString(R.string.verify_fail);
						break;
					}
					
					showResult();
				} catch (JSONException e) {
					e.printStackTrace();
					resultMessage = getString(R.string.verify_fail);
					showResult();
				}
			}
	    });
	}
	
	/**
	 * loadFaceCredentials must run before any click can reach verifyName, and initViews must run
	 * before setListeners attaches to the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verified_name);
		super.setTitle(R.string.tittle_verified_name, 0);
		loadFaceCredentials();
		initViews();
		setListeners();
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before leaving; the click is then always passed on to the base
		// handler as well.
		if(v.getId() == R.id.rl_back){
			hideKeyboard();
			back();
		}
		super.onClick(v);
	}

}
