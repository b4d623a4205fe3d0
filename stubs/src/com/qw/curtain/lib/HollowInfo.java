// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib;

import android.graphics.Rect;
import android.view.View;

import com.qw.curtain.lib.shape.Shape;

/** The see-through area of one highlighted view. */
public class HollowInfo {
    /** Offset directions of withOffset, as this app's build of the library numbers them. */
    public static final int VERTICAL = 1 << 29;
    public static final int HORIZONTAL = 1 << 30;

    public View targetView;
    /** Where the area lies on the screen, set when the guide is laid out. */
    public Rect targetBound;
    public int padding;
    public Shape shape;
    int offset;
    int direction;
    DecorInfo decor;

    public HollowInfo(View targetView) {
        this.targetView = targetView;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setOffset(int offset, int direction) {
        this.offset = offset;
        this.direction = direction;
    }
}
