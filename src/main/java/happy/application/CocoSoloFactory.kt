/*
 * Implements the SoloFactory hooks that the solo chat and call module calls back into, supplying
 * the host app's screens, dialogs, current-user data and network actions. Three mutable fields are
 * shared across calls: the gift dialog, the quick-gift view and the person-info dialog; destroy()
 * dismisses and clears them. Gift sends go through NetSource.createSendPropRequest, and a
 * successful send writes the gift, count and receiver into the quick-gift view's tags so tapping
 * it resends the same gift. In scenario 2, failed or unconfirmed sends are stored locally as
 * message records built by bulidGiftImcontent. User lookup tries a room endpoint first and falls
 * back to a card endpoint.
 */
package happy.application

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import callback.ChatDialogCallback
import callback.GiftCallback
import callback.PersonDialogCallback
import callback.ResultCallback
import com.welnetro.ext.parseIntOrDefault
import com.welnetro.ext.toPx
import com.welnetro.solo.adpater.BaseImContentAdapter
import com.welnetro.solo.adpater.ImContentAdapter
import com.welnetro.solo.bean.ImReplyInfo
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.config.SoloFactory
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.net.ErrorCodes
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.im.ImSend
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.activity.CallActivity
import com.welnetro.solo.ui.view.ChatItemFactory
import com.welnetro.utils.ToastUtils
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.livertmpclient.EffectsPreviewController
import happy.application.language.LanguageManager
import happy.dialog.BeautyPusher
import happy.dialog.MessageCenterDialog
import happy.dialog.NoMoneyDF
import happy.dialog.PersonInfoDialogNew
import happy.dialog.UserOperateDf
import happy.dialog.beauty.BeautyDialogFragment
import happy.dialog.beauty.FilterManager
import happy.entity.GiftItemEntity
import happy.entity.MessageCenterType
import happy.entity.RoomConfig
import happy.entity.RoomUserSimpleInfo
import happy.entity.SimpleUser
import happy.entity.UserInfoMB
import happy.entity.UserInformation
import happy.service.DownBaseConfigService
import happy.socket.RoomMessageHandler
import happy.ui.PersonCenterActivity
import happy.ui.Start
import happy.ui.im.UnreadCountManager
import happy.ui.live.RoomActivity
import happy.ui.recharge.RechargeH5Activity
import happy.ui.svg.SvgPlayerFragment
import happy.util.ToastUtil
import happy.util.Utility
import happy.util.GiftUtils
import happy.util.UrlBuilder2
import happy.util.prefs.UserPrefs
import happy.view.GiftControlShowView
import happy.view.MessageCenterDialogFragment
import happy.view.QuickGiftView
import happy.view.WebpHeader
import happy.view.giftDialog.GiftDialog
import panel.GiftPanelListener
import listener.ItemChildListener
import com.scwang.smart.refresh.layout.api.RefreshHeader
import rxhttp.RxHttp

/**
 * BeautyPusher is the type that initBeautyDialogCallBack returns and that showBeautyDialog accepts
 * back as its callback.
 */
class CocoSoloFactory : SoloFactory<BeautyPusher> {
    override fun getZegoId(): Long {
        // ZEGO app ID placeholder
        return 0L
    }

    override fun getZegoSign(): String {
        return "YOUR_ZEGO_APP_SIGN"
    }

    override fun getZegoPlayMode(): Int {
        return 1
    }

    override fun submitTokenService() {
    }

    override fun getMainClass(): Class<*> {
        return Start::class.java
    }

    override fun showNoMoneyDF(fragmentManager: FragmentManager) {
        val noMoneyDF = NoMoneyDF()
        noMoneyDF.showDialog(fragmentManager)
    }

    override fun changeCoint(coin: String) {
        // toLongOrNull returns null for non-numeric text such as "12a", so nothing changes; "500"
        // sets both the stored crystal count and the room handler's self cash to 500.
        var coinValue = coin.toLongOrNull()
        if (coinValue != null) {
            //余额 -> 水晶
            UserInformation.getInstance().crystal = coinValue
            RoomMessageHandler.getInstance().selfInfo.SetUserCash(coinValue)
            // View refreshes are posted to the main looper so they run on the UI thread whatever
            // thread called this; the two stored values above are set at once on the calling
            // thread.
            mHander.post {
                mGiftDialog?.let {
                    // A hidden gift dialog is skipped, and it presumably reads the new cash when
                    // it is next shown.
                    if (it.isShowing) {
                        it.refreshCash()
                    }
                }
                quickGiftView?.refreshCash()

            }
        }
    }

    override fun getGiftControl(context: Context): ChatItemFactory {
        return GiftControlShowView(context)
    }

    /**
     * Clearing these fields makes the next showGiftDialog or showPersonDialog build a fresh
     * dialog, and changeCoint stops refreshing the dropped quick-gift view.
     */
    override fun destroy() {
        mGiftDialog?.let {
            it.dismiss()
            mGiftDialog = null
        }
        dialog?.run {
            dismiss()
            dialog = null
        }
        quickGiftView = null
    }

    override fun getBeautyLencie(context: Context): String {
        return FilterManager.getFilterPath(context)
    }

    override fun getRefreshHeader(context: Context): RefreshHeader? {
        return WebpHeader(context)
    }

    override fun getMyUserId(): String {
        return UserPrefs.getIndex()
    }

    override fun getMyUserName(): String {
        return UserInformation.getInstance().nickName
    }

    override fun getMyUserIsInRoom(): Boolean {
        // Any non-zero room id counts as being in a room.
        return UserInformation.getInstance().roomId != 0
    }

    override fun getMyUserIsMan(): Boolean {
        // Only a sex value of 1 yields true; every other value yields false.
        return UserInformation.getInstance().userSex == 1
    }

    override fun getMyUserLocation(): String {
        return UserInformation.getInstance().userLocation
    }

    override fun getQuickGiftSend(context: FragmentActivity, guid: String?): View? {
        // Each call builds a new view and replaces the stored reference, so only the latest view
        // gets cash refreshes from changeCoint.
        var quickGiftView = QuickGiftView(context)
        this.quickGiftView = quickGiftView
        val layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100.toPx())
        quickGiftView.layoutParams = layoutParams
        // The click resends whatever the three tags hold; they are set only after a successful
        // send here or in showGiftDialog, so until then a tap does nothing.
        quickGiftView.setOnClickListener {
            val gift = quickGiftView.getTag(R.id.send_gift)
            // A tag of any other type is treated as missing.
            val giftGif = if (gift is GiftItemEntity) {
                gift
            } else {
                null
            }
            val giftNum = quickGiftView.getTag(R.id.send_gift_num)
            val user = quickGiftView.getTag(R.id.send_gift_user)
            if (giftGif == null || giftNum == null || user == null) {
                return@setOnClickListener
            }
            // The count tag holds an Int, so it goes through toString and is parsed back: a tag of
            // 3 gives "3" and then 3 gifts, while an unparseable value or 0 cancels the send.
            val giftNumValue = GiftUtils.parseIntOrDefault(giftNum.toString(), 0)
            if (giftNumValue == 0) {
                return@setOnClickListener
            }
            // This path always uses chat scenario 1, and guid is passed through even when null.
            NetSource.createSendPropRequest(
                guid,
                user.toString(),
                giftGif.getIndex(),
                propNum = giftNumValue,
                chatScenario = 1,
                context
            ).request(object : OnApiResponseListener<String> {
                override fun onSuccess(data: String?) {
                    // The tags are written back with the same values and the view is redrawn for
                    // the gift just sent.
                    quickGiftView.setTag(R.id.send_gift, giftGif)
                    quickGiftView.setTag(R.id.send_gift_num, giftNumValue)
                    quickGiftView.setTag(R.id.send_gift_user, user)
                    quickGiftView.setGift(giftGif, giftNumValue)
                }

                override fun onHttpFail(e: Throwable) {
                    // A ServiceError carries a server message worth showing; any other failure
                    // gets the generic send-failed string.
                    if (e is ServiceError) {
                        ToastUtils.showText(e.message)
                    } else ToastUtils.showResource(R.string.send_gift_fail)
                }
            })
        }
        return quickGiftView
    }

    private var quickGiftView: QuickGiftView? = null

    override fun goPersonCenter(activity: FragmentActivity, uid: String) {
        // toInt throws for non-numeric ids such as "abc"; the catch turns that, or any failure
        // while starting the activity, into a toast.
        try {
            val userIdValue = uid.toInt()
            var intent = PersonCenterActivity.createIntent(activity, userIdValue, AppStatus.platId)
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showText("获取用户信息失败")
            return
        }
    }

    override fun showGiftDialog(
        guid: String?,
        scenarioType: Int,
        context: FragmentActivity,
        manager: FragmentManager,
        sendUser: SoloUser,
        call: GiftCallback?,
        quickView: View?
    ) {
        // An empty or missing gift list blocks opening while a poll is running, or triggers a
        // download when nothing is initialised yet; if initialised and not running, the dialog
        // still opens with the empty list.
        if (AppStatus.giftList == null || AppStatus.giftList.size <= 0) {
            //没有数据 且在轮循 就不下了
            if (Utility.running) {
                ToastUtil.showToast(R.string.gift_list_loading)
                return
            } else if (!Utility.isInited) {
                ToastUtil.showToast(R.string.gift_list_loading)
                DownBaseConfigService.enqueue(context, "download_gifts")
                return
            }
        }
        // These global room settings are overwritten on every call before the dialog is built or
        // shown.
        RoomConfig.platid = AppStatus.platId
        RoomConfig.bigArea = sendUser.bigArea
        // The dialog is reused only for the same context; the listeners below capture guid,
        // scenarioType, call, quickView and sendUser from the call that built it, and later calls
        // with the same context update only the target user.
        if (mGiftDialog == null || context != mGiftDialog?.context) {
            mGiftDialog?.dismiss()
            mGiftDialog = null
            var giftDialog = GiftDialog(
                context, 1, manager
            )
            giftDialog.setSoloUserTarget(sendUser)
            mGiftDialog = giftDialog
            giftDialog.setOnDismissListener {
                // A dismissal is reported as closed at position 0.
                call?.onGiftDialogShow(false, 0)
            }
            giftDialog.panelListener = object : GiftPanelListener {
                override fun onSendResult(isOpen: Boolean, position: Int) {
                    call?.onGiftDialogShow(isOpen, position)
                }

                override fun onSendGift(uid: String, item: GiftItemEntity, num: Int) {
                    NetSource.createSendPropRequest(
                        guid, uid, item.getIndex(), num, scenarioType, context
                    ).request(object : OnApiResponseListener<ImReplyInfo?> {
                        // Only scenario 2 stores a local failed-gift record with status 2; the
                        // server reason is attached only for codes ErrorCodes.hasFailReason
                        // accepts, and the toast appears in every scenario.
                        override fun onHttpFail(e: Throwable) {
                            //失败入库
                            if (scenarioType == 2) {
                                val gift = bulidGiftImcontent(item, sendUser, 2, num)
                                if (e is ServiceError && ErrorCodes.hasFailReason(e.code)) {
                                    gift.failReason = e.message
                                }
                                ImSend.inserDb(gift)
                                call?.onSendFail(gift)
                            }
                            ToastUtils.showText(e.message)
                        }

                        override fun onSuccess(data: ImReplyInfo?) {
                            // Tagging the quick view here lets one tap resend this gift, count and
                            // receiver.
                            if (quickView is QuickGiftView) {
                                quickView.setTag(R.id.send_gift, item)
                                quickView.setTag(R.id.send_gift_num, num)
                                quickView.setTag(R.id.send_gift_user, uid)

                                quickView.setGift(item, num)
                            }
                            // In scenario 2 a reply with sendSuccess is forwarded; otherwise a
                            // status-2 record is saved locally and passed to onSendFail together
                            // with the reply.
                            if (scenarioType == 2 && data != null) {
                                if (data.sendSuccess) {
                                    call?.onSendSuccess(data)
                                } else {
                                    //生成礼物IMChatContent 本地加载插入数据库
                                    val gift = bulidGiftImcontent(item, sendUser, 2, num)
                                    ImSend.inserDb(gift)
                                    call?.onSendFail(gift, true, data)
                                }
                            }
                        }
                    })
                }
            }
        }
        // The target is refreshed even for a reused dialog; an already visible dialog is not shown
        // again.
        mGiftDialog?.run {
            setSoloUserTarget(sendUser)
            if (isShowing) {
                return
            }
            show()
        }
    }

    fun bulidGiftImcontent(
        item: GiftItemEntity,
        sendUser: SoloUser,
        sendStatus: Int,
        propNum: Int
    ): ImChatContent {
        // Builds a gift message record from the session user to sendUser without saving it;
        // callers insert it through ImSend.inserDb.
        var imChatContent = ImChatContent()
        imChatContent.sendStatus = (sendStatus)
        imChatContent.fromUser = (SessionState.outInfo.toSolorUser())
        imChatContent.fromIdx = (SessionState.outInfo.id)
        imChatContent.toUser = (sendUser)
        imChatContent.toIdx = (sendUser.id)

        imChatContent.propId = (item.getIndex())
        imChatContent.propNum = (propNum)
        imChatContent.propIv = (item.GiftImg)
        imChatContent.propName = (item.sItemname)
        imChatContent.msgType = (4)
        // Time is stored in whole seconds: 12,345,678 ms becomes 12,345.
        imChatContent.createTime = (System.currentTimeMillis() / 1000)

        return imChatContent
    }

    private var mGiftDialog: GiftDialog? = null
    /**
     * Created on first use by changeCoint and bound to the main looper.
     */
    private val mHander by lazy { Handler(Looper.getMainLooper()) }

    private fun loadMBUser(
        lifecycleOwner: LifecycleOwner, userId: Int, call: ResultCallback<UserOutInfo?>
    ) {
        // Fallback lookup: the response is decrypted into UserInfoMB, and results arrive on the
        // main thread only while lifecycleOwner is alive.
        RxHttp.get(UrlBuilder2.cardInfoUrl(userId, 1))
            .asDecryptResponse(UserInfoMB::class.java)
            .to(RxLife.toMain(lifecycleOwner))
            .subscribe({ userInfoMB ->
                if (userInfoMB.userBase != null) {
                    call.onCall(userInfoMB.roomUserInfo.toUserOutInfo())
                } else {
                    call.onCall(null)
                    ToastUtil.showToast(R.string.get_info_fail)
                }
            }, {
                call.onCall(null)
                ToastUtil.showToast(R.string.get_info_fail)
            })
    }

    override fun loadUserDetail(
        owner: LifecycleOwner, fromUserId: String, call: ResultCallback<UserOutInfo?>
    ) {
        // A non-numeric id becomes 0, and the current global room id chooses the room context.
        val userId = fromUserId.parseIntOrDefault(0)
        RxHttp.get(UrlBuilder2.userDetailRoomUrl(userId, RoomConfig.roomID))
            .asJSONObject()
            .to(RxLife.toMain(owner))
            .subscribe({
                // optString turns a numeric 1 into "1" as well; any other code falls back to
                // loadMBUser, while a network error reports null at once without trying the
                // fallback.
                if (it.optString("code") == "1") {
                    val jsonObject = it.getJSONObject("data")
                    call.onCall(RoomUserSimpleInfo(jsonObject).toUserOutInfo())
                } else {
                    loadMBUser(owner, userId, call)
                }
            }, {
                call.onCall(null)
                ToastUtil.showToast(R.string.get_info_fail)
            })
    }

    override fun getImContentAdapter(
        context: FragmentActivity, toUser: SoloUser?
    ): BaseImContentAdapter {
        val adapter = ImContentAdapter()
        adapter.onClick(
            R.id.user_head_root, R.id.im_user_photo_click
        ) {
            // Routed through the registered factory rather than this instance; a null toUser makes
            // the avatar clicks do nothing, and the user is fixed when the adapter is created.
            toUser?.let { user ->
                SoloConfig.instance.soloFactory.goPersonCenter(context, user.id)
            }
        }
        return adapter
    }

    override fun getLanBaseContext(newBase: Context): Context? {
        val sp = newBase.getSharedPreferences("setting_language", Context.MODE_PRIVATE)
        // The saved language in the setting_language preferences is used, falling back to
        // Utility.getLanguage() when none is stored.
        val language = sp.getString("language", Utility.getLanguage())
        LanguageManager.restoreLanguage(newBase)
        return LanguageManager.wrapContext(newBase, language)
    }

    override fun isNeedImDf(): Boolean {
        val currentActivity = SoloConfig.instance.activityTracker.currentActivity
        // True in RoomActivity, or in CallActivity only when the third switch flag is set; false
        // when no activity is tracked.
        return currentActivity != null && (currentActivity is RoomActivity || (currentActivity is CallActivity && SwitchFlags.isThirdFlag()))
    }

    override fun unReadNumChange() {
        // postValue allows calls from any thread; the true value only signals observers to
        // recount.
        UnreadCountManager.getInstance().unreadLiveData.postValue(true)
    }

    override fun showImMoreDialog(user: SoloUser, fragmentManager: FragmentManager) {
        UserOperateDf.newInstance(
            SimpleUser(
                GiftUtils.parseIntOrDefault(user.id, -1),
                user.nick,
                user.head_img,
                user.gender
            )
        ).show(fragmentManager, "UserOperateDf")
    }

    override fun enterRecharge(context: FragmentActivity) {
        context.startActivity(Intent(context, RechargeH5Activity::class.java))
    }

    override fun isOpenLiving(): Boolean {
        return RoomConfig.isLive && !RoomConfig.isLantaRen
    }

    override fun getLaungue(): Int {
        return Utility.languageType
    }

    override fun showChatDialog(
        context: Context,
        manager: FragmentManager,
        dimissCallBack: ChatDialogCallback
    ) {
        // An existing instance found under the class's simple name is dismissed without saving
        // state before a new one is shown.
        val dialogFragment = manager.findFragmentByTag(MessageCenterDialogFragment::class.java.simpleName)
        if (dialogFragment is MessageCenterDialogFragment) {
            dialogFragment.dismissAllowingStateLoss()
        }
        val messageCenterDialogFragment = MessageCenterDialogFragment()
        messageCenterDialogFragment.setItemListener(object : ItemChildListener {
            override fun showMessageFromUser(obj: Any, view: View, position: Int) {
                // Items must be MessageCenterType, since any other type makes this cast throw.
                val messageCenterBean = obj as MessageCenterType
                MessageCenterDialog(context, messageCenterBean.getFrom_id()).show()
            }

            override fun onItemLongClick(obj: Any, view: View, position: Int) {

            }
        })
        messageCenterDialogFragment.setOnDismissListener {
            dimissCallBack.onDismiss()
        }
        messageCenterDialogFragment.showDialog(manager)
    }

    override fun getPlayBigFragment(): Fragment {
        return SvgPlayerFragment()
    }

    override fun initBeautyDialogCallBack(
        context: Context, module: EffectsPreviewController
    ): BeautyPusher {
        // All current parameters are pushed once to the controller before the pusher is returned.
        val beautyPusher = BeautyPusher(context)
        beautyPusher.setPusher(module)
        beautyPusher.pushAllParams()
        return beautyPusher
    }

    /**
     * 打开美颜，可以选择是否需要回调
     * manager:事物管理器
     * call：回调，可以为null无需回调
     */
    override fun showBeautyDialog(manager: FragmentManager, call: Any?): DialogFragment {
        var beautyDialogFragment = BeautyDialogFragment()
        // Any other value, null included, opens the dialog without a callback.
        if (call is BeautyPusher) {
            beautyDialogFragment.showWithCallback(manager, call)
        } else {
            beautyDialogFragment.showDialog(manager)
        }
        return beautyDialogFragment
    }

    override fun receiveFreeCard(lifecycleOwner: LifecycleOwner, call: ResultCallback<Int>) {
        val single = RxHttp.get(UrlBuilder2.videoCallTrialUrl())
            .asJSONObject()
        single.lifeOnMain(lifecycleOwner)
            .subscribe({
                val result = it.optInt("result", 0)
                // A positive result shows the success toast and zero or less the failure toast;
                // the callback gets the raw result, and a network error reports 0 with no toast.
                if (result > 0) {
                    ToastUtils.showResource(com.welnetro.solo.R.string.free_get_success)
                } else {
                    val msg = it.optString("msg")
                    ToastUtils.showResource(com.welnetro.solo.R.string.free_get_fail)
                }
                call.onCall(result)
            }, {
                call.onCall(0)
            })

    }

    override fun showPersonDialog(
        uid: String,
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        listener: PersonDialogCallback
    ) {
        try {
            // The previous dialog is dismissed before the id is parsed, so a bad id still closes
            // it and then shows the failure toast.
            if (dialog != null) {
                dialog?.dismiss()
            }
            val userIdValue = uid.toInt()
            dialog = PersonInfoDialogNew(activity, fragmentManager, 1)
            dialog?.run {
                setOnDismissListener {
                    // The field is cleared only if it still holds this instance, so a late
                    // dismissal of a replaced dialog cannot wipe out its newer replacement.
                    if (dialog === this@run) {
                        dialog = null
                    }
                }
                setPersonInfoListener(object : AbstractPersonInfoActions(activity) {
                    override fun onAt(info: RoomUserSimpleInfo?) {
                        listener.onAt()
                    }

                    override fun onSendGift(user: RoomUserSimpleInfo) {
                        // The numeric uid is converted to a string for the callback.
                        listener.onSendGift(user.uid.toString())
                    }
                })
                showWithPlat(userIdValue, AppStatus.platId)
            }
        } catch (e: Exception) {
            ToastUtils.showText("获取用户信息失败")
            return
        }
    }

    override fun fillGiftInfo(imChatContent: ImChatContent) {
        // An unknown prop id leaves the name and image unchanged.
        GiftUtils.getGiftItem(imChatContent.propId)?.let {
            imChatContent.propName = it.sItemname
            imChatContent.propIv = it.GiftImg
        }
    }

    private var dialog: PersonInfoDialogNew? = null

}
