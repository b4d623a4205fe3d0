/*
 * Runs a one-to-one video call through the Zego SDK wrapper. The local camera preview goes through
 * an effects controller, and each processed texture is sent to Zego as custom capture, while the
 * called user's stream plays in a second card. Room data comes from the arguments or from
 * setRoomData, and loginRoom2 then logs in. A successful login publishes the local stream, and
 * room stream updates start or stop playback. The flags loggedIn, capturing and beautyStarted
 * decide whether publishing, texture forwarding and a full preview start may happen. onDestroyView
 * tears down publishing, capture, the room and the SDK, in that order.
 */
package com.welnetro.solo.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import base.BaseBindingFragment
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.databinding.ZegoBinding
import com.welnetro.solo.utils.zego.ZegoCallBack
import com.welnetro.solo.utils.zego.ZegoCustomCallBack
import com.welnetro.solo.utils.zego.ZegoSDKManager
import com.welnetro.utils.ToastUtils
import com.zalveren.livertmpclient.EffectsPreviewController
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoStream
import org.json.JSONObject
import syvavan.senseme.com.effects.display.d_2

/**
 * Implementing ZegoCustomCallBack lets the SDK report capture start and stop, which sets the
 * capturing flag.
 */
class ZegoFragment : BaseBindingFragment<ZegoBinding>(), ZegoCustomCallBack {

    private var roomId: String? = null
    private var streamId: String? = null
    private var toUser: SoloUser? = null
    /**
     * False is the state initView sets up, with the player card as the draggable small card. True
     * means the push card floats and the player card fills the container.
     */
    private var cardsSwapped = false

    private var pusher: EffectsPreviewController? = null
    private var beautyStarted = false
    private var capturing = false
    private var loggedIn = false

    /**
     * The size declared to Zego for every forwarded texture, independent of the size given to the
     * effects controller.
     */
    private val videoWidth = 540
    private val videoHeight = 960

    /**
     * Lazy, so it binds playerView on the first startPlaying call, which needs the binding to
     * exist by then.
     */
    private val canvas: ZegoCanvas by lazy {
        ZegoCanvas(mDatabind.playerView).apply { viewMode = ZegoViewMode.ASPECT_FIT }
    }

    /**
     * Null until initBeautyParam runs 500 ms after the first preview start, so showBeautyDialog
     * called before then passes null.
     */
    private var beautyCallBack: Any? = null

    private val callBack by lazy {
        object : ZegoCallBack() {
            override fun kidOutRoom(roomID: String?, errorCode: Int, extendedData: JSONObject?) {
                ToastUtils.showText("您被即构提出房间")
                requireActivity().finish()
            }

            override fun loginRoomFail(roomID: String, errorCode: Int, extendedData: JSONObject?) {
                ToastUtils.showText("登录即构房间失败")
            }

            override fun loginRoomSuccess(roomID: String, extendedData: JSONObject?) {
                publishStream(roomID)
            }

            override fun onEngigeNotInit() {
                ToastUtils.showText("zego not init")
            }

            override fun onPlayState(streamID: String, isSuss: Boolean) {
                super.onPlayState(streamID, isSuss)
                // The cover with the user's avatar shows while playback has failed and hides once
                // it succeeds.
                setCoverVisible(!isSuss)
            }

            override fun onRoomStreamUpdate(
                roomID: String?,
                updateType: ZegoUpdateType,
                streamList: ArrayList<ZegoStream>?,
                extendedData: JSONObject?
            ) {
                super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
                // Updates for any room other than the current one are ignored.
                if (roomId != roomID) return
                if (updateType == ZegoUpdateType.ADD) {
                    if (streamList.isNullOrEmpty()) return
                    // With no target user, no added stream is played.
                    val target = toUser ?: return
                    val targetId = target.id
                    // Only play the stream published by the user we are calling
                    streamList.forEach { stream ->
                        val user = stream.user ?: return@forEach
                        if (targetId == user.userID) {
                            startPlaying(stream.streamID)
                        }
                    }
                } else {
                    // Every update type other than ADD stops all listed streams, without filtering
                    // by user.
                    if (streamList.isNullOrEmpty()) return
                    streamList.forEach { stream -> ZegoSDKManager.getInstance().stopPlayingStream(stream.streamID) }
                }
            }
        }
    }

    // Swaps which card fills the container and which one floats as the small draggable window
    private fun swapCards() {
        // Cloning keeps the constraints of every view except the two cards that get cleared below.
        val set = ConstraintSet()
        set.clone(mDatabind.dragContainer)
        val playerId = R.id.zego_player_card
        val pushId = R.id.zego_push_card
        val fromId: Int; val fromCard: CardView; val toId: Int; val toCard: CardView
        if (!cardsSwapped) {
            fromId = playerId; fromCard = mDatabind.playerCard
            toId = pushId; toCard = mDatabind.pushCard
        } else {
            fromId = pushId; fromCard = mDatabind.pushCard
            toId = playerId; toCard = mDatabind.playerCard
        }
        cardsSwapped = !cardsSwapped

        set.clear(fromId)
        // 6, 3, 7 and 4 are ConstraintSet START, TOP, END and BOTTOM, and 0 is the parent, so this
        // card is pinned to all four edges.
        set.connect(fromId, 6, 0, 6, 0)
        set.connect(fromId, 3, 0, 3, 0)
        set.connect(fromId, 7, 0, 7, 0)
        set.connect(fromId, 4, 0, 4, 0)
        // A size of 0 is MATCH_CONSTRAINT, so the card stretches to fill the parent.
        set.constrainWidth(fromId, 0)
        set.constrainHeight(fromId, 0)
        fromCard.setCardElevation(0f)
        fromCard.setRadius(0f)
        fromCard.setCardBackgroundColor(Color.parseColor("#00000000"))

        set.clear(toId)
        // The small card is pinned toPx(117) below the top and toPx(10) from the end, with a size
        // of toPx(110) by toPx(160).
        set.connect(toId, 3, 0, 3, toPx(117))
        set.connect(toId, 7, 0, 7, toPx(10))
        set.constrainWidth(toId, toPx(110))
        set.constrainHeight(toId, toPx(160))
        toCard.setCardElevation(toPx(2).toFloat())
        toCard.setRadius(toPx(10).toFloat())
        toCard.setCardBackgroundColor(Color.parseColor("#00000000"))
        toCard.bringToFront()
        // Only the floating card can be dragged after the swap.
        mDatabind.dragContainer.setCurDragView(toCard)
        set.applyTo(mDatabind.dragContainer)
    }

    private fun initPusher() {
        pusher = EffectsPreviewController(requireContext(), mDatabind.pushView, 1280, 720, 15).also { controller ->
            controller.setLicenseKey(SoloConfig.instance.soloFactory.getBeautyLencie(requireContext()))
            controller.setEffectsListener(object : d_2.g_2 {
                // Forwards each processed texture to Zego while custom capture is running
                override fun b(textureId: Int) {
                    // Zero texture ids are skipped, and frames are forwarded only between
                    // onCaptueStart and onCaptueStop.
                    if (textureId != 0 && capturing) {
                        ZegoSDKManager.getInstance()
                            .sendCustomVideoCaptureTextureData(textureId, videoWidth, videoHeight)
                    }
                }
                // Raw buffer frames are not used.
                override fun a(buffer: ByteArray, w: Int, h: Int) {}
            })
        }
    }

    private fun onPlayerCardClick(view: View) {
        swapCards()
    }

    private fun onPushCardClick(view: View) {
        // Tapping the push card only swaps when it is the floating card. The player card swaps on
        // every tap.
        if (cardsSwapped) swapCards()
    }

    private fun startPlaying(streamID: String) {
        ZegoSDKManager.getInstance().startPlayingStream(
            streamID, canvas, SoloConfig.instance.soloFactory.getZegoPlayMode()
        )
    }

    private fun setCoverVisible(visible: Boolean) {
        if (visible) setViewVisible(mDatabind.playCover) else setViewGone(mDatabind.playCover)
    }

    private fun publishStream(roomID: String) {
        // Publishing needs a login started by loginRoom2, a stream id, and a success callback for
        // the current room.
        if (!loggedIn) return
        val sid = streamId ?: return
        if (roomID != roomId) return
        // Custom capture opens before publishing so that the stream takes its frames from the
        // forwarded effect textures.
        ZegoSDKManager.getInstance().openCustomVideoCaptuer(this)
        ZegoSDKManager.getInstance().startPublishingStream(sid)
    }

    private fun loginRoom2() {
        val rid = roomId ?: return
        // This is set before the login completes so that the success callback can publish.
        loggedIn = true
        mDatabind.playerCard.visibility = View.VISIBLE
        ZegoSDKManager.getInstance().apply {
            init(SoloConfig.instance.application)
            configZego(true)
            loginRoom(rid, callBack)
        }
        // The preview starts without waiting for the login result.
        resumePusher()
    }

    private fun resumePusher() {
        val controller = pusher ?: return
        // The first call starts the preview and schedules beauty setup. Later calls only restart
        // the sensor stopped by onPause or leaveRoom.
        if (!beautyStarted) {
            controller.start()
            // Beauty parameters are set up shortly after the preview has started
            mDatabind.root.postDelayed({ startPreviewDelayed(controller) }, 500L)
            beautyStarted = true
        } else {
            controller.startSensor()
        }
    }

    private fun startPreviewDelayed(preview: EffectsPreviewController) {
        initBeautyParam(preview)
    }

    private fun initBeautyParam(preview: EffectsPreviewController) {
        // The callback is created once per view, since onDestroyView clears it.
        if (beautyCallBack == null) {
            beautyCallBack = SoloConfig.instance.soloFactory
                .initBeautyDialogCallBack(requireContext(), preview)
        }
    }

    fun resetFilter() {
        pusher?.resetFilter()
    }

    fun leaveRoom() {
        // Without a view there is nothing to tear down. Swapping back first restores the layout
        // that initView expects.
        if (view == null) return
        if (cardsSwapped) swapCards()
        ZegoSDKManager.getInstance().unInit()
        // Clearing this stops a late login success from publishing.
        loggedIn = false
        mDatabind.playerCard.visibility = View.GONE
        pusher?.stopSensor()
    }

    fun showBeautyDialog() {
        SoloConfig.instance.soloFactory.showBeautyDialog(childFragmentManager, beautyCallBack)
    }

    /**
     * The data is stored even without a view, so that initView can log in with it later.
     */
    fun setRoomData(rid: String?, sid: String?, user: SoloUser?) {
        roomId = rid
        streamId = sid
        toUser = user
        if (view == null) return
        loginRoom2()
    }

    fun resumeIfAttached() {
        if (view == null) return
        // onResume is called directly to restart the preview sensor.
        onResume()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_zego

    override fun initView() {
        mDatabind.dragContainer.setCurDragView(mDatabind.playerCard)
        mDatabind.playerCard.setOnClickListener(this::onPlayerCardClick)
        mDatabind.pushCard.setOnClickListener(this::onPushCardClick)
        initPusher()
        toUser?.let { loadImage(mDatabind.playCover, it.head_img) }
        mDatabind.playerCard.bringToFront()
        // This does nothing if no room id arrived through the arguments. setRoomData can log in
        // later.
        loginRoom2()
    }

    override fun onCaptueStart() {
        capturing = true
    }

    override fun onCaptueStop() {
        capturing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument keys are roomNum, streamId and toUser, and a toUser of the wrong type
        // becomes null.
        arguments?.let {
            roomId = it.getString("roomNum")
            streamId = it.getString("streamId")
            toUser = it.getSerializable("toUser") as? SoloUser
        }
    }

    override fun onDestroyView() {
        ZegoSDKManager.getInstance().stopPublishingStream()
        ZegoSDKManager.getInstance().closeCustomVideoCaptuer()
        roomId?.let { ZegoSDKManager.getInstance().logoutRoom(it) }
        ZegoSDKManager.getInstance().unInit()
        pusher?.release()
        // Resetting this makes the next view start a full preview and set up beauty again.
        beautyStarted = false
        beautyCallBack = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The sensor is stopped while paused, and onResume restarts it through resumePusher.
        pusher?.stopSensor()
    }

    override fun onResume() {
        super.onResume()
        resumePusher()
    }
}
