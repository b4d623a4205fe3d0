package beautyconfig;

import android.content.Context;

import happy.dialog.beauty.BeautyParams;
import happy.dialog.beauty.filterAdapter.BaseFilterAdapter;

/**
 * Beauty settings as the beauty dialog reads them: the slider positions (getParams) and the
 * adapter of the filter strip. Both are ready after init().
 */
public abstract class BeautyConfig {
    protected final Context context;
    protected BeautyParams params = new BeautyParams();
    public BaseFilterAdapter filterAdapter;

    public BeautyConfig(Context context) {
        this.context = context;
    }

    public abstract void init();

    public BeautyParams getParams() {
        return params;
    }
}
