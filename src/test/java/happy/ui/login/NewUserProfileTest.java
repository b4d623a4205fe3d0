/*
 * Drives a brand-new account's first login against the stub server and fills in the profile screen
 * it leads to. The test creates the user directly in the server state and logs in with its idx and
 * password. It expects the profile activity to be the only screen started, then enters a nickname,
 * feeds a PNG through the picture selector's result listener, picks a gender and confirms. The
 * server's user record is then checked field by field, the avatar's bytes are fetched back from
 * its URL, and the Me tab must show the nickname.
 */
package happy.ui.login;

import static happy.ui.AppDriver.findText;
import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalveren.crystal.R;

import happy.ui.AppDriver;
import happy.ui.NewLogin;
import happy.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * J5: a new account's first login opens the profile screen (and not home over it); the save stays
 * off until a gender is picked; a nickname, gender and picked avatar are saved (the avatar uploaded
 * and served back), then home's Me tab shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserProfileTest {
    /**
     * Kept so the test can create a user in the stub server's state and read that same record back
     * after the save.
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

    @Test
    public void firstLoginSavesNameGenderAvatarAndMeShowsThem() throws Exception {
        // The account exists only in the server's state. Its idx fills the number field below, and
        // its nick, sex and head fields are read after the save.
        State.User fresh = server.state.newUser("5550188", "fresh123", "user0188");
        NewLogin login = AppDriver.loginScreen().get();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        AppDriver.tap(login.findViewById(R.id.abroad_account_login_linear));
        ((EditText) login.findViewById(R.id.shuijing_NBExt)).setText(String.valueOf(fresh.idx));
        ((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("fresh123");
        AppDriver.tap(login.findViewById(R.id.shuijing_goBtn));
        // nextStarted returns the first intent the app started, so the class-name check proves the
        // login led straight to the profile screen.
        Intent next = nextStarted();
        assertEquals(RegisterUpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        // The supplier never returns a value, so runUntil only lets the app run for the 2_000
        // span. This gives a late second screen time to be started before the next check.
        runUntil(() -> null, 2_000);
        // The expected value is null: any further started activity, such as home opened over the
        // profile screen, fails with this message.
        assertEquals("a second screen over the profile screen", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Robolectric only records started intents, so the test launches the recorded one itself
        // to get the profile activity.
        RegisterUpdateInfoActivity profile = AppDriver.<RegisterUpdateInfoActivity>open(next).get();
        assertFalse("no save without a gender", profile.findViewById(R.id.register_update_btn).isEnabled());
        ((EditText) profile.findViewById(R.id.register_name)).setText("Frankie");
        // A 32x32 single-colour PNG is written in full before the pick. Its bytes are compared
        // later with what the server serves back.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker ignores a tap within 600 ms of the device's start (its double-tap guard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opening the picker from the avatar header sets the selector's result listener that is
        // called just below.
        AppDriver.tap(profile.findViewById(R.id.register_header));
        LocalMedia picked = new LocalMedia();
        picked.setPath(avatar.getAbsolutePath());
        picked.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // Calling the listener directly with a one-item list delivers the PNG as the user's pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        // The gender tap is what flips the save button from disabled to enabled, as the two
        // assertions around it show.
        AppDriver.tap(profile.findViewById(R.id.register_girl));
        assertTrue(profile.findViewById(R.id.register_update_btn).isEnabled());
        // Clears the recorded intents so that nextStarted after the confirm returns the home
        // screen and not an earlier one.
        AppDriver.drainStarted();
        AppDriver.tap(profile.findViewById(R.id.register_update_btn));
        // The save first shows a dialog; tapping its tv_ok view carries the save through to the
        // server.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppDriver.screenshot(profile, "new-user-profile.png");
        AppDriver.tap(confirm.findViewById(R.id.tv_ok));

        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Frankie", fresh.nick);
        // 2 is the sex value the server holds after the register_girl tap.
        assertEquals(2, fresh.sex);
        // head is a URL the stub server serves; its bytes must equal the file's bytes, so the
        // avatar came back unchanged.
        try (InputStream in = new URL(fresh.head).openStream()) {
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), in.readAllBytes());
        }

        // The home intent is only recorded, so the test launches it itself before tapping the Me
        // tab.
        MainActivity main = AppDriver.<MainActivity>open(home).get();
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        // findText yields null until the nickname is drawn somewhere under the decor view, so
        // runUntil waits for it.
        runUntil(() -> findText(main.getWindow().getDecorView(), "Frankie"));
        AppDriver.screenshot(main, "new-user-me.png");
    }
}
