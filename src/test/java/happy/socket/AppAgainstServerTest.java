package happy.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.welnetro.solo.net.soket.AppWebSocketClient;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.TabTitleInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.ExtendedEvent;
import happy.event.IntValueEvent;
import happy.ui.main.fragment.TabDataPresenter;
import happy.util.BaseConfigManager;
import happy.util.CryptoUtils;
import happy.util.GeneralUtils;
import happy.util.UrlBuilder2;
import happy.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import rxhttp.RxHttp;
import stubserver.StubServer;

/**
 * The app (its Application, base-config request, socket login, list requests and room packets)
 * against the replacement server in stubs/server: user 100002 (Bob, balance 300) in Alice's voice
 * room 7001. The test relays socket events to MainSocketCenter as the screens do. Its looper mode
 * lets the main looper run on its own thread, and gives the test a sandbox of its own, so the
 * singletons the real Application and the login set up don't meet the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppAgainstServerTest {

    private static StubServer server;
    private static String setting;
    private static Thread.UncaughtExceptionHandler jvmHandler;
    private final LinkedBlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = StubServer.start(0);
        setting = System.setProperty("crystal.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        if (setting != null) System.setProperty("crystal.server", setting);
        // The app's crash reporter took over the JVM-wide handler and ends the process on any
        // uncaught exception; the tests that follow run in this same JVM.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppWebSocketClient.getSocketClient().onRelease();
        MainSocketCenter.getInstance().onDestroy();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
        if (event instanceof BaseIntEvent) MainSocketCenter.getInstance().onEvent(activity, (BaseIntEvent) event);
    }

    /** The first event that matches, within 10 s (the main looper runs on its own thread). */
    private BaseEvent await(Predicate<BaseEvent> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (BaseEvent e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (match.test(e)) return e;
        }
        throw new AssertionError("no matching event");
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
        }
    }

    /** As Start and NewLogin do: the base config names the socket, then the account login. */
    private void logIn(String account, String password) throws Exception {
        InstrumentationRegistry.getInstrumentation()
                .runOnMainSync(() -> activity = Robolectric.buildActivity(Activity.class).setup().get());
        EventBus.getDefault().register(this);
        awaitTrue(() -> AppStatus.configJson != null && UrlBuilder2.goApiHost.equals(server.baseUrl() + "/"));
        MainSocketCenter.getInstance().startParseIpAsync(activity);
        await(e -> e.type == 201 && e.subType == 1);
        AppStatus.currentUser.SetUserName(account);
        AppStatus.currentUser.SetPassword(CryptoUtils.md5Hex(password));
        UserSession.setGuestAndLogin(false);
        MainSocketCenter.getInstance().onEvent(activity,
                new ExtendedEvent(100, 66118, 0, account, AppStatus.currentUser.GetPassword()));
        await(e -> e.type == 66119 && e.subType == 1);
        // the reply's token opens the 1v1 WebSocket, the Start screen's other gate
        awaitTrue(AppWebSocketClient.getSocketClient()::isLoginSuccess);
    }

    private static String chatLine(BaseEvent e) {
        Object[] content = e instanceof ChatEvent && e.data.length > 0 && e.data[0] instanceof ChatContentReceived
                ? ((ChatContentReceived) e.data[0]).getContent() : null;
        return content == null || content.length == 0 ? "" : String.valueOf(content[0]);
    }

    private static List<LiveInfoBean> rooms(int tab) throws Exception {
        JSONObject reply = RxHttp.get(UrlBuilder2.anchorListByTypeUrl(tab)).add("ChannelCode", AppStatus.appChannel)
                .asJSONObject().blockingFirst();
        JSONArray array = new JSONArray(GeneralUtils.decryptResponse(reply));
        List<LiveInfoBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(new LiveInfoBean(array.getJSONObject(i)));
        return list;
    }

    @Test
    public void logsInAndReadsTheEncryptedHomeLists() throws Exception {
        logIn("100002", "bob12345");

        assertEquals(String.valueOf(server.tcpPort()),
                BaseConfigManager.getConfigJson(activity, "DLInfo").optString("HappyPort"));
        assertEquals(100002, UserInformation.getInstance().getUserId());
        assertEquals("Bob", UserInformation.getInstance().getNickName());

        JSONObject tabsReply = RxHttp.get(UrlBuilder2.tabListUrl()).asJSONObject().blockingFirst();
        List<TabTitleInfo> tabs = new Gson().fromJson(GeneralUtils.decryptResponse(tabsReply),
                new TabDataPresenter.TabTitleListToken().getType());
        assertEquals("Party", tabs.get(0).getTitle());

        List<LiveInfoBean> rooms = rooms(tabs.get(0).getType());
        assertEquals(server.state.rooms.values().stream().filter(r -> r.tab == tabs.get(0).getType()).count(), rooms.size());
        assertEquals(7001, rooms.get(0).roomID);
        assertEquals(100001, rooms.get(0).userID);
        assertEquals("Alice", rooms.get(0).nick);
        assertTrue(rooms.get(0).isMultipleRoom());
    }

    @Test
    public void entersARoomChatsAndSendsGiftsWithinTheBalance() throws Exception {
        logIn("100002", "bob12345");
        LiveInfoBean alice = rooms(1).get(0);

        // RoomActivity: the room from the list, then the enter packet RoomRequestController posts
        RoomConfig.changeAnchor(alice);
        RoomMessageHandler.getInstance().updateSelfInfo(AppStatus.currentUser);
        EventBus.getDefault().post(new BaseIntEvent(100, 582));
        await(e -> e instanceof IntValueEvent && e.type == 301 && e.subType == 1134);

        // RoomBottomToolsController: a public line, relayed by the server to the room
        UserInfo self = RoomMessageHandler.getInstance().getSelfInfo();
        ChatMessage line = new ChatMessage();
        line.fromUserName = self.GetName() == null ? "" : self.GetName();
        line.colorFromUser = self.getIntID();
        EventBus.getDefault().post(new BaseIntEvent(100, 4665, line, "hello room", false));
        assertTrue(chatLine(await(e -> chatLine(e).contains("hello room"))).startsWith("Bob:"));

        // RoomGiftController: one Rose (1) to the anchor is paid from the balance of 300
        EventBus.getDefault().post(new BaseIntEvent(100, 1057537, 1, alice.userID, 1, 0));
        awaitTrue(() -> UserInformation.getInstance().getCrystal() == 299);

        // a Rocket (1000) is more than the balance: refused, nothing paid
        EventBus.getDefault().post(new BaseIntEvent(100, 1057537, 4, alice.userID, 1, 0));
        assertNotNull(await(e -> e instanceof IntValueEvent && e.type == 1633));
        assertEquals(299, UserInformation.getInstance().getCrystal());
    }
}
