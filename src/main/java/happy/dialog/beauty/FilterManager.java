/*
 * Static cache for filter data. The filter list is built lazily from the "filter_portrait" set,
 * with a custom entry at the front and a default entry at the end. A filter path is fetched over
 * HTTP from a configured URL and kept for later reads.
 */
package happy.dialog.beauty;

import android.content.Context;

import com.zalveren.crystal.R;

import beautyfilter.BeautyFilterItem;

import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;

import java.util.List;

import rxhttp.RxHttp;

public class FilterManager {

    /**
     * Filled asynchronously by loadFilterPath; it stays null until a request succeeds.
     */
    private static String filterPath;
    private static List<BeautyFilterItem> filterList;

    /**
     * Returns the name at that position, or null when the value is negative or past the end.
     */
    public static String getFilterName(Context context, int value) {
        getFilterList(context);
        for (int i = 0; i < filterList.size(); i++) {
            if (i == value) {
                return filterList.get(i).name;
            }
        }
        return null;
    }

    /**
     * Rebuilt whenever the cache is empty. N loaded filters become N+2 entries: the custom entry
     * at index 0 and the default entry last.
     */
    public static List<BeautyFilterItem> getFilterList(Context context) {
        if (EmptyUtil.isEmptyCollection(filterList)) {
            filterList = syvavan.senseme.com.effects.utils.d_2.f(context, "filter_portrait");
            filterList.add(0, new BeautyFilterItem(context.getString(R.string.filter_custom), "", null));//自定义
            filterList.add(new BeautyFilterItem(context.getString(R.string.filter_default), "",null));
        }
        return filterList;
    }

    public static String getFilterPath(Context context) {
        return filterPath;
    }

    /**
     * The response body is stored as the path. Errors are swallowed, so a failed request leaves
     * the previous value in place.
     */
    public static void loadFilterPath(Context context) {
        RxHttp.get(BaseConfigManager.getConfigUrl(context, "senseMe"))
                .asString()
                .subscribe(FilterManager::setFilterPath, throwable -> {
                });
    }

    private static void setFilterPath(String filterPath) throws Throwable{
        FilterManager.filterPath = filterPath;
    }

}
