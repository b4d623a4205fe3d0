/*
 * Drives the app under Robolectric against a stub server: user 100002 first reads a seeded room's
 * settings as a manager, then creates his own room and uses its owner controls. The single test
 * moves between activities by tapping views, reading started intents with nextStarted and opening
 * them with AppDriver.open. It confirms each effect in the server's State (rooms, managers, locks,
 * background) as well as on screen. dialogView, dialogText and recycler search open
 * dialog-fragment windows or a view tree and return null until a view appears, which suits
 * runUntil's polling; dialogs gathers those windows, and shows checks a loaded image's colour.
 * GoLiveTest also calls dialogView.
 */
package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalveren.crystal.R;

import happy.ui.voice.CreatMyRoomActivity;
import happy.ui.voice.activity.RoomSetActivity;
import happy.ui.voice.activity.SeatNumChangeActivity;
import happy.ui.main.MainActivity;
import happy.ui.live.RoomActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * J16: made a manager of Carol's corner (a seed room), bob reads its type in its settings; then he
 * creates his room from the Room tab (name, label, cover); an emptied name falls back to
 * the hint. The server keeps the room, with the chosen name and label, and lists it; in the room
 * bob renames it and gives it 15 seats through the room settings; as its owner he makes Carol a
 * manager from the online users, locks and unlocks a free seat (one seat dialog), and picks the room's background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRoomTest {

    /**
     * Assigned in startServer before the test runs; read for rooms, users, managers and the
     * per-room state the asserts check.
     */
    private static StubServer server;

    /**
     * Runs once for the class, so the server is up before the test and is stopped by stopServer
     * after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void bobCreatesHisRoom() throws Exception {
        // Logs in as user 100002, whose name the create screen's hint is later expected to contain
        // as "Bob".
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_room));
        // a seed room's settings read its type: made a manager of Carol's corner, bob finds Talk there
        server.live.managers.computeIfAbsent(7003, k -> new java.util.HashSet<>()).add(100002);
        AppDriver.tap(AppDriver.clickable(runUntil(() -> AppDriver.withText(main.getWindow().getDecorView(), "Carol's corner"))));
        org.robolectric.android.controller.ActivityController<FragmentActivity> corner = AppDriver.open(nextStarted(RoomActivity.class));
        // Advancing the main looper 1.1 s lets the room's delayed posts run. The wait after it
        // holds until the app's own room info reports multi-room power, and only then is the
        // manager sheet opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> happy.socket.RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower() ? true : null);
        // The notice button opens the manager sheet; its right-hand item starts the room settings
        // activity.
        AppDriver.tap(corner.get().findViewById(R.id.mul_notice_iv));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(corner.get(), R.id.df_voice_manager_more_right_layout)));
        RoomSetActivity cornerSettings = AppDriver.<RoomSetActivity>open(nextStarted(RoomSetActivity.class)).get();
        runUntil(() -> AppDriver.withText(cornerSettings.findViewById(R.id.activity_room_set_type_text).getRootView(), "Talk"));
        AppDriver.screenshot(cornerSettings, "j16-seed-settings.png");
        cornerSettings.finish();
        // Leaving takes two taps, the close button then the exit confirm. The controller is then
        // driven through pause, stop and destroy so the activity's teardown runs.
        AppDriver.tap(corner.get().findViewById(R.id.voice_room_close));
        AppDriver.tap(runUntil(() -> corner.get().findViewById(R.id.voice_exit_close)));
        corner.pause().stop().destroy();
        // Ternary inverted: null while user 100002 is still inside room 7003, true once the server
        // no longer lists him, so the create flow starts outside any room.
        runUntil(() -> server.state.rooms.get(7003).inside.containsKey(100002) ? null : true);

        // findViewById returns null until the my-room entry is in the hierarchy, hence the
        // polling.
        AppDriver.tap(runUntil(() -> main.<View>findViewById(R.id.room_my_room)));
        Intent create = nextStarted();
        // nextStarted is called without a class here, so the component name is checked explicitly
        // against the create screen.
        assertEquals(CreatMyRoomActivity.class.getName(), create.getComponent().getClassName());
        CreatMyRoomActivity screen = AppDriver.<CreatMyRoomActivity>open(create).get();

        EditText name = screen.findViewById(R.id.creat_room_name);
        // Emptying the name exposes the hint, which must equal create_my_name_default formatted
        // with "Bob"; a real name is typed afterwards.
        name.setText("");
        assertEquals(screen.getString(R.string.create_my_name_default, "Bob"), name.getHint().toString());
        name.setText("Bob's den");

        RecyclerView labels = screen.findViewById(R.id.creat_my_type);
        // Picks the label at adapter position 0; the server is later expected to record labelId 1
        // and tab 1 for the room.
        AppDriver.tap(runUntil(() -> labels.findViewHolderForAdapterPosition(0)).itemView);

        // Granted before the cover tap, because Robolectric answers no permission request and the
        // picker step would otherwise not be reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        AppDriver.tap(screen.findViewById(R.id.creat_cover));
        // Writes an 8x8 ARGB PNG to the cache dir so the picked media points at a readable image
        // file.
        File cover = new File(screen.getCacheDir(), "den.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = LocalMedia.generateLocalMedia(screen, cover.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // Hands the one-item result straight to the picker config's result listener, as a user's
        // choice would. drainStarted then discards any intents started by the cover tap.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        AppDriver.drainStarted();

        View go = screen.findViewById(R.id.creat_btn);
        // Polls until the create button is enabled before tapping it; the room activity it starts
        // is then opened.
        AppDriver.tap(runUntil(() -> go.isEnabled() ? go : null));
        FragmentActivity room = AppDriver.<FragmentActivity>open(nextStarted(RoomActivity.class)).get();
        // roomOfAnchor looks up the room the server made for user 100002; its title, labelId and
        // tab must match the form.
        State.Room den = server.state.roomOfAnchor(100002);
        assertEquals("Bob's den", den.title);
        assertEquals(1, den.labelId);
        assertEquals(1, den.tab);

        // in the room: the manager menu -> room settings -> a new name, then 15 seats
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> den.inside.containsKey(100002) ? true : null);
        // The supplier never yields a value; with the second argument 1_000 the call serves only
        // to let time pass before the manager sheet is opened.
        runUntil(() -> null, 1_000);
        AppDriver.tap(room.findViewById(R.id.mul_notice_iv));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.df_voice_manager_more_right_layout)));
        RoomSetActivity settings = AppDriver.<RoomSetActivity>open(nextStarted(RoomSetActivity.class)).get();
        AppDriver.tap(settings.findViewById(R.id.activity_room_set_name_text));
        // The name row opens an editor dialog; its set button saves the text, and the wait
        // confirms the server's room title changed.
        runUntil(() -> MyRoomTest.<EditText>dialogView(settings, R.id.voice_notic_ed)).setText("Bob's lounge");
        AppDriver.tap(MyRoomTest.<View>dialogView(settings, R.id.voice_notic_set));
        runUntil(() -> "Bob's lounge".equals(den.title) ? true : null);
        AppDriver.tap(settings.findViewById(R.id.activity_room_set_seat_text));
        ActivityController<SeatNumChangeActivity> seatsScreen = AppDriver.open(nextStarted(SeatNumChangeActivity.class));
        SeatNumChangeActivity seats = seatsScreen.get();
        // Each pass advances the looper 50 ms so the seat-count pages get laid out; recycler
        // returns null until a quick-adapter list has children.
        RecyclerView counts = runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the frames that lay the pages out
            return recycler(seats.getWindow().getDecorView());
        });
        // Adapter position 2 followed by the dialog's OK is expected to leave the server's room
        // with mikenum 15.
        AppDriver.tap(runUntil(() -> counts.findViewHolderForAdapterPosition(2)).itemView);
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(seats, R.id.tv_ok)));
        runUntil(() -> den.mikenum == 15 ? true : null);
        // the device turns while the confirm dialog is open: the screen comes back with its seat counts
        AppDriver.tap(runUntil(() -> counts.findViewHolderForAdapterPosition(0)).itemView);
        runUntil(() -> MyRoomTest.<View>dialogView(seats, R.id.tv_ok));
        SeatNumChangeActivity turned = seatsScreen.recreate().get();
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView again = recycler(turned.getWindow().getDecorView());
            return again == null ? null : again.findViewHolderForAdapterPosition(2);
        });
        turned.finish();
        // Finishing the seats screen returns to settings, whose window must now show the text 15.
        runUntil(() -> AppDriver.withText(settings.getWindow().getDecorView(), "15")); // each row beside its label
        AppDriver.screenshot(settings, "j16-settings.png");
        AppDriver.screenshot(room, "j16-room.png");
        // the room's notice from the settings: the editor's Cancel closes it
        AppDriver.tap(settings.findViewById(R.id.activity_room_set_intro_text));
        View cancel = runUntil(() -> MyRoomTest.<View>dialogView(settings, R.id.voice_notic_cancel));
        AppDriver.screenshot(cancel.getRootView(), "j16-notice-edit.png");
        AppDriver.tap(cancel);
        runUntil(() -> MyRoomTest.dialogView(settings, R.id.voice_notic_cancel) == null ? true : null);
        // the owner's More panel: Settings opens the settings menu, My tasks the tasks page, PK the PK dialog
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        View set = runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.more_set));
        AppDriver.screenshot(set.getRootView(), "j16-more.png");
        AppDriver.tap(set);
        // The Settings entry opens a popup window, read back through the application shadow's
        // latest popup. Dismissing it lets the More panel be reopened for the next entry.
        android.widget.PopupWindow menu = runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        runUntil(() -> AppDriver.withText(menu.getContentView(), room.getString(R.string.string_setting)));
        menu.dismiss();
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.more_task)));
        // The tasks entry must add a WebViewDF fragment whose url argument contains DailyTasks.
        runUntil(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof happy.ui.voice.df.WebViewDF
                && f.requireArguments().getString("url").contains("DailyTasks")) ? true : null);
        AppDriver.tap(room.findViewById(R.id.room_moreBtn));
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.more_pk)));
        runUntil(() -> MyRoomTest.dialogView(room, R.id.pk_start));
        // the owner takes a seat: his bar holds Emoji and Mic too, and its action button still reads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Seat index 3 is tapped and the up-seat row chosen; the emoji button becoming shown is
        // taken as the owner being seated.
        AppDriver.tap(VoicePartyTest.find(room.getWindow().getDecorView(), happy.ui.voice.view.SeatContainer.class).getChildAt(3));
        AppDriver.tap(AppDriver.clickable(runUntil(() -> dialogText(room, room.getString(R.string.voice_room_up)))));
        runUntil(() -> room.findViewById(R.id.room_voice_emoil).isShown() ? true : null);
        AppDriver.screenshot(room, "j16-owner-seated.png");

        // the owner's controls: Carol comes in; bob, the owner (leader 105), has the Manage button
        // and, from the online users, makes Carol a manager
        stubserver.RoomClient carol = new stubserver.RoomClient(server, 100003);
        // A separate RoomClient joins as user 100003. It sends a packet built by
        // VoicePartyTest.voice from the room id and the md5 of that user's password as stored on
        // the server.
        carol.send(983041, VoicePartyTest.voice(new int[]{0, den.roomid}, "{\"pwd\":\"" + State.md5(server.state.users.get(100003).pwd) + "\"}"));
        runUntil(() -> den.inside.containsKey(100003) ? true : null);
        // Closing the settings and seats screens leaves the room activity in front; after a short
        // pause its action button must be shown.
        settings.finish();
        seats.finish();
        runUntil(() -> null, 500);
        runUntil(() -> room.findViewById(R.id.room_voice_action).isShown() ? true : null);
        // The live number opens the online users dialog. The row is the parent of the view showing
        // "Carol", found by polling with 50 ms looper steps until the list has it.
        AppDriver.tap(room.findViewById(R.id.livenumberTxt));
        View carolRow = runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView users = MyRoomTest.<RecyclerView>dialogView(room, R.id.voice_users_rl);
            View carolName = users == null ? null : AppDriver.withText(users, "Carol");
            return carolName == null ? null : (View) carolName.getParent();
        });
        View manage = carolRow.findViewById(R.id.voice_item_manager);
        // The owner must see the manage button on that row.
        assertEquals(View.VISIBLE, manage.getVisibility());
        AppDriver.screenshot(carolRow.getRootView(), "j16-members.png");
        AppDriver.tap(manage);
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.member_action_manager)));
        // getOrDefault treats a room with no manager set as empty, so the wait simply keeps
        // polling until user 100003 is added.
        runUntil(() -> server.live.managers.getOrDefault(den.roomid, java.util.Set.of()).contains(100003) ? true : null);
        AppDriver.screenshot(room, "j16-manager.png");

        // the owner locks a free seat, then unlocks it
        happy.ui.voice.view.SeatContainer seatViews = VoicePartyTest.find(room.getWindow().getDecorView(), happy.ui.voice.view.SeatContainer.class);
        // Seat index 4 is free; choosing lock must add key 4 to the server's locks for the room.
        AppDriver.tap(seatViews.getChildAt(4));
        AppDriver.tap(AppDriver.clickable(runUntil(() -> dialogText(room, room.getString(R.string.voice_room_lock)))));
        runUntil(() -> den.locks.containsKey(4) ? true : null);
        AppDriver.screenshot(room, "j16-lock.png");
        AppDriver.tap(seatViews.getChildAt(4));
        String unlock = room.getString(R.string.voice_room_unlock);
        View unlockRow = AppDriver.clickable(runUntil(() -> dialogText(room, unlock)));
        // Counts every open dialog window that shows the unlock text; exactly one means tapping
        // the locked seat did not stack a second seat dialog.
        assertEquals(1, dialogs(room.getSupportFragmentManager()).stream() // one seat dialog, not two
                .filter(d -> AppDriver.withText(d.getWindow().getDecorView(), unlock) != null).count());
        AppDriver.tap(unlockRow);
        runUntil(() -> den.locks.isEmpty() ? true : null);
        runUntil(() -> null, 500);
        // After the unlock, a 500 pause, then no open dialog may still show the unlock text.
        assertEquals(null, dialogText(room, unlock));
        AppDriver.screenshot(room, "j16-unlocked.png");

        // the owner picks a background from the manager menu: the server keeps it and the room shows it
        AppDriver.tap(room.findViewById(R.id.mul_notice_iv));
        // The manager sheet's left item opens the background picker. At least two pictures must be
        // laid out, and the second is tapped only once its image shows colour 0xFF226644.
        AppDriver.tap(runUntil(() -> MyRoomTest.<View>dialogView(room, R.id.df_voice_manager_more_left_layout)));
        RecyclerView pictures = runUntil(() -> {
            RecyclerView r = MyRoomTest.dialogView(room, R.id.voice_pic_ry);
            return r != null && r.getChildCount() > 1 ? r : null;
        });
        runUntil(() -> shows(pictures.getChildAt(1).findViewById(R.id.voice_item_pic), 0xFF226644));
        AppDriver.screenshot(pictures.getRootView(), "j16-pictures.png");
        AppDriver.tap(pictures.getChildAt(1));
        // Waits until the server's background is non-empty and equals the bgUrl held by
        // VoiceViewModel. The path from /audio/ onward is then checked, and bgimgid must be 12.
        runUntil(() -> !den.background.isEmpty() && den.background.equals(happy.ui.voice.VoiceViewModel.roomInfo.bgUrl) ? true : null);
        assertEquals("/audio/picture.png?name=12", den.background.substring(den.background.indexOf("/audio/")));
        assertEquals(12, happy.ui.voice.VoiceViewModel.roomInfo.bgimgid);
        runUntil(() -> shows(room.findViewById(R.id.voiceBg), 0xFF226644));
        AppDriver.screenshot(room, "j16-background.png");
    }

    /** True once the image view shows a loaded picture of that colour, else null. */
    static Boolean shows(android.widget.ImageView image, int colour) {
        // Only a BitmapDrawable counts, and only its top-left pixel is compared with the ARGB
        // colour. Any other drawable or colour gives null, which keeps runUntil polling.
        return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == colour ? true : null;
    }

    /** The view of an open dialog fragment with the given id. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(FragmentActivity activity, int id) {
        // Returns the first view with that id across the windows dialogs lists, in its order. The
        // cast is unchecked, so a wrong V surfaces only where the caller uses the result.
        for (Dialog d : dialogs(activity.getSupportFragmentManager())) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) return (V) v;
        }
        return null;
    }

    /** The shown text of an open dialog fragment, or null. */
    static View dialogText(FragmentActivity activity, String text) {
        // Same search as dialogView but by shown text, returning the first match across open
        // dialog windows.
        for (Dialog d : dialogs(activity.getSupportFragmentManager())) {
            View v = AppDriver.withText(d.getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Adds the dialog of each dialog fragment that has one, then recurses into each added
     * fragment's child manager. Nested dialogs are found too, each parent listed before its
     * children.
     */
    private static List<Dialog> dialogs(FragmentManager fm) {
        List<Dialog> list = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) list.add(((DialogFragment) f).getDialog());
            if (f.isAdded()) list.addAll(dialogs(f.getChildFragmentManager()));
        }
        return list;
    }

    /** The first list of the app's adapters (BaseQuickAdapter) showing items under v. */
    static RecyclerView recycler(View v) {
        // A RecyclerView counts only with a BaseQuickAdapter and at least one laid-out child;
        // otherwise the search continues depth-first through the children in index order.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter
                && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
