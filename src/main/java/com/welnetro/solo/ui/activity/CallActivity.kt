/*
 * Runs a call screen made of two stacked fragment layers: a video ZegoFragment that stays in
 * call_zego_container, and a layer fragment in call_layer that is swapped by CallType. initView
 * reads the starting type and call data from intent extras. Later changes arrive as sticky
 * EventBus ActionMessage events or through onNewIntent, and both go through switchCallType.
 * zegoFragment must be attached before switchCallType runs, because the switch calls into it. The
 * window stays on and shows over the lock screen, and a short wake lock lights the display.
 * onDestroy unregisters from EventBus, releases the lock and resets the shared flags.
 */
package com.welnetro.solo.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.welnetro.solo.R
import com.welnetro.solo.bean.CallAcceptData
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.databinding.AbstractThreeFrameBinding
import com.welnetro.solo.net.soket.msg.CallUpInfo
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.fragment.CallEndLayerFragment
import com.welnetro.solo.ui.fragment.CallUpLayerFragment
import com.welnetro.solo.ui.fragment.CallingLayerFragment
import com.welnetro.solo.ui.fragment.WaitOrderFragment
import com.welnetro.solo.ui.fragment.ZegoFragment
import com.permissionx.guolindev.PermissionX
import im.message.ActionMessage
import callback.ChatDialogCallback
import callback.ResultCallback
import permission.DeniedMessage
import permission.RationaleMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class CallActivity : BaseLanActivity<AbstractThreeFrameBinding>() {
    /**
     * Only attachZegoFragment assigns this, so any event or switch that arrives before initView
     * has attached it throws.
     */
    private lateinit var zegoFragment: ZegoFragment
    private var currentFragment: Fragment? = null
    private var callData: CallAcceptData? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * This is the layer actually shown. It is null until the first switch, and switchCallType
     * compares against it to skip repeats.
     */
    private var currentType: CallType? = null
    /**
     * This is the type last requested or applied. onDestroy checks it to decide whether
     * SwitchFlags is reset.
     */
    private var callType = CallType.WAIT_ORDER

    /**
     * Reuses a ZegoFragment already registered under the "zego" tag, such as one restored after
     * recreation, instead of stacking a second one. It pushes the current room data to that
     * fragment and adds it only when it is not already added.
     */
    private fun attachZegoFragment() {
        val existing = supportFragmentManager.findFragmentByTag("zego")
        zegoFragment = existing as? ZegoFragment ?: ZegoFragment()
        callData?.let {
            zegoFragment.setRoomData(it.roomNum, it.streamId, it.callingToUser)
        }
        if (!zegoFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.call_zego_container, zegoFragment, "zego")
                .commit()
        }
    }
    private fun switchCallType(type: CallType) {
        // A repeated type is ignored, so duplicate events do not rebuild the layer. This also
        // means a new intent with the same type but new data keeps the old layer.
        if (type == currentType) return

        // 切换第二层 Fragment
        val frag = when (type) {
            CallType.WAIT_ORDER -> {
                zegoFragment.leaveRoom()
                zegoFragment.resumeIfAttached()
                // The waiting layer's order callback opens the beauty dialog on the shared video
                // fragment.
                WaitOrderFragment().apply {
                    this.setOrderCallback(object : ChatDialogCallback {
                        override fun onCallback() {
                            zegoFragment.showBeautyDialog()
                        }
                    })
                }
            }
            CallType.CALL_UP -> {
                zegoFragment.leaveRoom()
                CallUpLayerFragment.newInstance(
                    intent.getSerializableExtra("callUp") as? CallUpInfo
                )
            }
            CallType.CALLING -> {
                callData?.let {
                    zegoFragment.setRoomData(
                        it.roomNum,
                        it.streamId,
                        it.callingToUser
                    )
                }
                CallingLayerFragment.newInstance(callData).apply {
                    this.callListener = (object : ResultCallback<String> {
                        override fun onCall(data: String) {
                            // The calling layer reports actions as strings. "camera" resets the
                            // filter, "beauty" opens the dialog, and any other value does nothing.
                            if (data == "camera") {
                                zegoFragment.resetFilter()
                            } else if (data == "beauty") {
                                zegoFragment.showBeautyDialog()
                            }
                        }
                    })
                }
            }
            CallType.ENDCALL -> {
                // Ending a call tears down the solo factory, leaves the room and clears
                // SwitchFlags before the end layer is built from the last callData.
                SoloConfig.instance.soloFactory.destroy()
                zegoFragment.leaveRoom()
                com.welnetro.solo.dataSource.SwitchFlags.resetFlags()
                CallEndLayerFragment.newInstance(callData)
            }
        }
        currentFragment = frag
        frag?.let {
            // commit() is asynchronous, so the new layer is attached after this method returns,
            // not before the fields below are set.
            supportFragmentManager.beginTransaction()
                .replace(R.id.call_layer, it)
                .commit()
        }
        currentType = type
        callType = type
        // The global in-call flag is true only while the CALLING layer is current.
        happy.application.AppStatus.inCall = type == CallType.CALLING
    }
    override val layoutRes: Int get() {
        return R.layout.activity_call
    }

    override fun initView() {
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)  // 禁止截屏与录屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)  // 锁屏时显示窗口
        intent?.let {
            // The "type" extra must be a CallType, because this cast is not a safe cast.
            // "callData" may be absent and is then left null.
            callType = it.getSerializableExtra("type") as CallType
            callData = it.getSerializableExtra("callData") as? CallAcceptData
        }
        // Attaching the video fragment must come first, because switchCallType calls zegoFragment
        // in its branches.
        attachZegoFragment()
        switchCallType(callType)
        // The grant result is not acted on, and the layers are already set up before this request
        // runs.
        PermissionX.init(this).permissions(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ).onExplainRequestReason(RationaleMessage(getString(R.string.permision_camera), this))
            .onForwardToSettings(DeniedMessage(getString(R.string.permision_camera), this))
            .request { _, grantedList, deniedList ->
            }

        // Registering as a sticky subscriber delivers the last posted ActionMessage immediately.
        // The guard prevents a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)  // 唤醒屏幕
            setShowWhenLocked(true)  // 锁屏时显示窗口
        }
        acquireWakeLock()
    }




    override val nayPaddingView: Nothing? get() {
        return null
    }

    override val statusPaddingView: Nothing? get() {
        return null
    }

    /**
     * The factory is destroyed here even when the ENDCALL switch already destroyed it. Flags are
     * reset only if the screen was not in the waiting state.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        wakeLock?.release()  // 释放 WakeLock
        happy.application.AppStatus.inCall = false
        super.onDestroy()
        SoloConfig.instance.soloFactory.destroy()
        if (callType != CallType.WAIT_ORDER) {
            com.welnetro.solo.dataSource.SwitchFlags.resetFlags()
        }
    }

    /**
     * Action codes handled are 1 (finish), 7 (switch to the given CallType), 4 (accept with new
     * CallAcceptData), 6 (no-money notice), 3 (hang-up) and 16 (received gift). Other codes only
     * clear the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        when (event.action) {
            1 -> {
                SwitchFlags.setThirdFlag(false)
                finish()
            }
            7 -> {
                if (event.arguments.isNotEmpty()) {
                    val type = event.arguments[0] as CallType
                    switchCallType(type)
                }
            }
            4 -> {
                Log.e("SoloInformationActivity", "接听电话: callActivity"+event.arguments.getOrNull(0))
                if (event.arguments.isNotEmpty()) {
                    zegoFragment.leaveRoom()
                    val data = event.arguments[0] as? CallAcceptData
                    data?.let {
                        callData = it
                        zegoFragment.setRoomData(
                            it.roomNum,
                            it.streamId,
                            it.callingToUser
                        )
                    }
                    switchCallType(CallType.CALLING)
                }
            }
            6 -> {
                if (event.arguments.isNotEmpty()) {
                    val show = event.arguments[0] as Boolean
                    // With arguments [true] the default string is shown. With [true, "text"] the
                    // second argument replaces it.
                    var message = getString(R.string.calling_no_money)
                    if (event.arguments.size > 1) {
                        message = event.arguments[1] as String
                    }
                    (currentFragment as? CallingLayerFragment)?.setNoMoney(show, message)
                }
            }
            3 -> {
                // A hang-up counts as remote when the first argument is a CallHandUp with a
                // non-blank guid. With that, or with the third flag set, the end layer is shown;
                // otherwise the screen just closes.
                val isRemoteHungUp = event.arguments.isNotEmpty() &&
                        (event.arguments[0] as com.welnetro.solo.net.soket.msg.CallHandUp).guid?.isNotBlank() == true
                if (com.welnetro.solo.dataSource.SwitchFlags.isThirdFlag() || isRemoteHungUp) {
                    switchCallType(CallType.ENDCALL)
                } else {
                    finish()
                }
            }
            16 -> {
                if (event.arguments.isEmpty()) return
                // Gift events are dropped unless a call is in progress.
                if (currentType != CallType.CALLING) return
                (currentFragment as? CallingLayerFragment)?.let { fragment ->
                    val sendUid = event.arguments[0] as Int
                    val coinBalance = event.arguments[1] as Int
                    val giftEmallIndex = event.arguments[2] as Int
                    val giftName = event.arguments[3] as String

                    // Only negative indexes are shown. For example, -50 becomes 50 and is passed
                    // alongside coinBalance and giftName.
                    if (giftEmallIndex < 0) {
                        val realCoinBalance = -giftEmallIndex // 变为正数
                        fragment.showReceivedGift(coinBalance, realCoinBalance, giftName)
                    }
                }
            }
        }
        // Removing the sticky copy stops the same event from being redelivered when a subscriber
        // registers again.
        EventBus.getDefault().getStickyEvent(ActionMessage::class.java)?.let {
            EventBus.getDefault().removeStickyEvent(it)
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    fun acquireWakeLock() {
        // 获取 PowerManager
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // 使用 FULL_WAKE_LOCK 点亮屏幕，释放后屏幕再保持亮起一段时间
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE, "MyWakeLock")
        // The timed acquire releases itself after 5000 ms. ON_AFTER_RELEASE then keeps the screen
        // lit briefly after release.
        wakeLock!!.acquire(5000) // 持有 WakeLock 以保持屏幕亮起
    }

    /**
     * 新电话 extras 更新 [callType] 与 [callData]，并切换层。
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // switchCallType reads the call's extras from the activity's intent.
        setIntent(intent)
        // The intent is stored either way, but the layer changes only when a "type" extra is
        // present.
        val nextType = intent.getSerializableExtra("type") as? CallType
        if (nextType != null) {
            callType = nextType
            callData = intent.getSerializableExtra("callData") as? CallAcceptData
            switchCallType(callType)
        }
    }
}
