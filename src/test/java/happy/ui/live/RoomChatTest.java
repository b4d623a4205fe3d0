package happy.ui.live;

import static happy.ui.AppDriver.runUntil;
import static happy.ui.live.RoomDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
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

import stubserver.Crypto;
import stubserver.RoomClient;
import stubserver.RoomJobs;

/** J10: two lines from the chat dialog reach the room's chat list and a second user in the room, Alice's on her chat bubble, Dave's on the plain gray when his bubble's art is no picture, his card with no head frame; an empty line and one over the chat length are refused by the app, the long one kept in the box; an all-room barrage reaches the room for the horn's price, and so does a room barrage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RoomDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void chatInLiveRoom() throws Exception {
        RoomClient dave = client(100004);
        dave.enter(8001);
        RoomActivity activity = bobInAliceRoom();
        View chat = activity.findViewById(R.id.chatlist);
        say(activity, 0, "hello room");
        say(activity, 0, "second line");
        runUntil(() -> shows(chat, "Bob:@Alice, hello room") && shows(chat, "second line") ? true : null);
        assertTrue(dave.texts(RoomJobs.CHAT).contains(Crypto.b64("second line")));
        say(activity, 0, "");
        String empty = activity.getString(R.string.speak_is_empty);
        runUntil(() -> empty.equals(AppDriver.toastText()) ? true : null);
        String tooLong = "x".repeat(101);
        say(activity, 0, tooLong);
        String tooMuch = activity.getString(R.string.speak_is_too_much);
        runUntil(() -> tooMuch.equals(AppDriver.toastText()) ? true : null);
        assertEquals(tooLong, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.chat_txt_editTxt)).getText().toString());
        long cash = user(100002).cash;
        say(activity, 2, "a barrage for all");
        runUntil(() -> dave.texts(RoomJobs.BARRAGE).contains("a barrage for all") ? true : null);
        assertEquals(cash - 5, user(100002).cash);
        say(activity, 3, "a barrage for the room");
        runUntil(() -> dave.texts(RoomJobs.BARRAGE).contains("a barrage for the room") ? true : null);
        // Dave's line: a tap on his name opens his card, its @ the chat input addressed to him; Bob's line with an emoji reaches Dave addressed to him
        // Dave's bubble art is no picture (the car's effect file): his line lies on the plain gray (a crash before)
        happy.entity.ShopEffect odd = new happy.entity.ShopEffect();
        odd.showid = "32";
        odd.png = happy.util.AppConfigManager.getInstances().getShopEffectConfig().car.get(0).svga;
        happy.util.AppConfigManager.getInstances().getShopEffectConfig().chatbubble.add(odd);
        user(100004).chatbubble = "32";
        dave.send(RoomJobs.CHAT, line("hi from Dave"));
        // Alice's line lies on her chat bubble (the shop's bubble_31.png), Dave's on the plain gray
        RoomClient alice = client(100001);
        alice.enter(8001);
        alice.send(RoomJobs.CHAT, line("hi from Alice"));
        untilFrame(() -> AppDriver.findText(chat, "hi from Alice") != null && pixel(row(chat, "hi from Alice").getBackground(), .5f, .5f) == 0xFF7B3EA0 ? true : null);
        untilFrame(() -> AppDriver.findText(chat, "hi from Dave") != null && pixel(row(chat, "hi from Dave").getBackground(), .5f, .5f) == 0xFFB9F7D8 ? true : null);
        AppDriver.screenshot(activity, "room-chat-bubble.png");
        tapText(untilFrame(() -> AppDriver.findText(chat, "hi from Dave")), 1);
        Dialog card = untilFrame(() -> ShadowDialog.getLatestDialog() instanceof PersonInfoDialogNew
                && "Dave".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_username)).getText()) ? ShadowDialog.getLatestDialog() : null);
        // Dave wears no head frame: none asked for (the frame view keeps the address it loads as its tag), none around his head
        ImageView frame = card.findViewById(R.id.head_frame);
        assertNull(frame.getTag());
        untilFrame(() -> frame.getDrawable() != null ? true : null);
        assertEquals(0, Color.alpha(pixel(frame.getDrawable(), 0.05f, 0.5f)));
        AppDriver.screenshot(card.getWindow().getDecorView(), "j10-card.png");
        AppDriver.tap(card.findViewById(R.id.bt_at));
        Dialog input = untilFrame(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        EditText text = input.findViewById(R.id.chat_txt_editTxt);
        assertEquals("@Dave", text.getHint().toString());
        AppDriver.screenshot(input.getWindow().getDecorView(), "j10-at-input.png");
        text.setText("see you \uD83D\uDE00");
        AppDriver.tap(input.findViewById(R.id.btn_send));
        runUntil(() -> java.util.Arrays.stream(dave.texts(RoomJobs.CHAT).split("\n")).anyMatch(t -> t.contains("\"CT\":\"100004\"") && t.contains(Crypto.b64("see you \uD83D\uDE00"))) ? true : null);
        untilFrame(() -> shows(chat, "Bob:@Dave, see you \uD83D\uDE00") ? true : null);
        // Dave's private line to Bob shows in Bob's chat list
        dave.send(RoomJobs.CHAT, whisper(100002, "just for Bob"));
        untilFrame(() -> shows(chat, "just for Bob") ? true : null);
        AppDriver.screenshot(activity, "room-chat.png");
    }

    /** A public line as the chat dialog sends it (ShortHeaderPacket: JSON length @24, the JSON). */
    private static byte[] line(String text) {
        String json = "{\"Tx\":\"" + Crypto.b64(text) + "\"}";
        byte[] line = new byte[28 + json.length()];
        line[24] = (byte) json.length();
        RoomClient.put(line, 28, json);
        return line;
    }

    /** A private line (kind 1 @0) to that user. */
    private static byte[] whisper(int to, String text) {
        String json = "{\"CT\":\"" + to + "\",\"Tx\":\"" + Crypto.b64(text) + "\"}";
        byte[] line = new byte[28 + json.length()];
        line[0] = 1;
        line[24] = (byte) json.length();
        RoomClient.put(line, 28, json);
        return line;
    }

    /** The chat list's row showing that text. */
    private static View row(View chat, String text) {
        return item(chat, AppDriver.findText(chat, text).getText().toString());
    }
}
