// Stand-in for Curtain (com.github.soulqw:Curtain; not served by any registry here): only the members this app calls, written from its callers.
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qw.curtain.lib.HollowInfo;

/** Draws the see-through area of one highlighted view (info.targetBound) with the given paint. */
public interface Shape {
    void drawShape(Canvas canvas, Paint paint, HollowInfo info);
}
