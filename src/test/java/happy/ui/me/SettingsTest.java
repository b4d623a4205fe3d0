package happy.ui.me;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static happy.ui.me.MeTabTest.fetch;
import static happy.ui.me.EditProfileTest.frames;
import static happy.ui.me.MeTabTest.openedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.solo.ui.activity.BlackListActivity;
import com.welnetro.solo.ui.dialog.ConfirmDF;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.UserOperateDf;

import happy.ui.AboutActivity;
import happy.ui.AppDriver;
import happy.ui.LanguageActivity;
import happy.ui.MyPrivilegeActivity;
import happy.ui.NewLogin;
import happy.ui.PermissionActivity;
import happy.ui.PersonCenterActivity;
import happy.ui.PersonSetttingActivity;
import happy.ui.PrivateSettingActivity;
import happy.ui.SearchActivity;
import happy.ui.Start;
import happy.ui.main.MainActivity;
import happy.ui.main.fragment.RoomFragment;
import happy.util.AppConfigManager;
import happy.util.Utility;
import happy.util.prefs.LevelEffectPrefs;
import happy.util.prefs.UserPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * J27 (and J36's real-name page): from the Me tab's settings, privacy, permissions and about open
 * their server pages; bob blocks Dave from his profile, the block list shows him and lets him
 * back; logout clears the saved account; a language row saves its code and restarts the app in
 * it, at the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** Logs bob in and opens the Me tab. */
    static MainActivity meTab() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        AppDriver.tap(main.findViewById(R.id.tab_personinfoBtn));
        runUntil(() -> "Bob".contentEquals(((TextView) main.findViewById(com.welnetro.solo.R.id.nickname)).getText()) ? 1 : null);
        return main;
    }

    static <A extends Activity> A click(Activity from, int id, Class<A> screen) {
        AppDriver.drainStarted();
        AppDriver.tap(from.findViewById(id));
        return screen.cast(AppDriver.open(nextStarted(screen)).get());
    }

    /** Clicks a view and returns the URL the page it opens loads. */
    static String pageOf(Activity from, int id) {
        AppDriver.drainStarted();
        AppDriver.tap(from.findViewById(id));
        return openedUrl(nextStarted());
    }

    @Test
    public void settingsRunFromTheMeTab() throws Exception {
        MainActivity main = meTab();
        PersonSetttingActivity settings = click(main, R.id.lc_setting, PersonSetttingActivity.class);
        frames();

        // change password (bob signed in with his account): the server's page
        AppDriver.drainStarted();
        AppDriver.tap(settings.findViewById(R.id.txt_modify_pass));
        assertTrue(fetch(openedUrl(nextStarted()), null).contains("<h1>/live/panels/Modify/index.aspx</h1>"));
        // privileges: bob's level has the level chat bubble; he turns it over
        runUntil(() -> AppConfigManager.getInstances().getLevelConfig());
        MyPrivilegeActivity privileges = click(settings, R.id.tv_privilege, MyPrivilegeActivity.class);
        frames();
        AppDriver.screenshot(privileges, "privileges.png");
        assertEquals(View.GONE, privileges.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, privileges.findViewById(R.id.enter_spend).getVisibility());
        CompoundButton bubble = privileges.findViewById(R.id.chat_spend);
        boolean was = bubble.isChecked();
        AppDriver.tap(bubble);
        assertEquals(!was, (LevelEffectPrefs.Companion.getInstance().currentChatFlags() & 0x10) != 0);

        // privacy: real-name (J36), account write-off, permissions
        PrivateSettingActivity privacy = click(settings, R.id.tv_private, PrivateSettingActivity.class);
        // bob's phone is bound and no id card is stored: real-name opens its agreement page
        assertTrue(fetch(pageOf(privacy, R.id.rl_real_name), null).contains("User: Bob (100002)"));
        assertTrue(fetch(pageOf(privacy, R.id.rl_cancellation), null).contains("<h1>/Live/Panels/AccountWriteOff/AccountWriteOff.aspx</h1>"));
        PermissionActivity permissions = click(privacy, R.id.rl_permission, PermissionActivity.class);
        // the camera is not granted: its item sends to the app's settings page
        TextView camera = permissions.findViewById(R.id.ps_camera).findViewById(R.id.permission_isOn);
        assertEquals(permissions.getString(R.string.go_to_settings), camera.getText().toString());
        AppDriver.drainStarted();
        AppDriver.tap(camera);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        AppDriver.screenshot(permissions, "permissions.png");
        AppDriver.tap(permissions.findViewById(R.id.title_back));
        assertTrue(permissions.isFinishing());
        // about: the privacy clause with bob's id
        AboutActivity about = click(main, R.id.ly_about, AboutActivity.class);
        String clause = pageOf(about, R.id.ly_privacy);
        assertTrue(clause, clause.contains("type=2"));
        assertTrue(fetch(clause, null).contains("User: Bob (100002)"));
        AppDriver.screenshot(about, "about.png");
        AppDriver.tap(about.findViewById(R.id.rl_back));
        assertTrue(about.isFinishing());

        // block list: bob blocks Dave from Dave's profile (found by search), the list shows him, bob lets him back
        RoomFragment room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName());
        AppDriver.tap(main.findViewById(R.id.tab_room));
        SearchActivity search = click(room.requireActivity(), R.id.home_search, SearchActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("Dave");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.search_anchor_list);
        runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1 ? 1 : null);
        AppDriver.drainStarted();
        results.performItemClick(results.getChildAt(0), 0, 0);
        PersonCenterActivity dave = (PersonCenterActivity) AppDriver.open(nextStarted(PersonCenterActivity.class)).get();
        View more = dave.findViewById(R.id.person_center_more);
        runUntil(() -> {
            AppDriver.tap(more);
            return dave.getSupportFragmentManager().findFragmentByTag("UserOperateDf");
        });
        DialogFragment operate = EditProfileTest.dialog(dave, UserOperateDf.class);
        AppDriver.tap(operate.requireView().findViewById(R.id.bottom_handle_seal));
        runUntil(() -> blocked().contains("Dave") ? 1 : null);
        BlackListActivity black = click(settings, R.id.tv_black_list, BlackListActivity.class);
        RecyclerView list = black.findViewById(com.welnetro.solo.R.id.black_ry);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? 1 : null);
        frames();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dave", ((TextView) row.findViewById(com.welnetro.solo.R.id.item_black_name)).getText().toString());
        AppDriver.screenshot(black, "block-list.png");
        AppDriver.tap(row.findViewById(com.welnetro.solo.R.id.item_black_remove));
        DialogFragment confirm = EditProfileTest.dialog(black, ConfirmDF.class);
        AppDriver.tap(confirm.requireView().findViewById(com.welnetro.solo.R.id.df_ok));
        runUntil(() -> list.getAdapter().getItemCount() == 0 ? 1 : null);
        assertEquals("[]", blocked());
        AppDriver.tap(black.findViewById(com.welnetro.baselibs.R.id.left_icon));
        assertTrue(black.isFinishing());

        // logout: the saved account and login are cleared (the restart below then leads to the login screen)
        assertEquals("100002", UserPrefs.getAccount());
        AppDriver.screenshot(settings, "settings.png");
        AppDriver.tap(settings.findViewById(R.id.txt_out));
        assertEquals("", UserPrefs.getAccount());
        assertTrue(UserPrefs.getToken().isEmpty() && !AppStatus.loggedIn);

        // language: the Thai row saves its code and restarts the app in it
        LanguageActivity language = click(settings, R.id.tv_language, LanguageActivity.class);
        AppDriver.drainStarted();
        // the restart ends the process after starting Start: here the exit is refused and seen
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Throwable exit = null;
        try {
            AppDriver.tap(language.findViewById(R.id.tv_thailand));
            for (int i = 0; i < 400 && exit == null; i++) {
                try {
                    AppDriver.runUntil(() -> null, 50);
                } catch (SecurityException e) {
                    exit = e;
                }
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", String.valueOf(exit == null ? null : exit.getMessage()));
        assertEquals("th-th", language.getSharedPreferences("setting_language", Context.MODE_PRIVATE).getString("language", ""));
        Start start = Robolectric.buildActivity(Start.class, nextStarted(Start.class)).setup().get();
        assertEquals("th", start.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("th-th", Utility.language);
        nextStarted(NewLogin.class);
    }

    /** The nicknames of the users bob blocks, as the block list's server answer has them. */
    private static String blocked() {
        try {
            java.util.List<String> names = new java.util.ArrayList<>();
            String json = fetch(server.baseUrl() + "/solo/blacklist", "user_id=100002&page=1");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"nick\":\"([^\"]*)\"").matcher(json);
            while (m.find()) names.add(m.group(1));
            return names.toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
