/*
 * Drives the in-call overlay of a call screen: elapsed-time clock, callee profile, a message list
 * with an unread badge, gift panels, a free-time countdown, a low-balance banner and a confirmed
 * hang-up request. The call data arrives through newInstance arguments, is read in onCreate and
 * must be present when initView runs, or the host activity is finished. Chat content reaches the
 * list either directly through onCall or as TypedMessage events on EventBus, which are routed to
 * the list or to the gift control. Balance and countdown state can be pushed from outside at any
 * time; setNoMoney stores its values so they survive until a view exists. onDestroyView tears down
 * the per-view clock task and the EventBus subscription, while the shared Timer lives until
 * onDestroy.
 */
package com.welnetro.solo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.hjq.http.EasyHttp
import com.welnetro.ext.insetSystemBarPadding
import com.welnetro.ext.loadFlagImage
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.R
import com.welnetro.solo.adpater.CallingMsgAdapter
import com.welnetro.solo.adpater.addModel
import com.welnetro.solo.bean.CallAcceptData
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.databinding.CallingLayerFragmentBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.activity.CallActivity
import com.welnetro.solo.ui.dialog.ConfirmDF
import com.welnetro.solo.ui.dialog.PublicEditDF
import com.welnetro.utils.InsetsHelper
import com.welnetro.utils.InsetsListener
import com.welnetro.utils.ToastUtils
import base.BaseBindingFragment
import callback.ChatDialogCallback
import callback.GiftCallback
import callback.PersonDialogCallback
import callback.ResultCallback
import im.message.ActionMessage
import im.message.TypedMessage
import app.util.TimeUtil
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * 电话中
 */
class CallingLayerFragment private constructor() : BaseBindingFragment<CallingLayerFragmentBinding>(),
    ResultCallback<com.welnetro.solo.dataSource.db.entity.ImChatContent>, PersonDialogCallback,
    GiftCallback {

    /**
     * Registered enabled with an empty handler, so while the fragment's lifecycle is active a
     * system back press is consumed and does nothing.
     */
    class BackPressCallback() : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }

    }

    companion object {
        /**
         * The private constructor makes this the only way to build the fragment; the call data is
         * stored as a Serializable under "callData", which onCreate reads back.
         */
        fun newInstance(callData: CallAcceptData?): CallingLayerFragment {
            val args = Bundle().apply { putSerializable("callData", callData) }
            return CallingLayerFragment().apply { arguments = args }
        }
    }

    /**
     * Receives the string keys "camera" and "beauty" from the matching click handlers; when null
     * those clicks do nothing.
     */
    var callListener: ResultCallback<String>? = null

    /**
     * Safe to call before the view exists: the flag and text are kept first and only applied to
     * the banner when a view is present, otherwise initView applies them later.
     */
    fun setNoMoney(money: Boolean, msg: String?) {
        noMoney = money
        noMoneyText = msg
        if (view == null) return
        if (noMoney) {
            mDatabind.callNoMoney.text = msg
            mDatabind.callNoMoney.setViewVisible()
        } else {
            mDatabind.callNoMoney.setViewGone()
        }
    }

    /**
     * A gift received in the call: its name and the coins it brought, shown in the gift tip; the
     * balance after it is coinBalance.
     */
    fun showReceivedGift(coinBalance: Int, realCoinBalance: Int, giftName: String) {
        if (view == null) return
        // For example giftName "Rose", realCoinBalance 20 and coinBalance 500 produce "Rose +20
        // (500)".
        mDatabind.callingGiftTip.text = "$giftName +$realCoinBalance ($coinBalance)"
        mDatabind.callingGiftTip.setViewVisible()
    }

    /**
     * Held so onDestroyView can cancel it; set back to null so the next initView builds a fresh
     * task, since a cancelled TimerTask cannot be scheduled again.
     */
    private var refreshTask: TimerTask? = null

    /**
     * Set only while still zero, so a recreated view keeps counting from the first start instead
     * of restarting at zero.
     */
    private var startTime = 0L

    /**
     * The quick-send view added in initView, handed to the gift dialog; stays null when the
     * factory supplies none.
     */
    private var quickGiftView: View? = null

    private val timer: Timer by lazy {
        Timer()
    }

    fun showGiftDialog(view: View) {
        // No dialog is opened until a recipient is known; onSendGift and initView are the places
        // that set it.
        if (targetUser == null) return
        SoloConfig.soloFactory.showGiftDialog(
            callData!!.guid,
            1,
            requireActivity(),
            childFragmentManager,
            targetUser!!,
            this,
            quickGiftView
        )
    }

    private fun showUnread() {
        // For example unreadCount 3 fills the badge with the calling_unread_msg string formatted
        // with 3; at zero the badge is left as it was.
        if (unreadCount > 0) {
            mDatabind.msgUnread.setViewVisible()
            mDatabind.msgUnread.text = getString(R.string.calling_unread_msg, unreadCount)
        }
    }

    private fun clearUnread() {
        unreadCount = 0
        mDatabind.msgUnread.setViewGone()
    }

    private val giftTag = "bigGift"

    /**
     * Counts messages added while the list was not showing its last item fully; reset by
     * clearUnread.
     */
    private var unreadCount = 0
    /**
     * Only read in onCall; while false, every added message scrolls the list to its end.
     */
    private var autoScroll = false
    private val msgAdapter: CallingMsgAdapter by lazy {
        CallingMsgAdapter()
    }
    private val layoutManager by lazy {
        HoverLinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    private var callData: CallAcceptData? = null

    /**
     * Whom the gift dialog sends to: the callee by default, replaced in onSendGift by whichever
     * call participant's id matches.
     */
    private var targetUser: SoloUser? = null

    private val giftControl by lazy {
        SoloConfig.soloFactory.getGiftControl(requireContext())
    }

    private var noMoney = false
    private var noMoneyText: String? = ""

    /**
     * The running countdown coroutine, kept so a new countdown can cancel the old one.
     */
    private var freeTimeJob: Job? = null

    override fun onCall(data: com.welnetro.solo.dataSource.db.entity.ImChatContent) {
        if (data.msgType == 4) {
            //该类型消息不加入列表
        } else {
            // Checked before the new item is added: if the last fully visible position is not the
            // current last item, the user has scrolled up, so the message counts as unread. For
            // example with 10 items and position 6 fully visible, unreadCount grows by one.
            if (layoutManager.findLastCompletelyVisibleItemPosition() != msgAdapter.modelCount - 1) {
                unreadCount++
                showUnread()
            } else {
                clearUnread()
            }
            msgAdapter.addModel(data)
            if (!autoScroll && msgAdapter.modelCount > 0) {
                (mDatabind.callingMsgRy.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(msgAdapter.modelCount - 1, 0)
            }
        }
    }

    override fun onGiftDialogShow(show: Boolean, offset: Int) {
        Timber.tag("giftDialog").d("onShowChange: $show $offset")
        if (show) {
            val container = mDatabind.callGiftContainer

            // The gap is measured inside the root's bottom padding. For example root height 2000
            // with padding 100 gives 1900; a container bottom of 1500 and offset 600 give 1900 -
            // 1500 - 600 = -200, lifting the container 200 px so its bottom sits offset pixels
            // above the content bottom.
            val paddingBottom = mDatabind.root.paddingBottom
            val contentHeight = mDatabind.root.measuredHeight - paddingBottom
            val translation = contentHeight - container.bottom - offset
            container.animate().translationY(translation.toFloat()).setDuration(200).start()
        } else {
            mDatabind.callGiftContainer.animate().translationY(0f).setDuration(200).start()
        }
    }

    /**
     * The anchor is checked after the callee, so it wins if both ids match; if neither matches,
     * the previous target stays. Requires callData to be set.
     */
    override fun onSendGift(uid: String) {
        val callingToUser = callData!!.callingToUser
        if (callingToUser != null && callingToUser.id == uid) {
            targetUser = callingToUser
        }
        val callingAnchorUser = callData!!.callingAnchorUser
        if (callingAnchorUser != null && callingAnchorUser.id == uid) {
            targetUser = callingAnchorUser
        }
        showGiftDialog(mDatabind.callGiftContainer)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_calling
    }

    override fun onAt() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SwitchFlags.setThirdFlag(true)
        arguments?.let {
            callData = it.getSerializable("callData") as? CallAcceptData
        }
    }

    /**
     * Runs once the binding exists; every later callData!! in this class depends on the null check
     * here succeeding.
     */
    override fun initView() {

        mDatabind.root.insetSystemBarPadding(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

        // Returning before EventBus registration means nothing needs undoing; onDestroyView guards
        // its unregister with isRegistered for this path.
        if (callData == null) {
            requireActivity().finish()
            return
        }
        EventBus.getDefault().register(this)
        targetUser = callData!!.callingToUser
        mDatabind.fragment = this

        giftControl.showIn(childFragmentManager, giftTag)
        mDatabind.callGiftContainer.addView(giftControl.createView(mDatabind.callGiftContainer.context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        val playBigFragment = SoloConfig.soloFactory.getPlayBigFragment()
        if (playBigFragment != null) {
            childFragmentManager.beginTransaction().replace(R.id.calling_big_gift, playBigFragment, giftTag).commit()
        }
        val quickGiftSend = SoloConfig.soloFactory.getQuickGiftSend(
            requireActivity(),
            callData!!.guid
        )
        if (quickGiftSend != null) {
            // Stored so showGiftDialog can pass the same view to the gift dialog.
            quickGiftView = quickGiftSend
            quickGiftSend.id = R.id.quick_gift
            mDatabind.callGiftQuick.addView(quickGiftSend)
        }
        //定时刷新通话的时长
        if (refreshTask == null) {
            if (startTime == 0L) startTime = System.currentTimeMillis()
            refreshTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so the text update is posted to
                    // the view's thread. For example 65000 ms since startTime is passed to
                    // formatHms.
                    mDatabind.root.post {
                        mDatabind.callingTime.text = "${TimeUtil.formatHms(System.currentTimeMillis() - startTime)}"
                    }
                }
            }
        }
        timer.schedule(refreshTask!!, 0, 1000)
        // Passing the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback())
        val callingToUser = callData!!.callingToUser
        if (callingToUser != null) {
            mDatabind.callingHead.loadImage(callingToUser.head_img)
            mDatabind.callingName.text = callingToUser.nick
            // Only gender 1 gets the boy icon and background; every other value, including unknown
            // ones, gets the girl style.
            if (callingToUser.gender == 1) {
                mDatabind.callingSex.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.boy,
                    0,
                    0,
                    0
                )
                mDatabind.callingSex.setBackgroundResource(R.drawable.call_up_boy)
            } else {
                mDatabind.callingSex.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.girl,
                    0,
                    0,
                    0
                )
                mDatabind.callingSex.setBackgroundResource(R.drawable.call_up_girl)
            }
            mDatabind.callingSex.text = "${callingToUser.age}"
            mDatabind.callingLocation.text = callingToUser.country_code
            mDatabind.callingFlagIv.loadFlagImage(callingToUser.flag_image)
        }

        mDatabind.callingMsgRy.layoutManager = layoutManager
        msgAdapter.onClick(R.id.root) {
            getModel<ImChatContent>().fromIdx?.let { userId ->
                SoloConfig.soloFactory.showPersonDialog(
                    userId,
                    requireActivity(),
                    childFragmentManager,
                    this@CallingLayerFragment
                )
            }

        }
        mDatabind.callingMsgRy.adapter = msgAdapter
        mDatabind.callingMsgRy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView's idle state; once scrolling stops with the last item
                // fully in view, the messages counted as unread have been seen.
                if (newState == 0) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == msgAdapter.modelCount - 1) {
                        clearUnread()
                    }

                }
            }
        })
        mDatabind.callingHead.setOnClickListener {
            callData!!.callingToUser?.run {
                SoloConfig.soloFactory.showPersonDialog(
                    id,
                    requireActivity(),
                    childFragmentManager,
                    this@CallingLayerFragment
                )
            }
        }

        // Moves the whole message area up by the reported inset so it stays above whatever the
        // insets cover, and back to its place when they go away.
        InsetsHelper.setWindowInsetsListener(requireActivity().window, object : InsetsListener {
            override fun onInsetsChanged(show: Boolean, offset: Int) {
                if (show) {
                    mDatabind.callMsgRoot.translationY = -offset.toFloat()
                } else {
                    mDatabind.callMsgRoot.translationY = 0f
                }
            }
        })
        mDatabind.callNoMoney.setOnClickListener {
            SoloConfig.soloFactory.enterRecharge(requireActivity())
        }
        // The stored flag and text are reapplied; with no stored text the default no-money string is used.
        setNoMoney(noMoney, if (noMoneyText.isNullOrEmpty()) getString(R.string.calling_no_money) else noMoneyText)

    }

    /**
     * Delivered on the main thread because both branches touch views or the gift control; each
     * expects its first argument to be an ImChatContent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: TypedMessage) {
        when (msg.action) {
            TypedMessage.getTypeImage() -> {
                onCall(msg.arguments[0] as ImChatContent)
            }

            TypedMessage.getTypeVideo() -> {
                giftControl.bindContent(msg.arguments[0] as ImChatContent)
            }
        }
    }

    /**
     * The Timer itself is kept so a recreated view can schedule a new task on it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshTask?.cancel()
        refreshTask = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    /**
     * Stops the Timer thread for good; after this the fragment cannot schedule refresh tasks
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * Hang-up only happens after the user confirms in the dialog; cancel just closes it.
     */
    fun onHangUpClick(view: View) {
        val content = getString(R.string.is_hand_up)
        val dialog = ConfirmDF.newInstance(content)
        dialog.setListener(object : ConfirmDF.ConfirmListener {
            override fun onCancel(dialog: ConfirmDF) {
                dialog.dismissAllowingStateLoss()
            }

            override fun onOk(dialog: ConfirmDF) {
                dialog.dismissAllowingStateLoss()
                hangUp()
            }
        })
        dialog.showDialog(childFragmentManager)
    }

    private fun hangUp() {
        // Copied to a local so the null check below smart-casts for the request body; an unknown
        // callee id is sent as an empty string.
        val callData = callData
        val calleeUserId = callData?.callingToUser?.id ?: ""
        if (callData != null) {
            EasyHttp.post(this@CallingLayerFragment)
                .api(ApiEndpoints.stopCallPath)
                .addParams("guid", callData.guid)
                .addParams("to_user_id", calleeUserId)
                .addParams("caller_id", callData.lanuchCallId)
                .request(object : OnApiResponseListener<Void?> {
                    // On failure the error message is shown and an end-call ActionMessage is
                    // posted on EventBus.
                    override fun onHttpFail(t: Throwable) {
                        ToastUtils.showText(t.message)
                        EventBus.getDefault().post(
                            ActionMessage(
                                7,
                                CallType.ENDCALL
                            )
                        )
                    }

                    override fun onSuccess(result: Void?) {
                        val activity = activity
                        if (activity != null) {
                            if (activity.isDestroyed.not() && activity is CallActivity) {
                            }
                        }
                    }
                })
        }
    }

    fun onCameraClick(view: View) {
        callListener?.onCall("camera")
    }

    fun onBeautyClick(view: View) {
        callListener?.onCall("beauty")
    }

    fun showChatDialog(view: View) {
        SoloConfig.soloFactory.showChatDialog(
            requireContext(),
            childFragmentManager,
            object : ChatDialogCallback {
                override fun onDismiss() {
                }
            })
    }


    fun showEditDialog(view: View) {
        // The fragment itself is set as the dialog's listener.
        val dialog = PublicEditDF.newInstance(callData)
        dialog.setListener(this@CallingLayerFragment)
        dialog.showDialog(childFragmentManager)
    }

    fun startFreeTimeCountdown(time: Int, len: Int, userId: String) {
        Timber.tag("SoloInformationActivity").e("\u66f4\u65b0\u514d\u8d39\u7684\u65f6\u95f4%s", time)
        if (callData == null) return
        // Only countdowns for the callee or for the signed-in user are shown; others are ignored.
        if (userId != callData!!.callingToUser.id && userId != SessionState.outInfo.id) return
        // Cancelling first keeps at most one countdown running.
        freeTimeJob?.cancel()
        freeTimeJob =
            lifecycleScope.launch {
                mDatabind.callingFreeTimeRoot.setViewVisible()
                // Counts down inclusively, so time 3 shows 3, 2, 1, 0 over about four seconds
                // before the row hides; a negative time shows the row and hides it at once. The
                // job runs in the fragment's lifecycleScope, so it stops when the fragment is
                // destroyed.
                for (i in time downTo 0) {
                    mDatabind.callingFreeTime.text = TimeUtil.formatDuration(i * 1000L) + "s"
                    delay(1000)
                }
                mDatabind.callingFreeTimeRoot.setViewGone()
            }
    }

}
