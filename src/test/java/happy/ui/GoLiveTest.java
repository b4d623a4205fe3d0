package happy.ui;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.ui.live.RoomActivity;
import happy.ui.live.StartingShowActivity;
import happy.ui.main.MainActivity;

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
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.RoomClient;
import stubserver.RoomJobs;
import stubserver.State;
import stubserver.StubServer;

/**
 * J13: Alice, an anchor, opens a live from the Room tab: the app's permission dialog, no open room
 * on the server, the start screen; its voice button opens her voice room with her title. Again from
 * the Room tab, with a title she goes live and the server lists her live room.
 * The welcome she typed goes to her room; the settings' Sticker shows the server's stickers; the one
 * she places reaches Dave, watching, and Carol, who comes in later; then she deletes it.
 * In her room Dave sends gifts and Carol follows her; she ends the live, its camera's encoder stops and its end page counts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoLiveTest {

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
    public void aliceGoesLive() throws Exception {
        MainActivity main = AppDriver.login("100001", "alice123");
        // allowed beforehand, as Robolectric answers no system permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.tap(main.findViewById(R.id.tab_room));

        // first her voice room, from the start screen's voice button: the server opens it as her live
        AppDriver.tap(runUntil(() -> main.findViewById(R.id.open_live).isShown() ? main.findViewById(R.id.open_live) : null));
        AppDriver.screenshot(main, "j13-room-tab.png");
        AppDriver.tap(runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null ? d.findViewById(R.id.tv_ok) : null;
        }));
        StartingShowActivity voice = AppDriver.<StartingShowActivity>open(AppDriver.nextStarted(StartingShowActivity.class)).get();
        ((EditText) voice.findViewById(R.id.startingshow_title)).setText("Alice's songs");
        AppDriver.screenshot(voice, "j13-start.png");
        AppDriver.tap(voice.findViewById(R.id.bt_start_voice));
        // the same 1v1 question as below
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(voice, com.welnetro.solo.R.id.solo_mode_normal)));
        AppDriver.nextStarted(RoomActivity.class);
        assertEquals("Alice's songs", server.state.rooms.get(7001).title);
        org.junit.Assert.assertTrue(happy.entity.RoomConfig.isLantaRen);

        // then a video live
        AppDriver.tap(runUntil(() -> {
            View open = main.findViewById(R.id.open_live);
            return open != null && open.getVisibility() == View.VISIBLE ? open : null;
        }));
        Dialog ask = runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null ? d : null;
        });
        AppDriver.tap(ask.findViewById(R.id.tv_ok));
        StartingShowActivity start = AppDriver.<StartingShowActivity>open(AppDriver.nextStarted(StartingShowActivity.class)).get();

        ((EditText) start.findViewById(R.id.startingshow_title)).setText("Alice sings");
        EditText welcome = start.findViewById(R.id.et_input);
        AppDriver.tap(welcome);
        welcome.setText("Hi, I'm Alice");
        AppDriver.tap(start.findViewById(R.id.iv_location)); // nothing: the live goes out with no location
        AppDriver.screenshot(start, "j13-start-video.png");
        // her preview takes her saved beauty levels (the defaults), each on its effect: whitening 101, ruddiness 102, smoothing 103
        java.util.Map<Integer, Float> beauty = frames(() -> {
            Object effects = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.util.ReflectionHelpers.getField(start, "currentFragment"), "player"), "effects");
            java.util.Map<Integer, Float> set = effects == null ? null : org.robolectric.util.ReflectionHelpers.getField(effects, "beautyParams");
            return set != null && set.containsKey(101) ? set : null;
        });
        assertEquals(80 * 0.01f, beauty.get(101), 1e-6f);
        assertEquals(75 * 0.01f, beauty.get(102), 1e-6f);
        assertEquals(90 * 0.01f, beauty.get(103), 1e-6f);
        // she first taps the voice button and cancels at the 1v1 question: the start-live button still starts a video live
        AppDriver.tap(start.findViewById(R.id.bt_start_voice));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(start, com.welnetro.solo.R.id.solo_mode_cancel)));
        AppDriver.tap(start.findViewById(R.id.wish_for_live));
        // Alice also takes 1v1 calls: the app asks which way this show goes; calls closed
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(start, com.welnetro.solo.R.id.solo_mode_normal)));
        android.content.Intent roomIntent = AppDriver.nextStarted(RoomActivity.class);
        State.Room live = runUntil(() -> server.state.rooms.values().stream()
                .filter(r -> "Alice sings".equals(r.title)).findFirst().orElse(null));
        assertEquals(100001, live.anchor);
        assertEquals(10, live.privateType);

        // in her live the welcome she typed goes to the room; the settings' Sticker shows the stickers
        RoomActivity room = AppDriver.<RoomActivity>open(roomIntent).get();
        frames(() -> "Hi, I'm Alice".equals(server.live.welcomes.get(live.roomid)) ? true : null);
        frames(() -> live.inside.containsKey(100001) ? true : null);
        RoomClient dave = new RoomClient(server, 100004), carol = new RoomClient(server, 100003);
        dave.enter(live.roomid);
        frames(() -> live.inside.containsKey(100004) ? true : null);
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        android.widget.PopupWindow menu = runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View cell = runUntil(() -> AppDriver.withText(menu.getContentView(), room.getString(R.string.sticker)));
        while (!(cell.getParent() instanceof android.widget.AdapterView)) cell = (View) cell.getParent();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) cell.getParent();
        org.junit.Assert.assertTrue(cell.isShown() && cell.getWidth() > 0 && cell.getHeight() > 0); // a cell a user can tap
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        androidx.recyclerview.widget.RecyclerView stickers = runUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            androidx.recyclerview.widget.RecyclerView list = MyRoomTest.dialogView(room, R.id.contents);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        AppDriver.screenshot(room, "j13-stickers.png");
        // she places the first (34669330): Dave, watching, is told; Carol, who comes in later, on entering
        AppDriver.tap(stickers.getChildAt(0).findViewById(com.tg.base.R.id.image));
        frames(() -> dave.texts(34669330).contains("\"fromid\":100001") ? true : null);
        ShadowDialog.getLatestDialog().cancel();
        android.widget.ImageView placed = room.findViewById(R.id.video_sticker_image);
        frames(() -> placed.isShown() && placed.getDrawable() != null ? true : null);
        AppDriver.screenshot(room, "j13-sticker-placed.png");

        // in her room Dave watches and sends three Hearts, Carol watches and follows her; Alice ends the live
        carol.enter(live.roomid);
        frames(() -> carol.texts(34669330).contains("\"fromid\":100001") ? true : null);
        AppDriver.tap(room.findViewById(R.id.video_sticker_close)); // she removes it
        org.junit.Assert.assertFalse(placed.isShown());
        frames(() -> live.inside.containsKey(100004) && live.inside.containsKey(100003) ? true : null);
        // J32: Alice taps Dave in her audience row, his card's authority, forbid, confirm: the room is told, his next line is refused
        androidx.recyclerview.widget.RecyclerView audience = room.findViewById(R.id.id_recyclerview_horizontal);
        Supplier<View> daveRow = () -> {
            java.util.List<happy.entity.UserInfo> users = audience.getAdapter() == null ? java.util.List.of() : ((happy.view.RoomUserAdapter) audience.getAdapter()).getData();
            for (int i = 0; i < users.size(); i++) if (users.get(i).getIntID() == 100004) return audience.getLayoutManager().findViewByPosition(i);
            return null;
        };
        AppDriver.tap(frames(daveRow));
        Dialog card = frames(() -> ShadowDialog.getLatestDialog() instanceof happy.dialog.PersonInfoDialogNew
                && "Dave".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_username)).getText()) ? ShadowDialog.getLatestDialog() : null);
        AppDriver.screenshot(card.getWindow().getDecorView(), "j32-card.png");
        AppDriver.tap(card.findViewById(R.id.bt_authority));
        // the manager menu's Cancel closes it; his card again, its Manager
        Dialog manage = frames(() -> ShadowDialog.getLatestDialog() instanceof happy.dialog.ItemListDialog ? ShadowDialog.getLatestDialog() : null);
        AppDriver.screenshot(manage.getWindow().getDecorView(), "j32-manager-menu.png");
        AppDriver.tap(manage.findViewById(R.id.tv_cancle));
        org.junit.Assert.assertFalse(manage.isShowing());
        AppDriver.tap(frames(daveRow));
        AppDriver.tap(frames(() -> ShadowDialog.getLatestDialog() instanceof happy.dialog.PersonInfoDialogNew ? ShadowDialog.getLatestDialog().findViewById(R.id.bt_authority) : null));
        AppDriver.tap(frames(() -> AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.authority_forbidden1))));
        AppDriver.tap(frames(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)));
        frames(() -> AppDriver.findText(room.findViewById(R.id.chatlist), room.getString(R.string.authority_forbidden, "Dave", "Alice(100001)")));
        AppDriver.screenshot(room, "j32-forbidden-line.png");
        byte[] line = new byte[30];
        line[24] = 2;
        line[28] = '{';
        line[29] = '}';
        dave.send(RoomJobs.CHAT, line);
        frames(() -> dave.packets(RoomJobs.CHAT).stream().anyMatch(p -> p[16] == 10) ? true : null);
        byte[] hearts = new byte[76];
        ByteBuffer.wrap(hearts).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 2).putInt(16, 100001).putInt(20, 3);
        dave.send(RoomJobs.GIFT, hearts);
        server.state.follow(100003, 100001, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.tap(room.findViewById(R.id.room_close));
        Dialog end = frames(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d != ask ? d : null;
        });
        AppDriver.tap(end.findViewById(R.id.tv_ok));
        // the camera's encoder stops with the live (it ran on before)
        frames(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("VideoEncoder") && t.isAlive()) ? true : null);
        TextView fans = frames(() -> room.findViewById(R.id.fans_number));
        frames(() -> "1".contentEquals(fans.getText()) ? true : null);
        assertEquals("3", ((TextView) room.findViewById(R.id.wawa_number)).getText().toString());
        assertEquals("30", ((TextView) room.findViewById(R.id.crystal_number)).getText().toString());
        assertEquals("2", ((TextView) room.findViewById(R.id.person_numbernew)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppDriver.screenshot(room, "j13-end-live.png");
    }

    /** Runs the main looper a frame at a time (the room's delayed steps) until the value shows. */
    private static <T> T frames(Supplier<T> value) {
        return runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return value.get();
        });
    }
}
