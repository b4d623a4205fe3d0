/*
 * Shows games in a four-column grid together with the top three ranked players. initView sets up
 * the grid and the rank-expand click, then loadData starts two independent requests that are bound
 * to this fragment's lifecycle through RxLife and whose errors are ignored. The game response
 * replaces the contents of the games list that backs the adapter, and the rank response fills up
 * to three GameRankTopView slots. Tapping a game opens its link in a WebViewDF sized by the game's
 * height and closes this dialog, while tapping the expand area opens the ranking page in
 * WebViewBannerActivity.
 */
package happy.dialog

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.zalveren.crystal.R
import happy.entity.GameInfo
import happy.entity.GameRankUser
import happy.entity.UserInformation
import happy.ui.WebViewBannerActivity
import happy.ui.base.BaseDialogFragment
import happy.ui.voice.df.WebViewDF
import happy.util.EmptyUtil
import happy.util.GlideHelper
import happy.util.ScreenUtil2
import happy.util.UrlBuilder
import happy.util.UrlBuilder2
import happy.view.GameRankTopView
import org.json.JSONObject
import rxhttp.RxHttp
import rxhttp.wrapper.utils.GsonUtil

class GameListDf : BaseDialogFragment() {

    /**
     * Shared with the adapter and changed only in place, so the adapter shows the new contents
     * after notifyDataSetChanged.
     */
    private val games: MutableList<GameInfo> = ArrayList()
    /**
     * Lazy, so the adapter and its click handler are built when initView first attaches it to the
     * grid.
     */
    private val adapter: GameAdapter by lazy {

            GameAdapter(games).also {
                it.setOnItemClickListener { _, _, position ->
                    games[position].let { game ->
                        val outsideWebViewDF =
                            WebViewDF.newInstanceWithHeight(game.linkurl, game.height.toInt())
                        outsideWebViewDF.setPendingRefresh(true)
                        // Uses the parent manager so the web dialog does not depend on this
                        // dialog, which is dismissed next; dismissing with state loss allowed
                        // avoids an exception if state was already saved.
                        outsideWebViewDF.showDialog(parentFragmentManager)
                        dismissAllowingStateLoss()
                    }
                }
            }

    }


    /**
     * Inner, so convert can reach requireContext of the enclosing fragment.
     */
    inner class GameAdapter(datas: List<GameInfo>) :
        BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_game_list, datas) {
        override fun convert(helper: BaseViewHolder, bean: GameInfo?) {
            bean?.let {
                helper.setText(R.id.tv_game_name, it.name)
                GlideHelper.with(mContext)
                    .load(it.iconurl)
                    .transform(RoundedCorners(ScreenUtil2.dp2px(requireContext(), 10f)))
                    .into(helper.getView<ImageView>(R.id.tv_game_icon))
            }
        }
    }

    private fun onRankExpandClick(view: View) {
        val intent = Intent(context, WebViewBannerActivity::class.java).apply {
            putExtra("webtitle", getString(R.string.game_ranking))
            putExtra("weburl", UrlBuilder2.gameRankingUrl())
        }
        requireContext().startActivity(intent)
    }

    private fun loadData() {
        // Appends the common query parameters and maps the decrypted list response to GameInfo; on
        // error nothing happens and the grid stays as it was.
        RxHttp.get(UrlBuilder.appendCommonParams(mContext, UrlBuilder2.gameListUrl()))
            .asDecryptResponseList(GameInfo::class.java)
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe({ gamesData -> onGamesLoaded(gamesData) }, { })

        // Sends the current user's id and type 1; the raw JSON is interpreted in onRankLoaded.
        RxHttp.get(UrlBuilder.appendCommonParams(mContext, UrlBuilder2.gameRankH5Url()))
            .add("uidxnew", UserInformation.getInstance().userId)
            .add("type", 1)
            .asJSONObject()
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe({ onRankLoaded(it) }, { })
    }

    private fun onGamesLoaded(data: List<GameInfo>?) {
        games.clear()
        // Replaces the list rather than appending, so the server's full list becomes the grid
        // contents.
        games.addAll(data!!)
        adapter.notifyDataSetChanged()
    }

    private fun onRankLoaded(data: JSONObject) {
        // Only code 0 counts as success; any other code leaves the rank views unchanged. The
        // TypeToken keeps the element type so Gson builds GameRankUser objects.
        if (data.optInt("code") == 0) {
            val jsonToList =
                GsonUtil.fromJson<List<GameRankUser>>(
                    data.optString("gamerankinfo"),
                    object : TypeToken<List<GameRankUser>>() {}.type
                )
            // Slots are filled by position, e.g. two users fill slots one and two while slot three
            // keeps its previous state; entries after the third are ignored.
            if (EmptyUtil.isNotEmptyCollection(jsonToList)) {
                if (jsonToList.size > 0) {
                    val rankUser = jsonToList[0]
                    (requireView().findViewById<View>(R.id.game_rank_one) as GameRankTopView).bindData(
                        rankUser
                    )
                }
                if (jsonToList.size > 1) {
                    val rankUser2 = jsonToList[1]
                    (requireView().findViewById<View>(R.id.game_rank_two) as GameRankTopView).bindData(
                        rankUser2
                    )
                }
                if (jsonToList.size > 2) {
                    val rankUser3 = jsonToList[2]
                    (requireView().findViewById<View>(R.id.game_rank_three) as GameRankTopView).bindData(
                        rankUser3
                    )
                }
            }
        }
    }

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_game)
            .apply {
                // Four games per row.
                layoutManager = GridLayoutManager(context, 4)
                adapter = this@GameListDf.adapter
            }
        view.findViewById<FrameLayout>(R.id.game_rank_expand).setOnClickListener {
            onRankExpandClick(it)
        }
        // Loading starts after the adapter is attached, so the notify in onGamesLoaded reaches the
        // grid.
        loadData()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_game_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
