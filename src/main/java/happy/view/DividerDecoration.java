/*
 * Item decoration that gives every item the same line divider, except items before splitPosition,
 * which get a divider built with the builder's default settings.
 */
package happy.view;

import android.content.Context;

import androidx.annotation.ColorInt;

import divider.Divider;
import divider.DividerBuilder;
import divider.ItemDividerDecoration;

public class DividerDecoration extends ItemDividerDecoration {
    Divider firstDivider;
    Divider otherDivider;
    int splitPosition = 0;

    public DividerDecoration(Context context, @ColorInt int color, float height) {
        super(context);
        otherDivider = new DividerBuilder()
                .setLine(true, color, height, 0, 0).create();
    }

    public DividerDecoration(Context context, @ColorInt int color, float height, float leftPadding, float rightPadding) {
        super(context);
        otherDivider = new DividerBuilder()
                .setLine(true, color, height, leftPadding, rightPadding).create();
    }

    public DividerDecoration(Context context) {
        // Defaults to opaque grey 0xFF747474 with a height of 0.5.
        this(context, 0xFF747474, 0.5f);
    }

    @Override
    public Divider getDivider(int itemPosition) {
        // With splitPosition left at its initial 0, no non-negative position is below it, so
        // otherDivider is returned. firstDivider is built lazily once and then reused.
        if(splitPosition > itemPosition){
            if(firstDivider == null) {
                firstDivider = new DividerBuilder()
                        .create();
            }
            return firstDivider;
        }else {
            return otherDivider;
        }
    }

}
