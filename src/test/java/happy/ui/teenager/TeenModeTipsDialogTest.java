/*
 * Builds a bare activity under the plain Application, shows the tip dialog over it and taps its
 * look view. It then reads the intent Robolectric recorded as that activity's next start, and
 * checks it against UrlBuilder2's teen-mode URL and the teen_mode string.
 */
package happy.ui.teenager;

import happy.ui.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalveren.crystal.R;

import happy.ui.WebViewActivity;
import happy.util.UrlBuilder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Teen mode: the tip dialog's look button opens the teen-mode page in WebViewActivity and
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeenModeTipsDialogTest {

    @Test
    public void lookOpensTeenModePageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TeenModeTipsDialog dialog = new TeenModeTipsDialog(activity);
        dialog.show();

        AppDriver.tap(dialog.findViewById(R.id.tv_look));

        // getNextStartedActivity only sees starts made through this activity, so the dialog must
        // start the page from the context given to its constructor.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlBuilder2.adolescentModelUrl(), next.getStringExtra("weburl"));
        assertEquals(activity.getString(R.string.teen_mode), next.getStringExtra("webtitle"));
        assertFalse(dialog.isShowing());
    }
}
