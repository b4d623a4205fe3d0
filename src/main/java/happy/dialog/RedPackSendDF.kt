/*
 * Builds a new red packet from form input and submits it. initView adds two tabs, sets local
 * default limits and starts loadRedParams, which replaces those limits with server values when the
 * response has usable data. The selected tab sets redType, and redType decides whether the time
 * field or the tip field is shown and validated. On send, the fields are checked, packed into a
 * JSON object and posted as a string in an EventBus event before the dialog closes. A separate
 * button slides an explanation web view open or shut through one reused animator.
 */
package happy.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.InputType
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import happy.entity.RedParamInfo
import happy.entity.UserInformation
import happy.event.BaseIntEvent
import happy.https.HttpManager
import happy.ui.base.BaseDialogFragment
import happy.util.PixValue
import happy.util.UrlBuilder2
import happy.util.Utility
import happy.view.RedInputItem
import happy.view.webView.CrystalWebView
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class RedPackSendDF : BaseDialogFragment(), View.OnClickListener {

    /**
     * 1 for the first tab and 2 for the second; the tab listener writes it, and validation and
     * submission read it.
     */
    private var redType: Int = 1
    /**
     * Sent as the horn value; it keeps this default unless loadRedParams gets server data.
     */
    private var hornMoney = (100000000).toLong()
    /**
     * Full height of the expanded explanation view, the end value of the animator.
     */
    private var maxExplainHeight = PixValue.dip.valueOf(250f)
    private var expanded: Boolean = false
    private val red_explain: CrystalWebView get() = requireView().findViewById(R.id.red_explain)
    private val red_tab: TabLayout get() = requireView().findViewById(R.id.red_tab)
    private val red_send_total: RedInputItem get() = requireView().findViewById(R.id.red_send_total)
    private val red_send_num: RedInputItem get() = requireView().findViewById(R.id.red_send_num)
    private val red_send_time: RedInputItem get() = requireView().findViewById(R.id.red_send_time)
    private val red_send_tip: RedInputItem get() = requireView().findViewById(R.id.red_send_tip)
    private val red_send: View get() = requireView().findViewById(R.id.red_send)
    private val red_show_explain: View get() = requireView().findViewById(R.id.red_show_explain)
    private val red_send_fly: TextView get() = requireView().findViewById(R.id.red_send_fly)

    /**
     * Created on the first toggle. Each frame writes the animated height and reassigns
     * layoutParams so the view is laid out again at that height.
     */
    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, maxExplainHeight).apply {
            addUpdateListener {
                red_explain.layoutParams.height = it.animatedValue as Int
                red_explain.layoutParams = red_explain.layoutParams
            }
        }
    }

    private fun bindListeners() {
        red_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (red_tab.selectedTabPosition == 0) {
                    red_send_time.visibility = View.VISIBLE
                    red_send_tip.visibility = View.GONE
                } else {
                    red_send_time.visibility = View.GONE
                    red_send_tip.visibility = View.VISIBLE
                }
                // Tab position 0 maps to type 1 (time field) and position 1 to type 2 (tip field).
                redType = red_tab.selectedTabPosition + 1
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        red_send.setOnClickListener { submitRedPacket() }
        red_show_explain.setOnClickListener(this)
    }

    /**
     * Gives each tab a custom TextView with the id android.R.id.text1, which TabLayout looks up
     * inside a custom view to show the tab's text, so the setText calls below still appear.
     */
    @SuppressLint("ResourceType")
    private fun createTab(): TextView {
        val view = TextView(context).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.select_red_tab)
            setTextColor(resources.getColorStateList(R.drawable.select_red_tab_tv))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            id = android.R.id.text1
        }
        return view
    }

    override fun initView(view: View?) {

        gravity = Gravity.TOP
        DFWith = PixValue.dip.valueOf(294f)
        // The height follows the content.
        DFHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        // initView runs on the main thread and the callbacks are delivered there too, so a
        // successful response always arrives after setDefaultLimits and overwrites its limits.
        loadRedParams()

        red_tab
                .addTab(red_tab.newTab()
                        .setText("手气红包")
                        .setCustomView(createTab())
                )
        red_tab
                .addTab(red_tab.newTab()
                        .setText("口令红包")
                        .setCustomView(createTab())
                )

        red_explain.loadUrl(UrlBuilder2.redEnvelopeExplainUrl())
        red_explain.isShowProgress = false

        red_send_tip.editext.inputType = InputType.TYPE_CLASS_TEXT
        //限制字符串的长度，可以减少输入内容
        red_send_tip.editext.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        setDefaultLimits()

        bindListeners()
    }

    override fun onClick(v: View?) {
        toggleExplain()
    }

    override fun setWindowAttr(gravity: Int, width: Int, height: Int) {
        super.setWindowAttr(gravity, width, height)
        dialog?.window?.attributes?.run {
            // Pans the window instead of resizing it when the keyboard opens, and asks for the
            // keyboard to be shown on open.
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // verticalMargin is a fraction of the container height; with top gravity this keeps
            // the dialog 3% below the top.
            verticalMargin = 0.03f
            dialog?.window?.attributes = this
        }
    }

    private fun setDefaultLimits() {
        // These fallback limits are also used when the server data can't be used: total at least
        // 25 * 100 * 1000 = 2,500,000, count 20 to 100, time 5 to 180. The total gets no max here.
        red_send_total.configure(
                min = 25 * 100 * 1000L
        )
        red_send_num.configure(
                min = 20,
                max = 100
        )

        red_send_time.configure(
                min = 5,
                max = 180
        )

        red_send_tip.configure(
                errorText = "最多8个字"
        )

    }

    private fun isInputValid(): Boolean {

        // `and` evaluates every operand, so each applicable field is checked even after one fails;
        // the tip is checked for type 2 and the time for any other type.
        return red_send_total.isValid() and red_send_num.isValid() and

                if (redType == 2) red_send_tip.isValid() else red_send_time.isValid()

    }

    private fun loadRedParams() {
        HttpManager.requestJsonMain(UrlBuilder2.redEnvelopesUrl()).lifeOnMain(this)
                .subscribe(
                        { json ->
                            if (json.optInt("code") == 1) {
                                // A missing or empty data array falls through to the defaults
                                // below, as do a code other than 1 and a request error.
                                val array = json.optJSONArray("data")
                                        ?.takeIf { it.length() > 0 }

                                if (array != null) {
                                    // Only the first element of the array is read.
                                    val info = Gson().fromJson(array.get(0).toString(), RedParamInfo::class.java)
                                    red_send_total.configure(min = info.minCoin, max = info.maxCoin)
                                    red_send_num.configure(min = info.minNum, max = info.maxNum)
                                    red_send_time.configure(min = info.minTime, max = info.maxTime)
                                    red_send_tip.configure(errorText = "最多8个字")
                                    hornMoney = info.flyMoney
                                    red_send_fly.text =getString(R.string.red_send_fly, Utility.formatCountDecimal(requireContext(), info.flyMoney))
                                    // Returning here skips the fallback to the defaults.
                                    return@subscribe
                                }
                            }

                            setDefaultLimits()
                        },
                        { setDefaultLimits() }
                )
    }

    private fun submitRedPacket() {
        if (isInputValid()) {

            val userInfo = UserInformation.getInstance()
            //红包口令base64

            val redPacketInfo = JSONObject()
            try {
                // Values are stored as strings, except nTime for type 2, which is the number 0.
                redPacketInfo.put("nType", redType.toString())
                redPacketInfo.put("nCash", red_send_total.editext.text.toString())
                redPacketInfo.put("nNum", red_send_num.editext.text.toString())

                var tip = red_send_tip.editext.text.toString()
                // The tip is encoded for both types, not only for type 2.
                tip = Base64.encodeToString(tip.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                redPacketInfo.put("nTip", tip)
                if (redType == 1) {
                    redPacketInfo.put("nTime", red_send_time.editext.text.toString())
                } else {
                    redPacketInfo.put("nTime", 0)
                }
                var name = userInfo.nickName

                // The nickname gets the same UTF-8, no-wrap Base64 encoding as the tip.
                name = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                redPacketInfo.put("sUserName", name)
                redPacketInfo.put("sUserIdx", userInfo.userId.toString())
                redPacketInfo.put("sUeadurl", userInfo.headImage)
                redPacketInfo.put("isFly", "1")
                redPacketInfo.put("horn", hornMoney.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The whole packet goes out as one JSON string inside the event, and the dialog closes
            // without the state-loss check.
            EventBus.getDefault().post(BaseIntEvent(100, 34669320, redPacketInfo.toString()))
            dismissAllowingStateLoss()
        }

    }

    private fun toggleExplain() {
        // Picks the direction from the current state: when collapsed it animates 0 to
        // maxExplainHeight and marks itself expanded; when expanded it animates back to 0.
        if (expanded) animator.setIntValues(maxExplainHeight, 0) else animator.setIntValues(0, maxExplainHeight)
        expanded = !expanded
        animator.start()
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_red_send
    }
    override fun onDestroyView() {

        super.onDestroyView()

    }
}
