/*
 * Shows the recommend-section list for one type as a PartListFragment. It adds a rank header that
 * opens a web page and, on the first page, merges a banner row into the list. On page 1, loadData
 * starts a banner request next to the list request, and whichever one finishes second triggers the
 * merge. If the list arrives first, doAddData parks it in firstListData with listWaitBanner set,
 * and the banner callback replays doAddData once bannerLoad is true. Later pages skip the banner
 * logic.
 */
package happy.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RefreshBaseBinding
import happy.application.AppStatus
import happy.entity.HomeBannerInfo
import happy.entity.LiveInfoBean
import happy.entity.OperatingInfo
import happy.ui.WebViewBannerActivity
import happy.ui.main.PartListFragment
import happy.ui.main.adapter.AnchorAdapter
import happy.util.EmptyUtil
import happy.util.UrlBuilder2
import io.reactivex.rxjava3.schedulers.Schedulers
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp

/**
 * 新首页 - 首页 - 推荐 - 分区
 */
class HomeRecommendPartFragment @JvmOverloads constructor(val type: Int = 101): PartListFragment() {
    private var mBind: RefreshBaseBinding? = null
    /**
     * requireContext needs the fragment to be attached; the lazy delegate delays inflation until
     * initAdapter first reads the header.
     */
    private val headView by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.layout_home_recommend_rank, null).apply {
            setOnClickListener { goRankWeb() }
        }
    }

    /**
     * Holds the first-page list back while the banner is still loading; it is cleared at the start
     * of each page-1 load.
     */
    @Volatile
    private var firstListData: MutableList<LiveInfoBean>? = null

    // 执行了 RxHttp 后面到 t 顺序不保证，顺序也不同次不同。所以都请求完再去顺序添加到adapter
    @Volatile
    private var homeBannerInfo: HomeBannerInfo? = null

    /**
     * Set once a first-page list has been parked, telling the banner callback to replay doAddData.
     */
    @Volatile
    private var listWaitBanner = false;

    /**
     * Set to false when a banner request starts and to true when its result, real or empty,
     * arrives on the main thread.
     */
    @Volatile
    private var bannerLoad = false

    init {
        needPage = false
    }

    override fun initView(view: View?) {
        view?.let {
            mBind = DataBindingUtil.bind(it)
        };
        super.initView(view)
    }

    override fun initAdapter() {
        super.initAdapter()
        mAdapter.addHeaderView(headView)
    }

    private fun goRankWeb() {
        val intent = Intent(requireActivity(), WebViewBannerActivity::class.java)
        intent.putExtra("isShowTitle", true)
        intent.putExtra("weburl", UrlBuilder2.rankListUrl())
        intent.putExtra("webtitle", getString(R.string.rank_list))
        requireActivity().startActivity(intent)
    }

    override fun loadData() {
        // The banner request is started before super.loadData issues the list request, and the
        // handshake fields are reset only for page 1.
        if (page == 1) {
            loadBannerData()
            firstListData = null;
            listWaitBanner = false;
        }
        super.loadData()
    }

    /**
     *获取推荐页Banner数据。
     */
    private fun loadBannerData() {
        bannerLoad = false;
        val bannerUrl = UrlBuilder2.bannerListUrl(AppStatus.bannerParam)
        // Each OperatingInfo is added to one HomeBannerInfo through addDataByPosition. An empty
        // response still yields an empty HomeBannerInfo, and a request error is replaced by an
        // empty one, so a failure still reaches the callback instead of leaving bannerLoad false.
        val bannerObservable = RxHttp.get(bannerUrl).asResponseList(OperatingInfo::class.java)
            .map { operatingInfos: List<OperatingInfo> ->
                val bannerInfo = HomeBannerInfo();
                if (EmptyUtil.isNotEmptyCollection(operatingInfos)) {
                    for (i in operatingInfos.indices) {
                        bannerInfo.addDataByPosition(operatingInfos[i])
                    }
                }
                bannerInfo
            }
            .onErrorReturnItem(HomeBannerInfo())
            .subscribeOn(Schedulers.io())
        // Runs on the main thread, bound to this fragment's lifecycle. If the list has already
        // arrived, it replays doAddData with the parked list so the banner is inserted then.
        bannerObservable.lifeOnMain(this).subscribe { it ->
            homeBannerInfo = it;
            bannerLoad = true
            if (listWaitBanner) {
                doAddData(firstListData)
            }
        }
    }

    override fun justStartError() {
        // On page 1 a failure empties the adapter instead of going through the parent's error
        // handling.
        if (page == 1) {
            (mAdapter as AnchorAdapter).setNewData(emptyList())
        } else {
            super.justStartError()
        }
    }

    /**
     * 第一页时等 Banner 和列表都加载完，再把 Banner 插到列表第 3 项之后（不足 3 项则放到末尾）
     */
    override fun doAddData(list: MutableList<LiveInfoBean>?) {
        if (page == 1) {
            if (bannerLoad) {
                // The banner row is added only to a non-empty list. For example, a list of 5 gets
                // it at index 3, making it the fourth row, while a list of 2 gets it at index 2.
                if (homeBannerInfo != null && (list != null && list.isNotEmpty())) {
                    val bean = LiveInfoBean(homeBannerInfo!!)
                    if ((list?.size ?: 0) >= 3) {
                        list?.add(3, bean)
                    } else {
                        list?.add(bean)
                    }
                }
                super.doAddData(list)
            } else {
                // The banner is still loading, so the list is kept and flagged for the banner
                // callback to finish the merge.
                firstListData = list
                listWaitBanner = true
            }
        } else {
            super.doAddData(list)
        }
    }

    override fun getCustomView(): Int = R.layout.fragment_home_recommend_part

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemCount = 1;
    }

    override fun getUrlByType(): String {
        return UrlBuilder2.anchorListByTypeUrl(type)
    }

    override fun getExtraData(bundle: Bundle?) {
        super.getExtraData(bundle)
        // This is set again after super.getExtraData, so whatever the parent assigns there is
        // replaced with 1.
        itemCount = 1;
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume: $isVisibleToUser");
    }
}
