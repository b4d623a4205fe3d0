package happy.util;

import android.content.res.Resources;
import android.util.TypedValue;

import happy.application.AppStatus;

/**
 * Converts a size in a unit to pixels: PixValue.dip.valueOf(16) is 16 dp in px.
 */
public enum PixValue {
    dip(TypedValue.COMPLEX_UNIT_DIP),
    sp(TypedValue.COMPLEX_UNIT_SP);

    private final int unit;

    PixValue(int unit) {
        this.unit = unit;
    }

    public int valueOf(float value) {
        Resources res = AppStatus.instance != null ? AppStatus.instance.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(unit, value, res.getDisplayMetrics()));
    }
}
