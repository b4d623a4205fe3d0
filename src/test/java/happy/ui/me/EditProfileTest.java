/*
 * Logs in through SettingsTest's meTab as user 100002, opens EditDataActivity and edits each
 * profile field through its dialog or child screen. It then saves and checks both the server
 * record and a reopened editor. Robolectric only records started activities, so the test opens
 * child screens from their recorded intents and returns their results with receiveResult. A
 * picture pick is made by calling the selector's result listener directly. Order matters: the
 * location must be chosen before the save, each wall upload waits for the add slot to come back,
 * and the save on title_right_btn comes after every edit.
 */
package happy.ui.me;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.me.SettingsTest.click;
import static happy.ui.me.SettingsTest.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnetro.solo.ui.activity.LocationAreaActivity;
import com.welnetro.solo.ui.dialog.BirthdayPicker;
import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.entity.UserInformation;
import happy.ui.EditDataActivity;
import happy.ui.EditHeadImageActivity1;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.State;
import stubserver.StubServer;

/**
 * J23: bob edits his profile from the Me tab (nickname, signature, height and weight, location,
 * avatar from the photo grid and from the head editor's gallery pick and crop, two wall photos);
 * the server keeps them and a reopened editor shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    /**
     * Kept so the test can read user 100002's record and wait on its fields.
     */
    private static StubServer server;

    /**
     * Runs once for the class, before the test; the matching AppDriver.stopServer runs once after
     * it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** A picture file, as the gallery or camera would leave one. */
    static File picture(String name, int color) throws IOException {
        // The file sits in the cache directory under the given name, so a second call with the
        // same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64x64 bitmap of one colour, saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Waits for the first fragment of the given type that has a view. Callers can then call
     * findViewById on getView at once.
     */
    static <D extends DialogFragment> D dialog(FragmentActivity activity, Class<D> type) {
        return runUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).filter(d -> d.getView() != null).findFirst().orElse(null));
    }

    /** A second of the user looking at the screen: its frames are drawn (lists lay out their rows). */
    static void frames() {
        // Advances the main looper's clock by one second and runs every message that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The picture selector hands its pick to the listener it was opened with, and closes. */
    static void pick(File file) {
        // Both the path and the real path point at the file, and the size is its length on disk.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setSize(file.length());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Waits until the selector has been opened and its listener set, then delivers the
        // one-item list.
        runUntil(() -> SelectorProviders.getInstance().getSelectorConfig().onResultCallListener).onResult(result);
        // The selector session is ended once the result has been handed over, before the next pick
        // opens a new one.
        SelectorProviders.getInstance().destroy();
    }

    /** Taps the birthday row; the picker, on that date (year, month, day), has its year, month and day wheels and its OK. */
    static View[] birthdayWheels(Activity edit, String[] date) {
        // Waits until the latest dialog is a BirthdayPicker that is showing, then uses its decor
        // view.
        AppDriver.tap(edit.findViewById(R.id.txt_birth_update));
        View picker = runUntil(() -> ShadowDialog.getLatestDialog() instanceof BirthdayPicker && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null);
        // The idle lets the wheels lay out before their current items are read.
        frames();
        // The fourth element is whatever view carries the text OK, used later as the confirm tap.
        View[] wheels = {picker.findViewById(R.id.wheel_picker_date_year_wheel), picker.findViewById(R.id.wheel_picker_date_month_wheel),
                picker.findViewById(R.id.wheel_picker_date_day_wheel), AppDriver.withText(picker, "OK")};
        // Each part is parsed as an integer, so a leading zero in the month or day part does not
        // affect the comparison.
        for (int i = 0; i < 3; i++) {
            assertEquals(Integer.parseInt(date[i]), (int) ((WheelView) wheels[i]).<Integer>getCurrentItem());
        }
        return wheels;
    }

    @Test
    public void editsAreKeptByTheServerAndShownAgain() throws Exception {
        // Grants the image-reading permissions up front, so the pickers opened below can read
        // media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MainActivity main = meTab();
        EditDataActivity edit = click(main, R.id.edit, EditDataActivity.class);
        // These are the seeded values; the location check later requires the new place to differ
        // from Porto.
        assertEquals("Bob", ((TextView) edit.findViewById(R.id.txt_nick)).getText().toString());
        assertEquals("Porto", ((TextView) edit.findViewById(R.id.txt_area)).getText().toString());

        AppDriver.tap(edit.findViewById(R.id.txt_nick_update));
        DialogFragment nick = dialog(edit, happy.dialog.EditTxtDF.class);
        ((EditText) nick.getView().findViewById(R.id.dialog_edit_txt_edit_text)).setText("Bobby J");
        AppDriver.tap(nick.getView().findViewById(R.id.dialog_edit_txt_ok_button));
        AppDriver.tap(edit.findViewById(R.id.txt_sign_update));
        DialogFragment sign = dialog(edit, happy.dialog.EditSignDF.class);
        TextView signSave = sign.getView().findViewById(R.id.edit_sign_title);
        // Waits until the Save title is laid out, shown and worded Save before typing into the
        // field. The 1 is only runUntil's non-null signal.
        runUntil(() -> signSave.getWidth() > 0 && signSave.isShown() && "Save".contentEquals(signSave.getText()) ? 1 : null);
        ((EditText) sign.getView().findViewById(R.id.ed_txt_ed)).setText("Tea and chess");
        // the dialog's title text is its confirm button
        AppDriver.tap(sign.getView().findViewById(R.id.edit_sign_title));
        AppDriver.tap(edit.findViewById(R.id.txt_wandh));
        DialogFragment size = dialog(edit, happy.dialog.EditWeightAndHeightDF.class);
        ((EditText) size.getView().findViewById(R.id.ed_height)).setText("181");
        ((EditText) size.getView().findViewById(R.id.ed_weight)).setText("77");
        AppDriver.tap(size.getView().findViewById(R.id.ed_txt_ok));

        // the location from LocationAreaActivity's list
        LocationAreaActivity area = click(edit, R.id.txt_area_update, LocationAreaActivity.class);
        RecyclerView areas = area.findViewById(com.welnetro.solo.R.id.location_ry);
        // More than one row is needed because row 1 is the one tapped.
        runUntil(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() > 1 ? 1 : null);
        // Lets the list lay out its rows, so findViewHolderForAdapterPosition has a holder for
        // position 1.
        frames();
        AppDriver.tap(areas.findViewHolderForAdapterPosition(1).itemView);
        // The title bar's more view confirms the choice and sets the activity's result.
        AppDriver.tap(((com.welnetro.view.TitleBar) area.findViewById(com.welnetro.solo.R.id.title_bar)).getMBind().titleBarMore);
        // The result intent from the location screen is handed back to the editor as the answer to
        // the request it started.
        Intent location = shadowOf(area).getResultIntent();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, location);
        String place = ((TextView) edit.findViewById(R.id.txt_area)).getText().toString();
        // The editor must now show a non-empty place other than the seeded one; this place is
        // later compared with the server's city.
        assertTrue(place, !place.isEmpty() && !"Porto".equals(place));

        // the avatar (the head tile of the photo grid) and two wall photos, through the picture selector
        State.User bob = server.state.users.get(100002);
        // Position 0 of this grid is the avatar tile, and the last position is the add slot.
        RecyclerView wall = edit.findViewById(R.id.edit_pic_ry);
        frames();
        AppDriver.tap(wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_image));
        pick(picture("head.jpg", Color.RED));
        // The head URL stays empty until the upload is answered.
        runUntil(() -> bob.head.isEmpty() ? null : 1);
        // the avatar again through EditHeadImageActivity1: a wide gallery picture, cropped square, uploaded
        String before = bob.head;
        // Emptied so that getNextStartedActivityForResult yields the head editor's request.
        AppDriver.drainStarted();
        AppDriver.tap(edit.findViewById(R.id.ly_image));
        EditHeadImageActivity1 head = (EditHeadImageActivity1) AppDriver.open(shadowOf(edit).getNextStartedActivityForResult().intent).get();
        AppDriver.tap(head.findViewById(R.id.txt_choice_photo));
        // A 96x64 yellow PNG, wider than tall, is returned as the gallery result's data Uri.
        Bitmap wide = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.YELLOW);
        File widePicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(widePicture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(widePicture)));
        // After the gallery result the head editor starts a crop request. The test opens it and
        // passes the crop's result code and intent straight back.
        Intent cropRequest = shadowOf(head).getNextStartedActivityForResult().intent;
        Activity crop = AppDriver.open(cropRequest).get();
        shadowOf(head).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits for a head URL different from the first upload's one.
        runUntil(() -> bob.head.equals(before) ? null : 1);
        Bitmap uploaded = BitmapFactory.decodeStream(new java.net.URL(bob.head).openStream());
        // The served picture is 64x64, the square of the 96x64 input's shorter side.
        assertEquals(64, uploaded.getWidth());
        assertEquals(64, uploaded.getHeight());
        // opened again, its Back closes it
        AppDriver.tap(edit.findViewById(R.id.ly_image));
        head = (EditHeadImageActivity1) AppDriver.open(shadowOf(edit).getNextStartedActivityForResult().intent).get();
        AppDriver.screenshot(head, "edit-head.png");
        AppDriver.tap(head.findViewById(R.id.img_cancel));
        // The cancel tap makes the head editor finish.
        assertTrue(head.isFinishing());
        // Two uploads: the first picture is green, the second blue. count copies i because the
        // lambda needs an effectively final value.
        for (int i = 1; i <= 2; i++) {
            // the add slot is the last row again once the app has the previous upload's answer
            View add = runUntil(() -> {
                // Each pass idles a second so the grid lays out the latest rows before the last
                // position is read.
                frames();
                RecyclerView.ViewHolder last = wall.findViewHolderForAdapterPosition(wall.getAdapter().getItemCount() - 1);
                return last != null && last.itemView.findViewById(R.id.item_photo_add).isShown() ? last.itemView.findViewById(R.id.item_photo_add) : null;
            });
            AppDriver.tap(add);
            pick(picture("wall" + i + ".jpg", i == 1 ? Color.GREEN : Color.BLUE));
            int count = i;
            // Waits until the server holds as many photos as uploads so far, so the next add tap
            // follows the previous answer.
            runUntil(() -> bob.photos.size() == count ? 1 : null);
        }

        // the birthday: the picker opens on the one shown (bob has none: 20 years ago today), he turns the year wheel 20 years back
        String[] shown = ((TextView) edit.findViewById(R.id.txt_birth)).getText().toString().split("-");
        // The shown birthday is split on "-" into year, month and day, and the picker must open on
        // those values.
        View[] wheels = birthdayWheels(edit, shown);
        // One wheel item is taken as 40 dp, converted to pixels for this display.
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, edit.getResources().getDisplayMetrics());
        // A down, a move of 20 items' height down the screen, and an up drag the year wheel. The
        // assertion below expects the result to be 20 years back.
        wheels[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheels[0].dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + 20 * item, 0));
        wheels[0].dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + 20 * item, 0));
        // Lets the wheel settle before OK is tapped.
        frames();
        AppDriver.tap(wheels[3]);
        String born = ((TextView) edit.findViewById(R.id.txt_birth)).getText().toString();
        // The expected prefix is the year minus 20, then the month parsed as an integer, so a
        // month shown as 03 is expected as 3.
        assertTrue(born, born.startsWith((Integer.parseInt(shown[0]) - 20) + "-" + Integer.parseInt(shown[1]) + "-"));

        // Saves; the wait then lasts until every edited field has reached the server's record.
        AppDriver.tap(edit.findViewById(R.id.title_right_btn));
        runUntil(() -> "Bobby J".equals(bob.nick) && "Tea and chess".equals(bob.sign) && "181".equals(bob.height)
                && "77".equals(bob.weight) && place.equals(bob.city) && born.equals(bob.born) ? 1 : null);

        // reopened, the editor shows what the server keeps
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        // Switching to the Room tab and back to Me after a 300 ms pause makes the Me tab show
        // again.
        AppDriver.runUntil(() -> null, 300);
        AppDriver.tap(main.findViewById(R.id.tab_room));
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        // the profile reloaded from the server (the signature is set by nothing else)
        runUntil(() -> "Tea and chess".equals(UserInformation.getInstance().getUserTrueName()) ? 1 : null);
        assertEquals("Bobby J", ((TextView) main.findViewById(com.welnetro.solo.R.id.nickname)).getText().toString());
        EditDataActivity again = click(main, R.id.edit, EditDataActivity.class);
        assertEquals("Bobby J", ((TextView) again.findViewById(R.id.txt_nick)).getText().toString());
        assertEquals("Tea and chess", ((TextView) again.findViewById(R.id.txt_sign)).getText().toString());
        // Height and weight are shown together as height CM / weight KG.
        assertEquals("181CM/77KG", ((TextView) again.findViewById(R.id.txt_wandh)).getText().toString());
        assertEquals(place, ((TextView) again.findViewById(R.id.txt_area)).getText().toString());
        // head, two photos and the add slot
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.edit_pic_ry)).getAdapter().getItemCount());
        AppDriver.screenshot(again, "edit-profile.png");
        // the picker opens on the kept birthday
        birthdayWheels(again, born.split("-"));
    }
}
