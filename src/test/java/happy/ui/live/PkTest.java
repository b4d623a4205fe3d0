package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.client;
import static happy.ui.live.RoomDriver.untilFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;
import happy.ui.pk.PkFriendFragment;
import happy.ui.pk.PkRuleDialog;
import happy.view.PKProgressBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import stubserver.RoomClient;
import stubserver.RoomJobs;

/**
 * J12: Alice, live, opens the PK entrance, invites Carol (live in her room) from the list; Carol
 * accepts through the server and the PK starts in Alice's room; gifts to either side move its bar;
 * Alice's first win pays a bonus; in the punish phase Alice ends it; a second invite is refused and
 * the entrance shows today's first win done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void aliceInvitesCarolToPk() throws Exception {
        RoomDriver.server.room.pkSeconds = 3; // a short running phase (the app counts it from what the server says)
        RoomClient carol = client(100003);
        carol.enter(8003);
        long aliceCash = RoomDriver.user(100001).cash;
        RoomActivity room = aliceGoesLive();

        invite(room, carol, 1);

        untilFrame(() -> room.getString(R.string.string_pk_invite_accept).equals(AppDriver.toastText()) ? true : null);
        // the PK view: the opponent's name plate
        String plate = untilFrame(() -> {
            android.widget.TextView t = room.findViewById(R.id.tv_pker_userinfo);
            return t != null && t.getText().toString().endsWith("ID:100003") ? t.getText().toString() : null;
        });
        assertTrue(plate, plate.endsWith("ID:100003"));
        assertEquals("Carol ID:100003", plate);

        // gifts during the PK: Dave gives Alice a Heart (10), Bob gives Carol a Rose (1); Alice's bar
        RoomClient dave = client(100004), bob = client(100002);
        dave.enter(RoomDriver.server.state.roomOf(100001).roomid);
        bob.enter(8003);
        gift(dave, 2, 100001);
        gift(bob, 1, 100003);
        PKProgressBar bar = room.findViewById(com.welnetro.solo.R.id.progress);
        untilFrame(() -> bar.getLeftRatio() == 10f / 11 ? true : null);
        AppDriver.screenshot(room, "j12-pk.png");

        // the punish phase: Alice, who invited, may end the PK with the same button; both rooms told
        ImageView phase = room.findViewById(R.id.iv_countdown);
        Drawable.ConstantState punish = room.getDrawable(R.drawable.pic_pk_end_time).getConstantState();
        untilFrame(() -> phase.getDrawable() != null && phase.getDrawable().getConstantState() == punish ? true : null);
        // Alice won the running phase: her first win today pays the server's bonus, told in her chat
        String firstWin = room.getString(R.string.sysinfo_tip_pk_first_win, 50);
        untilFrame(() -> RoomDriver.shows(room.findViewById(R.id.chatlist), firstWin) ? true : null);
        assertEquals(aliceCash + 50, RoomDriver.user(100001).cash);
        AppDriver.tap(room.findViewById(R.id.room_pk));
        byte[] end = runUntil(() -> carol.packets(RoomJobs.PK_END).stream().findFirst().orElse(null));
        assertEquals(100001, ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN).getInt(16));
        assertEquals(10, ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN).getInt(20));

        // a second invite, refused by Carol: Alice is told
        invite(room, carol, 0);
        untilFrame(() -> room.getString(R.string.string_pk_invite_refuse).equals(AppDriver.toastText()) ? true : null);
        // the entrance, opened after the PK, counts today's first win done
        View task = dialogView(room, R.id.tv_pk_task);
        untilFrame(() -> "1/1".contentEquals(((android.widget.TextView) task).getText()) ? true : null);
        // the rules, from the entrance: after a page opened inside them the back arrow steps back; at the rules it closes them
        AppDriver.tap(dialogView(room, R.id.tv_pk_rule));
        PkRuleDialog rule = RoomDriver.fragment(room, PkRuleDialog.class);
        ShadowWebView web = shadowOf((WebView) rule.getDialog().findViewById(R.id.wv_rule));
        web.setCanGoBack(true);
        AppDriver.tap(rule.getDialog().findViewById(R.id.iv_back));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(rule.isAdded() && rule.getDialog().isShowing());
        web.setCanGoBack(false);
        AppDriver.tap(rule.getDialog().findViewById(R.id.iv_back));
        untilFrame(() -> rule.isAdded() ? null : true);
    }

    /** Alice invites Carol from the PK entrance's list; Carol answers (1 accept, 0 refuse). */
    private static void invite(RoomActivity room, RoomClient carol, int yes) throws Exception {
        int before = carol.packets(RoomJobs.PK_INVITE).size();
        // (after a PK the button turns back once the app has the end: clicked again every half second)
        int[] frames = {0};
        AppDriver.tap(untilFrame(() -> {
            View entrance = dialogView(room, R.id.iv_fast_begin);
            if (entrance == null && frames[0]++ % 30 == 0) AppDriver.tap(room.findViewById(R.id.room_pk));
            return entrance;
        }));
        PkFriendFragment friends = RoomDriver.fragment(room, PkFriendFragment.class);
        AppDriver.tap(untilFrame(() -> RoomDriver.item(friends.requireView(), "Carol")).findViewById(R.id.tv_invite));
        byte[] invite = runUntil(() -> carol.packets(RoomJobs.PK_INVITE).size() > before ? carol.packets(RoomJobs.PK_INVITE).get(before) : null);
        byte[] answer = Arrays.copyOfRange(invite, 16, invite.length);
        ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN).putInt(0, yes).putInt(4, 100003).putInt(152, 8003);
        carol.send(RoomJobs.PK_ANSWER, answer);
    }

    private static void gift(RoomClient from, int index, int to) throws Exception {
        byte[] body = new byte[76];
        ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).putInt(12, index).putInt(16, to).putInt(20, 1);
        from.send(RoomJobs.GIFT, body);
    }

    private static RoomActivity aliceGoesLive() {
        MainActivity main = AppDriver.login("100001", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.tap(main.findViewById(R.id.tab_room));
        AppDriver.tap(runUntil(() -> {
            View open = main.findViewById(R.id.open_live);
            return open != null && open.getVisibility() == View.VISIBLE ? open : null;
        }));
        AppDriver.tap(runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null ? d : null;
        }).findViewById(R.id.tv_ok));
        StartingShowActivity start = AppDriver.<StartingShowActivity>open(AppDriver.nextStarted(StartingShowActivity.class)).get();
        ((EditText) start.findViewById(R.id.startingshow_title)).setText("Alice sings");
        AppDriver.tap(start.findViewById(R.id.wish_for_live));
        AppDriver.tap(runUntil(() -> dialogView(start, com.welnetro.solo.R.id.solo_mode_normal)));
        RoomActivity room = AppDriver.<RoomActivity>open(AppDriver.nextStarted(RoomActivity.class)).get();
        untilFrame(() -> RoomDriver.server.state.roomOf(100001) != null ? true : null);
        return room;
    }

    /** A view of a shown dialog fragment of the activity (or of its fragments). */
    private static View dialogView(androidx.fragment.app.FragmentActivity activity, int id) {
        return find(activity.getSupportFragmentManager(), id);
    }

    private static View find(androidx.fragment.app.FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
            View v = f.isAdded() ? find(f.getChildFragmentManager(), id) : null;
            if (v != null) return v;
        }
        return null;
    }
}
