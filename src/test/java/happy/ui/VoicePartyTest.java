package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.service.DownBaseConfigService;
import happy.ui.live.RoomActivity;
import happy.ui.main.MainActivity;
import happy.ui.voice.view.SeatContainer;
import happy.view.giftDialog.GiftDialog;
import happy.dataManager.PackGiftDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.RoomClient;
import stubserver.State;
import stubserver.StubServer;

/**
 * J14: in Alice's voice-party room bob taps an empty seat and applies for it (ApplyMicDF, the
 * microphone permission); Alice, the owner, is told and agrees; bob sits on that seat, on the
 * server and in his room's seats; then he leaves it. Asking again for that seat once Alice has
 * taken it, he is refused; asking to become a member, Alice accepts and the room's members hold him.
 * Seated, he sends an emoji from the chat bar's emoji panel: the room is sent it, it shows on his seat.
 * Alice's gift puts her on the room's rank, which bob opens. A gift from his bag is paid by the bag and credits Alice.
 * Asked by the server to enter again, he does. He leaves the room by its close button (the activity finishes whole) and enters Carol's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoicePartyTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void bobTakesASeatAliceAgrees() throws Exception {
        State.Room lounge = server.state.rooms.get(7001);
        RoomClient alice = new RoomClient(server, 100001);
        alice.send(983041, voice(new int[]{0, 7001}, "{\"pwd\":\"" + State.md5(server.state.users.get(100001).pwd) + "\"}"));

        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_room));
        View title = runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Alice's lounge"));
        AppDriver.tap(AppDriver.clickable(title));
        org.robolectric.android.controller.ActivityController<FragmentActivity> entered = AppDriver.open(nextStarted(RoomActivity.class));
        FragmentActivity room = entered.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> lounge.inside.containsKey(100002) ? true : null);

        SeatContainer seats = runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            SeatContainer s = find(room.getWindow().getDecorView(), SeatContainer.class);
            return s != null && s.getChildCount() == lounge.mikenum ? s : null;
        });
        // the room's notice, from the top bar: bob reads it and closes it
        AppDriver.tap(room.findViewById(R.id.mul_notice_iv));
        View close = runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.mul_notice_close));
        runUntil(() -> "Be kind".contentEquals(((android.widget.TextView) MyRoomTest.<View>dialogView(room, R.id.mul_notice_tv)).getText()) ? true : null);
        AppDriver.screenshot(close.getRootView(), "j14-notice.png");
        AppDriver.tap(close);
        runUntil(() -> MyRoomTest.dialogView(room, R.id.mul_notice_close) == null ? true : null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.tap(seats.getChildAt(1));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.dialog_apply_mic)));

        runUntil(() -> alice.texts(983057).contains("100002") ? true : null); // the owner is asked
        alice.send(983060, voice(new int[0], "{\"userid\":100002,\"seat\":1,\"agree\":1}"));
        runUntil(() -> Integer.valueOf(1).equals(lounge.seats.get(100002)) ? true : null);
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return AppDriver.withText(seats.getChildAt(1), "Bob") != null ? true : null;
        });
        AppDriver.screenshot(room, "j14-seat.png");
        org.junit.Assert.assertEquals("a seat is laid out at its own height", seats.getChildAt(1).getMeasuredHeight(), seats.getChildAt(1).getHeight());

        // seated, he has the emoji button: an emoji from its panel goes to the room and shows on his seat
        AppDriver.tap(room.findViewById(R.id.room_voice_emoil));
        View smile = runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            RecyclerView page = ShadowDialog.getLatestDialog().findViewById(R.id.item_emoji_rt);
            return page != null && page.getChildCount() > 0 && page.getChildAt(0).getWidth() > 0 ? page.getChildAt(0) : null;
        });
        AppDriver.tap(smile);
        runUntil(() -> alice.texts(983125).contains("{\"eid\":1,\"useridx\":100002}") ? true : null);
        ImageView onSeat = seats.getChildAt(1).findViewById(R.id.voice_seat_emoji);
        runUntil(() -> onSeat.isShown() && onSeat.getDrawable() != null ? true : null);
        AppDriver.screenshot(room, "j14-seat-emoji.png");

        // and leaves it: the mic dialog, still open, now offers the way down
        AppDriver.tap(MyRoomTest.<View>dialogView(room, R.id.dialog_apply_mic));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.df_down_mic_ok_text)));
        runUntil(() -> lounge.seats.containsKey(100002) ? null : true);

        // the dialog, still on seat 2, asks again once Alice has taken it: the server refuses
        alice.send(983057, voice(new int[0], "{\"seat\":1}"));
        runUntil(() -> Integer.valueOf(1).equals(lounge.seats.get(100001)) ? true : null);
        AppDriver.tap(MyRoomTest.<View>dialogView(room, R.id.dialog_apply_mic));
        runUntil(() -> "Seat 2 is taken".equals(AppDriver.toastText()) ? true : null);

        // bob asks to become a member from the top bar; Alice accepts as her app would
        AppDriver.tap(room.findViewById(R.id.room_info_action));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.df_become_member_label)));
        runUntil(() -> alice.texts(15732769).contains("100002") ? true : null);
        new java.net.URL(server.baseUrl() + "/audio/agreejoinmember?fromuser=100001&userid=100002&zbidx=100001&type=1&status=1")
                .openStream().close();
        runUntil(() -> server.live.members.getOrDefault(7001, java.util.Set.of()).contains(100002) ? true : null);

        // the room's rank: Alice's gift to bob puts her on it; bob opens it from the top bar
        alice.send(983044, voice(new int[0], "{\"tidx\":100002,\"itemidx\":2,\"itemnum\":2}"));
        runUntil(() -> lounge.gifts.containsKey(100001) ? true : null);
        AppDriver.tap(room.findViewById(R.id.voice_rank));
        runUntil(() -> {
            View list = MyRoomTest.dialogView(room, R.id.fragment_room_rank_list_rank_list);
            return list != null && AppDriver.withText(list, "Alice") != null ? true : null;
        });
        AppDriver.screenshot(room, "j14-rank.png");
        // and finds himself in the room's member list (room info, members)
        AppDriver.tap(room.findViewById(R.id.room_info_bg));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.voice_room_member_go)));
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            View list = MyRoomTest.dialogView(room, R.id.fragment_contianer);
            return list != null ? AppDriver.findText(list, "Bob") : null;
        });
        AppDriver.screenshot(MyRoomTest.<View>dialogView(room, R.id.fragment_contianer).getRootView(), "j14-members.png");

        // a Heart from the gift dialog's bag tab: the bag pays, not the balance, and Alice is credited as with the room's gifts
        long cash = server.state.users.get(100002).cash, charm = server.state.users.get(100001).charm;
        AppDriver.tap(room.findViewById(R.id.room_giftBtn));
        if (!(ShadowDialog.getLatestDialog() instanceof GiftDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            // the gift list is fetched by the app's service, which Robolectric doesn't start: run its work, tap again
            java.lang.reflect.Method work = DownBaseConfigService.class.getDeclaredMethod("onHandleWork", android.content.Intent.class);
            work.setAccessible(true);
            work.invoke(org.robolectric.Robolectric.buildService(DownBaseConfigService.class).create().get(), new android.content.Intent("download_gifts"));
            runUntil(() -> AppStatus.giftList != null && !AppStatus.giftList.isEmpty() ? true : null);
            AppDriver.tap(room.findViewById(R.id.room_giftBtn));
        }
        GiftDialog gifts = runUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog ? (GiftDialog) ShadowDialog.getLatestDialog() : null);
        AppDriver.tap(runUntil(() -> gifts.findViewById(R.id.gift_pack_tab).isShown() ? gifts.findViewById(R.id.gift_pack_tab) : null));
        AppDriver.tap(AppDriver.clickable(runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return AppDriver.withText(gifts.findViewById(R.id.package_view), "Heart");
        })));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppDriver.tap(gifts.findViewById(R.id.sendBtn));
        runUntil(() -> alice.texts(983075).contains("\"nFIdx\":100002") ? true : null);
        com.google.gson.JsonObject hearts = server.room.bags.get(100002).get(0);
        runUntil(() -> hearts.get("num").getAsString().equals(PackGiftDataManager.getManager().findPackageGift("5001").sItemvalue) ? true : null);
        org.junit.Assert.assertTrue(hearts.get("num").getAsInt() < 10);
        org.junit.Assert.assertEquals(cash, server.state.users.get(100002).cash);
        org.junit.Assert.assertEquals(charm + 10L * (10 - hearts.get("num").getAsInt()), server.state.users.get(100001).charm);
        AppDriver.screenshot(gifts.getWindow().getDecorView(), "j14-bag-gift.png");
        // J11: Pick receivers puts the room's seats in the receivers row, to choose several
        View pick = gifts.findViewById(R.id.multiple_to_user_back);
        AppDriver.tap(pick);
        RecyclerView receivers = gifts.findViewById(R.id.voice_gift_user_ry);
        runUntil(() -> pick.getVisibility() == View.GONE && receivers.getAdapter().getItemCount() > 1 ? true : null);
        AppDriver.tap(gifts.findViewById(R.id.voice_gift_all));
        org.junit.Assert.assertTrue(gifts.findViewById(R.id.voice_gift_all).isSelected());
        AppDriver.screenshot(gifts.getWindow().getDecorView(), "j11-pick-receivers.png");

        // the server, having lost him (as after a reconnect), asks him to enter again: the app does
        gifts.dismiss();
        synchronized (server.state) {
            lounge.inside.remove(100002);
        }
        RoomClient.push(server, 100002, 983072, 0);
        runUntil(() -> lounge.inside.containsKey(100002) ? true : null);

        // he leaves by the close button's Leave, through the activity's whole finish, and enters Carol's room
        AppDriver.tap(room.findViewById(R.id.voice_room_close));
        AppDriver.tap(runUntil(() -> room.findViewById(R.id.voice_exit_close)));
        org.junit.Assert.assertTrue(room.isFinishing());
        entered.pause().stop().destroy();
        runUntil(() -> lounge.inside.containsKey(100002) ? null : true);
        AppDriver.tap(AppDriver.clickable(AppDriver.withText(main.getWindow().getDecorView(), "Carol's corner")));
        FragmentActivity corner = AppDriver.<FragmentActivity>open(nextStarted(RoomActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> server.state.rooms.get(7003).inside.containsKey(100002) ? true : null);
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            SeatContainer s = find(corner.getWindow().getDecorView(), SeatContainer.class);
            return s != null && s.getChildCount() == 9 ? true : null;
        });
        AppDriver.screenshot(corner, "j14-next-room.png");
    }

    /** A voice-room command body: the ten params, then the JSON. */
    public static byte[] voice(int[] params, String json) {
        byte[] j = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(40 + j.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int p : params) b.putInt(p);
        b.position(40);
        return b.put(j).array();
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
