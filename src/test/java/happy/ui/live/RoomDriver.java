package happy.ui.live;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.RedPackSendDF;
import happy.service.DownBaseConfigService;
import happy.ui.AppDriver;
import happy.ui.main.MainActivity;
import happy.view.RedInputItem;
import happy.view.giftDialog.GiftDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.RoomClient;
import stubserver.State;
import stubserver.StubServer;

/**
 * Drives the jobs inside a room as a viewer (Bob) does, against stubs/server: the Room tab, the
 * "Live" list, a tap on a room; the room's chat and gift dialogs; a second user through the server.
 */
final class RoomDriver {

    static StubServer server;
    static MainActivity main;

    private RoomDriver() {
    }

    static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    /** The Room tab, the list of the tab at that position, a tap on the room with that title. */
    static void tapRoom(MainActivity main, int tab, String title) {
        AppDriver.tap(main.findViewById(R.id.tab_room));
        TabLayout tabs = runUntil(() -> {
            TabLayout t = main.findViewById(R.id.tabTitle1);
            return t != null && t.getTabCount() > 2 ? t : null;
        });
        tabs.getTabAt(tab).select();
        AppDriver.tap(untilFrame(() -> item(main.findViewById(R.id.home_vp), title)));
    }

    /** Runs the main looper a frame at a time (layout passes, animations) until the value shows. */
    static <T> T untilFrame(Supplier<T> value) {
        return runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return value.get();
        });
    }

    /** The room the app started, a second later asked to enter (as the room does). */
    static ActivityController<RoomActivity> openRoom() {
        Intent room = nextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        ActivityController<RoomActivity> controller = AppDriver.open(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        return controller;
    }

    /** Login, the "Live" list, Alice's live room: entered on the server. */
    static RoomActivity bobInAliceRoom() {
        main = AppDriver.login("100002", "bob12345");
        tapRoom(main, 2, "Alice live");
        RoomActivity activity = openRoom().get();
        runUntil(() -> room(8001).inside.containsKey(100002) ? true : null);
        return activity;
    }

    /** The row (a child of the nearest RecyclerView) showing the text, or the text's own view. */
    static View item(View v, String text) {
        View t = textView(v, text);
        View row = t;
        while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row != null && row.getParent() instanceof RecyclerView ? row : t;
    }

    private static View textView(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text shows somewhere under the view. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a text's character as a finger does (a link's span reads the touch; performClick doesn't reach it). */
    static void tapText(TextView text, int offset) {
        org.junit.Assert.assertTrue("the text is shown, with a size", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1, y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The chat dialog from the bottom bar: a tab (0 public chat, 2 all-room barrage, 3 room barrage), a line, send. */
    static void say(RoomActivity activity, int tab, String line) {
        AppDriver.tap(activity.findViewById(R.id.room_talkBtn));
        Dialog d = ShadowDialog.getLatestDialog();
        if (tab > 0) {
            AppDriver.tap(untilFrame(() -> item(d.findViewById(R.id.indicatorView), activity.getString(tab == 3 ? R.string.room_barrage : R.string.all_barrage))));
        }
        ((EditText) d.findViewById(R.id.chat_txt_editTxt)).setText(line);
        AppDriver.tap(d.findViewById(R.id.btn_send));
    }

    static Dialog giftDialog(RoomActivity activity) throws Exception {
        return giftDialog(() -> AppDriver.tap(activity.findViewById(R.id.room_giftBtn)));
    }

    /** The gift dialog a tap opens (the bottom bar's gift button, the room guide's gift step); the first time the app enqueues the catalogue download, which is run as JobScheduler would. */
    static Dialog giftDialog(Runnable tap) throws Exception {
        tap.run();
        if (gifts() == null) {
            DownBaseConfigService service = Robolectric.buildService(DownBaseConfigService.class).create().get();
            Method work = DownBaseConfigService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent("download_gifts"));
            runUntil(() -> AppStatus.giftList != null && !AppStatus.giftList.isEmpty() ? true : null);
            tap.run();
        }
        return untilFrame(RoomDriver::gifts);
    }

    /** The gift dialog, if it shows (a guide may show over it). */
    static Dialog gifts() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof GiftDialog && d.isShowing()) return d;
        return null;
    }

    /** A gift, then send: the dialog's throttle is waited out. */
    static void sendGift(Dialog gifts, String name) throws InterruptedException {
        AppDriver.tap(untilFrame(() -> item(gifts.getWindow().getDecorView(), name)));
        AppDriver.pastThrottle();
        AppDriver.tap(gifts.findViewById(R.id.sendBtn));
    }

    /** The shown dialog fragment of that class (the room's own or a child of its layer). */
    static <F extends Fragment> F fragment(RoomActivity activity, Class<F> cls) {
        return untilFrame(() -> find(activity.getSupportFragmentManager(), cls));
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
            F child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The red packet gift opens RedPackSendDF: the total, the shares, the seconds, send. */
    static void sendRedPacket(RoomActivity activity, long total, int shares) throws Exception {
        sendGift(giftDialog(activity), "Red packet");
        RedPackSendDF df = fragment(activity, RedPackSendDF.class);
        ((RedInputItem) df.requireView().findViewById(R.id.red_send_total)).getEditext().setText(String.valueOf(total));
        ((RedInputItem) df.requireView().findViewById(R.id.red_send_num)).getEditext().setText(String.valueOf(shares));
        ((RedInputItem) df.requireView().findViewById(R.id.red_send_time)).getEditext().setText("10");
        AppDriver.tap(df.requireView().findViewById(R.id.red_send));
    }

    /** The room layer's no-money dialog is up. */
    static Boolean noMoneyShown(RoomActivity activity) {
        BaseRoomLayerFragment layer = (BaseRoomLayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.view_widgets);
        return layer.moneyLowDialog.isAdded() ? true : null;
    }

    /** The colour a drawable (a picture a view shows) draws at that point, as fractions of its width and height, drawn 64 px square; 0 for none. */
    static int pixel(android.graphics.drawable.Drawable d, float x, float y) {
        if (d == null) return 0;
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect bounds = d.copyBounds();
        d.setBounds(0, 0, 64, 64);
        d.draw(new android.graphics.Canvas(b));
        d.setBounds(bounds);
        return b.getPixel((int) (x * 63), (int) (y * 63));
    }

    static State.Room room(int id) {
        return server.state.rooms.get(id);
    }

    static State.User user(int id) {
        return server.state.users.get(id);
    }

    static RoomClient client(int userIdx) throws Exception {
        return new RoomClient(server, userIdx);
    }
}
