package guide;

import com.welnetro.ext.DisplayExtKt;
import com.zalveren.crystal.R;

/**
 * Steps of the gift-dialog guide in a video room, by the index of the views the gift dialog posts
 * (ViewArrayEvent type 2: package tab, gift tab, send button, upgrade button): the step id, the
 * decoration layout and the corner radius of the highlight.
 */
public final class GuideConfig {
    public static final int[] STEP_IDS = {4, 5, 6, 7};
    public static final int[] LAYOUT_RES = {R.layout.guide_gift_dector, R.layout.guide_gift_dector,
            R.layout.guide_gift_dector, R.layout.guide_gift_dector};
    public static final int[] POSITIONS = {DisplayExtKt.toPx(25), DisplayExtKt.toPx(25),
            DisplayExtKt.toPx(25), DisplayExtKt.toPx(25)};

    private GuideConfig() {
    }
}
