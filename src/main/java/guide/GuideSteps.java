package guide;

import com.welnetro.ext.DisplayExtKt;
import com.zalveren.crystal.R;

/**
 * Steps of the watcher's guide in a voice room, by the index of the views the seat screen posts
 * (ViewArrayEvent type 3): the step id, the decoration layout and the corner radius of the
 * highlight. Step 6 (the action button) is added by VoiceLayerFragment itself.
 */
public final class GuideSteps {
    public static final int[] ids = {1};
    public static final int[] layouts = {R.layout.guide_voice_apply_dector};
    public static final int[] offsets = {DisplayExtKt.toPx(25)};

    private GuideSteps() {
    }
}
