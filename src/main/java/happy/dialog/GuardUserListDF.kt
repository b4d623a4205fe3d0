/*
 * Shows a bottom sheet of the users guarding the current room peer (`RoomConfig.peerid`), with a
 * button that opens the guard purchase page. `initView` sets up the list with a header and an
 * empty-state footer, loads the peer's avatar and starts the request. Either the result or the
 * error goes through `updateViews`. That method puts the first three guards in the header and the
 * rest in the list. Tapping a guard posts `TypedEvent(2, uidx)` on EventBus, and `onDestroy`
 * disposes the pending request.
 */
package happy.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welnetro.view.CircleImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalveren.crystal.R
import happy.dialog.adapter.GuardUserListAdapter
import happy.entity.GuardUserInfo
import happy.entity.RoomConfig
import happy.event.TypedEvent
import happy.https.HttpManager
import happy.ui.base.BaseBottomSheetDialogFragment
import happy.ui.voice.df.WebViewDF
import happy.util.DensityUtil
import happy.util.EmptyUtil
import happy.util.GlideHelper
import happy.util.ScreenUtil2
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import happy.util.Utility
import happy.view.GuardCommonHeadView
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GuardUserListDF : BaseBottomSheetDialogFragment() {

    private val tag = "GuardUserListDF"
    /**
     * Starts empty, so if the request fails or returns no data, `updateViews` shows a count of 0
     * and keeps the empty footer.
     */
    private var guardUsers: List<GuardUserInfo> = ArrayList()
    /**
     * Kept so that `onDestroy` can cancel the request if the dialog goes away before it completes.
     */
    private var subscription: Disposable? = null
    lateinit var adapter: GuardUserListAdapter
    /**
     * These getters call `requireView()` on every access, so they can only be used once the
     * fragment view exists (from `initView` on).
     */
    private val rv: RecyclerView get() = requireView().findViewById(R.id.rv)
    private val go_buy_guard: View get() = requireView().findViewById(R.id.go_buy_guard)
    private val head_view: ImageView get() = requireView().findViewById(R.id.head_view)

    /**
     * 懒加载
     */
    private val headViewLazy: ViewGroup by lazy {
        // Inflated with the fragment view as its parent for layout params but not attached to it;
        // `initView` attaches it to the adapter as the header. The lazy delegate makes it a single
        // instance, so every header child lookup below finds its views inside this same instance.
        LayoutInflater.from(context).inflate(R.layout.view_guarduser_head, view as? ViewGroup, false) as ViewGroup
    }
    private val emptyViewLazy: TextView by lazy {
        LayoutInflater.from(context).inflate(R.layout.empty_guard_user, view as? ViewGroup, false) as TextView
    }
    private val firstDayViewLazy: TextView by lazy {
        getHeaderView().findViewById(R.id.guard_user_first_day) as TextView
    }
    private val guardNumViewLazy: TextView by lazy {
        getHeaderView().findViewById(R.id.guard_num) as TextView
    }
    private val firstHeadViewLazy: CircleImageView by lazy {
        getHeaderView().findViewById(R.id.guard_user_first_head) as CircleImageView
    }
    private val firstNameViewLazy: TextView by lazy {
        getHeaderView().findViewById(R.id.guard_user_first_name) as TextView
    }
    private val secondHeadViewLazy: GuardCommonHeadView by lazy {
        getHeaderView().findViewById(R.id.guard_user_second_head) as GuardCommonHeadView
    }
    private val threeHeadViewLazy: GuardCommonHeadView by lazy {
        getHeaderView().findViewById(R.id.guard_user_three_head) as GuardCommonHeadView
    }

    private fun updateViews() {
        // The count is set before the empty check, so an empty result still shows "0".
        getGuardNumView().text = String.format(getString(R.string.guard_nums), guardUsers.size)
        if (guardUsers.size <= 0) {
            return
        }

        // The empty footer is removed only when there is at least one guard, so the empty state
        // stays visible otherwise.
        adapter.removeFooterView(getEmptyView())
        getFirstDayView().visibility = View.VISIBLE
        GlideHelper.with(this).asBitmap()
                .placeholder(R.drawable.icon_sh_default)
                .load(guardUsers[0].head)
                .into(getFirstHeadView())
        getFirstNameView().text = guardUsers[0].name
        getFirstNameView().setCompoundDrawablesWithIntrinsicBounds(Utility.getGuardIconResId(context, guardUsers[0].shLevel), 0, 0, 0)
        context?.let {
            getFirstDayView().text = String.format(it.getString(R.string.guard_format_day), guardUsers[0].days)
        }
        getFirstHeadView().setOnClickListener(::onFirstHeadClick)

        // Cases by size: 1 fills only the first slot; 2 also binds the second slot; 3 binds the
        // second and third slots and leaves the list empty; 5 also sends indices 3 and 4 to the
        // list.
        if (guardUsers.size <= 1) {
            return
        }

        if (guardUsers.size <= 2) {
            getSecondHeadView().bindData(guardUsers[1])
        } else {

            if (guardUsers.size > 3) {
                // The list gets a fixed 337dp height only when it has rows. If the view has no
                // layout params yet, new ones are created with that same height.
                var layoutParams = rv.layoutParams
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(337f))
                }
                layoutParams.height = DensityUtil.dp2px(337f)
                rv.layoutParams = layoutParams
                schedulePeekHeight()
                // List positions are offset by 3 from `guardUsers`, which `onItemClick` relies on.
                adapter.setNewData(guardUsers.subList(3, guardUsers.size))
            }
            getSecondHeadView().bindData(guardUsers[1])
            getThreeHeadView().bindData(guardUsers[2])
        }
    }

    private fun onFirstHeadClick(view: View) {
        EventBus.getDefault().post(TypedEvent(2, guardUsers[0].uidx))
    }

    private fun getEmptyView(): TextView {
        return emptyViewLazy
    }

    private fun getGuardNumView(): TextView {
        return guardNumViewLazy
    }

    private fun getFirstDayView(): TextView {
        return firstDayViewLazy
    }

    private fun getFirstHeadView(): CircleImageView {
        return firstHeadViewLazy
    }

    private fun getFirstNameView(): TextView {
        return firstNameViewLazy
    }

    private fun getSecondHeadView(): GuardCommonHeadView {
        return secondHeadViewLazy
    }

    private fun getThreeHeadView(): GuardCommonHeadView {
        return threeHeadViewLazy
    }

    private fun getHeaderView(): ViewGroup {
        return headViewLazy
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The list only holds the guards after the first three shown in the header
        EventBus.getDefault().post(TypedEvent(2, guardUsers[position + 3].uidx))
    }

    private fun onGoBuyClick(view: View) {
        // The purchase page opens at four fifths of the screen height (a 2000px screen gives
        // 1600px), and then this dialog dismisses itself.
        WebViewDF.newInstanceWithHeight(UrlBuilder2.buyShUrl(), (ScreenUtil2.getScreenHeight(context) * 4) / 5).showDialog(fragmentManager)
        dismiss()
    }

    override fun getLayoutResId(): Int {
        childFragmentManager
        return R.layout.df_guard_user_list
    }

    private fun onGuardListLoaded(response: JSONObject) {
        // A `Code` of 1 means success; any other code shows the server's `Msg`. In both cases
        // `updateViews` runs so the count is always refreshed. If `Data` is empty, the previous
        // list is kept.
        if (response.optInt("Code") == 1) {
            val data = response.optJSONObject("Data")
            if (EmptyUtil.isNotEmpty(data)) {
                // The parsed list replaces `guardUsers` completely.
                guardUsers = Gson().fromJson(
                        data.optString("list"),
                        object : TypeToken<List<GuardUserInfo>>() {}.type)
            }
        } else {
            ToastUtil.showToast(response.optString("Msg"))
        }
        updateViews()
    }

    private fun onGuardListError(throwable: Throwable) {
        // A failure still refreshes the views so the count and empty state are shown.
        ToastUtil.showToast(throwable.message)
        updateViews()
    }

    override fun initView(view: View?) {
        rv.layoutManager = LinearLayoutManager(context)
        adapter = GuardUserListAdapter()
        // The header and footer are added before the adapter is attached to the `RecyclerView`.
        adapter.setHeaderView(getHeaderView())
        adapter.addFooterView(getEmptyView())
        adapter.setOnItemClickListener(::onItemClick)
        rv.adapter = this.adapter
        go_buy_guard.setOnClickListener(::onGoBuyClick)

        GlideHelper.with(this).asBitmap()
                .placeholder(R.drawable.icon_sh_default)
                .load(RoomConfig.peerHeadImg)
                .into(head_view)

        // The list is requested for the current peer. Both callbacks touch views, and the
        // subscription is disposed in `onDestroy`.
        subscription = HttpManager.requestJsonMain(UrlBuilder2.userSHListUrl(RoomConfig.peerid))
                .subscribe(::onGuardListLoaded, ::onGuardListError)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }
}
