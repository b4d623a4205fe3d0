/*
 * Runs one long Robolectric scenario: Alice, a Peer, writes Bob, the app's logged-in user, and the
 * test then works Bob's screens by taps while checking each outcome both on screen and in the
 * server's state. The steps depend on their order: the unlock must be paid before his texts reach
 * Alice, the balance it leaves decides Eva's refused unlock, and the Message tab's rows and the
 * message centre list are reused across steps. Each runUntil lambda returns null until the awaited
 * state holds, and then the value the next step needs. Screens are opened from nextStarted and
 * driven through their ActivityControllers.
 */
package com.welnetro.solo;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.BindingAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import com.welnetro.solo.dataSource.db.ImSource;
import com.welnetro.solo.dataSource.db.entity.ImChatContent;
import com.welnetro.solo.databinding.ImContentFragmentBinding;
import com.welnetro.solo.databinding.ItemImUserListBinding;
import com.welnetro.solo.ui.activity.ImContentActivity;
import com.welnetro.solo.ui.dialog.PayChatDF;
import com.welnetro.solo.ui.dialog.RecordAudioDialog;
import com.welnetro.solo.ui.fragment.ImContentFragment;
import com.welnetro.solo.ui.fragment.ImListFragment;
import com.welnetro.solo.ui.view.RecordAudioView;

import happy.ui.AppDriver;
import happy.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J17: Alice sends Bob two texts; his app receives both over the WebSocket and keeps them in its
 * Room database, the Message tab lists her with two unread, and he answers from the chat screen
 * once he has paid her chat price, then sends her a picture from the picker (uploaded, she is sent
 * its url), a voice message and a gift, and she sends him one; reopened, the chat shows each
 * once. Eva's dearer chat he can't unlock. The system messages screen shows the message the server sent at his login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloChatTest {
    /**
     * Started once for the class; the test reads its users, solo and live state directly to check
     * what the app did.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /**
     * Depth-first in child order, the view itself included; returns the first RecyclerView found,
     * or null if there is none.
     */
    static RecyclerView recycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = recycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Kept as one test because every step builds on the previous ones' login, balance and stored
     * messages.
     */
    @Test
    public void aliceWritesBobWhoReadsAndAnswers() throws Exception {
        // Peer's constructor blocks until her socket is open, so frames sent to her from here on
        // land in her queue.
        Peer alice = new Peer(server, 100001);
        MainActivity main = AppDriver.login("100002", "bob12345");
        Context app = RuntimeEnvironment.getApplication();
        // Form-encoded texts: + is a space and %3F a question mark, which is why the reopened chat
        // lists them as Hi Bob and Free tonight?.
        for (String text : new String[]{"Hi+Bob", "Free+tonight%3F"}) {
            assertEquals(true, alice.post("solo/chat/send", "from_type=0&msg_type=0&msg=" + text
                    + "&duration=0&to_user_id=100002&chat_scenario=2").getAsJsonObject("data").get("send_status").getAsBoolean());
        }
        // Waits on the app's stored unread count, so the Message tab is opened only after both
        // texts are stored.
        runUntil(() -> ImSource.getUnreadCount(app) == 2 ? true : null);

        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_msg));
        ImListFragment chats = SoloCallTest.shown(main.getSupportFragmentManager(), ImListFragment.class);
        RecyclerView rows = recycler(chats.getView());
        // The list fills asynchronously; child 0 is read only once more than one item is present.
        runUntil(() -> rows.getAdapter().getItemCount() > 1 ? true : null);
        rows.requestLayout(); // laid out in its window, as the user sees it
        // Idles the main looper for one 16 ms frame so the requested layout runs and child 0 is
        // bound.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        ItemImUserListBinding row = DataBindingUtil.getBinding(rows.getChildAt(0));
        // The badge counts both unread texts.
        assertEquals("2", row.countText.getText().toString());
        AppDriver.screenshot(main, "solo-chats.png");

        AppDriver.tap(row.getRoot().findViewById(com.welnetro.solo.R.id.item_im));
        ActivityController<ImContentActivity> chat = AppDriver.open(nextStarted(ImContentActivity.class));
        ImContentFragment content = SoloCallTest.shown(chat.get().getSupportFragmentManager(), ImContentFragment.class);
        ImContentFragmentBinding view = DataBindingUtil.getBinding(content.getView());
        // Sent before any unlock, so this send takes the path that raises PayChatDF.
        view.inputEdit.setText("Yes, call me");
        AppDriver.tap(view.sendButton);
        // Bob hasn't unlocked his chat with Alice: the message is refused and he pays her price.
        PayChatDF pay = SoloCallTest.shown(content.getChildFragmentManager(), PayChatDF.class);
        assertEquals("Chat for 100 coins?", ((TextView) pay.getView().findViewById(com.welnetro.solo.R.id.df_msg)).getText().toString());
        AppDriver.screenshot(chat.get(), "solo-chat-pay.png");
        AppDriver.tap(pay.getView().findViewById(com.welnetro.solo.R.id.df_ok));
        // The server's unlock key is the payer's id, a colon, then the other user's id: Bob 100002
        // unlocks Alice 100001.
        runUntil(() -> server.solo.unlockedChats.contains("100002:100001") ? true : null);
        // 200 after paying the 100-coin price; the later check against Eva's price builds on this
        // balance.
        assertEquals(200, server.state.users.get(100002).cash);
        view.inputEdit.setText("Call me at 9");
        AppDriver.tap(view.sendButton);
        // Only after the unlock does his text reach Alice, as a frame with sub code 1001001.
        assertEquals("Call me at 9", alice.next(1001001).get("msg").getAsString());

        // A picture from the picker (its result as the picker hands it back): uploaded, and Alice
        // is sent its url, which serves the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ArrayList<View> pictureButton = new ArrayList<>();
        // Finds the picture button by content description; the voice and gift buttons below are
        // found the same way.
        content.getView().findViewsWithText(pictureButton, "Picture", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppDriver.tap(pictureButton.get(0));
        // A real 120 by 80 PNG in the cache dir, so the uploaded and downloaded bytes can be
        // compared one for one.
        File picture = new File(app.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(255, 140, 0));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(app, picture.getAbsolutePath());
        // Waits until the picker has registered its result listener, then hands it the one file as
        // its result.
        runUntil(() -> SelectorProviders.getInstance().getSelectorConfig().onResultCallListener)
                .onResult(new ArrayList<>(Collections.singletonList(media)));
        AppDriver.drainStarted();
        // The newest message on the server must be type 1, the picture, before Alice's frame is
        // read; the voice step checks type 2 the same way.
        runUntil(() -> server.solo.messages.get(server.solo.messages.size() - 1).type == 1 ? true : null);
        JsonObject received = alice.next(1001001);
        assertEquals(1, received.get("msgType").getAsInt());
        String url = received.get("msg").getAsString();
        // Fetching the url must return exactly the bytes of the file that was picked.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // His chat, scrolled to its end, shows the picture it sent.
        runUntil(() -> {
            // Scrolls and idles on each round, because the new item and its image load
            // asynchronously; it stops once an item's picture is shown, has a drawable and is laid
            // out wider than zero.
            view.chatList.scrollToPosition(view.chatList.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (int i = 0; i < view.chatList.getChildCount(); i++) {
                android.widget.ImageView shown = view.chatList.getChildAt(i).findViewById(com.welnetro.solo.R.id.item_content_pic);
                if (shown != null && shown.isShown() && shown.getDrawable() != null && shown.getWidth() > 0) return true;
            }
            return null;
        });
        AppDriver.screenshot(chat.get(), "solo-chat.png");

        // A voice message: held down on the recorder and let go; here the recorder writes nothing,
        // so the recording is the test's. Uploaded, and Alice is sent its url and length.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArrayList<View> voiceButton = new ArrayList<>();
        content.getView().findViewsWithText(voiceButton, "Voice", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppDriver.tap(voiceButton.get(0));
        RecordAudioDialog recorder = SoloCallTest.shown(content.getChildFragmentManager(), RecordAudioDialog.class);
        RecordAudioView mic = recorder.getView().findViewById(com.welnetro.solo.R.id.record_audio_view);
        // Both events share this down time, as one gesture's MotionEvents do.
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holds two seconds of looper time between down and up; the frame Alice gets must report a
        // duration above zero.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        AppDriver.screenshot(recorder.getView(), "solo-chat-recording.png");
        byte[] voice = "voice message recorded".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Written at the view's own file path between down and up, so the upload on release sends
        // these bytes.
        Files.write(new File(mic.getFilePath()).toPath(), voice);
        // ACTION_UP at the current uptime ends the hold and sends the recording.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        runUntil(() -> server.solo.messages.get(server.solo.messages.size() - 1).type == 2 ? true : null);
        JsonObject spoken = alice.next(1001001);
        assertEquals(2, spoken.get("msgType").getAsInt());
        // The duration rides along with the voice url in the same frame.
        assertTrue(spoken.get("duration").getAsLong() > 0);
        try (InputStream in = new URL(spoken.get("msg").getAsString()).openStream()) {
            assertArrayEquals(voice, in.readAllBytes());
        }
        runUntil(() -> {
            view.chatList.scrollToPosition(view.chatList.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (int i = 0; i < view.chatList.getChildCount(); i++) {
                // Same wait as for the picture, here for the voice item's view.
                View shown = view.chatList.getChildAt(i).findViewById(com.welnetro.solo.R.id.item_content_voice);
                if (shown != null && shown.isShown() && shown.getWidth() > 0) return true;
            }
            return null;
        });
        AppDriver.screenshot(chat.get(), "solo-chat-voice.png");

        // A gift from the chat (Gift, Rose, Send) is sent to both of them once; Alice's gift back
        // shows beside his, once each.
        ArrayList<View> giftButton = new ArrayList<>();
        content.getView().findViewsWithText(giftButton, "Gift", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // sendGift loads the gift catalogue on first use, picks Rose and presses Send.
        SoloCallTest.sendGift(giftButton.get(0), "Rose");
        // Both gift frames use sub code 1001002; fromIdx tells his gift from hers.
        assertEquals("100002", alice.next(1001002).get("fromIdx").getAsString());
        // prop_num=2 sets her gift apart from his single Rose in the checks below.
        alice.post("solo/gift/send", "prop_id=1&prop_num=2&to_user_id=100002&chat_scenario=2");
        assertEquals("100001", alice.next(1001002).get("fromIdx").getAsString());
        BindingAdapter shownChat = (BindingAdapter) view.chatList.getAdapter();
        List<String> gifts = runUntil(() -> {
            List<String> g = new ArrayList<>();
            for (Object m : shownChat.getModels()) {
                // Models with msgType 4 are gifts; each is rendered as sender, gift name and
                // count, as in 100001 Rose x2.
                if (m instanceof ImChatContent && ((ImChatContent) m).getMsgType() == 4) g.add(((ImChatContent) m).getFromIdx() + " " + ((ImChatContent) m).getPropName() + " x" + ((ImChatContent) m).getPropNum());
            }
            return g.size() >= 2 ? g : null;
        });
        // Exactly two entries in order of arrival, so neither gift was added twice.
        assertEquals(Arrays.asList("100002 Rose x1", "100001 Rose x2"), gifts);
        runUntil(() -> {
            view.chatList.scrollToPosition(view.chatList.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // RoseX2 is the label drawn for her gift of two.
            TextView shown = AppDriver.findText(view.chatList, "RoseX2");
            return shown != null && shown.isShown() && shown.getWidth() > 0 ? shown : null;
        });
        AppDriver.screenshot(chat.get(), "solo-chat-gift.png");
        // More (at the top, not under Back) opens the block and report sheet; Back closes the chat.
        AppDriver.tap(view.moreButton);
        // dismissNow closes the sheet at once, so the Back tap reaches the activity.
        SoloCallTest.shown(content.getChildFragmentManager(), happy.dialog.UserOperateDf.class).dismissNow();
        AppDriver.tap(chat.get().findViewById(com.welnetro.solo.R.id.im_back));
        // Back finishes the chat activity rather than only closing the fragment.
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();

        // Reopened from the Message tab, the chat shows each message once.
        rows.measure(0, 0);
        // Laid out by hand at 1080 by 1920 so child 0 of the tab's list has a bound row to tap
        // again.
        rows.layout(0, 0, 1080, 1920);
        AppDriver.tap(rows.getChildAt(0).findViewById(com.welnetro.solo.R.id.item_im));
        ActivityController<ImContentActivity> again = AppDriver.open(nextStarted(ImContentActivity.class));
        ImContentFragment reopened = SoloCallTest.shown(again.get().getSupportFragmentManager(), ImContentFragment.class);
        BindingAdapter history = (BindingAdapter) ((ImContentFragmentBinding) DataBindingUtil.getBinding(reopened.getView())).chatList.getAdapter();
        // Eight entries: four texts, the picture url, the voice url and two gifts.
        List<String> texts = runUntil(() -> {
            List<String> t = new ArrayList<>();
            // The models can be null before the history has loaded.
            for (Object m : history.getModels() == null ? new ArrayList<>() : history.getModels()) {
                if (m instanceof ImChatContent) t.add(((ImChatContent) m).getMsgType() == 4 ? "gift from " + ((ImChatContent) m).getFromIdx() : ((ImChatContent) m).getMsg());
            }
            return t.size() >= 8 ? t : null;
        });
        // Sorted so display order doesn't matter; texts compare decoded, and the picture and voice
        // compare as their urls.
        Collections.sort(texts);
        assertEquals(Arrays.asList("Call me at 9", "Free tonight?", "Hi Bob", "Yes, call me", "gift from 100001", "gift from 100002",
                url, spoken.get("msg").getAsString()), texts);
        RecyclerView againList = ((ImContentFragmentBinding) DataBindingUtil.getBinding(reopened.getView())).chatList;
        runUntil(() -> {
            againList.scrollToPosition(history.getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            TextView shown = AppDriver.findText(againList, "RoseX2");
            return shown != null && shown.isShown() ? shown : null;
        });
        AppDriver.screenshot(again.get(), "solo-chat-again.png");
        again.pause().stop().destroy();

        // Eva writes him; her chat costs more than he has left, and his unlock is refused.
        Peer eva = new Peer(server, 200002);
        // Her text gives Bob a chat row with her in the Message tab.
        eva.post("solo/chat/send", "from_type=0&msg_type=0&msg=Hello+from+Eva&duration=0&to_user_id=100002&chat_scenario=2");
        // Lays the list out again on each round, since her row appears only after the text
        // arrives.
        AppDriver.tap(AppDriver.clickable(runUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return AppDriver.withText(rows, "Eva");
        })));
        ActivityController<ImContentActivity> evaChat = AppDriver.open(nextStarted(ImContentActivity.class));
        ImContentFragment evaContent = SoloCallTest.shown(evaChat.get().getSupportFragmentManager(), ImContentFragment.class);
        ImContentFragmentBinding evaView = DataBindingUtil.getBinding(evaContent.getView());
        evaView.inputEdit.setText("Hi Eva");
        AppDriver.tap(evaView.sendButton);
        PayChatDF evaPay = SoloCallTest.shown(evaContent.getChildFragmentManager(), PayChatDF.class);
        // Her price of 250 is above the 199 he has left.
        assertEquals("Chat for 250 coins?", ((TextView) evaPay.getView().findViewById(com.welnetro.solo.R.id.df_msg)).getText().toString());
        AppDriver.tap(evaPay.getView().findViewById(com.welnetro.solo.R.id.df_ok));
        // The refusal reaches Bob only as this toast.
        runUntil(() -> "Not enough coins".equals(AppDriver.toastText()) ? true : null);
        AppDriver.screenshot(evaChat.get(), "solo-chat-refused.png");
        // The refused unlock charged nothing and recorded no unlock key for Eva.
        assertEquals(199, server.state.users.get(100002).cash);
        assertFalse(server.solo.unlockedChats.contains("100002:200002"));
        evaChat.pause().stop().destroy();
        eva.close();

        // The server's system message (sent at the socket login) under the Assistant row.
        RecyclerView centre = main.findViewById(com.zalveren.crystal.R.id.view_message).findViewById(com.zalveren.crystal.R.id.recycler_view);
        // Laid out by hand so position 1 has a view holder to tap; position 0 is the Interactions
        // row checked below.
        centre.measure(0, 0);
        centre.layout(0, 0, 1080, 1920);
        AppDriver.tap(centre.findViewHolderForAdapterPosition(1).itemView.findViewById(com.zalveren.crystal.R.id.root_view));
        ActivityController<happy.ui.im.MsgContentActivity> system = AppDriver.open(nextStarted(happy.ui.im.MsgContentActivity.class));
        happy.ui.im.SystemContentFragment list = SoloCallTest.shown(system.get().getSupportFragmentManager(), happy.ui.im.SystemContentFragment.class);
        RecyclerView messages = recycler(list.getView().findViewById(com.zalveren.crystal.R.id.view_message));
        // Exactly one system message, the one sent at his socket login.
        runUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1 ? true : null);
        runUntil(() -> {
            // One frame of idling per round lets the item bind before its text is searched.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return AppDriver.findText(messages, "Welcome to 1v1 calls") != null ? true : null;
        });
        AppDriver.screenshot(system.get(), "system-message.png");
        AppDriver.tap(system.get().findViewById(com.zalveren.crystal.R.id.iv_return));
        assertTrue(system.get().isFinishing());
        alice.close();

        // Interactions: Alice's and Carol's rooms invite Bob to be a member, as their apps would.
        for (int anchor : new int[]{100001, 100003}) {
            // Each stream is opened and closed only to make the GET; the response body is not
            // read.
            new java.net.URL(server.baseUrl() + "/audio/notifyjoinmember?fromuseridx=" + anchor + "&useridx=100002&zbidx=" + anchor + "&type=2")
                    .openStream().close();
        }
        android.view.View interactions = runUntil(() -> {
            RecyclerView.ViewHolder h = centre.findViewHolderForAdapterPosition(0);
            // The Interactions row's unread badge reaches 2, one per invite.
            return h != null && "2".contentEquals(((android.widget.TextView) h.itemView.findViewById(com.zalveren.crystal.R.id.tv_unread)).getText()) ? h.itemView : null;
        });
        assertEquals("Interactions", ((android.widget.TextView) interactions.findViewById(com.zalveren.crystal.R.id.tv_title)).getText().toString());
        AppDriver.screenshot(main, "interactions-tab.png");
        AppDriver.tap(interactions.findViewById(com.zalveren.crystal.R.id.root_view));
        ActivityController<happy.ui.im.activity.InteractionContentActivity> inter = AppDriver.open(nextStarted(happy.ui.im.activity.InteractionContentActivity.class));
        RecyclerView invites = runUntil(() -> {
            RecyclerView r = recycler(inter.get().getWindow().getDecorView());
            // Both items must be laid out as children, since the rows are found below by their
            // text.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == 2 && r.getChildCount() == 2 ? r : null;
        });
        android.view.View fromAlice = AppDriver.findText(invites, "Alice invites you to be a member");
        android.view.View fromCarol = AppDriver.findText(invites, "Carol invites you to be a member");
        AppDriver.screenshot(inter.get(), "interactions.png");
        // Each row is the grandparent of its text view, the level that holds the time, accept and
        // refuse views.
        android.view.View aliceRow = (android.view.View) fromAlice.getParent().getParent();
        android.view.View carolRow = (android.view.View) fromCarol.getParent().getParent();
        // The invite row shows a time.
        assertEquals(false, ((android.widget.TextView) aliceRow.findViewById(com.zalveren.crystal.R.id.item_inter_time)).getText().toString().isEmpty());
        AppDriver.tap(aliceRow.findViewById(com.zalveren.crystal.R.id.item_inter_ok));
        AppDriver.tap(carolRow.findViewById(com.zalveren.crystal.R.id.item_inter_refuse));
        // Accepting adds Bob to the server's member set under 7001, read with an empty default
        // until that set exists.
        runUntil(() -> server.live.members.getOrDefault(7001, java.util.Set.of()).contains(100002) ? true : null);
        // Both rows show Handled once answered, and no Deny button remains.
        runUntil(() -> AppDriver.withText(invites, "Handled") != null && AppDriver.findText(invites, "Deny") == null ? true : null);
        // The refused invite must not add him under 7003.
        assertEquals(false, server.live.members.getOrDefault(7003, java.util.Set.of()).contains(100002));
        AppDriver.screenshot(inter.get(), "interactions-answered.png");
        AppDriver.tap(inter.get().findViewById(com.welnetro.baselibs.R.id.left_icon));
        // The left icon finishes the interactions screen.
        assertTrue(inter.get().isFinishing());
    }
}
