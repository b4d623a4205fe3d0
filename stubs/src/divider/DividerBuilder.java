// Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration, under renamed package `divider`; not served by any registry here): only the members this app calls, written from its callers.
package divider;

import androidx.annotation.ColorInt;

/** Builds a Divider; without setLine the divider has no line. */
public class DividerBuilder {
    private boolean isHave;
    private int color;
    private float heightDp;
    private float startPaddingDp;
    private float endPaddingDp;

    public DividerBuilder setLine(boolean isHave, @ColorInt int color, float heightDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.heightDp = heightDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
        return this;
    }

    public Divider create() {
        return new Divider(isHave, color, heightDp, startPaddingDp, endPaddingDp);
    }
}
