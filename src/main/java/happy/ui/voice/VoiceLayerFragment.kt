/*
 * Drives the overlay of a voice room screen. It binds views and routes their clicks to dialogs or
 * to the shared VoiceViewModel. When main-thread EventBus events arrive, it redraws the mic action
 * button, the mute and emoji buttons, the room title and cover, and the PK countdown. Join notices
 * wait in memberTipDatas and are shown one at a time by a fade chain that pulls the next entry
 * when it ends. First-use guide overlays start only once both the target views and a pending guide
 * type are known. While the view exists, the top three rank heads are fetched over HTTP once a
 * minute.
 */
package happy.ui.voice

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.welnetro.ext.loadHeadImage
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewInvisible
import com.welnetro.ext.setViewVisible
import com.welnetro.ext.toPx
import com.qw.curtain.lib.CurtainFlow
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.flow.CurtainFlowInterface
import com.zalveren.crystal.R
import app.util.TimeUtil
import guide.GuideSteps
import happy.dialog.RoomRankDF
import happy.entity.ImInteraction
import happy.entity.MutipleRoomInfo
import happy.entity.RoomConfig
import happy.entity.RoomRankInfo
import happy.entity.UserInformation
import happy.event.BaseIntEvent
import happy.event.CodeEvent
import happy.event.IntValueEvent
import happy.event.MultiEvent
import happy.event.ObjectsEvent
import happy.event.OptionalEvent
import happy.event.TokenEvent
import happy.event.ViewArrayEvent
import happy.https.AppResponeParser
import happy.socket.RoomMessageHandler
import happy.socket.RoomMessageParser
import happy.ui.im.df.InteractionContentDF
import happy.ui.live.BaseRoomLayerFragment
import happy.ui.live.RoomBottomToolsController
import happy.ui.live.controller.BaseRoomToolsController
import happy.ui.part.df.EmojiListDF
import happy.ui.voice.df.ApplyMicDF
import happy.ui.voice.df.VoiceManagerMoreDF
import happy.ui.voice.df.LantaRenInfoDf
import happy.ui.voice.df.VoiceSeeNoticeDF
import happy.ui.voice.df.VoiceUserDF
import happy.ui.voice.view.VoiceActionBotton
import happy.util.UrlBuilder2
import happy.util.ViewUtils
import happy.util.prefs.ShujingConfigPrefs
import happy.zego.ZegoSDKManager
import lantaren.LantaRenMoreController
import lantaren.LantaRenTopController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.minutes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp
import rxhttp.toParser
import rxhttp.tryAwait

class VoiceLayerFragment : BaseRoomLayerFragment(), View.OnClickListener {

    /**
     * Scoped to the host activity, so this fragment reads and writes the same seat, mic and room
     * state as any other fragment of that activity using VoiceViewModel.
     */
    private val viewModel by activityViewModels<VoiceViewModel>()

    /**
     * Created on first access, which must happen while the fragment is attached because
     * requireActivity throws otherwise; onDestroyView calls releaseRes on it.
     */
    private val emojiListDF: EmojiListDF by lazy { EmojiListDF(requireActivity()) }

    /**
     * Notices waiting for their turn: showMemberTip appends while the animation runs and the end
     * listener takes from the front, so they show in arrival order. resetUI clears it.
     */
    internal val memberTipDatas = mutableListOf<ImInteraction>()
    private lateinit var rankNum1: ImageView
    private lateinit var rankNum2: ImageView
    private lateinit var rankNum3: ImageView
    /**
     * One set reused for every notice: each startMemberTipAnimator call replays enter then exit on
     * it, and onAnimationEnd either starts the next queued notice or hides the tip once the queue
     * is empty.
     */
    private val memberTipAnimator by lazy {
        AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Runs after the exit fade, so the next notice starts from alpha zero and a
                    // notice queued during the previous one is shown straight away rather than
                    // dropped.
                    if (memberTipDatas.isNotEmpty()) {
                        startMemberTipAnimator(memberTipDatas.removeAt(0))
                    } else {
                        setViewInvisible(memberTip)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    /**
     * Fades the tip in over 200 ms; lazy so that memberTip has been bound in initView before the
     * animator targets it.
     */
    private val enter: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(memberTip, "alpha", 0f, 1f).setDuration(200)
    }
    /**
     * Fades the tip out over 200 ms. startMemberTipAnimator gives it a 5000 ms start delay, so a
     * notice stays fully visible about five seconds, 200 + 5000 + 200 = 5400 ms in all.
     */
    private val exit: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(memberTip, "alpha", 1f, 0f).setDuration(200)
    }
    /**
     * Kept so showNoticeDf reuses a single dialog and notice events can refresh it while it
     * exists.
     */
    private var noticeDF: VoiceSeeNoticeDF? = null
    /**
     * Views from the last type 3 ViewArrayEvent, kept so showVoiceGuide can still start the
     * audience guide if the request arrives after the views.
     */
    private var alreadyGuideViews: Array<View?>? = null
    /**
     * Pending guide request: 1 asks for the audience guide and 0 means none; every dismiss, finish
     * and hide path resets it to 0.
     */
    var nextGuideType: Int = 0

    /*观众引导弹窗*/
    private var oneWatchGuide: CurtainFlow? = null

    /**
     * Anchor guide on screen, stored by onShow so hideGuide can dismiss it; cleared when it is
     * dismissed or its top view is clicked.
     */
    private var oneAnchorGuide: IGuide? = null

    /**
     * Countdown coroutine for the PK label; startPkTimer cancels any previous one first, so at
     * most one ticks at a time.
     */
    private var pkTimeJob: Job? = null

    private lateinit var chatRoot: View
    private lateinit var activityRoot: View
    private lateinit var actionBtn: VoiceActionBotton
    private lateinit var roomName: TextView
    private lateinit var roomCover: ImageView
    private lateinit var idx: TextView
    private lateinit var pkTime: TextView
    private lateinit var userListRoot: View

    /**
     * 底部按钮
     */
    private lateinit var emoilBtn: View
    private lateinit var voiceAudio: View
    private lateinit var noticeIv: ImageView
    private lateinit var memberTip: ViewGroup
    private lateinit var memberTipHead: ImageView
    private lateinit var memberTipContent: TextView
    private lateinit var voiceRank: View

    private lateinit var roominfoaction: ImageView

    /**
     * Extra pixels added to the user list height when CodeEvent 1792 repositions it.
     */
    private val userSpace = toPx(25)

    private lateinit var actionContainer: FrameLayout
    private lateinit var applingDot: View

    override fun initRoomBottomController(rootContainer: View): RoomBottomToolsController? {
        return LantaRenMoreController(requireActivity(), rootContainer).attachFragment(this)
    }

    override fun initRoomTopController(rootContainer: View): BaseRoomToolsController? {
        return LantaRenTopController(requireActivity(), rootContainer)
    }

    /**
     * Inflates both stubs; the top one is brought to the front so it draws over its siblings.
     */
    override fun initViewStub() {
        voiceBottom.inflate()
        voiceTop.inflate().bringToFront()
    }


    /**
     * Binds views and click handlers after the base setup. showVoiceActionUI runs once here so the
     * action button starts in the right state, and the rank poll starts last, after the three rank
     * images it fills are bound.
     */
    override fun initView() {
        super.initView()
        noticeIv = mParentView.findViewById(R.id.mul_notice_iv)
        actionBtn = mParentView.findViewById(R.id.room_voice_action)
        actionContainer = mParentView.findViewById(R.id.voice_action_root)
        applingDot = mParentView.findViewById(R.id.room_appling_dot)
        chatRoot = mParentView.findViewById(R.id.chat_content_rl)
        activityRoot = mParentView.findViewById(R.id.room_activity_root)
        voiceAudio = mParentView.findViewById(R.id.room_voice_audio)
        emoilBtn = mParentView.findViewById(R.id.room_voice_emoil)
        userListRoot = mParentView.findViewById(R.id.user_list_root)
        roominfoaction = mParentView.findViewById(R.id.room_info_action)
        voiceAudio.setOnClickListener(this)
        emoilBtn.setOnClickListener(this)
        actionBtn.setOnClickListener(this)
        // Users with multi-room power get the management sheet; everyone else gets the notice
        // dialog.
        noticeIv.setOnClickListener {
            if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                VoiceManagerMoreDF().showDialog(parentFragmentManager)
            } else {
                showNoticeDf()
            }
        }
        roomName = mParentView.findViewById(R.id.livesignTxt)
        roomCover = mParentView.findViewById(R.id.peerimage)
        pkTime = mParentView.findViewById(R.id.pk_time)
        pkTime.setOnClickListener {
        }
        memberTip = mParentView.findViewById(R.id.member_root)
        memberTipHead = mParentView.findViewById(R.id.member_head)
        memberTipContent = mParentView.findViewById(R.id.member_content)

        memberTip.setOnClickListener {
            InteractionContentDF().showDialog(parentFragmentManager)
        }
        idx = mParentView.findViewById(R.id.liveIdTxt)

        // These three views go through onClick, which dispatches by view id.
        mParentView.findViewById<View>(R.id.voice_room_close).setOnClickListener(this)
        mParentView.findViewById<View>(R.id.room_info_bg).setOnClickListener(this)
        mParentView.findViewById<View>(R.id.livenumberTxt).setOnClickListener(this)

        showVoiceActionUI()

        rankNum1 = mParentView.findViewById(R.id.voice_rank_one)
        rankNum2 = mParentView.findViewById(R.id.voice_rank_two)
        rankNum3 = mParentView.findViewById(R.id.voice_rank_three)
        voiceRank = mParentView.findViewById<View>(R.id.voice_rank)


        // The rank area and each of the three heads all open the same rank dialog.
        voiceRank.setOnClickListener(this)
        rankNum1.setOnClickListener(this)
        rankNum2.setOnClickListener(this)
        rankNum3.setOnClickListener(this)
        startRankTimer()
    }

    /**
     * Dismisses any guide overlay and releases the emoji dialog once the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideGuide()
        emojiListDF.releaseRes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideEvent(e: ViewArrayEvent) {
        // Only type 3 carries guide target views. They are always stored, but the audience guide
        // starts here only if a type 1 request is already pending, room info is loaded and the
        // user is not live; otherwise showVoiceGuide can start it later.
        if (e.type == 3) {
            alreadyGuideViews = e.views
            if (nextGuideType == 0) return
            if (viewModel.getRoomInfo() != null && nextGuideType == 1 && !RoomConfig.isLive) showWatchOneGuide(e.views)
        }
    }

    override fun resetUI() {
        super.resetUI()

        hideGuide()
        // The queue is emptied before end(), so if the set is running, the end listener that end()
        // fires finds nothing and hides the tip instead of starting a stale notice.
        memberTipDatas.clear()
        memberTipAnimator.end()
        viewModel.resetState()
    }

    /**
     * Shows one notice: binds the avatar and text, then plays fade in, a five second hold and fade
     * out, after which the end listener decides what comes next.
     */
    internal fun startMemberTipAnimator(memberInfor: ImInteraction) {
        setViewVisible(memberTip)
        loadImage(memberTipHead, memberInfor.fromPhoto)
        memberTipContent.text = memberInfor.getShowContent()
        exit.startDelay = 5000
        memberTipAnimator.playSequentially(enter, exit)
        memberTipAnimator.start()
    }


    /**
     * The action button keeps its current mode in its view tag; any other tag does nothing. Manage
     * clears the apply dot and opens the user dialog at tab 1, Join posts a MultiEvent for another
     * handler, and DownMic and Cancel both open ApplyMicDF, DownMic only while the user holds a
     * seat.
     */
    private fun actionClick(data: Any?) {
        (data as? VoiceActionBotton.ButtonAction)?.let {
            when (it) {
                VoiceActionBotton.ButtonAction.ManageButtonAction -> {
                    applingDot.visibility = View.GONE
                    VoiceUserDF().showAtTab(parentFragmentManager, 1)
                }
                VoiceActionBotton.ButtonAction.JoinButtonAction -> {
                    /*按钮显示为上麦：1. 有权限  2.不在麦位上*/
                    EventBus.getDefault().post(MultiEvent(4102, -1))
                }
                VoiceActionBotton.ButtonAction.DownMicButtonAction -> {
                    /*申请下麦*/
                    if (viewModel.mySeat != null) {
                        ApplyMicDF.newInstance()
                            .showDialog(parentFragmentManager)
                    }
                }
                VoiceActionBotton.ButtonAction.CancelButtonAction -> {
                    ApplyMicDF.newInstance()
                        .showDialog(parentFragmentManager)
                }
            }
        }
    }

    private var roomInfoDf: LantaRenInfoDf? = null

    /**
     * Creates the notice dialog once and keeps it in noticeDF; if it is already showing, returns
     * before showing it a second time.
     */
    private fun showNoticeDf() {
        (noticeDF ?: VoiceSeeNoticeDF().apply {
            noticeDF = this
        }).apply {
            if (isShowing()) {
                return
            }
        }.showDialog(parentFragmentManager)
    }

    private fun showAnchorOneGuide() {
        // Shown only while the preference flag is unset, and the flag is set as soon as show is
        // called, so the anchor guide appears once whether or not the user completes it. A click
        // on the top view performs the action button click and clears the pending state.
        if (!ShujingConfigPrefs.getInstance().isShowMAnchor) getStepGuide(actionBtn, R.layout.guide_voice_manager_dector, toPx(50))
            .addOnTopViewClickListener(R.id.guide_top_root) { _, _ ->
                actionBtn.performClick()
                nextGuideType = 0
                oneAnchorGuide = null
            }.setCallBack(object : Curtain.CallBack {
                override fun onDismiss(curtain: IGuide?) {
                    nextGuideType = 0
                    oneAnchorGuide = null
                }

                override fun onShow(curtain: IGuide) {
                    curtain.findViewByIdInTopView<View>(R.id.guide_top_root).setOnClickListener { curtain.dismissGuide() }
                    oneAnchorGuide = curtain
                }
            }).show().also { ShujingConfigPrefs.getInstance().setMAnchorShown() }
    }

    /**
     * 显示主持人是否申请上麦给出提示
     */
    private fun showApplyDotUI() {
        // Counts applicants from the parser's apply list whose intID is not among the view model's
        // user ids. For example, three applicants with one already listed give 2 and show the dot,
        // while zero hides it. Users without multi-room power leave the dot unchanged.
        if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
            var applyNum = 0
            val userList = RoomMessageParser.getInstance().applyList
            userList.forEach {
                if (!viewModel.getUserIds().contains(it.intID)) {
                    applyNum++
                }
            }
            if (applyNum == 0) {
                applingDot.visibility = View.GONE
            } else {
                applingDot.visibility = View.VISIBLE
            }
        }
    }

    override fun hideGuide() {
        // Either guide may be null, so calling this with nothing shown only resets the pending
        // type.
        nextGuideType = 0
        oneWatchGuide?.finish()
        oneAnchorGuide?.dismissGuide()
    }

    /**
     * Builds a step flow in which each non-null view at index i uses the step id, layout and
     * offset at the same index in GuideSteps, so the views must line up with those arrays; null
     * entries are skipped. Room type 3 adds step 6 on the action button, using the manager or
     * apply layout according to the user's power. The shown flag is set right after start, so the
     * flow runs once.
     */
    private fun showWatchOneGuide(views: Array<View?>?) {
        if (ShujingConfigPrefs.getInstance().isShowMWatch) return
        val builder = CurtainFlow.Builder()
        views?.let {
            for (i in views.indices) {
                views[i]?.let {
                    builder.with(GuideSteps.ids[i], getStepGuide(views[i]!!, GuideSteps.layouts[i], GuideSteps.offsets[i]))
                }
            }
        }
        if (viewModel.getRoomInfo().roomType == 3) {
            val layout: Int
            if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                layout = R.layout.guide_voice_manager_dector
            } else {
                layout = R.layout.guide_voice_apply_dector
            }
            builder.with(6, getStepGuide(actionBtn, layout, toPx(25)))
        }
        oneWatchGuide = builder.create()
        oneWatchGuide!!.start(object : CurtainFlow.CallBack {
            override fun onFinish() {
                nextGuideType = 0
                oneWatchGuide = null
            }

            // In each step the top view advances the flow on click; onFinish clears the pending
            // type and the reference.
            override fun onProcess(i: Int, curtainFlow: CurtainFlowInterface) {
                curtainFlow.findViewInCurrentCurtain<View>(R.id.guide_top_root).setOnClickListener { curtainFlow.push() }
            }
        })
        ShujingConfigPrefs.getInstance().setMWatchShown()
    }

    /**
     * Single click handler for the views registered in initView, keyed by id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.livenumberTxt -> VoiceUserDF().showDialog(parentFragmentManager)
            R.id.room_voice_emoil -> {
                if (emojiListDF.isShowing()) return
                emojiListDF.show()
            }
            R.id.room_voice_audio -> {
                viewModel.toggleMyMic()
            }
            R.id.score -> RoomRankDF().showDialog(childFragmentManager)
            R.id.voice_rank, R.id.voice_rank_one, R.id.voice_rank_two, R.id.voice_rank_three -> RoomRankDF().showDialog(parentFragmentManager)
            // One LantaRenInfoDf is kept and reused; a second tap while it shows is ignored.
            R.id.room_info_bg -> {
                getNotNullRoomInfoDf().apply {
                    if (isShowing()) return
                }.showDialog(parentFragmentManager)
            }
            R.id.room_voice_action -> actionClick(v.tag)
            // Room type 1 shows an exit fragment in view_widgets instead of leaving. Other types
            // call unInit on the SDK manager, post two events when the user owns the room, and
            // finish the activity.
            R.id.voice_room_close -> {
                if (viewModel.getRoomInfo().roomType == 1) {
                    ViewUtils.showFragmentWithTag(DatabindExitFragment(), parentFragmentManager, R.id.view_widgets, "VoiceExitFragment")
                } else {
                    ZegoSDKManager.getInstance().unInit()
                    if (viewModel.isSelfRoomOwner()) {
                        EventBus.getDefault().post(BaseIntEvent(100, 983110))
                        EventBus.getDefault().post(IntValueEvent(313))
                    }
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Picks the action button mode. The button shows only for voice managers in rooms whose
     * permission is 0. Among those, multi-room power gives Manage, being on mic (clientRole) gives
     * DownMic and clears micJoining, a pending application gives Cancel, and anything else gives
     * Join. It is called again on each event that can change seat, role or room info.
     */
    private fun showVoiceActionUI() {
        var isVoiceManger = viewModel.isVoiceManager()
        if (isVoiceManger && viewModel.ensureRoomInfo().permission == 0) {

            setViewVisible(actionContainer)
            if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                actionBtn.showManage()
            } else if (viewModel.clientRole) {
                /*在麦上*/
                viewModel.micJoining = false
                actionBtn.showDownMic()
            } else if (viewModel.micJoining) {
                /*申请中*/
                actionBtn.showCancel()
            } else {
                actionBtn.showJoin()
            }
        } else {
            setViewGone(actionContainer)
        }
    }

    /*点击引导布局触发的回调*/
    override fun onClick(view: View?, currentHost: IGuide) {
        // Guide callback for a click inside a guide layout: clears the pending state and dismisses
        // that guide.
        nextGuideType = 0
        oneWatchGuide = null
        currentHost.dismissGuide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ObjectsEvent) {
        // Type 1 refreshes the notice icon and action button after power may have changed, type 2
        // follows apply list updates, and type 3 reacts only when its first data item is the local
        // user's id.
        when (event.type) {
            1 -> {
                if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                    noticeIv.setImageResource(R.drawable.voice_manger_more)
                } else {
                    noticeIv.setImageResource(R.drawable.voice_notice)
                }
                showVoiceActionUI()
            }
            2 -> {
                showApplyDotUI()
                val userList = RoomMessageParser.getInstance().applyList
                // Shown when someone is applying and the action button is visible;
                // showAnchorOneGuide itself limits the guide to one showing.
                if (!userList.isEmpty()) {
                    if (actionContainer.visibility == View.VISIBLE) {
                        /*主持人看到身边有申请*/
                        showAnchorOneGuide()
                    }
                }
            }
            3 -> if (event.data.get(0) == UserInformation.getInstance().userId) {
                /*自身收到权限变更广播*/
                if (roomTopToolsController?.loaded == true) {
                    if (viewModel.isMember()) {
                        setViewGone(roominfoaction)
                    } else {
                        roominfoaction.setImageResource(R.drawable.voice_member)
                        setViewVisible(roominfoaction)
                    }
                }
                // Rebinds the join button in the info dialog only while that dialog is open.
                roomInfoDf?.takeIf { it.isShowing() }?.bindJoinButton()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodeEvent) {
        when (event.type) {
            // subType carries a height. The bottom margin becomes the parent height minus subType
            // minus the list height plus userSpace. For example, a parent of 2000, subType 800,
            // list 300 and space 75 give a margin of 825.
            1792 -> {
                val intArray = IntArray(2)
                userListRoot.getLocationInWindow(intArray)
                val space = userListRoot.measuredHeight + userSpace
                val allSpace = mParentView.measuredHeight - event.subType - space
                val layoutParams = userListRoot.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = allSpace
                    userListRoot.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * 查看前几名排行榜
     */
    private fun startRankTimer() {
        // Polls the room cash rank once a minute until the view lifecycle scope is cancelled. A failed
        // request gives null from tryAwait and just waits for the next round.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                val rankInfo = RxHttp.get(UrlBuilder2.roomCashRankUrl(RoomConfig.peerid, 1, RoomConfig.peerid))
                    .toParser(object :
                        AppResponeParser<RoomRankInfo>() {}).tryAwait()
                // Views are touched only on the main thread. The first three users fill the three
                // heads in order, and heads beyond the list size keep their previous image.
                withContext(Dispatchers.Main) {
                    rankInfo?.let {
                        if (!it.users.isNullOrEmpty()) {
                            val size = it.users.size
                            if (size > 0) {
                                loadHeadImage(rankNum1, it.users[0].headimg)
                            }
                            if (size > 1) {
                                loadHeadImage(rankNum2, it.users[1].headimg)
                            }
                            if (size > 2) {
                                loadHeadImage(rankNum3, it.users[2].headimg)
                            }
                        }
                    }
                }
                // Waits a minute between rounds; cancelling the scope ends the wait, so the loop
                // stops when the view is destroyed.
                delay(1.minutes)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TokenEvent) {
        // 12288 refreshes the cover and 12289 the title, in the layer and in the info dialog when
        // it is open; 12291 redraws the action button.
        when (event.type) {
            12288 -> {
                if (roomInfoDf?.isShowing() == true) {
                    roomInfoDf?.updateCover()
                }
                loadImage(roomCover, viewModel.ensureRoomInfo().coverimgurl)
            }
            12289 -> {
                if (roomInfoDf?.isShowing() == true) {
                    roomInfoDf?.updateTitle()

                }
                roomName.text = viewModel.ensureRoomInfo().title
            }
            12291 -> {
                showVoiceActionUI()
            }
        }
    }

    /**
     * Creates the info dialog on first need and keeps it for later taps and event updates.
     */
    private fun getNotNullRoomInfoDf(): LantaRenInfoDf {
        return roomInfoDf ?: LantaRenInfoDf().also { roomInfoDf = it }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OptionalEvent) {
        when (event.type) {
            // Both types follow the user's seat. With a seat, the mic button is selected when the
            // seat user is not muted, and emoji shows except in type 3 rooms. With no seat, both
            // buttons hide.
            10000, 10004 -> {
                viewModel.mySeat?.let {
                    it.userInfo?.let { user ->
                        voiceAudio.isSelected = !user.isMuteVoice()
                    }

                    if (viewModel.ensureRoomInfo().roomType != 3) setViewVisible(emoilBtn)
                    setViewVisible(voiceAudio)
                } ?: run {
                    setViewGone(emoilBtn)
                    setViewGone(voiceAudio)
                }
                showVoiceActionUI()
            }
            10002 -> {
                // Ends a pending application, so Join or DownMic shows instead of Cancel.
                viewModel.micJoining = false
                showVoiceActionUI()
            }
            10009 -> {
                // Only syncs the mic button with the seat user's mute state, and only when the
                // seat has a user.
                viewModel.mySeat?.let {
                    if (it.hasUser()) voiceAudio.isSelected = !it.userInfo.isMuteVoice()
                }
            }
            10001 -> {
                roomGiftAnimationControl?.closeGiftDialog()
            }
            10007 -> {
                // New room info: type 3 rooms show RoomConfig.NikeName as the title and others
                // show the room title, and the id label, action button, notice dialog and cover
                // are refreshed too.
                val roomInfo = event.data[0] as MutipleRoomInfo
                roomName.text = roomInfo.title
                when (roomInfo.roomType) {
                    3 -> roomName.text = RoomConfig.NikeName
                    else -> roomName.text = roomInfo.title
                }
                idx.setText("IDX:" + RoomConfig.peerid)
                showVoiceActionUI()
                noticeDF?.refreshNotice()
                loadImage(roomCover, roomInfo.coverimgurl)
            }
            10010 -> {
                // Starts the countdown from a value in seconds; 10011 stops it and hides the
                // label.
                startPkTimer(event.data[0] as Int)
            }
            10011 -> {
                stopPkTimer()
                setViewGone(pkTime)
            }
            10006 -> {
                noticeDF?.refreshNotice()
                roomInfoDf?.takeIf { it.isShowing() }?.updateNotice()
            }
            10012 -> {
                showMemberTip(event.data[0] as ImInteraction)
            }
        }
    }

    private fun showMemberTip(memberInfo: ImInteraction) {
        // Only notices whose zbidx equals the current peerid show; while one plays, later ones
        // wait in memberTipDatas.
        if (memberInfo.zbidx == RoomConfig.peerid) {
            if (memberTipAnimator.isRunning) {
                memberTipDatas.add(memberInfo)
            } else {
                startMemberTipAnimator(memberInfo)
            }
        }
    }

    private fun startPkTimer(time: Int) {
        // Cancels any running countdown first so two jobs never write the label. With 3 seconds,
        // the label reads 3000 ms, then 2000, 1000 and 0 a second apart before hiding; 0 or less
        // hides it at once.
        stopPkTimer()
        var remaining = time * 1000L
        pkTime.text = TimeUtil.formatDuration(remaining)
        setViewVisible(pkTime)
        // Runs in the fragment's lifecycleScope on the main thread, so the label is updated
        // directly and the job ends with the fragment.
        pkTimeJob = lifecycleScope.launch {
            while (remaining > 0) {
                delay(1000)
                remaining -= 1000
                pkTime.text = TimeUtil.formatDuration(remaining)
            }
            // stopPkTimer cancels this very job, but nothing suspends after it, so the hide still
            // runs.
            stopPkTimer()
            setViewGone(pkTime)
        }
    }

    /**
     * Cancels and forgets the job; does nothing when no countdown is running.
     */
    internal fun stopPkTimer() {
        pkTimeJob?.let {
            it.cancel()
            pkTimeJob = null
        }
    }

    override fun showVoiceGuide(nextGuideType: Int) {
        // Stored before the view check so that onGuideEvent can act on the request later. If the
        // views have already arrived and the type is 1, the audience guide starts now.
        this.nextGuideType = nextGuideType
        if (view == null) return
        if (nextGuideType == 1 && alreadyGuideViews != null) showWatchOneGuide(alreadyGuideViews)
    }


}
