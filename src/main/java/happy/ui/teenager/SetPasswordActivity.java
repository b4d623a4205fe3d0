/*
 * Collects a teen-mode password typed into a PayPwdEditText and acts on it according to the
 * integer "type" extra. It can set a new password, which is entered twice. It can check the
 * password to keep using the app after a usage or night limit. It can check it before turning teen
 * mode off (4) or on (6). Each completed entry goes through the switch in the text-finish
 * listener, which calls the server through enableTeenModeWithPassword, verifyPassword or
 * verifyAndSubmitMode. A successful set or check ends in submitTeenMode, which updates
 * AppStatus.teenModeEnabled and restarts the task on the matching main screen.
 */
package happy.ui.teenager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.entity.UserInformation;
import happy.https.ResponseErrorHandler;
import happy.ui.base.BaseActivity;
import happy.ui.main.MainActivity;
import happy.util.ClickThrottle;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Md5Util;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.ViewUtils;
import happy.util.prefs.UserPrefs;
import happy.view.PayPwdEditText;

import org.apache.http.Header;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
    SharedPreferences prefs;
    PayPwdEditText passwordInput;
    // 1 set, 2 confirm, 3 usage timeout, 4 leave teen mode, 5 night limit, 6 enter teen mode
    int passwordType;
    TextView tipsView;
    String firstPassword;
    String confirmPassword;
    TextView userIdView;
    /**
     * Set only after a successful check in types 3 and 5, so that a later back press closes the
     * page normally instead of exiting the app.
     */
    private boolean verified;

    /**
     * Called only when the server's check reply carries code 1; a failed request or any other code
     * is handled inside verifyPassword and never reaches it.
     */
    public interface VerifyCallback {
        void onSuccess();
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Types 3 and 5 hold the user on this page until the password is checked. Before that,
        // back shows the exit_tips toast. When ClickThrottle.isThrottled(2000) returns true, it
        // instead sends counter event 6 and exits the whole app.
        if (passwordType == 3 || passwordType == 5) {
            if (verified) {
                super.onBackPressed();
                return;
            }
            if (ClickThrottle.isThrottled(2000)) {
                AppCounter.send(6);
                AppStatus.exitApp(this);
            } else {
                ToastUtil.showToast(R.string.exit_tips);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        prefs = getSharedPreferences("TEEN_MODE", Context.MODE_PRIVATE);
        tipsView = findViewById(R.id.teen_tips);
        userIdView = findViewById(R.id.teen_userId);
        // Falls back to 1 when the caller passes no type. Type 2 has no case in the switch below,
        // so it is only reached internally and never sets a title or tips.
        passwordType = getIntent().getIntExtra("type", 1);
        userIdView.setText("ID: " + UserInformation.getInstance().getUserId());
        switch (passwordType) {
            case 1:
                setTitle(getString(R.string.setting_password));
                tipsView.setText("请输入四位密码");
                tipsView.setTextSize(20);
                break;
            case 3:
            case 4:
            case 5:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText(passwordType == 5 ? R.string.teen_night :
                        (passwordType == 3 ? R.string.teen_timeout : R.string.remove_teen_mode));
                tipsView.setTextSize(16);
                break;
            case 6:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText("请输入您的密码");
                tipsView.setTextSize(20);
                break;
        }
        passwordInput = findViewById(R.id.set_pet);
        passwordInput.setStyle(R.drawable.edit_num_bg, 4, 0.33f, R.color.gray_text, R.color.black, 20);
        passwordInput.setShowPwd(true);
        // The listener's own argument is ignored; the text is read back from the field, so clear()
        // calls below also reset what the next entry reads.
        passwordInput.setOnTextFinishListener(str -> {
            String password = passwordInput.getPwdText().toString();
            switch (passwordType) {
                case 1:
                    firstPassword = password;
                    passwordInput.clear();
                    tipsView.setText(R.string.confer_password);
                    // From now on, the next completed entry is compared with firstPassword instead
                    // of being stored as a new one.
                    passwordType = 2;
                    break;
                case 2:
                    confirmPassword = password;
                    if (confirmPassword.equals(firstPassword)) {
                        enableTeenModeWithPassword(password);
                    } else {
                        ToastUtil.showToast("两次密码不一致");
                        // On a mismatch both entries must be typed again, because the state
                        // returns to 1 and firstPassword gets overwritten by the next entry.
                        passwordType = 1;
                        tipsView.setText("请输入四位密码");
                        passwordInput.clear();
                    }
                    break;
                case 3:
                case 5:
                    // The page closes only when the server accepts the password. For type 3 the
                    // stored usage time is also zeroed, and timeReset makes the running
                    // TeenModeTimerTask reload it on its next tick.
                    verifyPassword(password, () -> {
                        verified = true;
                        ToastUtil.showToast("验证成功，继续使用");
                        if (passwordType == 3) {
                            UserPrefs.setUseTime(0);
                            TeenModeTimerTask.timeReset = true;
                        }
                        finish();
                    });
                    break;
                case 4:
                    verifyAndSubmitMode(password, 0);
                    break;
                case 6:
                    verifyAndSubmitMode(password, 1);
                    break;
            }
        });
    }

    /**
     * Sends the MD5 of the password inside the URL, together with a freshly built live key. A
     * code-1 reply sets AppStatus.teenPasswordVerified and goes on to turn teen mode on; any other
     * code clears the flag and stops there.
     */
    private void enableTeenModeWithPassword(String password) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("key", LiveKeyManager.buildLiveKey());
        String url = UrlBuilder2.setPwdUrl(Md5Util.md5(password));
        HttpUtils2.getAsyncWithParams(url, requestParams, new ResponseErrorHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.verify_f);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                // optInt returns 0 when "code" is missing, so a reply without it is treated as a
                // failure.
                if (jsonObject.optInt("code") == 1) {
                    AppStatus.teenPasswordVerified = true;
                    submitTeenMode(1);
                } else {
                    AppStatus.teenPasswordVerified = false;
                    ToastUtil.showToast(R.string.teenager_fail);
                }
            }
        });
    }

    // type 1 turns teen mode on, 0 turns it off
    private void submitTeenMode(int type) {
        Log.i(TAG, "key: <hidden>");
        RequestParams requestParams = new RequestParams();
        requestParams.put("key", LiveKeyManager.buildLiveKey());
        // Type 1 takes the success branch that enables teen mode; every other value takes the
        // branch that disables it.
        String url = UrlBuilder2.adolescentVerifyUrl(type);
        HttpUtils2.getAsyncWithParams(url, requestParams, new ResponseErrorHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.teenager_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                if (jsonObject.optInt("code") == 1) {
                    if (type == 0) {
                        AppStatus.teenModeEnabled = false;
                        ToastUtil.showToast(getString(R.string.close_teen_mode));
                    } else {
                        AppStatus.teenModeEnabled = true;
                        // Entering teen mode zeroes the stored usage so the timer's limit counts
                        // from this moment.
                        UserPrefs.setUseTime(0);
                        ToastUtil.showToast(getString(R.string.open_teen_mode));
                    }
                    goToMain(type);
                } else {
                    ToastUtil.showToast(R.string.teenager_fail);
                }
            }
        });
    }

    /**
     * Used by types 4 and 6: the mode change is submitted only after the server accepts the
     * password.
     */
    private void verifyAndSubmitMode(String password, int type) {
        verifyPassword(password, () -> submitTeenMode(type));
    }

    /**
     * A failed request and a non-1 code get the same treatment: a toast, and the field cleared for
     * another try. Neither path calls verifyCallback.
     */
    private void verifyPassword(String password, VerifyCallback verifyCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("key", LiveKeyManager.buildLiveKey());
        String url = UrlBuilder2.checkPwdUrl(Md5Util.md5(password));
        HttpUtils2.getAsyncWithParams(url, requestParams, new ResponseErrorHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.verify_f);
                passwordInput.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                if (jsonObject.optInt("code") == 1) {
                    verifyCallback.onSuccess();
                } else {
                    ToastUtil.showToast(R.string.verify_f);
                    passwordInput.clear();
                }
            }
        });
    }

    /**
     * Type 1 opens TeenagerMainActivity and anything else opens MainActivity. NEW_TASK together
     * with CLEAR_TASK removes every activity already in the task, this one included.
     */
    private void goToMain(int type) {
        ViewUtils.hideActivityKeyboard(this);
        Intent intent;
        if (type == 1) {
            intent = new Intent(SetPasswordActivity.this, TeenagerMainActivity.class);
        } else {
            intent = new Intent(SetPasswordActivity.this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
