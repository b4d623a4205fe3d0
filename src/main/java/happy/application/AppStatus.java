/*
 * Boots the app as its Application subclass and also serves as a process-wide store of mutable
 * static state used across the app. attachBaseContext first wraps the base context in the saved
 * language. onCreate then loads the base config and preferences and reads the version,
 * first-install and day-change records. Only in the main process does it set instance and start
 * the socket client, image loader, channel, thread pool, HTTP client, SVGA cache, base-config
 * request, app-ops logging and attribution SDK. Lifecycle callbacks, registered in every process,
 * send a cold start to Start and drive the floating window. initSdks, which onCreate does not
 * call, starts the crash reporter and social SDKs; exitApp tears everything down and kills the
 * process.
 */
package happy.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.welnetro.solo.config.SoloConfig;
import com.welnetro.solo.push.FgcHelper;
import com.welnetro.solo.net.soket.AppWebSocketClient;
import com.welnetro.solo.net.soket.SocketConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.utils.log.SVGALogger;
import com.snap.corekit.SnapKit;
import com.tencent.bugly.crashreport.CrashReport;

import happy.entity.Attribute;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.entity.Room;
import happy.entity.UserEffect;
import happy.entity.UserIcon;
import happy.entity.UserInfo;
import happy.floatWindow.FloatDataManager;
import happy.https.HttpManager;
import happy.socket.MainSocketCenter;
import happy.ui.NewLogin;
import happy.ui.Start;
import happy.ui.im.UnreadCountManager;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.svg.OkHttpFileDownloader;
import happy.counter.AppCounter;
import happy.db.ChatMessageDao;
import happy.application.language.LanguageManager;
import happy.util.DensityUtil;
import happy.util.GlobalStateStore;
import happy.util.BaseConfigManager;
import happy.util.Logger;
import happy.util.Utility;
import happy.util.AppInitHelper;
import happy.util.prefs.BasePrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AppStatus extends Application {

    /**
     * Passed to SocketConfig when onCreate configures the web-socket client, so it must hold its
     * value before that runs.
     */
    public static  boolean  socketSilence = true;


    public static boolean isConfigLoaded = false;
    public static String invisibleName = "";

    /**
     * Id whose unread messages are treated as read; 0 means none. Set it through setPendingRoomId
     * so the unread counts are cleared as well.
     */
    public static int pendingRoomId = 0;

    /**
     * Holds the live NewLogin activity: it is set when that activity is created and cleared when
     * it is destroyed. onActivityResumed checks it to decide on a restart.
     */
    private Activity loginActivity;




    /**
     * A non-zero id also clears the stored unread messages from that id and posts true to the
     * shared unread LiveData so observers recount. It uses instance, so the main-process onCreate
     * must already have run. Passing 0 only resets the field.
     */
    public static void setPendingRoomId(int roomId) {
        pendingRoomId = roomId;
        if (roomId != 0) {
            ChatMessageDao dao =  ChatMessageDao.getInstance(instance);
            dao.clearUnreadByFromId(roomId);

            UnreadCountManager.Companion.getInstance().getUnreadLiveData().postValue(true);
        }

    }

    public static int getPendingRoomId() {
        return pendingRoomId;
    }

    /**
     * Reset to false in the main-process onCreate, right after the socket client is configured.
     */
    public static boolean isSocketReady = false;


    public static int levelNumber;
    /**
     * Built once by initImageLoader and null until then.
     */
    public static DisplayImageOptions imageOptions;
    /**
     * Assigned only in the main process's onCreate and stays null in other processes.
     * onActivityResumed relies on that difference.
     */
    public static AppStatus instance;

    public static boolean dayChanged; // 每天改变
    public static boolean firstInstall; // 第一次安装

    public static String deviceId;



    public static Boolean loggedIn = false;
    public static boolean logEnabled;
    public static boolean appActive = false;
    public static boolean isNotified = false;

    public static boolean isInBackground = false;
    public static boolean isPaused = false;
    public static boolean isLaunching = false;
    /**
     * Stays true until the first activity of this process is created. If that first activity is
     * not Start, it is replaced by Start.
     */
    public static boolean awaitingFirstActivity = true;
    public static boolean isSwitching = false;
    /**
     * Set by initSdks. exitApp sends the deactivate event only when this is true.
     */
    public static boolean sdkInitialized = false;

    /**
     * Filled in onCreate. initSdks compares the process name with it to find the main process.
     */
    public static String packageName = "";
    public static int activeCount = 0;


    public static String appChannelName = "";
    /**
     * Set by initChannel, with "134" when no channel can be read.
     */
    public static String appChannel = "";
    public static String versionName;
    public static int versionCode;

    /**
     * Passed as the debug flag when initSdks starts the crash reporter.
     */
    public static boolean crashReportDebug; // bug 收集



    /** The own user id (idx). */
    public static int userId;

    /** The app's own platform id (never changes); the names beside it are aliases of it. */
    public static final int platformId = 1;
    public static final int platform = platformId, platId = platformId,
            appPlatId = platformId, PLATFORM_ID = platformId;

    /** A room screen is open (live, voice or teenager room). */
    public static boolean isInRoom = false;
    /** The room socket has logged in to the current room. */
    public static boolean loggedInRoom = false;
    public static boolean roomMessagesEnabled = true;
    public static boolean roomStateFlag;
    public static boolean roomChanging;
    public static boolean activityAlive;
    public static boolean outputCtrlInit;
    public static boolean keepRoomConnected;
    public static boolean inLantaRen;
    public static boolean inCall;
    public static boolean isAnchorOnline;
    public static boolean isAdmin;
    public static boolean iscEnabled;
    public static boolean isDebug;
    public static boolean isNewYear;
    public static int roomId;
    public static int roomType;
    public static int boxOwnerId;
    public static int ipType;
    public static int ispType;
    public static int liveListType;
    public static int bannerParam;
    public static long runwayThreshold;
    public static Room intentRoom;
    public static String roomAnchor;
    public static int recommendId;

    public static boolean networkAvailable;
    public static int networkType;
    public static int networkState;
    public static String networkServer;
    public static String mainIp;
    public static String firstVideoIp;
    public static String curVideoIp;
    public static String loginServerIp;
    public static int loginServerPort;
    public static boolean fixedServer;
    public static int socketVersion;
    public static int reconnect;
    public static boolean socketStarted;
    public static boolean skipSocketLogin;

    /** Teenager (adolescent) mode is on. */
    public static boolean teenModeEnabled;
    /** A teenager-mode password has been set. */
    public static boolean hasAdolescentPwd;
    public static boolean teenPasswordVerified;
    public static boolean isFamilyMaster;
    /** Secret (invisible) browsing is allowed for this user. */
    public static boolean isCanSecret;

    public static boolean logActive;
    public static boolean logWriteEnabled;
    public static boolean quickStart;
    public static boolean startPageShown;
    public static boolean startedFromPush;
    public static boolean mainLaunched;
    public static boolean isFirst;
    public static boolean isEveryDayOpenFirst;
    public static boolean appRunningEnvironment;
    public static long lastLoginClickTime;
    public static long launchTime;
    public static int loginFlag;
    public static int messageIndex;
    public static String imei;
    public static String mac;
    public static String gpsInfoPart1;
    public static String gpsInfoPart2;

    public static int itemShow;
    public static int itemOddShow;
    public static int itemShowLevel;
    public static int itemOddAction;
    public static int minEffectStartLevel;

    public static boolean V2;
    public static long B;
    public static boolean personalRecommend = true;
    public static String L8;
    public static String M8;

    public static long startTime = -1;
    /**
     * -1 means no stored login-interface choice. initLocalRecords reloads it from preferences.
     */
    public static int loginNumber = -1;
    public static boolean isNotToNotification = false;
    public static boolean isBackground = false;


    public static Attribute attribute;

    @Deprecated
    public static List<String> tags = new ArrayList<>();

    public static Room currentRoom = null;
    public static String currentRoomName = null;
    public static int currentTab = 1;

    public static int viewMode = 0;
    public static int pageCount = 11;
    public static int selectedPosition = 0;

    public static UserInfo currentUser = new UserInfo();


    public static Object syncLock = new Object();

    public static int unreadCount = 0;
    public static int pendingCount = 0;

    public static String lastError = null;

    public static int defaultPort = 9001;
    public static Map<String, UserIcon> userIcons = new HashMap<String, UserIcon>();

    public static String serverAddress = "";

    public static String referrerSource = "";
    public static String referrerCampaign = "";

    public static String deviceName = "";

    public static int pageSize;
    public static int maxRetry;
    public static int retryInterval;

    public static JSONObject configJson;

    /**
     * A cached pool created in the main-process onCreate. exitApp shuts it down and sets it to
     * null, so check it for null.
     */
    public static ExecutorService threadPool;


    public static boolean forceUpdate;
    public static boolean enableFeature;
    public static boolean isDeviceRooted;
    public static boolean isOfflineMode;


    public static boolean isDevMode;
    public static boolean isSplashShown;
    public static int sortOrder;
    public static long timestamp;
    public static boolean isAppReady;
    public static Map<Integer, String> levelNames = new HashMap<Integer, String>();

    public static List<GiftItemEntity> giftList = new ArrayList<>();


    public static List<GiftItemEntity> freeGiftList = new ArrayList<>();

    public static List<GiftItemEntity> vipGiftList = new ArrayList<>();
    public static Map<Integer, GiftItemEntity> giftMap = new HashMap<>();
    public static List<Integer> giftIds = new ArrayList<>();
    public static List<GiftHead> giftHeads = new ArrayList<>();
    /** Every gift of the catalogue (giftList holds the ones shown). */
    public static List<GiftItemEntity> allGiftList = new ArrayList<>();
    /** Gift index to image path. */
    public static Map<Integer, String> giftImageMap = new HashMap<>();
    public static List<Integer> acrossGiftIds = new ArrayList<>();
    public static List<String> giftHeadTypes = new ArrayList<>();
    public static String defaultGiftHeadType;
    public static List<String> bannerList = new ArrayList<>();


    public static String typeCodeA = "12";
    public static String typeCodeB = "36";
    public static String typeCodeC = "9";

    public static SparseArray<Integer> sparseCounts = new SparseArray<Integer>();



    public static List<UserEffect> userEffects = new ArrayList<UserEffect>();

    public static long currentVisitTimeStamp;
    public static long lastVisitTimeStamp;



    public static String cachedUrl = null;
    public static String cachedPath = null;
    public static String cachedKey = null;

    public static String tempCode = "";


    /**
     * Needs onCreate to have run first: packageName and appChannel must be filled, and instance
     * must be set because SnapKit receives it. The crash reporter uploads only from the main
     * process: the process name is compared with packageName, and an unknown (null) name also
     * counts as main.
     */
    public static void initSdks(final Context context) {
        AppStatus.sdkInitialized = true;
        AppStatus.deviceId = DensityUtil.getDeviceId(context);
        AppStatus.deviceName = DensityUtil.getDeviceName(context);
        AppCounter.send(1);

        String name = DensityUtil.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(name == null || name.equals(AppStatus.packageName));
        strategy.setAppChannel(AppStatus.appChannel);
        strategy.setAppVersion(versionName);
        strategy.setAppPackageName(context.getPackageName());

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", AppStatus.crashReportDebug, strategy);

        Utility.init();

        // The activate event is logged from the init callback, so it fires only after the SDK has
        // finished starting.
        FacebookSdk.sdkInitialize(context.getApplicationContext(), () -> logActivateApp(context));
        SnapKit.initSDK(instance);

    }



    /**
     * Turns on automatic app-event logging, then logs the standard activation event once.
     */
    private static void logActivateApp(final Context context) {
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_activate_app");
    }





    /**
     * 结束所有页面、释放资源并结束进程
     */
    public static void exitApp(Context context) {

        SnapKit.deInitialize(context);
        AppStatus.appActive = false;
        // Finishes every tracked activity without clearing the list; the process kill below ends
        // it anyway.
        ActivityStack.finishAll();
        if (AppStatus.threadPool != null) {
            // Shut down without waiting; the field is then set to null so later code sees no pool.
            AppStatus.threadPool.shutdown();
            AppStatus.threadPool = null;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();


        MainSocketCenter.getInstance().onDestroy();
        AppWebSocketClient.getSocketClient().onRelease();



        // Logged only when initSdks ran earlier in this process.
        if (AppStatus.sdkInitialized) AppEventsLogger.newLogger(context).logEvent("fb_mobile_deactivate_app");

        // Must stay last: nothing after killProcess runs, so every cleanup step above has to
        // happen first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }





    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The stored language sets the locale of the wrapped context, which
        // every later resource lookup, including the getString calls in onCreate, goes through.
        String language = base.getSharedPreferences("setting_language",
                Context.MODE_PRIVATE).getString("language", "");
        Logger.error("new language===>" + language);
        LanguageManager.restoreLanguage(base);
        super.attachBaseContext(LanguageManager.wrapContext(base, language));
    }



    /**
     * Derives firstInstall and dayChanged from the happy88Properties preferences and reloads
     * loginNumber. Any exception is only printed, which leaves the flags at their earlier values
     * (false on a fresh start).
     */
    private void initLocalRecords() {
        try {

            SharedPreferences settings = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
            int localVersion = settings.getInt("LocalVersion", 0);
            Logger.info("localVersion,info.versionCode : " + localVersion + ", " + versionCode);
            // A stored version of 0 means no record yet. The current versionCode is saved with
            // commit, which writes synchronously, and firstInstall is set, so later launches read
            // a non-zero value and see false.
            if (localVersion == 0) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("LocalVersion", versionCode);
                editor.commit();
                firstInstall = true;
            } else {
                firstInstall = false;
            }

            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // yyyyMMdd turns the local date into an eight-digit number. Two launches on the same
            // calendar day compare equal, and the first launch of a new day stores the new number
            // and sets dayChanged.
            long today = Long.valueOf(sdf.format(d));
            long recordDay = settings.getLong("recordDay", 0);
            Logger.info("today,recordDay: " + today + ", " + recordDay);
            if (today != recordDay) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("recordDay", today);
                editor.commit();
                dayChanged = true;
            } else {
                dayChanged = false;
            }

            loginNumber = settings.getInt("login_number", -1); // 上次登陆的接口号
            Logger.verbose("从xml中获取上次的登录接口号选择：" + loginNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onCreate compares the result with the package name to tell the main process from the others.
     */
    private String getCurrentProcessName() {
        // From API 28 the platform names the process itself; /proc is read on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // cmdline ends in NUL padding. String.trim removes every leading and trailing character up
        // to U+0020, including NUL, so only the name remains. Any failure returns the fixed name
        // below.
        String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
        File statusFile = new File(path);
        try (BufferedReader reader = new BufferedReader(new FileReader(statusFile))) {
            String line = reader.readLine();
            line = line.trim();
            reader.close();
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            return "com.zalveren.crystal";
        }

    }

    private void initChannel() {
        // When the reader finds no channel, the fallback code "134" is used.
        appChannel = WalleChannelReader.getChannel(this);
        if (TextUtils.isEmpty(appChannel)) {
            appChannel = "134";
        }
        if (TextUtils.isEmpty(appChannelName)) {
            appChannelName = "测试";
        }
        // The assignment inside the log call copies appChannel into appChannelName. After this
        // method both hold the channel code, and the default name set just above is replaced.
        Log.e("qd",appChannelName = appChannel);
    }

    private void initImageLoader(Context context) {

        // 4 * 1024 * 1024 is 4,194,304 bytes of memory cache and 50 * 1024 * 1024 is 52,428,800
        // bytes of disk cache. LIFO order loads the most recently requested images first.
        // denyCacheImageMultipleSizesInMemory keeps a single decoded size per URI in memory.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).threadPriority(3).memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        // defaulthead covers loading, an empty URI and failure alike. RGB_565 decodes at 2 bytes
        // per pixel instead of 4, so a 100x100 image takes 20,000 bytes, and alpha is lost.
        DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.welnetro.solo.R.drawable.defaulthead)
                .showImageForEmptyUri(com.welnetro.solo.R.drawable.defaulthead)
                .showImageOnFail(com.welnetro.solo.R.drawable.defaulthead)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
        // Stored statically so that every display call can reuse one options object.
        AppStatus.imageOptions = imageOptions.build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logEnabled = false;
        Logger.enabled = false;

        // Base config and preferences load in every process, before the main-process check below.
        BaseConfigManager.loadLocalBaseConfig(this);

        BasePrefs.init(this);

        invisibleName = getString(com.zalveren.crystal.R.string.invisible_name);

        try {
            packageName = getPackageName();
            // The versions must be read before initLocalRecords, which saves versionCode on first
            // install. A NameNotFoundException skips initLocalRecords as well, leaving
            // firstInstall and dayChanged false.
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
            initLocalRecords();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the process whose name equals the package name runs the heavy initialization and
        // sets instance; other processes keep instance null.
        if (getPackageName().equals(getCurrentProcessName())) {

            SoloConfig.INSTANCE.init(this, new CocoSoloFactory());

            AppWebSocketClient client = AppWebSocketClient.getSocketClient();
            client.configWebClient(new SocketConfig(socketSilence));

            AppStatus.isSocketReady = false;
            // From here on, code that reads instance (setPendingRoomId, getUserInfo, the lifecycle
            // callbacks) works in this process.
            instance = this;
            LanguageManager.restoreLanguage(this);

            Logger.error("Apps_l", Utility.getDebugInfo() + " ");
            initImageLoader(getApplicationContext());
            initChannel();
            AppStatus.threadPool = Executors.newCachedThreadPool();

            AppInitHelper.init(this);

            HttpManager.initClient();

            // initSvga rethrows an IOException as a RuntimeException, which would abort onCreate
            // at this point.
            initSvga();

            // 初始化基础获取数据
            BaseConfigManager.requestBaseConfig();



            // Matches the API 30 requirement of AppOpsMonitor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                AppOpsMonitor.registerOpNotedCallback(this);

            // 初始化adjust的参数设置
            initAdjust(this);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程使用单独的WebView数据目录
            WebView.setDataDirectorySuffix(DensityUtil.getProcessName(android.os.Process.myPid()));
        }
// Registered after the process split, so these callbacks run in every process, not only the main
// one.
registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof NewLogin)
            loginActivity = activity;
        Logger.error("activity ", "onActivityCreated " + activity + " : " + awaitingFirstActivity + " savedInstanceState " + savedInstanceState);
        // The first activity created in the process is checked. If it is not Start, it is finished
        // and Start opens in a new, cleared task. For example, if a fresh process first creates a
        // detail screen, the user lands on Start instead. The flag is then cleared whatever the
        // activity's type.
        if (!(activity instanceof Start) && awaitingFirstActivity) {
            activity.finish();
            Intent intent = new Intent(instance, Start.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            instance.startActivity(intent);
        }
        awaitingFirstActivity = false;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.error("activity ", " onActivityResumed: " + activity);
        // The attribution SDK's session follows every activity: resumed here, paused in
        // onActivityPaused.
        Adjust.onResume();
        // This restart happens when a login screen exists, this activity is not Start, and
        // instance is null, which is only the case in a process where the main-process init did
        // not run. Otherwise the floating window is offered on this activity.
        if (loginActivity != null && !(activity instanceof Start) && AppStatus.instance == null) {
            Logger.error("activity ", " 回收了 onActivityResumed: " + activity);
            activity.finish();
            Intent intent = new Intent(activity, Start.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            // The enterer starts room activities from the resumed activity, so navigation from the
            // floating window uses that activity as its starting context.
            FloatDataManager.INSTANCE.show(activity, new LiveRoomEnterer(activity) {
                @Override
                protected void startRoomActivity(Intent intent) {
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    // Clearing the reference keeps onActivityResumed from acting on a destroyed login screen.
    if (activity instanceof NewLogin)
        loginActivity = null;
    }
});

        // Runs in every process, after the lifecycle callbacks are registered.
        FgcHelper.init(this);


    }

    public void initSvga() {
        try {
            // 128 * 1024 * 1024 is 134,217,728 bytes of HTTP response cache under cacheDir/svga.
            HttpResponseCache.install(new File(getCacheDir(), "svga"), 128 * 1024 * 1024);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        SVGACache.INSTANCE.onCreate(this, SVGACache.Type.FILE);
        SVGAParser.Companion companion = SVGAParser.Companion;
        companion.shareParser().init(this);
        // The shared parser downloads through the OkHttp-based downloader instead of its default.
        companion.shareParser().setFileDownloader(new OkHttpFileDownloader());
        SVGALogger.INSTANCE.setLogEnabled(true);
    }

    /**
     * Adjust数据的初始化设置
     */
    private void initAdjust(Context context) {
        // 正式运行环境
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.VERBOSE);// 打印所有日志
        // Attribution changes are only logged; nothing else reacts to them here.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Logger.info("adjust", "adjustAttribution--" + attribution);
            }
        });

        // Starts the SDK with this config. The onResume and onPause calls in the lifecycle
        // callbacks then feed its session tracking.
        Adjust.onCreate(config);

    }


    public static UserInfo getUserInfo() {
        // On a first install, currentUser is returned without any restore attempt.
        if (firstInstall) {

        } else {
            // A missing user, id or password triggers a restore of global state before currentUser
            // is returned. The restore uses instance, so it needs the main-process onCreate to
            // have run.
            if (currentUser == null || TextUtils.isEmpty(currentUser.GetID()) || TextUtils.isEmpty(currentUser.GetPassword())) {
                GlobalStateStore gs = new GlobalStateStore(instance);
                gs.restoreGlobalState();
            }

        }
        return currentUser;
    }




}
