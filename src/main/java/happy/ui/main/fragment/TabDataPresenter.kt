/*
 * Loads the home tab list from the server, parses the JSON into TabTitleInfo objects and passes
 * them to value.onTabsLoaded. requestTabs fetches tabListUrl and handles the result on the main
 * thread. A decryptable body is applied and sets the shared tabsLoaded flag to true. An
 * undecryptable body or a request error applies the local fallback JSON and leaves the flag false.
 * applyDefaultTabs pushes the default JSON without any request and never touches the flag.
 */
package happy.ui.main.fragment

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import happy.entity.TabTitleInfo
import happy.ui.base.BaseValueHolder
import happy.util.GeneralUtils
import happy.util.Logger
import happy.util.UrlBuilder2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import rxhttp.RxHttp

/**
 * 请求首页 tab 数据并交给 view 显示
 */
class TabDataPresenter(view: RoomBaseFragment) : BaseValueHolder<RoomBaseFragment>(view) {
    private var defaultTabJson = "[{\"title\":\"call\",\"type\":1000}]"
    private var fallbackTabJson = "[{\"title\":\"Recommend\",\"type\":0}]"

    /**
     * 一个 bool 值：是否自动加载 tab 数据并分发，默认没有加载到
     */
    companion object {
        /**
         * Lives in the companion object, so every presenter instance shares it; the fetch
         * callbacks write it on the main thread.
         */
        private var tabsLoaded = false;

        fun isTabsLoaded(): Boolean {
            return tabsLoaded
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchTabs(url: String, fallbackJson: String) {
        RxHttp.get(url)
            .asJSONObject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data -> onTabsFetched(fallbackJson, data) }, { err -> onTabsFetchError(fallbackJson, err) })
    }

    /**
     * 远程修改 tab list，如果解析失败则用本地默认数据
     */
    private fun onTabsFetched(fallbackJson: String, data: JSONObject) {
        // A null result from decryptResponse is handled as a failed parse and falls back to the
        // local JSON.
        val json = GeneralUtils.decryptResponse(data)
        if (json != null) {
            // Set before onTabsLoaded runs, so the view already sees the tabs as loaded. On the
            // failure paths it is cleared only after onTabsLoaded.
            tabsLoaded = true;
            applyTabData(json)
        } else {
            applyTabData(fallbackJson)
            tabsLoaded = false; // 解析失败则用本地的，并且不设为 true
        }
    }

    private fun onTabsFetchError(fallbackJson: String, err: Throwable) {
        applyTabData(fallbackJson)
        tabsLoaded = false // 接口失败则用本地的
    }

    /**
     * Every path, whether success, fallback or default, ends here, so each fetch or
     * applyDefaultTabs call delivers exactly one list to onTabsLoaded.
     */
    private fun applyTabData(json: String) {
        Logger.info("NewHome", "setTabData(json=$json)")
        val list: List<TabTitleInfo> =
            Gson().fromJson<List<TabTitleInfo>>(json, TabTitleListToken().getType())
        value.onTabsLoaded(list)
    }

    @SuppressLint("CheckResult")
    fun applyDefaultTabs() {
        applyTabData(defaultTabJson)
    }

    @SuppressLint("CheckResult")
    fun requestTabs() {
        val listUrl = UrlBuilder2.tabListUrl()
        fetchTabs(listUrl, fallbackTabJson)
    }

    /**
     * The subclass captures the generic List<TabTitleInfo> type, so Gson builds typed TabTitleInfo
     * objects instead of plain maps.
     */
    class TabTitleListToken : TypeToken<List<TabTitleInfo>>()
}
