package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.dialog.PasswordDialog;
import happy.ui.AppDriver;
import happy.ui.part.df.PartMoreDF;
import happy.view.ReportDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Crypto;
import stubserver.RoomClient;
import stubserver.RoomJobs;

/** J32: the anchor forbids a user's chat and kicks the viewer out; the locked room takes the right password only; a report from a voice room's More menu reaches the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomModerationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void moderateLiveRoom() throws Exception {
        RoomClient dave = client(100004), alice = client(100001);
        dave.enter(8001);
        alice.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        // Alice forbids Dave's chat: the room is told, Dave's next line is refused
        byte[] who = new byte[36];
        RoomClient.put(who, 16, "100004");
        alice.send(RoomJobs.FORBID, who);
        String notice = activity.getString(R.string.authority_forbidden, "Dave", activity.getString(R.string.authority_manager));
        runUntil(() -> shows(activity.findViewById(R.id.chatlist), notice) ? true : null);
        byte[] line = new byte[28 + 2];
        line[24] = 2;
        line[28] = '{';
        line[29] = '}';
        dave.send(RoomJobs.CHAT, line);
        runUntil(() -> dave.packets(RoomJobs.CHAT).stream().anyMatch(p -> p[16] == 10) ? true : null);
        // Alice kicks Bob: out of the room on the server, the room closes on his side
        byte[] kick = new byte[168];
        RoomClient.put(kick, 1, "100002");
        RoomClient.put(kick, 121, Crypto.b64("spam"));
        kick[164] = 5;
        alice.send(RoomJobs.KICK, kick);
        runUntil(() -> activity.isFinishing() ? true : null);
        assertFalse(room(8001).inside.containsKey(100002));
        // the locked room: a wrong password, then the right one
        tapRoom(main, 2, "Dave's locked room");
        PasswordDialog pwd = untilFrame(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog ? (PasswordDialog) ShadowDialog.getLatestDialog() : null);
        ((EditText) pwd.findViewById(R.id.editText1)).setText("1111");
        AppDriver.tap(pwd.findViewById(R.id.right_button));
        String wrong = activity.getString(R.string.pwd_is_error);
        runUntil(() -> wrong.equals(AppDriver.toastText()) ? true : null);
        ((EditText) pwd.findViewById(R.id.editText1)).setText("2468");
        AppDriver.tap(pwd.findViewById(R.id.right_button));
        RoomActivity locked = openRoom().get();
        runUntil(() -> room(8004).inside.containsKey(100002) ? true : null);
        AppDriver.tap(locked.findViewById(R.id.room_close));
        // Bob reports Dave from Dave's voice room's More menu: the server keeps the report. The
        // Chat tab shows its rooms as covers, without titles: Dave's room is its only one.
        AppDriver.tap(main.findViewById(R.id.tab_room));
        ((TabLayout) main.findViewById(R.id.tabTitle1)).getTabAt(1).select();
        AppDriver.tap(((View) untilFrame(() -> main.findViewById(R.id.home_vp).<View>findViewById(R.id.levelview)).getParent()));
        RoomActivity voice = openRoom().get();
        runUntil(() -> room(7004).inside.containsKey(100002) ? true : null);
        AppDriver.tap(voice.findViewById(R.id.room_moreBtn));
        AppDriver.tap(item(fragment(voice, PartMoreDF.class).requireView(), voice.getString(R.string.report)));
        Dialog report = untilFrame(() -> ShadowDialog.getLatestDialog() instanceof ReportDialog ? ShadowDialog.getLatestDialog() : null);
        ListView reasons = report.findViewById(R.id.report_lv);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        AppDriver.tap(report.findViewById(R.id.report_btn));
        runUntil(() -> "Thanks, the report was received".equals(AppDriver.toastText()) ? true : null);
        assertArrayEquals(new String[]{"100002", "100004", voice.getString(R.string.report_reason1)}, server.room.reports.get(0));
        // the More panel's Block list: Delete asks, OK takes Dave off. Nothing in the app fills the
        // room's block list (BlacklistManager has no add), so Dave is put in it here.
        happy.util.BlacklistManager.getInstance().getUsers().add(new happy.entity.SimpleUser(100004, "Dave", ""));
        AppDriver.tap(voice.findViewById(R.id.room_moreBtn));
        View more = fragment(voice, PartMoreDF.class).requireView();
        AppDriver.screenshot(more.getRootView(), "j32-more.png");
        assertEquals("no first-recharge offer: Bob has bought coins", View.GONE, more.findViewById(R.id.more_first).getVisibility());
        AppDriver.tap(more.findViewById(R.id.more_black));
        View delete = fragment(voice, BlackListDlg.class).requireView().findViewById(R.id.delete);
        AppDriver.screenshot(delete.getRootView(), "j32-block-list.png");
        AppDriver.tap(delete);
        AppDriver.tap(untilFrame(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) : null));
        assertFalse(happy.util.BlacklistManager.getInstance().isBlocked(100004));
    }
}
