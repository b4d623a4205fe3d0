/*
 * Bob enters Alice's live room and taps her avatar; the test then checks the card the server
 * fills, her head frame's pixels, and the follow button's round trip to the server. The card is
 * then closed, blocked and reopened, and its Report entry opens the report dialog. Each wait
 * advances the main looper until a condition holds, so the steps must run in order.
 */
package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.dialog.PersonInfoDialogNew;
import happy.ui.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J22: in Alice's room a tap on her avatar opens her card from the server, her head in her frame; its follow button unfollows her there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomCardTest {

    /**
     * One stub server serves every test in the class and is stopped after all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void userCardShowsAndUnfollows() {
        RoomActivity activity = bobInAliceRoom();
        AppDriver.tap(activity.findViewById(R.id.peerimage));
        // The card's contents come from the server, so frames are run until the newest dialog is
        // the card.
        Dialog card = untilFrame(() -> ShadowDialog.getLatestDialog() instanceof PersonInfoDialogNew ? ShadowDialog.getLatestDialog() : null);
        TextView name = card.findViewById(R.id.tv_username);
        TextView follow = card.findViewById(R.id.bt_concern);
        String followed = activity.getString(R.string.followed);
        // The follow label mirrors the server's state: "followed" here means Bob follows Alice
        // before the tap.
        untilFrame(() -> "Alice".contentEquals(name.getText()) && followed.contentEquals(follow.getText()) ? true : null);
        // her head frame (the shop's frame_21.png, a pink ring) lies around her head, clear inside
        ImageView frame = card.findViewById(R.id.head_frame);
        // pixel draws at 64 px, so (0.05, 0.5) samples column 3, row 31: the ring's left edge. The
        // frame loads later, hence the wait.
        untilFrame(() -> pixel(frame.getDrawable(), 0.05f, 0.5f) == 0xFFE91E63 ? true : null);
        assertEquals(0, Color.alpha(pixel(frame.getDrawable(), 0.5f, 0.5f)));
        AppDriver.screenshot(activity, "j22-room-card.png");
        AppDriver.tap(follow);
        // Polls the server until Bob no longer follows Alice.
        runUntil(() -> server.state.follows(100002, 100001) ? null : true);
        untilFrame(() -> activity.getString(R.string.follow).contentEquals(follow.getText()) ? true : null);
        // Block: the server blocks her, her card again reads Already blocked; Report opens the report dialog
        AppDriver.tap(card.findViewById(R.id.ll_blacklist));
        runUntil(() -> activity.getString(R.string.action_success).equals(AppDriver.toastText()) ? true : null);
        AppDriver.tap(activity.findViewById(R.id.peerimage));
        // Excludes the first card so a stale dialog is not taken for the reopened one.
        Dialog again = untilFrame(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog() instanceof PersonInfoDialogNew ? ShadowDialog.getLatestDialog() : null);
        TextView block = again.findViewById(R.id.tv_add_black);
        untilFrame(() -> activity.getString(R.string.add_black_already).contentEquals(block.getText()) ? true : null);
        AppDriver.screenshot(again.getWindow().getDecorView(), "j22-card-blocked.png");
        AppDriver.tap(again.findViewById(R.id.ll_report));
        untilFrame(() -> ShadowDialog.getLatestDialog() instanceof happy.view.ReportDialog ? true : null);
    }
}
