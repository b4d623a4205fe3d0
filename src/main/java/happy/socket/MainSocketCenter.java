/*
 * Keeps one process-wide socket session to the main server alive. It builds a candidate IP list
 * from the DLInfo config and DNS, connects through SocketManager, moves through the list on
 * failure, and logs in once connected. onEvent receives status events: it sends or queues outgoing
 * events, replays the last ExtendedEvent and the pending queue after reconnects, and reacts to
 * connection results and network loss. The one-second server switch and the five-second reconnect
 * share a single Timer field, and each checks or cancels it before scheduling. Parsing runs on
 * AppStatus.threadPool and delayed actions run on Timer threads, so the flags they share are read
 * from several threads.
 */
package happy.socket;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welnetro.solo.net.soket.AppWebSocketClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalveren.crystal.R;

import happy.application.ActivityStack;
import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.dataManager.PackGiftDataManager;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ExtendedEvent;
import happy.event.IntValueEvent;
import happy.floatWindow.FloatDataManager;
import happy.ui.NewLogin;
import happy.ui.Start;
import happy.util.AppConfigManager;
import happy.util.BaseConfigManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.ObjectCacheUtil;
import happy.util.EmptyUtil;
import happy.util.Utility;
import happy.util.GlobalStateStore;
import happy.util.prefs.UserPrefs;
import happy.util.UserSession;
import happy.util.HttpUtils2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainSocketCenter {

    /**
     * Eagerly created singleton; getInstance returns it, and the private constructor creates the
     * SocketManager.
     */
    private static final MainSocketCenter instance = new MainSocketCenter();
    private Activity activity;
    private String proxyHost;
    /**
     * Holds whichever delayed task is pending, from scheduleServerSwitch or scheduleConnect; a
     * non-null value makes scheduleConnect skip scheduling, and cancelDelayTimer clears it.
     */
    private volatile Timer timer;
    /**
     * Address used until a list entry or DNS result replaces it; parseIpAndConnect and connect
     * overwrite it.
     */
    private String serverIp = "203.0.113.10";
    private int serverPort = 9003;
    private SocketManager socketConnection;
    /**
     * Counts connect calls since the last reset. connect moves to the next IP after every two
     * attempts and shows a timeout toast after four full passes; a successful connection or a
     * scheduled retry sets it back to zero.
     */
    private int connectAttempts = 0;
    private boolean waitingNetwork;
    /**
     * Position in ipList of the address currently tried; connect wraps it to zero when it passes
     * the end.
     */
    private int ipIndex = 0;
    /**
     * Non-ExtendedEvent sends made while disconnected; they are flushed in order after the login
     * response, stopping if the socket is not open.
     */
    public ArrayList<BaseIntEvent> pendingEvents = new ArrayList<>();
    /**
     * The most recent ExtendedEvent sent through onEvent; resetAndReconnect resends it instead of
     * a fresh login, and logout clears it.
     */
    private volatile ExtendedEvent lastSendEvent = null;
    private String sessionId;
    /**
     * True until the first timeout toast; the first timeout also sends a Start screen to login,
     * while later ones only show server_fail1.
     */
    private boolean firstTimeout = true;

    private MainSocketCenter() {
        if (socketConnection == null) {
            socketConnection = new SocketManager();
        }
    }

    /**
     * Cancels the pending delayed task, whichever method scheduled it, and clears the field so
     * scheduleConnect may schedule again.
     */
    private void cancelDelayTimer() {
        Logger.info("MainSocketCenter", "取消延时");
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    /**
     * Runs when a connection result reports success: clears all retry state, resends lastSendEvent
     * or sends a login, then starts the heartbeat.
     */
    private void resetAndReconnect() {
        waitingNetwork = false;
        connectAttempts = 0;
        changeServerPending = false;
        firstTimeout = true;
        if (isConnected()) {
            // lastSendEvent takes priority over a new login. A login is sent only for a non-empty
            // token shorter than 50 characters, or for a guest with a positive userId; otherwise
            // nothing is sent.
            if (lastSendEvent != null) {
                socketConnection.dispatchEvent(lastSendEvent);
            } else if ((!TextUtils.isEmpty(UserPrefs.getToken()) && UserPrefs.getToken().length() < 50) || (UserSession.isGuest() && UserSession.userId > 0)) {
                sendLoginRequest();
            }

        }

        if (socketConnection != null) {
            socketConnection.startHeartbeat();
        }

    }

    /**
     * Set while a delayed server switch is waiting, so repeated failures schedule it only once;
     * connect clears it after each attempt, and the timer task clears it when the socket is
     * already connected.
     */
    private volatile boolean changeServerPending;

    /**
     * Reacts to a failed connection by waiting one second, then calling changeServer unless the
     * socket reconnected meanwhile; any earlier delayed task is cancelled first.
     */
    private void scheduleServerSwitch() {
        Logger.error("MainSocketCenter", "changeServerLate: " + changeServerPending);
        if (changeServerPending) {
            return;
        }
        cancelDelayTimer();
        changeServerPending = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cleared first so this finished task does not block a later scheduleConnect.
                timer = null;
                if (isConnected()) {
                    changeServerPending = false;
                    return;
                }
                Logger.info("MainSocketCenter", "延时切换服务器");
                changeServer();
            }
        }, 1000);
    }

    /**
     * Resets the shared current-user record to empty values; AppStatus.userId becomes -1 while the
     * id string becomes "0".
     */
    private void clearUserStatus() {
        AppStatus.currentUser.SetID("0");
        AppStatus.currentUser.SetUserCash(0);
        AppStatus.currentUser.SetUserName("");
        AppStatus.currentUser.SetPassword("");
        AppStatus.currentUser.SetName("");
        AppStatus.currentUser.setM_sUserPhoto("");
        AppStatus.userId = -1;
    }

    /**
     * Makes one connection attempt to the current candidate IP. Without network it only schedules
     * a retry. After too many attempts it resets the counter and warns the user, then picks the
     * address, closes any open socket and asks SocketManager to connect.
     */
    private void connect() {
        Logger.info("MainSocketCenter", " connect");
        if (socketConnection == null) {
            socketConnection = new SocketManager();
        }
        if (isConnected()) {
            return;
        }
        if (!Utility.isNetworkAvailable(activity)) {
            scheduleConnect();
            return;
        }
        //如果有网络，开始连接
        Logger.info("MainSocketCenter", " connect 开始循环ip");
        try {
            int size = ipList.size();
            // Resets after four passes over the list. With 3 IPs, 12 attempts give (12/3)/2 = 2,
            // so the counter returns to zero and a toast shows; an empty list counts as size 1.
            if ((connectAttempts / Math.max(size, 1)) / 2 >= 2) {
                connectAttempts = 0;
                // Only the first timeout also clears preferences and sends the Start screen to
                // login; later timeouts just show a toast.
                if (firstTimeout) {
                    firstTimeout = false;
                    ToastUtil.showToast(R.string.server_timeout);
                    if (ActivityStack.getTopActivity() instanceof Start) {
                        pendingEvents.clear();
                        UserPrefs.clearAll();
                        ((Start) ActivityStack.getTopActivity()).gotoLogin();
                    }
                } else {
                    ToastUtil.showToast(R.string.server_fail1);
                }
                Logger.info("MainSocketCenter", " 服务器链接超时");
            }
            // With a dynamic list, an index past the end counts as a failed full pass, so a retry
            // is scheduled five seconds later instead of connecting now.
            if (!AppStatus.fixedServer && !ipList.isEmpty()) {
                if (ipIndex >= ipList.size()) {
                    Logger.info("MainSocketCenter", "连接服务器轮巡一遍失败");
                    //失败后过几秒再次连接
                    scheduleConnect();
                    return;
                }
            }
            if (timer != null) {
                cancelDelayTimer();
            }
            // Any socket still open from the previous attempt is closed before reconnecting.
            if (socketConnection != null && socketConnection.isSocketOpen()) {
                socketConnection.closeSocket();
            }
            Logger.info("MainSocketCenter", "connect " + connectAttempts);
            // 每两次尝试切换到下一个ip
            if (connectAttempts != 0 && connectAttempts % 2 == 0) {
                // Trace with 2 IPs: attempts 0 and 1 use index 0, attempts 2 and 3 use index 1,
                // and attempt 4 moves to index 2, which the next check wraps to 0.
                ipIndex++;
            }
            if (ipIndex >= ipList.size()) {
                ipIndex = 0;
            }
            if (!ipList.isEmpty()) {
                serverIp = ipList.get(ipIndex);
            }
            // Incremented before connecting, so the first call uses attempt 0 for the index step
            // and leaves the counter at 1.
            connectAttempts++;
            Logger.info("MainSocketCenter", connectAttempts + " 去链接 " + serverIp + " " + ipIndex + changeServerPending + " ");
            socketConnection.connectServer(serverIp, serverPort);
            // Clearing here lets the next failure schedule another delayed switch.
            changeServerPending = false;
            Logger.error("MainSocketCenter", "------------------------changeServer: end ");
        } catch (Exception e) {
            Logger.error("MainSocketCenter", "connect error");
            Logger.logException(e);
        }

    }

    /**
     * Schedules a single reconnect five seconds out and does nothing if any delayed task is
     * already pending. Unless already connected, the task restarts counting from zero at the first
     * list entry.
     */
    private void scheduleConnect() {
        if (timer != null) {
            return;
        }
        Logger.info("MainSocketCenter", "启动延时");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isConnected()) {
                    return;
                }
                Logger.info("MainSocketCenter", "延时连接服务器");
                connectAttempts = 0;
                if (!AppStatus.fixedServer && !ipList.isEmpty()) {
                    serverIp = ipList.get(0);
                }
                timer = null;
                connect();
            }
        }, 5000);
    }

    public static MainSocketCenter getInstance() {
        return instance;
    }

    private volatile boolean parsing;

    /**
     * Runs on the thread pool. It reads DLInfo for the proxy host and port, resolves the host by
     * DNS, and rebuilds ipList so that it contains the resolved address. It then resets the
     * rotation and calls connect; with fixedServer set it only resets the counters and connects.
     * parsing is cleared at the end so startParseIpAsync can run again.
     */
    private void parseIpAndConnect() {
        if (!AppStatus.fixedServer) {
            Logger.info("MainSocketCenter", "parseIp.");
            JSONObject json = BaseConfigManager.getConfigJson(activity, "DLInfo");
            if (json == null) {
                //默认代理服务器
                proxyHost = "gateway.service.example";
            } else {
                Logger.info("MainSocketCenter", "json: " + json);
                proxyHost = json.optString("Trans");
                Logger.info("MainSocketCenter", "server: " + proxyHost);
                String sPort = json.optString("HappyPort");
                if (!TextUtils.isEmpty(sPort)) {
                    serverPort = Integer.parseInt(sPort);
                }
            }
            try {
                // If resolution throws, the previous serverIp is kept.
                serverIp = InetAddress.getByName(proxyHost).getHostAddress();
            } catch (Exception e) {
                Logger.logException(e);
            }
            Logger.info("MainSocketCenter", " DLInfo serverIp: " + serverIp + ", serverPort: " + serverPort);
            ipList.clear();
            if (json != null) {
                collectIps(json, serverIp, "Iplist", false);
            } else if (!TextUtils.isEmpty(serverIp)) {
                ipList.add(serverIp);
            }
            // Makes sure the resolved address is in the list even when DLInfo's groups omit it;
            // contains prevents a duplicate.
            if (!ipList.contains(serverIp)) {
                ipList.add(serverIp);
            }
            Logger.info("MainSocketCenter", "ips: " + ipList.toString());
            // An empty address falls back to the first list entry, or to the built-in default when
            // the list is empty.
            if (TextUtils.isEmpty(serverIp)) {
                if (!ipList.isEmpty()) {
                    serverIp = ipList.get(0);
                } else {
                    serverIp = "203.0.113.10";
                }
                ipIndex = 0;
            }
        }

        if (socketConnection == null) {
            socketConnection = new SocketManager();
        }
        if (socketConnection != null) {
            connectAttempts = 0;
            ipIndex = 0;
            connect();
        }
        parsing = false;
    }

    List<String> ipList = Collections.synchronizedList(new ArrayList<>());
    int lastIpIndex = -1;

    /**
     * Walks two levels. Called with "Iplist", it treats each array element as a group object and
     * reads that group's "ip" array in the recursive call. Duplicates are skipped, an exact match
     * of serverIp goes to the front, and a group whose JSON text contains serverIp inserts its
     * entries at their own array position. Example with serverIp A and groups
     * [{ip:[B,C]},{ip:[A,D]}]: B and C are appended, A goes to index 0 and D to index 1, giving
     * [A,D,B,C].
     */
    private void collectIps(JSONObject json, String serverIp, String name, boolean isFront) {
        JSONArray array = json.optJSONArray(name);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                if (name.equals("ip")) {
                    String ip = array.optString(i);
                    if (!ipList.contains(ip)) {
                        if (!TextUtils.isEmpty(serverIp) && ip.equals(serverIp)) {
                            ipList.add(0, ip);
                        } else {
                            if (isFront) {
                                ipList.add(i, ip);
                            } else {
                                ipList.add(ip);
                            }
                        }
                    }
                } else {
                    JSONObject ipGroup = array.optJSONObject(i);
                    if (ipGroup != null) {
                        collectIps(ipGroup, serverIp, "ip", !TextUtils.isEmpty(serverIp) && ipGroup.toString().contains(serverIp));
                    }
                }
            }
        }
    }

    /**
     * Called after login succeeds: stops SocketManager's login check, copies the stored account
     * into AppStatus, and starts the config and gift managers for this user.
     */
    public void onLoginSuccess() {
        socketConnection.cancelLoginCheck();
        AppCounter.send(4);
        AppStatus.loggedIn = true;
        AppStatus.userId = UserPrefs.getIndexInt();
        AppStatus.timestamp = System.currentTimeMillis();
        AppStatus.currentUser.SetID(UserPrefs.getIndex());
        AppStatus.currentUser.SetUserName(UserPrefs.getAccount());
        AppStatus.currentUser.SetPassword(UserPrefs.getPassword());
        HttpUtils2.loading = false;
        AppStatus.isCanSecret = UserPrefs.isCanSecret();
        // Outside debug builds, logging and HTTP debug output are switched on for user indexes
        // 190011 through 190019.
        if (!AppStatus.isDebug && UserPrefs.getIndexInt() > 190010 && UserPrefs.getIndexInt() < 190020) {
            Logger.enabled = true;
            rxhttp.RxHttp.setDebug(true);
        }
        AppConfigManager.getInstances().init();
        PackGiftDataManager.getManager().register(UserInformation.getInstance().getUserId());
    }

    /**
     * Moves to another server. With an empty dynamic list it re-parses using the top activity
     * unless a parse is already running; otherwise it calls connect, which advances through the
     * list.
     */
    public void changeServer() {
        Logger.error("MainSocketCenter", "------------------------changeServer: ips size " + ipList.size());
        if (!AppStatus.fixedServer && isIpListEmpty()) {
            if (parsing) {
                return;
            }
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                startParseIpAsync(activity);
            } else {
                ToastUtil.showToast(R.string.server_fail1);
            }
        } else {
            connect();
        }
    }

    /**
     * Clears session state locally and in the web socket client; loginHandled is reset so the next
     * login response is processed again.
     */
    public void logout(Activity activity) {
        lastSendEvent = null;
        FloatDataManager.INSTANCE.close();
        UserInformation.clearUserInformation();
        PackGiftDataManager.getManager().unRegister();
        AppWebSocketClient.getSocketClient().loginOut();
        AppStatus.loggedIn = false;
        loginHandled = false;
        AppCounter.send(6);
        clearUserStatus();
        UserPrefs.clearAll();
        ObjectCacheUtil.deleteUserInfoCache(activity);
    }

    public String getServerIp() {
        return serverIp;
    }

    /**
     * Returns the last three characters, e.g. ".10" for the default address; an empty address, or
     * one of three characters or fewer, gives the string "null".
     */
    public String getServerIpSuffix() {
        if (TextUtils.isEmpty(serverIp)) {
            return "null";
        }
        int lastIndex = serverIp.length();
        if (lastIndex > 3) {
            return serverIp.substring(lastIndex - 3, lastIndex);
        }
        return "null";
    }

    /**
     * Set by the first login response and cleared on logout, connection failure or network loss,
     * so repeated responses are handled once per session.
     */
    private boolean loginHandled;

    public boolean isLoginHandled() {
        return loginHandled;
    }

    public boolean isIpListEmpty() {
        return EmptyUtil.isEmptyCollection(ipList);
    }

    public boolean isConnected() {
        return socketConnection != null && socketConnection.isConnected();
    }

    /**
     * logout clears lastSendEvent before onEvent runs, so the ExtendedEvent sent here becomes the
     * new lastSendEvent.
     */
    public void startLoginActivity(Activity activity) {
        //重新登陆
        logout(activity);
        onEvent(activity, new ExtendedEvent(100, 15728644));
        ActivityStack.finishAll();
        final Intent intent = new Intent(activity, NewLogin.class);
        intent.putExtra("com_from", 3);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sends the login event with guest credentials or with the stored account and password; an
     * account login also refreshes AppStatus first and expects the stored index to be numeric for
     * Integer.parseInt.
     */
    public void sendLoginRequest() {
        if (UserSession.isGuest()) {
            socketConnection.dispatchEvent(new ExtendedEvent(100, 66118, 0, UserSession.userIdText, UserSession.password));
        } else {
            AppStatus.userId = Integer.parseInt(UserPrefs.getIndex());
            AppStatus.timestamp = System.currentTimeMillis();
            AppStatus.currentUser.SetID(UserPrefs.getIndex());
            AppStatus.currentUser.SetUserName(UserPrefs.getAccount());
            AppStatus.currentUser.SetPassword(UserPrefs.getPassword());
            socketConnection.dispatchEvent(new ExtendedEvent(100, 66118, 0, UserPrefs.getAccount(), UserPrefs.getPassword()));
        }
    }

    /**
     * Releases and drops the SocketManager; connect and parseIpAndConnect create a new one if
     * called later.
     */
    public void onDestroy() {
        Logger.info("MainSocketCenter", "onDestroy");
        if (socketConnection != null) {
            socketConnection.release();
            socketConnection = null;
        }
        cancelDelayTimer();
    }

    /**
     * Dispatches on event.type and uses subType as the result code.
     */
    public void onEvent(Activity activity, BaseIntEvent event) {
        if (event == null) {
            return;
        }
        Logger.info("MainSocketCenter", "onEvent MainEvent action: " + event.type);
        int result = event.subType;
        Logger.info("MainSocketCenter", "onEvent MainEvent result: " + Integer.toHexString(result));
        switch (event.type) {
            case 100:
                Logger.info("MainSocketCenter", "ACTION_SEND : " + isConnected());
                // Only ExtendedEvents are remembered for replay, and only other events are queued
                // while disconnected, so an ExtendedEvent sent offline waits for
                // resetAndReconnect.
                boolean isSpecial = (event instanceof ExtendedEvent);
                if (isSpecial) {
                    lastSendEvent = (ExtendedEvent) event;
                }
                if (!isConnected()) {
                    if (!isSpecial) {
                        pendingEvents.add(event);
                    }
                    if (AppStatus.isInRoom) {
                        ToastUtil.showToast(R.string.server_fail1);
                    }
                } else {
                    socketConnection.dispatchEvent(event);
                }
                break;
            case 66119:
            case 15728642:
                Logger.info("MainSocketCenter", "login back " + loginHandled);
                // Guard so the user id, settings and pending queue are handled once per login.
                if (loginHandled) {
                    return;
                }
                loginHandled = true;
                String userId = AppStatus.currentUser.GetID();
                if (!UserSession.isGuest() && userId != null) {
                    Logger.info("MainSocketCenter", "资料显示 id" + userId);
                    CrashReport.setUserId(this.activity, userId);
                    Utility.fetchLoginSettings();
                    GlobalStateStore globalStateStore = new GlobalStateStore(
                            this.activity.getApplicationContext());
                    globalStateStore.saveGlobalState();
                }
                Logger.info("MainSocketCenter", "onEvent MainEvent AppStatus.isInRoom): " + AppStatus.isInRoom);
                if (AppStatus.isInRoom) {
                    EventBus.getDefault().post(new IntValueEvent(304));
                }
                // Drains in order and stops if the socket is no longer open, leaving the rest for
                // the next login response.
                while (!pendingEvents.isEmpty()) {
                    if (socketConnection != null && socketConnection.isSocketOpen()) {
                        socketConnection.dispatchEvent(pendingEvents.remove(0));
                    } else {
                        break;
                    }
                }
                break;
            case 201:
                // Result 1 marks a successful connection; any other result closes the socket and
                // schedules a delayed switch.
                if (result == 1) {
                    resetAndReconnect();
                } else {
                    loginHandled = false;
                    if (socketConnection != null) {
                        socketConnection.closeSocket();
                    }
                    scheduleServerSwitch();
                }
                break;
            case 101:
                // Result 10 is the no-network case: the socket closes, and waitingNetwork makes
                // the next non-10 result re-parse the IP list.
                if (result == 10) {
                    Logger.error("MainSocketCenter", "没有网了");
                    if (socketConnection != null) {
                        socketConnection.closeSocket();
                    }
                    waitingNetwork = true;
                    loginHandled = false;
                } else {
                    if (waitingNetwork || ipList.isEmpty()) {
                        Logger.error("MainSocketCenter", "有网了");
                        startParseIpAsync(activity);
                        waitingNetwork = false;
                    }
                }
                break;
            // Fills the event with the app label (falling back to the app_name string), the proxy
            // host, the first listed IP, the current IP and the port, then passes it to
            // SocketManager.
            case 1278:
                if (socketConnection != null) {
                    String appName;
                    try {
                        final PackageManager pm = this.activity.getPackageManager();
                        appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(this.activity.getPackageName(),
                                0));
                    } catch (PackageManager.NameNotFoundException e) {
                        appName = this.activity.getString(com.zalveren.crystal.R.string.app_name);
                    }
                    event.setData(appName, proxyHost, ipList.isEmpty() ? serverIp : ipList.get(0), serverIp, serverPort);
                    socketConnection.reportConnectionInfo(event);
                }
                break;
        }

    }

    /**
     * Hands the current screen to the socket center, which uses it as its context.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * parsing is set before submitting, so further calls return until parseIpAndConnect finishes;
     * without network nothing is scheduled, though the activity is still stored.
     */
    public void startParseIpAsync(Activity activity) {
        this.activity = activity;
        if (parsing) {
            return;
        }
        if (!Utility.isNetworkAvailable(this.activity)) {
            return;
        }
        parsing = true;
        AppStatus.threadPool.execute(this::parseIpAndConnect);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
