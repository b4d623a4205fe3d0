package happy.ui;

import static happy.ui.AppDriver.nextStarted;
import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnetro.solo.ui.activity.ImContentActivity;
import com.zalveren.crystal.R;

import happy.dialog.UserOperateDf;
import happy.entity.AttentionAndFansInfo;
import happy.ui.main.MainActivity;
import happy.ui.main.fragment.RoomFragment;
import happy.view.ReportDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J22: profiles opened from search: Alice's shows her name and fans; bob's own hides the follow
 * button; on Carol's, follow and then unfollow reach the server's state, and two reports from her
 * profile's More menu reach the server, whose answer the app shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    /** Searches the text and opens the first result's profile, once its name shows. */
    private static PersonCenterActivity profile(SearchActivity search, String text, String name) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.search_anchor_list);
        runUntil(() -> results.isShown() && results.getChildCount() > 0
                && name.equals(((AttentionAndFansInfo) results.getAdapter().getItem(0)).nickName) ? true : null);
        AppDriver.drainStarted();
        results.performItemClick(results.getChildAt(0), 0, 0);
        PersonCenterActivity profile = AppDriver.<PersonCenterActivity>open(nextStarted()).get();
        TextView shown = profile.findViewById(R.id.person_center_name);
        runUntil(() -> name.contentEquals(shown.getText()) ? true : null);
        return profile;
    }

    @Test
    public void profilesShowUsersAndFollow() {
        MainActivity main = AppDriver.login("100002", "bob12345");
        RoomFragment room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag(RoomFragment.class.getName());
        AppDriver.drainStarted();
        AppDriver.tap(room.requireView().findViewById(R.id.home_search));
        SearchActivity search = AppDriver.<SearchActivity>open(nextStarted()).get();

        PersonCenterActivity alice = profile(search, "100001", "Alice");
        assertEquals("2", ((TextView) alice.findViewById(R.id.person_center_fan)).getText().toString());
        AppDriver.screenshot(alice, "j22-alice.png");
        // another's profile reads Back and More, not Edit profile
        assertTrue(reads(alice, "Back") && reads(alice, "More") && !reads(alice, "Edit profile"));
        // her profile's Go to the room enters it
        AppDriver.drainStarted();
        AppDriver.tap(alice.findViewById(R.id.person_center_living));
        nextStarted(happy.ui.live.RoomActivity.class);
        assertEquals(100001, happy.entity.RoomConfig.peerid);

        PersonCenterActivity own = profile(search, "100002", "Bob");
        runUntil(() -> null, 1_000);
        assertTrue(own.findViewById(R.id.person_do_follow_root).getVisibility() != View.VISIBLE);
        // one's own reads Edit profile where More was; it opens the editor, Back closes the profile
        assertTrue(reads(own, "Back") && reads(own, "Edit profile") && !reads(own, "More"));
        AppDriver.screenshot(own, "j22-own.png");
        AppDriver.drainStarted();
        AppDriver.tap(own.findViewById(R.id.person_center_edit));
        nextStarted(EditDataActivity.class);
        AppDriver.tap(own.findViewById(R.id.fragment_guard_share_num));
        assertTrue(own.isFinishing());

        PersonCenterActivity carol = profile(search, "Carol", "Carol");
        TextView follow = carol.findViewById(R.id.person_do_follow);
        AppDriver.tap(follow);
        runUntil(() -> server.state.follows(100002, 100003) ? true : null);
        runUntil(() -> carol.getString(R.string.followed).contentEquals(follow.getText()) ? true : null);
        AppDriver.tap(follow);
        runUntil(() -> server.state.follows(100002, 100003) ? null : true);

        // report from her profile: with no reason the dialog asks for one; "Violence" with a text,
        // then "Politics": the server keeps both and the app shows its answer
        Dialog report = reportDialog(carol);
        AppDriver.tap(report.findViewById(R.id.report_btn));
        runUntil(() -> carol.getString(R.string.report_title).equals(AppDriver.toastText()) ? true : null);
        pickReason(report, carol.getString(R.string.report_reason2));
        ((EditText) report.findViewById(R.id.et_report)).setText("shouts at viewers");
        ShadowLooper.idleMainLooper();
        AppDriver.screenshot(report.getWindow().getDecorView(), "j22-report.png");
        ShadowToast.reset();
        AppDriver.tap(report.findViewById(R.id.report_btn));
        runUntil(() -> "Thanks, the report was received".equals(AppDriver.toastText()) ? true : null);
        assertArrayEquals(new String[]{"100002", "100003", "Violence: shouts at viewers"}, server.room.reports.get(0));
        report = reportDialog(carol);
        pickReason(report, carol.getString(R.string.report_reason5));
        ShadowToast.reset();
        AppDriver.tap(report.findViewById(R.id.report_btn));
        runUntil(() -> "Thanks, the report was received".equals(AppDriver.toastText()) ? true : null);
        assertArrayEquals(new String[]{"100002", "100003", "Politics"}, server.room.reports.get(1));

        // a new chat from her profile
        AppDriver.drainStarted();
        AppDriver.tap(carol.findViewById(R.id.person_do_chat));
        assertEquals(ImContentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A word the profile shows with a size (a word whose control is gone has none). */
    private static boolean reads(PersonCenterActivity profile, String word) {
        View v = AppDriver.withText(profile.getWindow().getDecorView(), word);
        return v != null && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The profile's More, then report in the sheet it opens: the report dialog. */
    private static Dialog reportDialog(PersonCenterActivity profile) {
        AppDriver.tap(profile.findViewById(R.id.person_center_more));
        UserOperateDf sheet = runUntil(() -> (UserOperateDf) profile.getSupportFragmentManager().findFragmentByTag("UserOperateDf"));
        View report = runUntil(() -> sheet.getView() != null && sheet.getView().isShown() ? sheet.getView().findViewById(R.id.bottom_handle_report) : null);
        AppDriver.tap(report);
        return runUntil(() -> ShadowDialog.getLatestDialog() instanceof ReportDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /** The row of the reason list with that text, chosen as a tap on it does (the list's item click). */
    private static void pickReason(Dialog report, String reason) {
        ListView reasons = report.findViewById(R.id.report_lv);
        View row = runUntil(() -> AppDriver.withText(reasons, reason));
        while (row.getParent() != reasons) row = (View) row.getParent();
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        reasons.performItemClick(row, reasons.indexOfChild(row) + reasons.getFirstVisiblePosition(), 0);
    }
}
