/*
 * Runs the launch screen and decides whether the app goes to login, registration or the main
 * screen. onCreate first finishes at once if another task root exists. Otherwise it observes base
 * config loading, builds the view and calls startInit. startInit registers the socket and EventBus
 * listeners, stores the launch extras in preferences, shows an ongoing notification and, unless
 * quickStart is set, starts the ad countdown. A daemon Timer posts message 1039 every second, and
 * handleMessage2 routes when the countdown ends; login replies arrive through onEvent and the
 * socket listener callbacks. gotoLogin and tryEnterHome record their target in nextAction and wait
 * while baseConfigLoaded is false; the config observer replays them.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnetro.solo.net.soket.AppWebSocketClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.db.MessageCenterDao;
import happy.entity.Attribute;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ExtendedEvent;
import happy.https.HttpManager;
import happy.socket.MainSocketCenter;
import happy.ui.base.BaseActivity;
import happy.ui.base.MessageHandler;
import happy.ui.login.RegisterUpdateInfoActivity;
import happy.ui.main.MainActivity;
import happy.util.ADInformation;
import happy.util.AppConfigManager;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.LogWriter;
import happy.util.Logger;
import happy.util.PermissionHelper;
import happy.util.StorageUtil;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.ShujingConfigPrefs;
import happy.util.prefs.UserPrefs;
import happy.view.webView.CrystalWebView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class Start extends BaseActivity implements MessageHandler, SocketLoginNotifier.Listener {
    /**
     * Cache key for the serialized ADInformation: loadAdInfo writes or deletes it, and initAdView
     * reads it at the next launch.
     */
    private static final String adCacheKey = "ADInformation";
    /**
     * Mirrors the base config LiveData; while false, gotoLogin and tryEnterHome only record
     * nextAction and return.
     */
    private boolean baseConfigLoaded;
    /**
     * 0 nothing
     * 1 login
     * 2 enter home page
     */
    private int nextAction;

    private MessageCenterDao dbHelper = null;

    private TextView statusText = null;
    private ADInformation adInfo;
    private volatile boolean exiting = false;
    /**
     * Built on the first showErrorDialog call and reused on later calls.
     */
    private AlertDialog errorDialog;

    private RelativeLayout adLayout = null;
    private ImageView adImage = null;
    private Button skipButton = null;

    /**
     * Stays -1 until initAdView sets it, and each 1039 tick lowers it by one. onEvent navigates
     * only when it is <= 0, so with quickStart (no ad view) a login reply routes at once.
     */
    private int countdown = -1;

    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * EXACTLY_STRETCHED fills the ad view, and RGB_565 uses 2 bytes per pixel. The disk cache lets
     * an image prefetched by loadAdInfo be shown from cache at the next launch.
     */
    private final DisplayImageOptions imageOptions =
            new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).build();

    /**
     * The timer and its task are created together in initAdView and cleared together, so one null
     * check covers both.
     */
    private TimerTask adTimerTask = null;
    private Timer adTimer = null;

    /**
     * Either flag ends the countdown early in handleMessage2, even while countdown is still
     * positive.
     */
    private boolean adClicked = false;
    private boolean skipClicked = false;
    /**
     * Set by startInit so the permission callbacks do not run it a second time.
     */
    private boolean started;
    private PermissionHelper permissionRequest;

    /**
     * The ad timer and the click handlers post message 1039 here; handleMessage2 processes it,
     * along with 1238.
     */
    private BaseActivity.CommandHandler handler = new BaseActivity.CommandHandler(this, this);
    /**
     * Replaces the ad image once the countdown ends while the login reply is still pending.
     */
    private int loadingDrawable = R.drawable.start_loading;
    private FirebaseAnalytics analytics;
    CrystalWebView webView = null;
    ViewStub viewStub = null;

    /**
     * Stops the timer thread and drops both references, so repeated calls and later checks see
     * null and do nothing.
     */
    private void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
            adTimerTask.cancel();
            adTimerTask = null;
        }
    }

    /**
     * Fetches the ad for the next launch. On code 1 with an image path, it prefetches the image
     * into the loader's caches and serializes the ad under adCacheKey. An error, another code or
     * an exception deletes the cached ad. A null ad_img_path returns early and leaves the existing
     * cache as it is.
     */
    private void loadAdInfo() {
        HttpManager.fetchJson(UrlBuilder2.startPageAdUrl(), new HttpManager.HttpListener() {

            @Override
            public void onError() {
                StorageUtil.deleteCacheFile(adCacheKey);
            }

            @Override
            public void onSuccess(JSONObject jsonObj) {
                try {
                    int resultCode = jsonObj.getInt("code");

                    if (resultCode == 1) {

                        // A missing data object makes the next line throw, which ends in the catch
                        // and deletes the cache.
                        JSONObject data = jsonObj.optJSONObject("data");
                        if (data.isNull("ad_img_path")) {
                            return;
                        }
                        ADInformation adObject = new ADInformation(data);

                        // A null listener only warms the cache; initAdView shows the image at the
                        // next launch.
                        imageLoader.loadImage(adObject.getAd_img_path(), imageOptions, null);

                        StorageUtil.writeObjectFile(adObject, adCacheKey);
                        Logger.error(TAG, "write ad complate");
                    } else {
                        StorageUtil.deleteCacheFile(adCacheKey);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StorageUtil.deleteCacheFile(adCacheKey);
                }

            }

        });
    }

    /**
     * Opens the next screen once the login reply is handled and the socket login has succeeded, or
     * socket login is skipped. Pending handler messages are cleared first so queued ticks cannot
     * route a second time. If config is not loaded, nextAction 2 is recorded and the config
     * observer calls this again later. New users go to RegisterUpdateInfoActivity, and others go
     * to MainActivity with STATE_TWO.
     */
    private void tryEnterHome() {
        handler.removeCallbacksAndMessages(null);

        if (MainSocketCenter.getInstance().isLoginHandled() && (AppStatus.skipSocketLogin || AppWebSocketClient.getSocketClient().isLoginSuccess())) {
            nextAction = 2;
            if (!baseConfigLoaded) {
                return;
            }

            // Stops the timer before finishing so its thread stops posting ticks to a closing
            // activity.
            cancelAdTimer();

            if (UserInformation.getInstance().isNewUser) {
                next(RegisterUpdateInfoActivity.class);
            } else {
                Intent intent = getExtraIntent(MainActivity.class);
                intent.putExtra("type", MainActivity.STATE_TWO);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * True only when a launch intent exists and carries a "chatUser" extra.
     */
    private boolean hasChatUserExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.hasExtra("chatUser");
        }
        return false;
    }

    /**
     * Initializes the services the start screen depends on. The SDKs start only when granted is
     * true or on API 29 and later.
     */
    private void startInit(boolean granted) {
        started = true;
        AppStatus.startPageShown = true;

        MainSocketCenter.getInstance().startParseIpAsync(this);
        AppWebSocketClient.getSocketClient().addListener(this);
        // EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // StartAction defaults to 0 when the extra is absent; commit writes synchronously so later
        // screens read the new values.
        SharedPreferences settings = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("StartAction", getIntent().getIntExtra("StartAction", 0));
        editor.putString("jumpRoomidx", getIntent().getStringExtra("jumpRoomidx"));
        editor.commit();

        Logger.info(TAG, "onCreate TaskID:" + getTaskId() + "," + getLocalClassName());

        // File logging starts only for a normal start with a stored user index above 0 and logging
        // enabled.
        if (!AppStatus.quickStart && UserPrefs.getIndexInt() > 0 && AppStatus.logWriteEnabled) {
            LogWriter.getInstance().startWriting();
        }

        // quickStart skips the ad entirely: no timer runs and countdown stays -1.
        if (!AppStatus.quickStart) {
            initAdView();
        }

        initAttributes();
        showNotification();

        Logger.info(TAG, "onCreate getUserIdx:" + UserPrefs.getIndexInt());
        if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppStatus.initSdks(this);
        }
    }

    /**
     * Runs the ad countdown on a daemon Timer whose first tick fires immediately, then once per
     * second. With no cached ad, countdown 2 ticks to 1, then to 0 one second later, and routing
     * starts. With a cached show time of 3, countdown is 4, the skip label shows 3, 2 and 1, and
     * routing starts on the fourth tick.
     */
    private void initAdView() {
        adTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "m_ADtimerTask: ");
                handler.sendMessage(handler.obtainMessage(1039));
            }
        };
        adTimer = new Timer(true);

        adInfo = (ADInformation) StorageUtil.readObjectFile(adCacheKey);
        if (adInfo == null) {
            // Without an ad there is nothing to open; onClick also ignores clicks while adInfo is
            // null.
            adImage.setClickable(false);
            countdown = 2;
            adTimer.schedule(adTimerTask, 0, 1000);
        } else {
            imageLoader.displayImage(adInfo.getAd_img_path(), adImage, imageOptions);
            countdown = adInfo.getAd_show_time() + 1;
            Logger.error("zkszd", countdown + "");
            Logger.error("zkszd", adInfo + "");
            adTimer.schedule(adTimerTask, 0, 1000);
            skipButton.setVisibility(View.VISIBLE);
        }

        // LiveData delivers the current value, so a config that is already loaded fetches at once;
        // removing the observer limits the fetch to one run.
        BaseConfigManager.configLoaded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoadDone) {
                if(isLoadDone) {
                    BaseConfigManager.configLoaded.removeObservers(Start.this);
                    loadAdInfo();
                }
            }
        });
    }

    /**
     * Records the current network type and makes sure AppStatus.attribute is never null after
     * startup.
     */
    private void initAttributes() {
        AppStatus.networkType = Utility.getNetworkType(this);
        if (AppStatus.attribute == null) {
            AppStatus.attribute = new Attribute();
        }
    }

    /**
     * LiveData replays its latest value to new observers, so resetting the flag to false after
     * detaching keeps a later observer from acting on this stale true.
     */
    private void onLoginOutTimeChanged(boolean isNeedEnterLogin) {
        if(isNeedEnterLogin) {
            AppConfigManager.getInstances().getLoginOutTime().removeObservers(this);
            AppConfigManager.getInstances().getLoginOutTime().setValue(false);

            gotoLogin();
        }
    }


    /**
     * Creates the helper once with request code 10. Its callbacks call startInit only while
     * started is false. This method then calls startInit(true) itself.
     */
    private void requestPermission() {
        Logger.info(TAG, "requestPermission. ");
        if (permissionRequest == null) {
            permissionRequest = new PermissionHelper(this, 10);
            permissionRequest.setCallback(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    Logger.info(TAG, "permission onGrand");
                    if (!started) {
                        startInit(true);
                    }
                }

                @Override
                public void onDenied() {
                    Logger.error(TAG, "permission onNoGrand");
                    if (!started) {
                        startInit(false);
                    }
                }
            });
        }
        startInit(true);
    }


    /**
     * Posts an ongoing, non-clearable notification with id 0 that reopens Start. Posting again
     * with the same id replaces it, and onKeyDown's cancelAll removes it.
     */
    @SuppressLint("NewApi")
    private void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String contentTitle = getString(R.string.app_name);
        String contentText = getString(R.string.app_notification);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, Start.class);
        // Matches a launcher start, so tapping brings an existing task to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent;
        // On API 31 and later, a PendingIntent must state its mutability; below that,
        // FLAG_ONE_SHOT lets the intent be used only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);

        Notification notification = builder.build();
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_LIGHTS;

        notificationManager.notify(0, notification);
    }

    /**
     * The dialog cannot be cancelled, so the user must either exit the process or open the Wi-Fi
     * settings. The dialog is built once, so the message from the first call stays in use on later
     * calls.
     */
    private void showErrorDialog(String message) {
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        } else {
            errorDialog = new AlertDialog.Builder(this).setTitle("服务异常")
                    .setMessage(message)
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            System.exit(0);
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            Intent setWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(setWifi);
                            finish();
                        }
                    })
                    .create();
        }
        errorDialog.show();
    }

    /**
     * Sends a socket login with the saved credentials, or routes to login. With no network, it
     * shows the error dialog instead. In auto mode, a non-empty token shorter than 50 characters
     * returns without sending anything.
     */
    private void startLogin(boolean autoLogin) {
        Log.e(TAG, "startLogin: " + autoLogin);
        if(!Utility.isNetworkAvailable(this)) {
            showErrorDialog("网络异常");
            return;
        }

        Logger.info("登录逻辑", "startLogin ====>" + autoLogin);
        if (autoLogin) { // token auto login
            String token = UserPrefs.getToken();
            Logger.info("登录逻辑", "token ====>" + (TextUtils.isEmpty(token) ? "empty" : "present"));
            if (!TextUtils.isEmpty(token) && (token.length() < 50)) {
                return;
            }
        }
        //如果帐号为空，则退到输入界面
        String account = UserPrefs.getAccount();
        Logger.info("登录逻辑", "account ====>" + account);
        if (!TextUtils.isEmpty(account)) {
            //获取保存的相关信息
            String psd = UserPrefs.getPassword();
            // The account is known to be non-empty here, so only an empty saved password leads to
            // gotoLogin.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)) {
                gotoLogin();
                return;
            }
            statusText.setText(getString(R.string.auto_login_msg2));
            //设置登录信息
            AppStatus.userId = Integer.parseInt(UserPrefs.getIndex());
            AppStatus.timestamp = System.currentTimeMillis();
            AppStatus.currentUser.SetID(UserPrefs.getIndex());
            AppStatus.currentUser.SetUserName(account);
            AppStatus.currentUser.SetPassword(psd);
            //发送登录
            ExtendedEvent baseEvent = new ExtendedEvent(100, 66118, 0, account, psd);
            happy.socket.MainSocketCenter.getInstance().onEvent(this, baseEvent);
        } else {
            gotoLogin();
        }
    }

    /**
     * Must run after setContentView because it looks up views. The network receiver registered
     * here is unregistered in onDestroy, and failures on either side are only logged.
     */
    private void initView() {
        statusText = (TextView) findViewById(R.id.textView1);

        adImage = (ImageView) findViewById(R.id.iv_ad_show);
        skipButton = (Button) findViewById(R.id.bt_skip);

        adImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        try {
            AppStatus.networkAvailable = Utility.isNetworkAvailable(this);
            Utility.registerNetworkReceiver(this);
        } catch (Exception e) {
            Logger.info(TAG, "startNetWorkReceiver error.");
        }
    }

    /**
     * Opens NewLogin with com_from 3 and finishes this screen. While config is not loaded, it only
     * records nextAction 1, and the config observer calls it again later.
     */
    public void gotoLogin() {
        nextAction = 1;
        if (!baseConfigLoaded) {
            return;
        }

        cancelAdTimer();

        Intent loginIntent = getExtraIntent(NewLogin.class);
        loginIntent.putExtra("com_from", 3);
        startActivity(loginIntent);
        finish();
    }

    /**
     * The socket listener reports a login timeout; the user falls back to manual login.
     */
    @Override
    public void onLoginTimeout() {
        nextAction = 1;
        gotoLogin();
    }

    @Override
    public void onConnectTimeout() {
        nextAction = 1;
        gotoLogin();
    }

    @Override
    public void onLoginSuccess() {
        // A config load that comes later replays the home check, which still needs the login
        // reply to be handled.
        nextAction = 2;
        tryEnterHome();
    }

    /**
     * Handles the countdown tick (1039) and status text updates (1238). Any exception is logged
     * and swallowed, so a bad message cannot crash the start screen.
     */
    @Override
    public void handleMessage2(Message msg) {
        try {
            switch (msg.what) {
                case 1039:
                    countdown--;
                    Logger.verbose(TAG, "zkzszd at update WM_UPDATE_TIME" + countdown);
                    // Example: with countdown 3, the label becomes the skip text, then 3, then the
                    // seconds text.
                    if ((countdown > 0) && (adClicked == false) && (skipClicked == false)) {
                        skipButton.setText(getString(com.welnetro.solo.R.string.skip) + countdown + getString(R.string.second));
                    } else {
                        // The countdown ended or was cut short. With no saved account, the user
                        // goes to login. If the login reply is handled, any clicked ad action is
                        // applied and the user enters home. Otherwise the screen falls back
                        // offline or waits for onEvent.
                        if(EmptyUtil.isEmpty(UserPrefs.getAccount())) {
                            gotoLogin();
                        } else if (MainSocketCenter.getInstance().isLoginHandled()) {

                            // Turns the ad type into a StartAction for the next screen: 1 becomes
                            // 2 with a room id, 3 becomes 3 with an anchor id, and 2 becomes 4
                            // with a web URL and an empty title. Other types store nothing.
                            if (adClicked == true) {
                                SharedPreferences settings = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                Logger.verbose(TAG, "zkzszd AD Type= " + adInfo.getAd_type());
                                switch (adInfo.getAd_type()) {
                                    case 1:
                                        editor.putInt("StartAction", 2);
                                        editor.putString("jumpRoomidx", "" + adInfo.getAd_room_id());
                                        editor.commit();
                                        break;
                                    case 3:
                                        editor.putInt("StartAction", 3);
                                        editor.putString("jumpUseridx", "" + adInfo.getAd_anchorid());
                                        editor.commit();
                                        break;
                                    case 2:
                                        editor.putInt("StartAction", 4);
                                        editor.putString("webURL", adInfo.getAd_splink());
                                        editor.putString("webtitle", "");
                                        editor.commit();
                                        break;
                                }
                            }
                            Log.v(TAG, "doHandler:  m_AD_timer cancel " + adTimer);

                            if (adTimer != null) {
                                Log.v(TAG, "doHandler:  m_AD_timer cancel============ ");
                                adTimer.cancel();
                                adTimer = null;

                                adTimerTask.cancel();
                                adTimerTask = null;
                            }
                            if (MainSocketCenter.getInstance().isLoginHandled()) {
                                tryEnterHome();
                                ShujingConfigPrefs.getInstance().setConfigString("进入大厅", "从广告结束进入  ");
                            } else
                                gotoLogin();

                        } else {
                            // Offline with no reply: go to MainActivity if an account is saved,
                            // otherwise to NewLogin, and finish.
                            if (AppStatus.networkAvailable == false) {
                                ToastUtil.showToast(R.string.no_net);
                                //第一次安装，没有此数据，进入登录界面，而不是主界面
                                if (EmptyUtil.isNotEmpty(UserPrefs.getAccount())) {
                                    Intent intent = getExtraIntent(MainActivity.class);
                                    intent.putExtra("type", MainActivity.STATE_TWO);
                                    startActivity(intent);
                                } else {
                                    Intent intent = getExtraIntent(NewLogin.class);
                                    intent.putExtra("type", MainActivity.STATE_TWO);
                                    startActivity(intent);
                                }
                                finish();
                            }
                            Logger.error(TAG, "zkzszd 切换成启动页");

                            // While waiting for the login reply, the skip button is hidden and the
                            // loading image is shown. A click or skip leaves countdown positive,
                            // so ticks continue until it reaches 0 and the timer is stopped here;
                            // onEvent then navigates, because it checks countdown <= 0.
                            skipButton.setVisibility(View.GONE);
                            adImage.setImageResource(loadingDrawable);
                            if (countdown <= 0) {
                                if (adTimer != null) {
                                    adTimer.cancel();
                                    adTimer = null;
                                    adTimerTask.cancel();
                                    adTimerTask = null;
                                }
                            }
                        }
                    }
                    break;
                case 1238:
                    Logger.verbose(TAG, "更新提示:" + msg.obj);
                    statusText.setText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // A visible web view takes back presses while it has history to go back through.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            if (webView.goBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Both clicks post an extra tick, so handleMessage2 acts at once instead of at the next
     * second; that tick also lowers countdown. Ad clicks count only when a cached ad is shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_ad_show:
                if (adInfo != null) {
                    adClicked = true;
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(1039));
                }
                break;
            case R.id.bt_skip: {
                skipClicked = true;
                skipButton.setVisibility(View.GONE);
                if (handler != null)
                    handler.sendMessage(handler.obtainMessage(1039));
            }
            break;
        }
    }

    /**
     * Sets up the start screen. The config observer is attached before init so pending navigation
     * is replayed when loading finishes. requestPermission triggers startInit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start was launched into an existing task, for example from the notification. It forwards
        // a chat launch to MainActivity and closes without running init.
        if (!isTaskRoot()) {
            if (hasChatUserExtra()) {
                startActivity(getExtraIntent(MainActivity.class));
            }
            finish();
            return;
        }

        // Each change replays the recorded destination; if ok is false, the replayed call returns
        // again and waits.
        AppConfigManager.getInstances().getBaseConfigLoadDone().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                baseConfigLoaded = ok;
                if (nextAction == 1) {
                    gotoLogin();
                } else if (nextAction == 2) {
                    tryEnterHome();
                }
            }
        });
        setContentView(R.layout.startpage);
        initView();

        Logger.error("isNewYear", AppStatus.isNewYear + " ");
        requestPermission();
        analytics = FirebaseAnalytics.getInstance(this);
        //闪屏页面
        analytics.logEvent("start", null);
        Logger.error("启动", "start oncreate " + MainSocketCenter.getInstance().isLoginHandled());

        // Lets a forced logout signal send the user back to login.
        AppConfigManager.getInstances().getLoginOutTime().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean needLogin) {
                onLoginOutTimeChanged(needLogin);
            }
        });
    }

    /**
     * Undoes the registrations from startInit and initView. The timer is cancelled before the
     * handler is cleared so no tick is queued after the clear.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppWebSocketClient.getSocketClient().removeListener(this);
        Logger.info(TAG, "onDestroy()");
        if (webView != null)
            webView.destroyWebView(true);
        try {
            Utility.unregisterNetworkReceiver(this);
        } catch (Exception e) {
            Logger.info(TAG, "stopNetWorkReceiver error.");
        }

        cancelAdTimer();
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(1039);

        // The non-root path in onCreate finishes before registering, so unregister is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it touches views. Types other than 66119 and 15728642 go
     * straight to MainSocketCenter. On subType 1, the reply is marked, forwarded, and navigated
     * once the countdown is over, via the new-user screen when ExtendedEvent.enabled is set. On
     * failure, type 15728642 retries with the saved account; others show the error and return to
     * login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseIntEvent event) {
        if (event == null) {
            return;
        }
        Logger.info(TAG, "onEvent MainEvent action: " + event.type);
        Logger.info(TAG, "onEvent MainEvent result: " + Integer.toHexString(event.subType));

        int action = event.type;
        if (action != 66119 && action != 15728642) {
            MainSocketCenter.getInstance().onEvent(this, event);
            return;
        }

        if (event.subType == 1) {
            loginDone = true;
            loginReplied = true;
            MainSocketCenter.getInstance().onEvent(this, event);
            // While the ad still runs, navigation is left to the timer branch in handleMessage2,
            // which checks the same login state.
            if (countdown <= 0) {
                if (event instanceof ExtendedEvent) {
                    ExtendedEvent evt = (ExtendedEvent) event;
                    if (evt.enabled) {
                        next(RegisterUpdateInfoActivity.class);
                    }
                }
                // The new-user screen above already left this screen.
                if (!isFinishing()) tryEnterHome();
            }
            ShujingConfigPrefs.getInstance().setConfigString("进入大厅", "从登录返回包  ");
        } else {
            // auto login failed: retry with the saved account
            if (action == 15728642) {
                loginDone = true;
                startLogin(false);
                return;
            }
            loginReplied = true;
            ExtendedEvent evt = (ExtendedEvent) event;
            if (evt.code != 0) {
                ToastUtil.showToast(evt.code);
            } else {
                if (!TextUtils.isEmpty(evt.message)) {
                    ToastUtil.showToast(evt.message);
                }
            }
            // With countdown still positive, handleMessage2 routes the user once the ad ends.
            if (countdown <= 0)
                gotoLogin();
        }
    }

    /**
     * A first, non-repeated back press cancels all of the app's notifications, including the
     * ongoing one from showNotification.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ((NotificationManager) Start.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.info(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Forwards the result so the helper's callbacks fire; the helper is null until
     * requestPermission has run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequest != null) {
            Logger.info(TAG, "onRequestPermissionsResult");
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Blanks the web view's content so it stops rendering while the screen is not visible.
     */
    @Override
    protected void onStop() {
        Logger.info(TAG, "onStop()");
        if (webView != null)
            webView.getmWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        super.onStop();
    }

    /**
     * Set by onEvent when a login reply arrives; loginDone is also set on the retry path.
     */
    boolean loginDone,loginReplied;

}
