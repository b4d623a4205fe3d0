/*
 * Runs the login screen: a main panel of third-party and account buttons, plus sub-panels for
 * account login, phone login, phone registration and password reset, each inflated from a ViewStub
 * on first use and then swapped in by visibility. The third-party helper objects report back
 * through thirdPartyCallback, which sends the returned credentials to MainSocketCenter as a login
 * event; the account and phone routes build a similar event themselves. Login replies arrive as
 * EventBus events on the main thread or through the WebSocket listener, and goToMainPage or
 * goToUpdateInfo then chooses the next screen. Asynchronous HTTP calls handle phone checks, SMS
 * codes, registration, password reset, profile update and avatar upload. onActivityResult routes
 * camera, gallery, crop and SDK results by request code.
 */
package happy.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welnetro.solo.net.soket.AppWebSocketClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalveren.crystal.R;

import happy.aboard.FacebookLogin;
import happy.aboard.GoogleLogin;
import happy.aboard.LineLogin;
import happy.aboard.LoginCallback;
import happy.aboard.SnapLogin;
import happy.aboard.TikTokLogin;
import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.dialog.CommonDF;
import happy.dialog.HalfImageDialog;
import happy.dialog.LoadingDialog;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ExtendedEvent;
import happy.exception.ImagePathException;
import happy.https.HttpManager;
import happy.https.ResponseErrorHandler;
import happy.socket.MainSocketCenter;
import happy.ui.base.BaseActivity;
import happy.ui.login.LoginBackgroundFragment;
import happy.ui.login.RegisterUpdateInfoActivity;
import happy.ui.main.MainActivity;
import happy.util.AppConfigManager;
import happy.util.Callback2;
import happy.util.CryptoUtils;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.ImageUtils;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.PermissionHelper;
import happy.util.SignatureUtils;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.util.ViewUtils;
import happy.util.prefs.AdjustPrefs;
import happy.util.prefs.LoginPrefs;
import happy.util.prefs.UserPrefs;
import happy.view.AreaCodePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;


import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watcher.SimpleTextWatcher;

/**
 * Besides click handling inherited from BaseActivity, the activity serves as a Handler.Callback
 * for login-failure messages and as a WebSocket login listener, registered in onCreate and removed
 * in onDestroy.
 */
public class NewLogin extends BaseActivity implements android.os.Handler.Callback, SocketLoginNotifier.Listener {

    private static final String TAG = NewLogin.class.getSimpleName();
    /**
     * Requested with code 99; onRequestPermissionsResult matches that code and retries takePhoto
     * once the permission is granted.
     */
    private final String[] cameraPermissions = {Manifest.permission.CAMERA};
    LinearLayout photoChoiceLayout;
    private TextView userProtocolText, userPrivateText, protocolAndText;
    /**
     * Each stub is inflated once by its show method. Calling setVisibility on a stub after
     * inflation forwards the change to the inflated layout, so later toggles can go through either
     * the stub or the layout field.
     */
    private ViewStub shuijingStub, phoneStub, registerStub, forgetStub, editStub;
    private CheckBox protocolCheckBox;
    private GoogleLogin googleLogin;
    private FacebookLogin facebookLogin;
    private LineLogin lineLogin;
    /**
     * Set only by the TikTok button and cleared by the other login buttons that touch it;
     * onNewIntent forwards the returning intent to tikTokLogin only while this is true.
     */
    private boolean fromTikTok;
    private IWXAPI wxApi;
    private TikTokLogin tikTokLogin;
    private SnapLogin snapLogin;
    private LoginBackgroundFragment backFragment;
    private GsonBuilder gsonBuilder;  // gson生成器
    private View forgetBackBtn;
    /**
     * Target file for the camera capture, a fresh timestamped name under external storage each
     * time. On API 24 and above the gallery branch of onActivityResult replaces it with the picked
     * file, and startCrop writes the crop output to it.
     */
    private File photoFile;
    private View phoneBackBtn, phoneGoBtn;
    private TextView guestEnterText;
    private TextView codeBtnText;
    private View googleLastView, facebookLastView;
    private Uri photoUri;
    /**
     * Record which sub-panel covers the main panel; handleBack reads them to decide which back
     * button to simulate. The register panel has no flag and is detected by its visibility
     * instead.
     */
    private boolean shuijingShown, forgetShown, phoneShown;
    private TextView serverStateText;
    private View shuijingGoBtnView;
    private ImageButton shuijingBackBtn;
    /**
     * userName and password come from the third-party callback; phoneNumber is read from phoneEdit
     * when the forget or go button is pressed and then reused by the SMS, register and reset
     * requests.
     */
    String userName;
    String password;
    String phoneNumber;
    String phonePassword;
    View forgetLayout, phoneLayout, shuijingLayout, registerLayout, mainLayout;
    EditText phoneEdit, shuijingAccountEdit, shuijingPasswordEdit, phonePasswordEdit;
    EditText forgetCodeEdit, forgetPasswordEdit;
    EditText registerCodeEdit, registerPasswordEdit, nicknameEdit;
    TextView forgetCodeBtn, areaCodeText, forgetPhoneText;
    ImageButton forgetGoBtn, registerGoBtn, avatarView;
    ImageButton sexButton;
    /**
     * Token handed over by a third-party SDK on success and passed unchanged as the last field of
     * the socket login event.
     */
    private String accessToken = null;
    private Gson gson;         // json解析
    private String sessionId = "";
    private String sessionKey = "";
    /**
     * 1 or 2; the sex button flips between the two, and every third-party success resets it to 1.
     */
    int sex = 1;
    String nickname = "";
    /**
     * Filled by a successful avatar upload with a full URL and later sent by the profile update.
     */
    String avatarUrl = "";
    /**
     * Filled from the launching intent's "account" and "password" extras, from the account panel's
     * fields, or from a successful registration reply.
     */
    private String userId = "";
    private String userPassword = "";
    private Handler handler = new Handler();
    /**
     * Read from the "com_from" extra; the value 3 makes the close button and event 206 behave
     * differently (double-press exit, opening MainActivity).
     */
    private int fromSource = 0;// 界面的启动模式
    /**
     * Fixed once in onCreate from the icon directory, a hash of the user id and the creation time,
     * so every crop result in this activity overwrites the same file before upload.
     */
    private String avatarPath = null;
    /**
     * Login type of the latest third-party success; handleNewUserReport reads it to pick which
     * new-user event to track.
     */
    int loginType = 0;
    // 页面动画
    AlphaAnimation fadeAnimation;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set to true when a registration reply succeeds, just before logging in with the returned
     * account.
     */
    boolean registered = false;
    /**
     * Timestamp of the last exit prompt; a second press within 2000 ms of it exits the app
     * (onKeyDown and the close button both use it).
     */
    private long lastBackTime = 0;
    /**
     * Starts as the area code text in the phone layout, may then be replaced by the IP lookup in
     * onAreaCodeLoaded, and finally by the popup choice; the phone check, SMS, register and reset
     * requests all send it.
     */
    private String areaCode = null;

    /**
     * Cancels any running fade first so that a new tap restarts the animation instead of stacking
     * two. setFillAfter keeps the view at full alpha after the 500 ms fade-in.
     */
    private void startFadeIn(View view) {
        if (view == null) {
            return;
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    /**
     * Set back to true whenever a login reply (event 66119) reaches onEvent.
     */
    boolean canNavigate = true;

    // 跳转到忘记密码界面
    private void showForgetPage() {
        // Inflates the reset panel on first call and caches its views; later calls only refresh
        // the shown number and visibility. It is reached from checkPhoneAndSend after the server
        // confirms the number exists.
        if (forgetLayout == null) {
            forgetLayout = forgetStub.inflate();
            forgetPhoneText = forgetLayout.findViewById(R.id.forget_phone);
            forgetCodeEdit = forgetLayout.findViewById(R.id.forget_codeExt);
            forgetPasswordEdit = forgetLayout.findViewById(R.id.forget_PWExt);
            forgetBackBtn = forgetLayout.findViewById(R.id.forget_back_Btn);
            forgetBackBtn.setOnClickListener(this);

            forgetGoBtn = forgetLayout.findViewById(R.id.forget_goBtn);
            forgetGoBtn.setOnClickListener(this);
            forgetCodeBtn = forgetLayout.findViewById(R.id.forget_CodeBtn);
            forgetCodeBtn.setOnClickListener(this);
        }
        // Shows the full international number, e.g. areaCode "86" and phoneNumber "12345678"
        // display as "+8612345678".
        forgetPhoneText.setText("+" + areaCode + phoneNumber);
        // Sub-panels have a light background, so the agreement row switches to dark text and the
        // alternate checkbox icon until a back button restores the white style.
        updateProtocolStyleGray();
        forgetShown = true;
        forgetStub.setVisibility(View.VISIBLE);
        // The reset panel replaces the phone panel rather than the main panel, which is why its
        // back button makes the phone layout visible again.
        phoneStub.setVisibility(View.GONE);

    }

    // 显示注册界面（ViewStub）：手机号未注册时
    private void showRegisterPage() {
        // Shown when the phone check says the number is not registered; it hides the phone panel,
        // and its back button returns to the main panel.
        if (registerLayout == null) {
            registerLayout = registerStub.inflate();
            registerCodeEdit = registerLayout.findViewById(R.id.register_codeExt);
            registerPasswordEdit = registerLayout.findViewById(R.id.register_PWExt);
            codeBtnText = registerLayout.findViewById(R.id.get_code);
            codeBtnText.setOnClickListener(this);
            registerGoBtn = registerLayout.findViewById(R.id.register_goBtn);
            registerGoBtn.setOnClickListener(this);
            registerLayout.findViewById(R.id.register_back_Btn).setOnClickListener(this);
        }
        registerLayout.setVisibility(View.VISIBLE);
        phoneStub.setVisibility(View.GONE);
    }

    // 显示手机登录界面（ViewStub）
    private void showPhoneLogin() {
        // Inflates the phone login panel once and wires its watchers so the go button stays
        // disabled until both number and password hold text.
        if (phoneLayout == null) {
            // 加载手机登录界面
            phoneLayout = phoneStub.inflate();
            areaCodeText = phoneLayout.findViewById(R.id.tv_area_code);
            phoneEdit = phoneLayout.findViewById(R.id.login_main_phoneExt);
            // 密码：手机账号登录
            phonePasswordEdit = phoneLayout.findViewById(R.id.phone_PWExt);
            phoneBackBtn = phoneLayout.findViewById(R.id.phone_back_Btn);
            phoneBackBtn.setOnClickListener(this);

            phoneLayout.findViewById(R.id.ll_area_code).setOnClickListener(this);
            phoneLayout.findViewById(R.id.phone_forgetPW_Btn).setOnClickListener(this);
            phoneGoBtn = phoneLayout.findViewById(R.id.phone_goBtn);
            phoneGoBtn.setOnClickListener(this);
            phoneGoBtn.setEnabled(false);
            phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    super.afterTextChanged(s);
                    updateButtonEnabled(phoneGoBtn, phoneEdit, phonePasswordEdit);
                }
            });
            phonePasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    super.afterTextChanged(s);
                    updateButtonEnabled(phoneGoBtn, phoneEdit, phonePasswordEdit);
                }
            });

            // Seeds areaCode from the layout's default text before the IP lookup, so a value is
            // available even if that lookup fails or returns a non-numeric code.
            areaCode = areaCodeText.getText().toString();
            loadAreaCode();
        }
        phoneShown = true;
        phoneStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        updateProtocolStyleGray();
    }

    // 显示水晶登录界面（ViewStub）
    private void showShuijingLogin() {
        // Inflates the account login panel once; the same watcher pattern as the phone panel keeps
        // its go button disabled while either field is empty.
        if (shuijingLayout == null) {
            // 加载水晶登录界面
            shuijingLayout = shuijingStub.inflate();
            shuijingAccountEdit = shuijingLayout.findViewById(R.id.shuijing_NBExt);
            shuijingPasswordEdit = shuijingLayout.findViewById(R.id.shuijing_PWExt);
            shuijingBackBtn = shuijingLayout.findViewById(R.id.shuijing_back_Btn);
            shuijingBackBtn.setOnClickListener(this);

            shuijingGoBtnView = shuijingLayout.findViewById(R.id.shuijing_goBtn);
            shuijingGoBtnView.setOnClickListener(this);
            shuijingGoBtnView.setEnabled(false);

            shuijingAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    super.afterTextChanged(s);
                    updateButtonEnabled(shuijingGoBtnView, shuijingAccountEdit, shuijingPasswordEdit);
                }
            });

            shuijingPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    super.afterTextChanged(s);
                    updateButtonEnabled(shuijingGoBtnView, shuijingAccountEdit, shuijingPasswordEdit);
                }
            });
        }
        shuijingShown = true;
        shuijingStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        updateProtocolStyleGray();
    }

    // 启动系统裁剪的意图
    private void startCrop(Uri uri, boolean needRotation) {
        // Sends the image to the system crop activity with a 1:1 frame and a square output of
        // screenWidth pixels per side. With return-data false the cropped image is not returned in
        // the intent; it is written to cropUri, which handleCropResult reads when request code 4
        // comes back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");//可裁剪
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", screenWidth);
        intent.putExtra("outputY", screenWidth);

        intent.putExtra("scale", true);// 支持缩放
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        // On API 24 and above the crop output goes to photoFile and the input Uri carries read and
        // write grants; below that it goes to small.jpg at the root of external storage.
        if (Build.VERSION.SDK_INT >= 24) {
            cropUri = Uri.fromFile(photoFile);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
            intent.setDataAndType(uri, "image/*");
        }
        // Straightens tempPath before cropping: readExifRotation returns 0, 90, 180 or 270, and
        // for a non-zero angle the file is decoded, rotated and saved back over itself.
        if (!TextUtils.isEmpty(tempPath) && needRotation) {
            int degree = readExifRotation(tempPath);
            if (degree != 0 && degree != 360) { // 判断是否需要旋转
                Bitmap bitmap = ImageUtils.decodeBitmapFile(tempPath);
                bitmap = rotateBitmap(degree, bitmap);
                ImageUtils.saveBitmap(bitmap,tempPath);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 4); // 开启一个带有返回值的Activity
    }

    /**
     * Closes the top-most sub-panel by clicking its own back button, so the same state changes run
     * as for a tap. The order matters: account and reset panels are checked before the register
     * and phone panels they sit on. Returning true tells onKeyDown to consume the key.
     */
    private boolean handleBack() {
        if (shuijingShown) {
            shuijingBackBtn.performClick();
            return true;
        }
        if (forgetShown) {
            forgetBackBtn.performClick();
            return true;
        }
        if (registerLayout != null && registerLayout.getVisibility() == View.VISIBLE) {
            registerLayout.findViewById(R.id.register_back_Btn).performClick();
            return true;
        }
        if (phoneShown) {
            phoneBackBtn.performClick();
            return true;
        }
        return false;
    }


    /**
     * Sends the edited profile with a live key as query parameters. On success the shared
     * UserInformation is refreshed from the reply before the isFinishing check, so the data is
     * updated even if the screen is closing; the reply's "msg" is then shown in a dialog whose OK
     * button moves on to the main page. No failure handler is overridden here.
     */
    private void updateUserInfo(String headImage, String nickName, String desc, int sex, String location) {
        RequestParams requestParams = new RequestParams();
        String loginKey = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.putUserInfoUrl(headImage, nickName, desc, sex, location, "");
        HttpUtils2.getAsyncWithParams(url, loginKey,
                requestParams,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.error("sang", "修改后的信息 response =>" + response.toString());
                        UserInformation.getInstance().analysisJsonObject(response);
                        if (isFinishing()) {
                            return;
                        }
                        String message = response.optString("msg");
                        HalfImageDialog dialog = new HalfImageDialog(NewLogin.this, message, R.style.ShareDialog);
                        dialog.setOnOkListener(new Callback2() {
                            @Override
                            public void onComplete() {
                                dialog.dismiss();
                                goToMainPage();
                            }
                        });
                        dialog.setOkText(getString(R.string.ok));
                        dialog.show();
                    }
                });
    }

    // 上传图片
    private void uploadAvatar(String path) {
        // Uploads the file at path as multipart form data with the current user id under "uid".
        File file = new File(path);
        RequestParams requestParams = new RequestParams();
        // If the file cannot be opened, the exception is only printed and the request is still
        // sent without the "image" part.
        try {
            requestParams.put("uid", AppStatus.getUserInfo().GetID());
            requestParams.put("image", file, "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String loginKey = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.uploadFileUrl();
        HttpUtils2.postAsync(url, loginKey,
                requestParams, new com.loopj.android.http.AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                                byte[] binaryData) {
                        try {
                            String responseText = new String(binaryData, "utf-8");
                            JSONObject object = new JSONObject(responseText);
                            Logger.error(TAG, "上传头像返回 =》" + object);
                            // Code 1 means success and the stored name is under Result.FileName. A
                            // relative name is prefixed with imageBaseUrl, e.g. "avatar/1.jpg"
                            // becomes the base URL followed by "avatar/1.jpg"; an absolute http or
                            // https name is kept as is.
                            int code = object.optInt("Code");
                            if (code == 1) {
                                JSONObject result = object.getJSONObject("Result");
                                String url = result.getString("FileName");
                                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                                    url = UrlBuilder2.imageBaseUrl() + url;
                                }
                                avatarUrl = url;
                                loadAvatar(avatarView, url);
                            } else {
                                // getString throws when "msg" is missing; the surrounding catch
                                // absorbs that, so no toast appears in that case.
                                String msg = object.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                                byte[] binaryData, Throwable error) {
                        Logger.error("======throw======" + error);
                        ToastUtil.showToast(R.string.register_upload_fail);
                    }
                });
    }

    /**
     * Background timer for the reset panel's code countdown; each tick posts a message to
     * codeHandler, and the handler, resetPassword and a new requestSmsCode manage its lifetime.
     */
    Timer codeTimer;
    /**
     * Bound to the main looper so that ticks from the Timer thread update forgetCodeBtn on the UI
     * thread. A positive arg1 shows the remaining seconds, e.g. 42 shows "42s"; zero re-enables
     * the button, restores its label and stops the timer.
     */
    android.os.Handler codeHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 > 0) {
                forgetCodeBtn.setText(msg.arg1 + "s");
            } else {
                forgetCodeBtn.setEnabled(true);
                forgetCodeBtn.setText(R.string.register_code_get);
                codeTimer.cancel();
            }
        }
    };
    CountDownTimer countDownTimer;
    /**
     * Shared by every third-party helper. Success copies the returned identity into fields, sends
     * a login event and reports action 1; failure reports -2 with the SDK message, and cancel
     * reports -1.
     */
    LoginCallback thirdPartyCallback = new LoginCallback() {
        @Override
        public void onSuccess(int LoginType, String openId, String plainPass, String nickname, String accessToken) {
            loginType = LoginType;
            NewLogin.this.nickname = nickname;
            NewLogin.this.accessToken = accessToken;
            userName = openId;
            password = plainPass;
            sex = 1;
            sessionKey = "";
            // When the SDK returns no plain password, the openId is sent in its place. sex has
            // just been reset to 1, so the sex string sent here is always the first of the two.
            loginWithThirdParty(loginType, userName, TextUtils.isEmpty(password) ? userName : password,
                    NewLogin.this.nickname, sex == 1 ? "男" : "女");
            reportLoginAction(LoginType, 1, null);
        }

        @Override
        public void onFail(int loginType, String errorMessage) {
            ToastUtil.showToast(R.string.authorize_fail);
            reportLoginAction(loginType, -2, errorMessage);
        }

        @Override
        public void onCancel(int loginType) {
            reportLoginAction(loginType, -1, null);
        }
    };

    // 启动系统裁剪
    public void cropPhotoUri(Uri uri) {
        // Entry point for gallery images; it asks startCrop to apply EXIF rotation, which acts on
        // tempPath when that path is set.
        startCrop(uri, true);
    }

    /**
     * Drives the register panel's code button: each tick shows whole seconds left, e.g. 59,999 ms
     * shows "59 S", and onFinish restores the button and drops the timer reference.
     */
    public void startCountDown(long millisInFuture, long countDownInterval) {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onFinish() {
                resetCodeButton();
                cancelCountDown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (codeBtnText != null) {
                    codeBtnText.setText(String.format(Locale.CHINA, "%d S", millisUntilFinished / 1000));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call when nothing is running; nulling the field lets startCountDown create a fresh
     * timer next time.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // 把首次登录保存到本地
    protected void markFirstLogin() {
        // Writes the "firstlogin" flag once; when it is already true nothing is written. commit()
        // writes synchronously on the calling thread.
        SharedPreferences m_prop = getSharedPreferences("happy88Properties", MODE_PRIVATE);
        boolean isFirstLogin = m_prop.getBoolean("firstlogin", false);
        if (!isFirstLogin) {
            SharedPreferences.Editor editor = m_prop.edit();
            editor.putBoolean("firstlogin", true);
            editor.commit();
        }
    }

    /**
     * Socket timeouts are ignored here; the login timeout message is shown by onLoginOutTime
     * instead.
     */
    @Override
    public void onLoginTimeout() {
    }

    @Override
    public void onLoginSuccess() {
        // The WebSocket reports success independently of the 66119 event, so both can call
        // goToMainPage; its isFinishing guard turns the later call into a no-op.
        goToMainPage();
    }

    @Override
    public void onConnectTimeout() {
    }

    // 处理登录失败的提示消息
    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 shows a short failure toast; message 2 adds a dialog with a single OK button.
        // Returning false lets the Handler continue with its own handleMessage.
        switch (msg.what) {
            case 1: {
                ToastUtil.showToast(R.string.login_fail_tips1);
            }
            break;
            case 2: {
                ToastUtil.showToast(R.string.login_fail_tips2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.login_fail_tips3);
                builder.setMessage(R.string.login_fail_tips4);
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }
            break;
            default:
                break;
        }
        return false;
    }

    // 当登录成功后转到主界面
    protected void goToMainPage() {
        // Leaves only once the user is logged in by either channel: AppStatus.loggedIn or a
        // successful WebSocket login. After finish() the isFinishing check blocks duplicate
        // launches from the second login path.
        if (isFinishing()) return;
        if (!AppStatus.loggedIn && !AppWebSocketClient.getSocketClient().isLoginSuccess()) {
            return;
        }
        // 新用户先完善资料（同 Start.tryEnterHome）; a guest has no profile to fill and goes home
        if (UserInformation.getInstance().isNewUser && !UserSession.isGuest()) {
            goToUpdateInfo();
            return;
        }
        // Set before starting MainActivity so that other code checking it sees the main screen as
        // launched.
        AppStatus.mainLaunched = true;
        Intent intent = getExtraIntent(MainActivity.class);
        intent.putExtra("type", MainActivity.STATE_ONE);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: // 裁剪返回
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        handleCropResult(data);
                    } else {
                        Logger.error(TAG, "onActivityResult  裁剪返回出错");
                    }
                } else {
                    Logger.error(TAG, "onActivityResult  fail");
                }
                break;
            case 101:
                if (googleLogin == null) {
                    return;
                }
                googleLogin.handleSignInResult(data);
                break;
            case 103: {
                if (lineLogin == null) {
                    return;
                }
                lineLogin.handleLoginResult(data);
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        // On API 24 and above the picked content Uri is turned into a file path
                        // and rewrapped as a FileProvider Uri so the crop activity can be granted
                        // access; any failure leaves uri null and shows an error toast.
                        String path = ImageUtils.getPathFromUri(this, data.getData());
                        photoFile = new File(path);
                        try {
                            uri = FileProvider.getUriForFile(this, "com.zalveren.live.fileProvider", photoFile);
                        } catch (Exception e) {
                            uri = null;
                        }
                    } else {
                        uri = data.getData();
                    }
                    // 从路径中获取uri 然后裁减
                    if (uri != null) {
                        cropPhotoUri(uri);
                    } else {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            case 1: {
                // The camera result only asks the media scanner to index photoFile; this branch
                // does not start a crop.
                if (resultCode == RESULT_OK) {
                    Intent scanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri localUri = Uri.fromFile(photoFile);
                    scanIntent.setData(localUri);
                    this.sendBroadcast(scanIntent);
                }
            }
            break;

            default: {
                if (facebookLogin != null && facebookLogin.isLoggingIn()) {
                    facebookLogin.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;
        }
    }

    private View domesticLayout, abroadLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_login_linear:
            case R.id.abroad_weixin_login_linear: { // 水晶微信登陆
                fromTikTok = false;
                // The login type is saved before the installation check, so the choice is
                // remembered even when the app is missing.
                LoginPrefs.Companion.getInstance().saveLoginType(3);
                //需要安装微信平台
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(R.string.login_fail_wx);
                    return;
                }
                AppStatus.lastLoginClickTime = System.currentTimeMillis();
            }
            break;
            case R.id.abroad_facebook_login_linear: {
                // The type is saved before canLogin, so the last-used marker changes even when the
                // server is down or the terms are unchecked. The helper is created on first use
                // and reused; action 0 reports the start of the attempt.
                LoginPrefs.Companion.getInstance().saveLoginType(6);
                if (!canLogin()) {
                    return;
                }
                fromTikTok = false;
                AppStatus.lastLoginClickTime = System.currentTimeMillis();
                if (facebookLogin == null) {
                    facebookLogin = new FacebookLogin(this, thirdPartyCallback);
                }
                facebookLogin.login();
                reportLoginAction(6, 0, null);
            }
            break;
            case R.id.abroad_google_login_linear: {
                // Same pattern as Facebook; the Google result returns through onActivityResult
                // with request code 101.
                LoginPrefs.Companion.getInstance().saveLoginType(7);
                if (!canLogin()) {
                    return;
                }
                fromTikTok = false;
                AppStatus.lastLoginClickTime = System.currentTimeMillis();
                if (googleLogin == null) {
                    googleLogin = new GoogleLogin(this, thirdPartyCallback);
                }
                googleLogin.signIn();
                reportLoginAction(7, 0, null);
            }
            break;
            case R.id.abroad_account_login_linear:
            case R.id.shuijing_login_linear: { // 水晶登陆，显示水晶登陆界面
                fromTikTok = false;
                LoginPrefs.Companion.getInstance().saveLoginType(0);
                showShuijingLogin();
            }
            break;
            case R.id.user_protocol: {  // 用户协议
                Intent intent = new Intent(this, WebViewActivity.class);
                String url = UrlBuilder2.centerUrl(3, UserInformation.getInstance().getUserId());
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", getString(R.string.string_service_term_protocol));
                startActivity(intent);
            }
            break;
            case R.id.user_private: {   // 隐私协议
                Intent intent = new Intent(this, WebViewActivity.class);
                String url = UrlBuilder2.centerUrl(2, UserInformation.getInstance().getUserId());
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", getString(R.string.string_policy_protocol));
                startActivity(intent);
            }
            break;

            // 水晶登陆界面
            case R.id.shuijing_back_Btn: {   // 关闭水晶登陆界面
                shuijingShown = false;
                updateProtocolStyleChecked();
                mainLayout.setVisibility(View.VISIBLE);
                shuijingLayout.setVisibility(View.GONE);
            }
            break;

            case R.id.abroad_phone_login_linear: {   // 手机登陆
                fromTikTok = false;
                LoginPrefs.Companion.getInstance().saveLoginType(100);
                showPhoneLogin();
                break;
            }
            case R.id.shuijing_goBtn: { // 水晶登陆
                // The account id is trimmed but the password is taken exactly as typed; both must
                // be non-empty before the socket login is sent.
                userId = shuijingAccountEdit.getText().toString().trim();
                userPassword = shuijingPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPassword)) {
                    Toast.makeText(this, getString(R.string.login_input_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                AppStatus.loginFlag = 4; // 表示水晶账号登陆
                loginWithAccount(userId, userPassword);
            }
            break;

            // 手机登陆
            case R.id.get_code: {
                // The button stays disabled until the countdown started by requestSmsCode ends;
                // type 1 selects the CountDownTimer path.
                if (!canLogin()) {
                    return;
                }
                codeBtnText.setEnabled(false);
                requestSmsCode(phoneNumber, 1);
            }
            break;

            case R.id.abroad_snap_login: {
                // Snap and TikTok start their SDK flow directly, without canLogin and without
                // saving a login type.
                if (snapLogin == null) {
                    snapLogin = new SnapLogin(this, thirdPartyCallback);
                }
                snapLogin.startLogin();
                break;
            }
            case R.id.abroad_kitkok_login: {
                fromTikTok = true;
                if (tikTokLogin == null) {
                    tikTokLogin = new TikTokLogin(this, thirdPartyCallback);
                }
                tikTokLogin.startLogin();
                break;
            }
            case R.id.abroad_line_login_linear: {
                // Same pattern as Facebook; the Line result returns with request code 103.
                LoginPrefs.Companion.getInstance().saveLoginType(12);
                if (!canLogin()) {
                    return;
                }
                fromTikTok = false;
                if (lineLogin == null) {
                    lineLogin = new LineLogin(this, thirdPartyCallback);
                }
                lineLogin.login();
                reportLoginAction(12, 0, null);
            }
            break;

            case R.id.phone_back_Btn: { // 关闭手机登陆界面
                phoneShown = false;
                updateProtocolStyleChecked();
                mainLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
            }
            break;
            // 获取地区编号(中国是86)
            case R.id.ll_area_code:
                // A fresh popup each tap; the selection updates both the field used by requests
                // and the visible label.
                final AreaCodePopup popup = new AreaCodePopup(this);
                popup.setOnAreaCodeSelectedListener(new AreaCodePopup.OnAreaCodeSelectedListener() {
                    @Override
                    public void onAreaCodeSelected(String selectedCode) {
                        popup.dismiss();
                        areaCode = selectedCode;
                        areaCodeText.setText(selectedCode);
                    }
                });
                popup.show(v);
                break;
            // 手机登录时的忘记密码
            case R.id.phone_forgetPW_Btn: {
                // Type 2 means a confirmed number opens the reset panel; an unknown number only
                // shows a toast.
                phoneNumber = phoneEdit.getText().toString();
                if (!checkPhoneNumber(phoneNumber)) {
                    break;
                }
                checkPhoneAndSend(phoneNumber, areaCode, 2);
            }
            break;

            case R.id.phone_goBtn: {
                // The phone password is checked non-strictly, so digits-only passwords pass. Type
                // 1 means a confirmed number logs in and an unknown one opens the register panel.
                phoneNumber = phoneEdit.getText().toString();
                phonePassword = phonePasswordEdit.getText().toString();
                if (!checkPhoneNumber(phoneNumber)) {
                    break;
                }
                if (!checkPassword(phonePassword, false)) {
                    break;
                }
                checkPhoneAndSend(phoneNumber, areaCode, 1);
            }
            break;

            case R.id.register_back_Btn: { // 关闭注册
                mainLayout.setVisibility(View.VISIBLE);
                registerLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.register_goBtn: { // 注册
                // Registration needs a numeric code of at least 4 digits, a strict password and a
                // connected, agreed state. The go button is disabled until the register request's
                // handlers enable it again.
                if (!checkVerifyCode(registerCodeEdit.getText().toString())) {
                    break;
                }
                if (!checkPassword(registerPasswordEdit.getText().toString(), true)) {
                    break;
                }

                if (!canLogin()) {
                    break;
                }
                registerGoBtn.setEnabled(false);
                // 点击注册按钮事件上报
                trackAdjustEvent("kp2o06");
                registerAccount();
                break;
            }
            case R.id.forget_back_Btn: {    // 关闭忘记密码界面
                forgetShown = false;
                updateProtocolStyleChecked();
                phoneLayout.setVisibility(View.VISIBLE);
                forgetLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.forget_CodeBtn: {     // 忘记密码，点击获取手机验证码
                // Disabled here and re-enabled by codeHandler when the countdown reaches zero;
                // type 2 selects the Timer path.
                forgetCodeBtn.setEnabled(false);
                requestSmsCode(phoneNumber, 2);
            }
            break;

            case R.id.forget_goBtn: {       // 忘记密码，点击重设密码按钮
                if (!checkVerifyCode(forgetCodeEdit.getText().toString())) {
                    break;
                }
                if (!checkPassword(forgetPasswordEdit.getText().toString(), true)) {
                    break;
                }

                // Re-enabled by resetPassword's success or string-failure handler.
                forgetGoBtn.setEnabled(false);
                resetPassword();
            }
            break;

            // 头像编辑

            case R.id.edit_photo_Btn: { // 头像上传
                startFadeIn(photoChoiceLayout);
                photoChoiceLayout.setVisibility(View.VISIBLE);
            }
            break;

            // Flips between 1 and 2 and swaps the button's artwork to match.
            case R.id.edit_checkSex_Btn: { // 性别选择
                if (sex == 1) {
                    sexButton.setBackgroundResource(R.drawable.edit_female);
                    sex = 2;
                } else {
                    sexButton.setBackgroundResource(R.drawable.edit_man);
                    sex = 1;
                }
            }
            break;

            case R.id.edit_goBtn:   // 用户信息修改
                nickname = nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showToast(R.string.login_fail_nickname);
                } else {
                    updateUserInfo(avatarUrl, nickname, "", sex, "");
                }
                break;

            case R.id.edit_back_Btn:    // 编辑页面，点击关闭按钮
                goToMainPage();
                break;
            case R.id.edit_take_photoBtn:   // 拍摄头像
                photoChoiceLayout.clearAnimation();
                photoChoiceLayout.invalidate();
                photoChoiceLayout.setVisibility(View.GONE);
                // Takes the photo at once when the camera permission is held; otherwise asks with
                // code 99, and onRequestPermissionsResult resumes from there.
                int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA);
                Logger.error("点击拍照");
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    //拥有权限，执行操作
                    takePhoto();
                } else {
                    //没有权限，向用户请求权限
                    Logger.error(TAG, "无权限");

                    ActivityCompat.requestPermissions(
                            this, cameraPermissions,
                            99);
                }

                break;
            case R.id.edit_choice_photoBtn: // 选取头像
                photoChoiceLayout.clearAnimation();
                photoChoiceLayout.invalidate();
                photoChoiceLayout.setVisibility(View.GONE);
                pickPhoto();
                break;
            case R.id.close: // 关闭登陆界面
                // When opened with fromSource 3, the close button acts like back on a root screen:
                // the first tap warns, a second tap within 2000 ms exits the app. Any other source
                // simply closes this screen.
                if (fromSource == 3) {
                    if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                        ToastUtil.showToast(R.string.exit_tips);
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        AppCounter.send(6);
                        finish();
                        AppStatus.exitApp(this);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.guest_enter:
                // A second tap while already a guest closes the screen; otherwise guest mode is
                // set and the following 66119 reply routes the guest to MainActivity.
                if (UserSession.isGuest()) {
                    finish();
                } else {
                    UserSession.setGuestAndLogin(true);
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    // 检查服务器连接和协议勾选状态，必要时初始化第三方SDK
    private boolean canLogin() {
        // Three gates in order: a connected socket, a checked terms box, and initialised SDKs.
        // When disconnected it switches server and shows the new server suffix but still refuses,
        // so the user must tap again. SDK initialisation happens lazily here, and on permission
        // grant in requestPhoneStatePermission.
        if (!MainSocketCenter.getInstance().isConnected()) {
            ToastUtil.showToast(R.string.server_fail1);
            // 尝试切换服务器
            MainSocketCenter.getInstance().changeServer();
            serverStateText.setText(MainSocketCenter.getInstance().getServerIpSuffix());
            return false;
        }
        if (!protocolCheckBox.isChecked()) {
            ToastUtil.showToast(R.string.protocol_not_agree);
            return false;
        }

        if (!AppStatus.sdkInitialized) {
            AppStatus.initSdks(this);
        }
        return true;
    }


    /**
     * 检查账号输入框和密码框是否输入了内容
     * 判断内容是否不为空
     * 以控制登陆按钮的显示状态
     */
    private void updateButtonEnabled(View button, EditText numEdit,
                                     EditText passwordEdit) {
        // Whitespace counts as text here, so a field holding only spaces still enables the button.
        if (EmptyUtil.isNotEmpty(numEdit.getText())
                && EmptyUtil.isNotEmpty(passwordEdit.getText())) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }

    }

    /**
     * Dark text and the alternate checkbox icon for when a sub-panel is showing.
     */
    private void updateProtocolStyleGray() {
        setTextColors(Color.parseColor("#333333"));
        protocolCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_check_protocol_other, 0, 0, 0);
    }

    private void setTextColors(int color) {
        protocolCheckBox.setTextColor(color);
        userPrivateText.setTextColor(color);
        userProtocolText.setTextColor(color);
        protocolAndText.setTextColor(color);
    }

    /**
     * White text and the normal checkbox icon for when the main panel is visible again.
     */
    private void updateProtocolStyleChecked() {
        setTextColors(Color.WHITE);
        protocolCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_check_protocol_choose, 0, 0, 0);
    }

    // 检查验证码是否合法
    private boolean checkVerifyCode(String code) {
        // Accepts any string of at least four digits with no upper limit, e.g. "123" is rejected
        // and "1234" or "123456" pass.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.register_code_not_empty);
            return false;
        }
        if (!TextUtils.isDigitsOnly(code) || code.length() < 4) {
            ToastUtil.showToast(R.string.register_code_fail1);
            return false;
        }

        return true;
    }

    // 上报行为数据
    private void reportLoginAction(int loginType, int action, String errMessage) {
        // Callers use action 0 for a started attempt, 1 for success, -1 for cancel and -2 for
        // failure. The JSON is DES-encrypted, Base64-encoded and posted as the form field "json";
        // the reply goes to handleNewUserReport. Action 0 also tracks a per-type event, sent at
        // most once because of trackAdjustEvent. Every exception is swallowed, so reporting never
        // interrupts the login itself.
        try {
            JSONObject json = new JSONObject();
            json.put("Action", action);
            json.put("GADID", AppStatus.deviceName);
            json.put("AccountType", loginType);
            json.put("DeviceType", 7);
            json.put("AppVer", AppStatus.versionCode);
            json.put("AppID", "android_" + AppStatus.packageName);
            json.put("DLIP", MainSocketCenter.getInstance().getServerIp());
            json.put("DLConnect", MainSocketCenter.getInstance().isConnected() ? 1 : 0);
            if (action == 1) {
                json.put("UserName", userName);
                json.put("OpenID", userName);
                // Mirrors the fallback in thirdPartyCallback: an empty password is replaced by the
                // openId.
                json.put("PassWord", TextUtils.isEmpty(password) ? userName : password);
            } else if (action == 0) {
                switch (loginType) {
                    case 6:
                        trackAdjustEvent("dbgtas");
                        break;
                    case 7:
                        trackAdjustEvent("tdudci");
                        break;
                    case 12:
                        trackAdjustEvent("x7ruqg");
                        break;
                }
            } else if (action == -2) {
                // Failed authorisations carry the app's signing-certificate hash as well.
                json.put("Sign", SignatureUtils.getSignatureHash(this, AppStatus.packageName));
            }
            if (!TextUtils.isEmpty(errMessage)) {
                json.put("Reason", errMessage);
            }
            // 授权成功时数据含有密码，不写入日志
            if (action != 1) {
                Logger.info(TAG, "json = " + json);
            }
            byte[] datas = CryptoUtils.desEncrypt(json.toString());
            String code = new String(CryptoUtils.encodeBase64(datas));
            if (action != 1) {
                Logger.info(TAG, "key = " + code);
            }

            rxhttp.RxHttp.postForm(UrlBuilder2.loginAuthorUrl()).add("json", code).asJSONObject()
                    .subscribe(response -> handleNewUserReport(response), Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查密码合法性
    private boolean checkPassword(String pw, boolean strict) {
        // Checks in order: non-empty, then (strict only) not all digits, then length 6 to 16. For
        // example "123456" passes non-strict but fails strict, "abc12" is too short, and a
        // 17-character password is too long.
        if (TextUtils.isEmpty(pw)) {
            ToastUtil.showToast(R.string.otherlogin_passward);
            return false;
        }

        if (strict && TextUtils.isDigitsOnly(pw)) {
            ToastUtil.showToast(R.string.otherlogin_passward_error1);
            return false;
        }

        if (pw.length() < 6) {
            ToastUtil.showToast(R.string.otherlogin_passward_error2);
            return false;
        }

        if (pw.length() > 16) {
            ToastUtil.showToast(R.string.otherlogin_passward_error3);
            return false;
        }
        return true;
    }

    // 检查号码是否存在
    private void checkPhoneAndSend(String phoneNum, String arCode, final int showType) {
        // Asks the server whether the number exists; code 1 means it does. showType 1 continues to
        // phone login or, for an unknown number, to registration; showType 2 opens the reset
        // panel. The loading dialog opens in onStart and closes in onFinish, which runs after
        // success or any failure.
        RequestParams params = new RequestParams();
        Logger.error("main", "num : " + phoneNum + " arcode : " + arCode);
        params.put("tel", phoneNum);
        params.put("arcode", arCode);
        String url = UrlBuilder2.checkPhoneUrl();
        Logger.info(TAG, "CheckPhone url = " + url);
        HttpUtils2.getAsyncWithParams(url, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        LoadingDialog.showLoading(NewLogin.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response.optInt("code") == 1) {
                            if (showType == 1) {
                                loginWithPhone();
                            } else if (showType == 2) {
                                showForgetPage();
                            }
                        } else {
                            ToastUtil.showToast(R.string.login_phone_new_error);
                            if (showType == 1) {
                                showRegisterPage();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        // The three failure overloads cover a text body, a JSON array body and a
                        // JSON object body; only the object body can supply a server "msg".
                        if (!TextUtils.isEmpty(response)) {
                            ToastUtil.showToast(response);
                        }
                        Logger.error(TAG, "responseString : " + response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        ToastUtil.showToast(R.string.http_fail);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (errorResponse != null && errorResponse.has("msg")) {
                            ToastUtil.showToast(errorResponse.optString("msg"));
                        } else {
                            ToastUtil.showToast(R.string.http_fail);
                        }
                    }
                });
    }

    // 检查电话号码
    private boolean checkPhoneNumber(String number) {
        // Accepts 6 to 15 digits, e.g. "12345" is too short and "1234567890123456" too long; a
        // leading "+" already fails the digits-only test.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(R.string.register_phone_number);
            return false;
        }

        if (number.length() < 6 || number.length() > 15 || !TextUtils.isDigitsOnly(number)) {
            ToastUtil.showToast(R.string.register_phone_number_input_wrong);
            return false;
        }

        if (number.contains("+")) {
            ToastUtil.showToast(R.string.register_phone_number_input_wrong2);
            return false;
        }
        return true;
    }

    // 选择照片
    private void pickPhoto() {
        // Builds a fresh timestamped file under Android/data on external storage and creates its
        // parent folder. Below API 24 the gallery is opened with ACTION_PICK; otherwise
        // ACTION_GET_CONTENT with photoFile offered as output through a FileProvider Uri. The
        // result returns with request code 2.
        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
        File f = photoFile.getParentFile();
        f.mkdirs();

        Intent albumIntent;
        if (Build.VERSION.SDK_INT < 24) {
            albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            albumIntent.setType("image/*");
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                albumIntent.setType("image/*");
                Uri photoUri = FileProvider.getUriForFile(this, AppStatus.packageName + ".fileProvider", photoFile);
                albumIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                albumIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                albumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                albumIntent.setType("image/*");
            }
        }

        startActivityForResult(albumIntent, 2);
    }

    // 获取短信验证码并开始倒计时
    private void requestSmsCode(String phone, final int showType) {
        // Validates the number, sends the code request with the area code, and starts a 60-second
        // countdown without waiting for the reply, so the button stays locked even when the server
        // refuses. A reply code other than 1 shows the server's "msg".
        if (!checkPhoneNumber(phone)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("area", areaCode);
        HttpUtils2.getAsyncWithParams(UrlBuilder2.sendPhoneCodeUrl(phone), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code != 1) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Type 1 (the register panel) uses CountDownTimer on codeBtnText; other types use the
        // Timer and codeHandler pair bound to forgetCodeBtn.
        if (showType == 1) {
            startCountDown(60 * 1000, 1000);
            return;
        }
        // A new Timer replaces the field without cancelling one that may still be running from an
        // earlier request.
        codeTimer = new Timer("obtain_code_timer");
        codeTimer.schedule(new TimerTask() {
            private int count = 60;

            @Override
            public void run() {
                Message msg = codeHandler.obtainMessage();
                // The post-decrement sends 60 at once, then 59, 58 and so on each second; arg1
                // reaches 0 after 60 seconds, when codeHandler cancels the timer.
                msg.arg1 = count--;
                codeHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    // 裁剪头像
    private void handleCropResult(Intent data) {
        // Reads the cropped image back from cropUri and uploads it; try-with-resources closes the
        // stream even if decoding fails.
        Bundle extras = data.getExtras(); // 获取裁剪后的数据
        try (InputStream in = getContentResolver().openInputStream(cropUri)) {
            Bitmap bit = BitmapFactory.decodeStream(in);
            uploadBitmap(bit);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 重置验证码按钮
    private void resetCodeButton() {
        // Skips the work when the register panel has not been inflated yet.
        if (codeBtnText != null) {
            codeBtnText.setEnabled(true);
            codeBtnText.setText(R.string.register_code_get);
        }
    }

    /**
     * Measured in initView and used as both sides of the square crop output.
     */
    private int screenWidth;
    /**
     * Set by takePhoto to a timestamped file in the icon directory; startCrop rotates it and
     * uploadBitmap deletes it after saving the avatar.
     */
    private String tempPath;

    /**
     * Must run after setContentView. It shows the overseas login row and hides the domestic one,
     * wires every button to onClick, and records the screen width for cropping. The terms box
     * starts checked, and checking it again can request the phone-state permission on older
     * devices.
     */
    private void initView() {
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        backFragment = new LoginBackgroundFragment();
        ViewUtils.showFragment(backFragment, getSupportFragmentManager(), R.id.back);

        domesticLayout = findViewById(R.id.other_login_domestic);
        abroadLayout = findViewById(R.id.other_login_abroad);
        Logger.info(TAG, "国外登录方式");
        domesticLayout.setVisibility(View.GONE);
        abroadLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.abroad_weixin_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_twitter_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_line_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_facebook_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_google_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_account_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_phone_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_kitkok_login).setOnClickListener(this);
        findViewById(R.id.abroad_snap_login).setOnClickListener(this);

        mainLayout = findViewById(R.id.main_layout);
        phoneStub = findViewById(R.id.phone_layout);
        registerStub = findViewById(R.id.registe_layout);
        shuijingStub = findViewById(R.id.shuijing_layout);
        editStub = findViewById(R.id.edit_layout);
        forgetStub = findViewById(R.id.forget_layout);
        googleLastView = findViewById(R.id.login_google_last);
        facebookLastView = findViewById(R.id.login_facebook_last);
        mainLayout.findViewById(R.id.weixin_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.sina_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.qq_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.shuijing_login_linear).setOnClickListener(this);

        protocolCheckBox = findViewById(R.id.tv_protocol);
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onProtocolChecked(buttonView, isChecked));
        userProtocolText = findViewById(R.id.user_protocol);
        userProtocolText.setOnClickListener(this);
        userPrivateText = findViewById(R.id.user_private);
        userPrivateText.setOnClickListener(this);
        protocolAndText = findViewById(R.id.protocal_and);

        serverStateText = findViewById(R.id.server_state);
        serverStateText.setText(MainSocketCenter.getInstance().getServerIpSuffix());

        View closeButton = findViewById(R.id.close);
        // The close button is hidden whenever UserPrefs.getIndexInt() is positive; only otherwise
        // does it get a listener.
        if (UserPrefs.getIndexInt() > 0) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(this);
        }

        guestEnterText = findViewById(R.id.guest_enter);
        guestEnterText.setOnClickListener(this);

        // 标记上次使用的登录方式
        int type = LoginPrefs.Companion.getInstance().getLoginType();
        // Shows a marker on the button used last time; only the Facebook (6) and Google (7) types
        // have a marker.
        switch (type) {
            case 6:
                facebookLastView.setVisibility(View.VISIBLE);
                break;
            case 7:
                googleLastView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void goToUpdateInfo() {
        // both the login reply (66119) and the WebSocket's login success lead here: start it once
        if (isFinishing()) return;
        next(RegisterUpdateInfoActivity.class);
    }

    /**
     * 处理上报行为的结果，如果服务器判断该账号为新用户，则上报对应的事件
     */
    private void handleNewUserReport(JSONObject response) {
        // Relies on the loginType field, so it matches the type of the latest third-party success
        // rather than the type passed to reportLoginAction.
        if (response != null && response.optInt("isnew") == 1) {
            switch (loginType) {
                case 6:
                    trackAdjustEvent("l220op");
                    break;

                case 7:
                    trackAdjustEvent("vfth4g");
                    break;

                case 12:
                    trackAdjustEvent("36ch00");
                    break;
            }
        }
    }

    /**
     * Runs only when the box becomes checked and the device is below Android P; the grant callback
     * then initialises the SDKs.
     */
    private void onProtocolChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            requestPhoneStatePermission();
        }
    }

    /**
     * Warns only when the timeout flag is set, the socket is connected, and no login reply has
     * been handled yet.
     */
    private void onLoginOutTime(Boolean timedOut) {
        if (timedOut && !MainSocketCenter.getInstance().isLoginHandled() && MainSocketCenter.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.login_out_time));
        }
    }

    private void clearPending() {
    }

    /**
     * Accepts only a non-empty, all-digit code, e.g. "86" replaces areaCode and the label while
     * "+86" or an empty value keeps the previous one.
     */
    private void onAreaCodeLoaded(JSONObject rsp) throws Throwable {
        String code = rsp.optString("arcode");
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            return;
        }
        areaCode = code;
        areaCodeText.setText(code);
    }

    // 水晶号登陆
    private void loginWithAccount(String account, String password) {
        // Stores the account and the MD5 hex of the typed password on the current user, leaves
        // guest mode, and sends the account login event with subtype 0 and the hashed password.
        // The registration flow also passes the server-returned password through here, so that
        // value is hashed too.
        if (!canLogin()) {
            return;
        }

        AppStatus.currentUser.SetUserName(account);
        AppStatus.currentUser.SetPassword(CryptoUtils.md5Hex(password));
        UserSession.setGuestAndLogin(false);

        // 发送账号登录请求
        ExtendedEvent event = new ExtendedEvent(100, 66118, 0,
                account, AppStatus.currentUser.GetPassword());
        MainSocketCenter.getInstance().onEvent(this, event);
        FirebaseAnalytics.getInstance(this).logEvent("login", null);
        clearPending();
    }

    // 手机登录
    private void loginWithPhone() {
        // Sends two MD5 digests in the phone login event, one of the password with a fixed suffix
        // appended and one of the bare password, together with phoneNumber under subtype 100.
        if (!canLogin()) {
            return;
        }
        UserSession.setGuestAndLogin(false);
        String url = CryptoUtils.md5Hex(phonePassword + "crystal");
        String md5 = CryptoUtils.md5Hex(phonePassword);
        ExtendedEvent event = new ExtendedEvent(100, 66118,
                100, phoneNumber, url, md5);
        MainSocketCenter.getInstance().onEvent(this, event);
        clearPending();

        FirebaseAnalytics.getInstance(this).logEvent("login", null);
    }


    /**
     * Has no canLogin check of its own; the click handlers that start Facebook, Google and Line
     * logins perform it before the SDK flow begins.
     */
    private void loginWithThirdParty(int loginType, String sessionKey, String openId, String nickname, String sex) {
        ExtendedEvent event = new ExtendedEvent(100, 66118,
                loginType, userName, openId, sessionKey, nickname, sex, accessToken);
        MainSocketCenter.getInstance().onEvent(this, event);

        UserSession.setGuestAndLogin(false);
        FirebaseAnalytics.getInstance(this).logEvent("login", null);
        clearPending();

    }

    /**
     * 拍摄头像
     */
    private void takePhoto() {
        // Prepares photoFile and a temporary tempPath, then launches the camera with request code
        // 1. On API 24 and above the camera writes to photoFile through a FileProvider Uri; below
        // that a MediaStore row whose data path is tempPath is inserted and used as the output. If
        // the icon directory cannot be resolved, the exception is printed and no camera is
        // started.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
        File f = photoFile.getParentFile();
        f.mkdirs();
        try {
            String savePath = ImageUtils.getIconDirectory("/happy88/icon/", getFilesDir().getAbsolutePath() + "/icon/");
            tempPath = savePath + System.currentTimeMillis() + "_temp.jpg";
            if (Build.VERSION.SDK_INT >= 24) {
                takePhotoWithUri();
            } else {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, tempPath);
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 手机号注册
    private void registerAccount() {
        // Sends number, password, code, area code and channel. On code 1 it reads the new account
        // id and password from "data" and logs in immediately through loginWithAccount. The go
        // button is re-enabled on every outcome, and onFinish always runs.
        RequestParams params = new RequestParams();
        params.put("tel", phoneNumber);
        params.put("pwd", registerPasswordEdit.getText().toString());
        params.put("code", registerCodeEdit.getText().toString());
        params.put("arcode", areaCode);
        params.put("channel", AppStatus.appChannel);
        HttpUtils2.getAsyncWithParams(UrlBuilder2.registerUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                Logger.error(TAG, "Register failture response = " + response);
                registerGoBtn.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                registerGoBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // 返回数据含有密码，只记录结果码
                    Logger.verbose(TAG, "Register response code = " + response.optInt("code"));
                    if (response.optInt("code") == 1) {
                        JSONObject data = response.getJSONObject("data");
                        userId = data.optString("userid");
                        userPassword = data.optString("pwd");
                        registered = true;
                        loginWithAccount(userId, userPassword);
                        trackAdjustEvent("da56rr");
                    } else {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                registerGoBtn.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                registerGoBtn.setEnabled(true);
            }
        });
    }

    /**
     * Created on first use with request code 10; onRequestPermissionsResult forwards every code
     * other than 99 to it.
     */
    private PermissionHelper permissionHelper;

    /**
     * Returns true at once when the phone-state permission is already held. Otherwise it returns
     * false after showing the rationale dialog and requesting; the outcome arrives later through
     * the callback, which initialises the SDKs on grant or shows an explanatory dialog on denial.
     */
    private boolean requestPhoneStatePermission() {
        Logger.info(TAG, "requestPermission. ");
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, 10);
        }
        if (permissionHelper.hasPermissions(PermissionHelper.readPhoneStatePermissions)) {
            return true;
        }
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.info(TAG, "permission onGrand");
                if (!AppStatus.sdkInitialized) {
                    AppStatus.initSdks(NewLogin.this);
                }
            }

            @Override
            public void onDenied() {
                Logger.error(TAG, "permission onNoGrand");
                new CommonDF(R.string.permission_forbidden_phone_state, false)
                        .showDialog(getSupportFragmentManager());
            }
        });
        permissionHelper.requestPermissionsWithDialog(R.string.permission_phone_state,
                PermissionHelper.readPhoneStatePermissions);
        return false;
    }

    /**
     * Sends number, new password, code and area code, with a loading dialog from onStart. Code 1
     * confirms the reset, stops the code timer and returns to the main panel; 1027, 1028 and 1029
     * map to specific toasts, and any other code shows the server's "msg".
     */
    private void resetPassword() {
        RequestParams params = new RequestParams();
        params.put("tel", phoneNumber);
        params.put("pwd", forgetPasswordEdit.getText().toString());
        params.put("code", forgetCodeEdit.getText().toString());
        params.put("arcode", areaCode);
        HttpUtils2.getAsyncWithParams(UrlBuilder2.changePwdUrl(), params, new ResponseErrorHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                Logger.error(TAG, "ResetPassword onFailure response = " + response);
                forgetGoBtn.setEnabled(true);
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.showLoading(NewLogin.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    forgetGoBtn.setEnabled(true);
                    LoadingDialog.dismissLoading();
                    Logger.verbose(TAG, "ResetPassword response = " + response);
                    int code = response.getInt("code");
                    if (code == 1) {
                        ToastUtil.showToast(R.string.reset_pwd_success);
                        if (codeTimer != null) {
                            codeTimer.cancel();
                            codeTimer = null;
                        }
                        forgetLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else if (code == 1027) {
                        ToastUtil.showToast(R.string.reset_pwd_phone_wrong);
                    } else if (code == 1028) {
                        ToastUtil.showToast(R.string.reset_pwd_not_find_userinfo);
                    } else if (code == 1029) {
                        ToastUtil.showToast(R.string.reset_pwd_codes_wrong);
                    } else {
                        ToastUtil.showToast(response.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppWebSocketClient.getSocketClient().addListener(this);
        String iconDir = null;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        Logger.info(TAG, "login onCreate before");
        setContentView(R.layout.loginpage_new);
        Logger.info(TAG, "login onCreate after");
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        MainSocketCenter.getInstance().attach(this);
        String absolutePath = getFilesDir().getAbsolutePath();
        try {
            iconDir = ImageUtils.getIconDirectory("/happy88/icon/", absolutePath + "/icon/");
        } catch (ImagePathException e) {
            e.printStackTrace();
        }
        avatarPath = iconDir + Utility.md5("headurl_" + AppStatus.userId + "_temp")
                + System.currentTimeMillis() + ".jpg";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Reading the extras overwrites userId and userPassword, which may prefill a later
            // account login.
            fromSource = extras.getInt("com_from");
            Logger.info(TAG, "m_flag==" + fromSource);
            userId = extras.getString("account");
            userPassword = extras.getString("password");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        AppConfigManager.getInstances().getLoginOutTime().observe(this, timedOut -> onLoginOutTime(timedOut));
        if (!AppStatus.networkAvailable) {
            ToastUtil.showToast(R.string.no_net);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
        AppWebSocketClient.getSocketClient().removeListener(this);
        LoadingDialog.dismissLoading();
        if (backFragment != null) {
            backFragment.onDestroy();
            ViewUtils.removeFragment(backFragment, getSupportFragmentManager());
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (googleLogin != null) {
            googleLogin.release();
            googleLogin = null;
        }
        cancelCountDown();
    }

    /**
     * 根据角度旋转图片方向
     *
     * @param degree 旋转角度
     * @param source 原始位图
     * @return 新位图
     */
    private Bitmap rotateBitmap(int degree, Bitmap source) {
        // Returns a rotated copy and recycles the source, so callers must use only the returned
        // bitmap; for degree 90 a 400x300 image comes back as 300x400. Any failure, including
        // running out of memory, returns the untouched source instead.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap newBitmap;
        try {
            try {
                newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                throw new OutOfMemoryError("内存溢出");
            }
        } catch (Throwable t) {
            return source;
        }

        if (newBitmap == null) {
            return source;
        }

        if (!source.isRecycled()) {
            source.recycle();
        }
        return newBitmap;
    }

    /**
     * 上传图片
     *
     * @param bit 待上传图片
     */
    private void uploadBitmap(Bitmap bit) {
        // Saves the cropped bitmap to avatarPath, deletes the temporary camera file, and starts
        // the upload. The finally block recycles the bitmap whether saving succeeds or not, so it
        // must not be used afterwards.
        try {
            ImageUtils.saveBitmap(bit, avatarPath);
            if (tempPath != null && new File(tempPath).exists()) {
                new File(tempPath).delete();
            }
            uploadAvatar(avatarPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }
    }

    /**
     * Looks up the area code for the caller's IP; errors are only printed, so areaCode keeps its
     * default text.
     */
    private void loadAreaCode() {
        HttpManager.requestJsonMain(UrlBuilder2.ipUrl())
                .subscribe(rsp -> onAreaCodeLoaded(rsp), Throwable::printStackTrace);
    }

    private void loadAvatar(ImageView imageView, String avatar) {
        if (!avatar.startsWith("http")) {
            avatar = "http://" + avatar;
        }
        imageLoader.displayImage(avatar, imageView, AppStatus.imageOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseIntEvent event) {
        if (event != null) {
            switch (event.type) {
                case 201:

                    serverStateText.setText(MainSocketCenter.getInstance().getServerIpSuffix());
                    MainSocketCenter.getInstance().onEvent(NewLogin.this, event);
                    break;
                case 66117:
                    MainSocketCenter.getInstance().onEvent(NewLogin.this, event);
                    break;
                case 66119: {
                    canNavigate = true;
                    // Guests skip the success check and go straight to MainActivity.
                    if (UserSession.isGuest()) {
                        next(MainActivity.class);
                    } else if (event.subType == 1) {
                        MainSocketCenter.getInstance().onEvent(NewLogin.this, event);
                        markFirstLogin();
                        // A success reply is forwarded to MainSocketCenter first so that user data
                        // such as isNewUser is current before the choice between profile
                        // completion and the main page.
                        if (event instanceof ExtendedEvent &&
                                UserInformation.getInstance().isNewUser) {
                            goToUpdateInfo();
                        } else {
                            goToMainPage();
                        }
                    } else {
                        // Failure replies are read as ExtendedEvent; a non-zero code goes through
                        // the int overload of ToastUtil.showToast, otherwise a non-empty message
                        // text is shown.
                        ExtendedEvent extendedEvent = (ExtendedEvent) event;
                        int code = extendedEvent.code;

                        if (code != 0) {
                            ToastUtil.showToast(code);
                        } else if (!TextUtils.isEmpty(extendedEvent.message)) {
                            ToastUtil.showToast(extendedEvent.message);
                        }
                        serverStateText.setText(MainSocketCenter.getInstance().getServerIpSuffix());
                    }
                    break;
                }
                case 206: {
                    if (fromSource == 3) {
                        next(MainActivity.class);
                    } else {
                        finish();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if (fromTikTok && tikTokLogin != null) {
            tikTokLogin.onActivityResult(intent);
        }
    }

    // 当点击返回键时候
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled, so holding the key does not count as a
        // second press. Open sub-panels close first; on the main panel two presses within 2000 ms
        // exit the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) { // 第一次点击执行退出效果
                if (handleBack()) {
                    return true;
                }

                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtil.showToast(R.string.exit_tips);
                    lastBackTime = System.currentTimeMillis();
                } else {
                    AppCounter.send(6);
                    AppStatus.exitApp(this);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each token is tracked at most once: after AdjustPrefs marks it sent, later calls return
     * early.
     */
    private void trackAdjustEvent(String token) {
        if (AdjustPrefs.getEventFlag(token)) {
            return;
        }
        Adjust.trackEvent(new AdjustEvent(token));
        AdjustPrefs.markEventSent(token);
    }

    /**
     * Written by startCrop and read by handleCropResult, so it holds the output location of the
     * latest crop.
     */
    private Uri cropUri;

    // 拍摄头像并裁剪
    private void takePhotoWithUri() {

        // Needs photoFile set by takePhoto; the FileProvider Uri lets the camera app write into
        // this app's file, and the result returns with request code 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoUri = FileProvider.getUriForFile(this,
                "com.zalveren.live.fileProvider", photoFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 更改系统默认存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获得了权限，可进行操作
                takePhoto();
            } else {
                //没有获得权限
                ToastUtil.showToast("请开启相机权限");
            }
        } else {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    // 读取照片exif信息中的旋转角度
    public int readExifRotation(String path) {
        // Maps the EXIF orientation tag to degrees. Normal, mirrored or missing orientations and
        // read errors all give 0, which startCrop treats as no rotation.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
