package happy.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PKProgressBarTest {

    @Test
    public void ownAnchorStaysOnTheLeft() {
        PKProgressBar bar = new PKProgressBar(RuntimeEnvironment.getApplication());
        assertEquals(0.5f, bar.getLeftRatio(), 0.0001f);
        bar.updateProgress(30, 10, true);
        assertEquals(0.75f, bar.getLeftRatio(), 0.0001f);
        // Not the own anchor's score first: the sides are swapped.
        bar.updateProgress(30, 10, false);
        assertEquals(0.25f, bar.getLeftRatio(), 0.0001f);
    }
}
