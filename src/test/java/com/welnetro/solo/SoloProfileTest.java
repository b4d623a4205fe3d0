/*
 * Drives the app under Robolectric against a stub server, end to end. Alice logs in and picks her
 * area in the edit profile's area list, and the server's user record is checked for the saved
 * city. She then opens the 1v1 profile screen, adds photos and greetings, submits, and the
 * server's stored materials and uploaded files are counted. `openProfile` is used for both the
 * first visit and the reopen. `pick` stands in for the picture selector and must follow the tap
 * that opens it.
 */
package com.welnetro.solo;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnetro.solo.ui.activity.LocationAreaActivity;
import com.welnetro.solo.ui.activity.SoloInformationActivity;

import happy.ui.AppDriver;
import happy.ui.EditDataActivity;
import happy.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * J19: Alice's location, picked in the edit profile's area list (the server's areas, narrowed by typing),
 * is saved by the server. Me tab -> 1v1 profile: submitting without photos is refused; two photos and a picture
 * greeting come through the picture selector, two text greetings are typed; the submit uploads
 * them and the server keeps them, and reopening shows them from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloProfileTest {
    /**
     * Set once in the BeforeClass hook and read by the test to inspect what the server stored.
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
     * Taps the Me tab, waits until the 1v1 entry exists, taps it, and opens the
     * SoloInformationActivity that tap started.
     */
    static ActivityController<SoloInformationActivity> openProfile(MainActivity main) {
        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_personinfoBtn));
        AppDriver.tap(runUntil(() -> (View) main.findViewById(com.zalveren.crystal.R.id.ly_1v1)));
        return AppDriver.open(AppDriver.nextStarted(SoloInformationActivity.class));
    }

    /** What the picture selector hands back once a file is picked (a second later, as a user would). */
    static void pick(String name) throws Exception {
        // Reuses the list test's two-second idle of the main looper, so the selector opened by the
        // preceding tap has settled before the result arrives.
        SoloListTest.settle();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a small real file in the cache directory, so the path handed back points at
        // existing bytes that can be uploaded.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Waits until the tap has registered a result listener on the selector config, then feeds
        // it the one-item list as the selector would.
        runUntil(() -> SelectorProviders.getInstance().getSelectorConfig().onResultCallListener).onResult(result);
        // Clearing the listener makes the next `pick` wait for the listener of its own tap instead
        // of calling this one again.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener = null;
    }

    @Test
    public void aliceFillsHerProfileAndSeesItAgain() throws Exception {
        MainActivity main = AppDriver.login("100001", "alice123");
        // Granted before any picture tap, so the selector taps below go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Her location first (Me -> edit profile -> area): the server's areas, narrowed by typing; the pick is saved.
        AppDriver.tap(main.findViewById(com.zalveren.crystal.R.id.tab_personinfoBtn));
        // Clears activities started so far, so the `nextStarted` calls below match only those
        // started by the following taps.
        AppDriver.drainStarted();
        AppDriver.tap(runUntil(() -> (View) main.findViewById(com.zalveren.crystal.R.id.edit)));
        EditDataActivity edit = AppDriver.<EditDataActivity>open(AppDriver.nextStarted(EditDataActivity.class)).get();
        AppDriver.tap(edit.findViewById(com.zalveren.crystal.R.id.txt_area_update));
        LocationAreaActivity area = AppDriver.<LocationAreaActivity>open(AppDriver.nextStarted(LocationAreaActivity.class)).get();
        RecyclerView areas = area.findViewById(com.welnetro.solo.R.id.location_ry);
        // The list first shows all three server areas; typing "Por" then narrows it to the single
        // row asserted next.
        runUntil(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() == 3 ? 1 : null);
        ((EditText) area.findViewById(com.welnetro.solo.R.id.location_area)).setText("Por");
        assertEquals(1, areas.getAdapter().getItemCount());
        SoloListTest.settle();
        AppDriver.tap(areas.findViewHolderForAdapterPosition(0).itemView);
        AppDriver.tap(((com.welnetro.view.TitleBar) area.findViewById(com.welnetro.solo.R.id.title_bar)).getMBind().titleBarMore);
        // Robolectric does not pass results between activities, so the area screen's result intent
        // is handed to the edit screen as the answer to the request it started.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("Porto", ((TextView) edit.findViewById(com.zalveren.crystal.R.id.txt_area)).getText().toString());
        AppDriver.tap(edit.findViewById(com.zalveren.crystal.R.id.title_right_btn));
        runUntil(() -> edit.isFinishing() ? true : null);
        assertEquals("Porto", server.state.users.get(100001).city);

        ActivityController<SoloInformationActivity> profile = openProfile(main);
        SoloInformationActivity info = profile.get();
        // The greeting list is ready once it has at least one row, which is the row the loop's
        // first pass fills without tapping add.
        RecyclerView greets = runUntil(() -> {
            RecyclerView r = info.findViewById(com.welnetro.solo.R.id.info_greet_ty);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 ? r : null;
        });
        AppDriver.tap(info.findViewById(com.welnetro.solo.R.id.info_submit));
        assertEquals("Please add the first picture", AppDriver.toastText());

        AppDriver.tap(info.findViewById(com.welnetro.solo.R.id.info_pic_one));
        pick("first.png");
        AppDriver.tap(info.findViewById(com.welnetro.solo.R.id.info_pic_two));
        pick("second.png");

        // Pass 0 uses the existing row; passes 1 and 2 add a row first. Rows 0 and 1 get the texts
        // "Hello 0" and "Hello 1", and row 2 is switched to picture type and given greet.png. Each
        // row is saved with its own button.
        for (int i = 0; i < 3; i++) {
            if (i > 0) AppDriver.tap(info.findViewById(com.welnetro.solo.R.id.info_greet_add));
            // The supplier never yields a value, so this only lets pending work run for the given
            // span before the layout below.
            runUntil(() -> null, 300);
            greets.measure(0, 0);
            // The tall layout keeps all three rows on screen as children, so child `i` is the row
            // at position `i`.
            greets.layout(0, 0, 1080, 4000);
            View row = greets.getChildAt(i);
            if (i < 2) {
                ((android.widget.EditText) row.findViewById(com.welnetro.solo.R.id.item_greet_ed)).setText("Hello " + i);
            } else {
                AppDriver.tap(row.findViewById(com.welnetro.solo.R.id.info_item_type_pic));
                AppDriver.tap(row.findViewById(com.welnetro.solo.R.id.item_greet_pic));
                pick("greet.png");
            }
            runUntil(() -> null, 300);
            AppDriver.tap(greets.getChildAt(i).findViewById(com.welnetro.solo.R.id.item_greet_save));
        }
        AppDriver.tap(info.findViewById(com.welnetro.solo.R.id.info_submit));
        runUntil(() -> info.isFinishing() ? true : null);

        JsonArray saved = runUntil(() -> server.solo.materials.containsKey(100001)
                ? server.solo.materials.get(100001).getAsJsonArray("material_list") : null);
        // Five entries: the two photos plus the three greetings (2 + 3).
        assertEquals(5, saved.size());
        // Three uploads: first.png, second.png and greet.png; the text greetings send no file.
        assertEquals(3, server.solo.files.size());

        ActivityController<SoloInformationActivity> again = openProfile(main);
        // The reopened screen shows the auditing state once it has loaded the profile the server
        // just stored.
        runUntil(() -> again.get().getString(com.welnetro.solo.R.string.info_auditing).equals(
                ((android.widget.TextView) again.get().findViewById(com.welnetro.solo.R.id.info_state)).getText().toString()) ? true : null);
        AppDriver.screenshot(again.get(), "solo-profile.png");
    }
}
