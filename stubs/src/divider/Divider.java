// Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration, under renamed package `divider`; not served by any registry here): only the members this app calls, written from its callers.
package divider;

import androidx.annotation.ColorInt;

/** The line drawn under one item: whether there is one, its colour, height and side paddings (dp). */
public class Divider {
    final boolean isHave;
    @ColorInt
    final int color;
    final float heightDp;
    final float startPaddingDp;
    final float endPaddingDp;

    Divider(boolean isHave, @ColorInt int color, float heightDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.heightDp = heightDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
