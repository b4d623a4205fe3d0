package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ss.ugc.android.alpha_player.model.DataInfo;
import com.zalveren.crystal.R;

import happy.dataManager.PackGiftDataManager;
import happy.dialog.LeaveMessageDialog;
import happy.ui.voice.df.WebViewDF;
import happy.entity.SVGInfo;

import happy.entity.UserInformation;
import happy.socket.RoomMessageHandler;
import happy.ui.AppDriver;
import happy.ui.svg.SvgPlayerFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;

import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;

/** J11: two gifts from the gift dialog: the balance falls on the server and in the room, a second user sees them, and Bob sees Dave's (the chat, the runway, the Crown's effect) and Alice's Rocket (its alpha video); a count from the count list; a lucky bag that wins; a message gift Dave is shown; in Carol's live a gift from the bag; a gift above the balance opens the app's no-money dialog, and once recharged earns treasure boxes; the gift for a million's balance is refused with a toast saying so; the bag shows its gifts' expiry, and once empty says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomGiftTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void sendGiftsInLiveRoom() throws Exception {
        // Alice is in her room (a gift needs its anchor there), Dave watches
        RoomClient alice = client(100001), dave = client(100004);
        State.Gift castle = new State.Gift(); // gift 2000: only for a balance of a million
        castle.index = 2000;
        castle.name = "Castle";
        castle.price = 5000;
        castle.unit = "pc";
        castle.type = "0";
        castle.sort = 9;
        server.state.gifts.put(2000, castle);
        alice.enter(8001);
        dave.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        State.User bob = user(100002);
        long cash = bob.cash, charm = user(100001).charm;
        Dialog gifts = giftDialog(activity);
        sendGift(gifts, "Rose");
        runUntil(() -> bob.cash == cash - 1 ? true : null);
        AppDriver.screenshot(gifts.getWindow().getDecorView(), "room-gift-grid.png");
        // Recharge beside the balance opens the recharge page
        assertEquals(gifts.findViewById(R.id.gif_txt3).getParent(), AppDriver.withText(gifts.getWindow().getDecorView(), "Recharge").getParent());
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.gif_txt3));
        AppDriver.nextStarted(happy.ui.recharge.RechargeH5Activity.class);
        sendGift(gifts, "Heart");
        runUntil(() -> bob.cash == cash - 11 ? true : null);
        assertEquals(charm + 11, user(100001).charm);
        runUntil(() -> dave.texts(RoomJobs.GIFT_SHOW).contains("\"nItemIndex\":2") ? true : null);
        runUntil(() -> RoomMessageHandler.getInstance().getSelfInfo().m_nUserCash == cash - 11 ? true : null);
        // the balance the app keeps (the recharge dialogs show it) follows the server's coin refresh
        runUntil(() -> UserInformation.getInstance().getCrystal() == cash - 11 ? true : null);
        // Dave's gifts as Bob sees them: the Crown's effect plays, the Hearts run on the runway, both in the chat
        dave.gift(3, 100001, 1);
        dave.gift(2, 100001, 2);
        View room = activity.getWindow().getDecorView();
        runUntil(() -> shows(room, "Dave(100004) sent Alice 1 × Crown") && shows(room, "Dave(100004) sent Alice 2 × Heart")
                && shows(activity.findViewById(R.id.gift_content_ll), "Dave") ? true : null);
        SvgPlayerFragment effects = fragment(activity, SvgPlayerFragment.class);
        SVGInfo crown = untilFrame(() -> ReflectionHelpers.getField(effects, "currentInfo"));
        assertTrue(crown.path.endsWith("/item/effect_3.svga"));
        AppDriver.screenshot(activity, "room-gift.png");
        // Alice's Rocket to Dave: after the Crown, its alpha video (the served MP4) goes to Bob's player
        alice.gift(4, 100004, 1);
        DataInfo rocket = runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ReflectionHelpers.getField(ReflectionHelpers.getField(effects, "playerController"), "current");
        });
        assertEquals(new File(activity.getCacheDir(), "mp4/effect_4.mp4").getPath(), rocket.getPath());
        assertEquals("ftyp", new String(Files.readAllBytes(Paths.get(rocket.getPath())), 4, 4, StandardCharsets.US_ASCII));
        // the count picker: Heart x9
        untilFrame(() -> gifts.findViewById(R.id.gift_dialog_send_num).getHeight() > 0 ? true : null);
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.gift_dialog_send_num));
        View nine = untilFrame(() -> AppDriver.withText(gifts.findViewById(R.id.pop_gift_num), "9"));
        AppDriver.tap(AppDriver.clickable(nine));
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.sendBtn));
        runUntil(() -> bob.cash == cash - 101 ? true : null);
        // a gift above the balance: refused on the server, the app's no-money dialog
        sendGift(gifts, "Rocket");
        runUntil(() -> noMoneyShown(activity));
        assertEquals(cash - 101, bob.cash);
        // recharged, he sends it: a treasure box for each 500 coins it was worth, as for the other gifts
        AppDriver.tap(untilFrame(() -> ShadowDialog.getLatestDialog().findViewById(R.id.no_money_cancel)));
        long boxes = happy.application.AppStatus.currentUser.m_nUserTreasureBox;
        bob.cash += 1000;
        sendGift(gifts, "Rocket");
        runUntil(() -> happy.application.AppStatus.currentUser.m_nUserTreasureBox == boxes + 2 ? true : null);
        assertEquals(cash - 101, bob.cash);
        // the Castle, on the grid's second page: Bob's balance is under a million
        androidx.viewpager2.widget.ViewPager2 pages = gifts.findViewById(R.id.gift_recyclerview).findViewById(R.id.gift_ry);
        pages.setCurrentItem(1);
        sendGift(gifts, "Castle");
        runUntil(() -> "Your balance must reach 1,000,000 coins to send this gift".equals(AppDriver.toastText()) ? true : null);
        pages.setCurrentItem(0);
        // the lucky bag: Alice gets its price, Bob's first bag wins (the prize page opens)
        AppDriver.tap(AppDriver.clickable(untilFrame(() -> AppDriver.withText(gifts.findViewById(R.id.gift_recyclerview), "Lucky bag"))));
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.sendBtn));
        assertTrue(fragment(activity, WebViewDF.class).requireArguments().getString("url").contains("LuckyBag/RewardInfo"));
        int bags = server.room.luckyDrawn.get(100002);
        assertEquals(cash - 101 - 20 * bags + 30 * ((bags + 2) / 3), bob.cash);
        // the message gift: its dialog, a message; Dave is shown it
        AppDriver.tap(AppDriver.clickable(AppDriver.withText(gifts.findViewById(R.id.gift_recyclerview), "Message")));
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.sendBtn));
        Dialog message = untilFrame(() -> ShadowDialog.getLatestDialog() instanceof LeaveMessageDialog ? ShadowDialog.getLatestDialog() : null);
        ((EditText) message.findViewById(R.id.zy_content)).setText("Well sung");
        AppDriver.tap(message.findViewById(R.id.zy_submit));
        String adv = Base64.getEncoder().encodeToString("Well sung".getBytes(StandardCharsets.UTF_8));
        runUntil(() -> dave.texts(RoomJobs.MESSAGE_SHOW).contains("\"Adv\":\"" + adv + "\"") ? true : null);
        // the bag, in Carol's live (on the app's platform): Hearts from the bag tab; the bag pays, not the balance, and Carol sees them
        activity.finish();
        RoomClient carol = client(100003);
        carol.enter(8003);
        tapRoom(main, 2, "Carol live");
        RoomActivity carolRoom = openRoom().get();
        runUntil(() -> room(8003).inside.containsKey(100002) ? true : null);
        long left = bob.cash;
        Dialog bag = giftDialog(carolRoom);
        AppDriver.tap(bag.findViewById(R.id.gift_pack_tab));
        AppDriver.tap(AppDriver.clickable(untilFrame(() -> AppDriver.withText(bag.findViewById(R.id.package_view), "Heart"))));
        AppDriver.pastThrottle();
        AppDriver.tap(bag.findViewById(R.id.sendBtn));
        runUntil(() -> carol.texts(RoomJobs.GIFT_SHOW).contains("\"nItemIndex\":2") ? true : null);
        JsonObject hearts = server.room.bags.get(100002).get(0);
        runUntil(() -> hearts.get("num").getAsString().equals(PackGiftDataManager.getManager().findPackageGift("5001").sItemvalue) ? true : null);
        assertTrue(hearts.get("num").getAsInt() < 10);
        assertEquals(left, bob.cash);
        // the bag shows when its Hearts expire: a week after they were given (the seed's span)
        long ends = hearts.get("exptmspan").getAsLong();
        assertTrue(Math.abs(ends - System.currentTimeMillis() / 1000 - 604800) < 3600);
        assertTrue(((android.widget.TextView) bag.findViewById(R.id.package_gift_time)).getText().toString()
                .startsWith(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(ends * 1000))));
        AppDriver.screenshot(bag.getWindow().getDecorView(), "room-bag-expiry.png");
        // his last Hearts: the bag says it is empty, and Send asks for a gift
        AppDriver.pastThrottle();
        AppDriver.tap(bag.findViewById(R.id.gift_dialog_send_num));
        AppDriver.tap(AppDriver.clickable(untilFrame(() -> AppDriver.withText(bag.findViewById(R.id.pop_gift_num), hearts.get("num").getAsString()))));
        AppDriver.pastThrottle();
        AppDriver.tap(bag.findViewById(R.id.sendBtn));
        View empty = untilFrame(() -> AppDriver.withText(bag.findViewById(R.id.package_view), "Your bag is empty"));
        assertTrue(empty.getWidth() > 0 && hearts.get("num").getAsInt() == 0);
        AppDriver.screenshot(bag.getWindow().getDecorView(), "room-bag-empty.png");
        AppDriver.pastThrottle();
        AppDriver.tap(bag.findViewById(R.id.sendBtn));
        runUntil(() -> "Please choose a gift".equals(AppDriver.toastText()) ? true : null);
    }
}
