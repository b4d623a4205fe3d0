/*
 * Runs two background worker threads that drain blocking queues of socket messages: outgoing
 * messages are serialized to JSON and written to the current webSocket, while incoming ones are
 * dispatched by code and sub_code to private handlers. The handlers parse each payload with Gson
 * or JSONObject, mostly keep only messages involving the logged-in user from SessionState, and
 * react by storing chat records through ImSource, updating coin or free-call state, or posting
 * ActionMessage and TypedMessage events on the default EventBus. Messages may be queued at any
 * time but are processed only after startWork; stopWork ends both threads and discards whatever is
 * still queued. All handlers run on the receive thread, not the main thread.
 */
package com.welnetro.solo.net.soket

import android.os.Handler
import android.os.Looper
import com.welnetro.ext.getGson
import com.welnetro.ext.toJson
import com.welnetro.solo.R
import com.welnetro.solo.bean.CallAcceptData
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.net.soket.msg.CallHandUp
import com.welnetro.solo.net.soket.msg.CallSuccess
import com.welnetro.solo.net.soket.msg.CallUpInfo
import com.welnetro.solo.net.soket.msg.MsgTip
import com.welnetro.solo.net.soket.msg.RestLogin
import com.welnetro.solo.net.soket.msg.SocketMsg
import com.welnetro.solo.net.soket.websocket.AbstractWebSocket
import com.welnetro.utils.ToastUtils
import im.message.ActionMessage
import im.message.ChatContentHolder
import im.message.TypedMessage
import java.util.concurrent.LinkedBlockingQueue
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber
import app.util.TimeUtil

class AppSocketMsgWorker {
    private val TAG = "webSocketMsg"

    /**
     * Read by the send thread for every message it takes; while it is null, taken messages are
     * dropped without being sent.
     */
    var webSocket: AbstractWebSocket? = null
        set(value) {
            field = value
        }


    /**
     * Volatile because startWork and stopWork write these fields on the caller's thread, while the
     * worker loops read them on their own threads.
     */
    @Volatile
    private var isRunning = false
    /**
     * Each worker loop continues only while its running thread is still the one stored here, so
     * after stopWork nulls the field the old thread exits even if startWork has already created a
     * replacement.
     */
    @Volatile
    private var receiveThread: Thread? = null
    @Volatile
    private var sendThread: Thread? = null

    /**
     * Unbounded queues: add never blocks the producer, and take blocks a worker until a message
     * arrives.
     */
    private val receiveQueue = LinkedBlockingQueue<SocketMsg>()
    private val sendQueue = LinkedBlockingQueue<SocketMsg>()

    private val mHander = Handler(Looper.getMainLooper())

    /**
     * Messages added before startWork wait in the queue until the receive thread starts.
     */
    fun addReceiveMsg(msg: SocketMsg) {
        receiveQueue.add(msg)
    }

    fun addSendMsg(msg: SocketMsg) {
        sendQueue.add(msg)
    }

    fun startWork() {
        if (isRunning)
            return
        // set before the workers start so their loops do not exit at once
        isRunning = true
        // A thread is created only when its slot is empty; stopWork guarantees this by nulling
        // both slots.
        if (null == sendThread) {
            sendThread = Thread(SendRunnable())
            sendThread!!.start()
        }
        if (null == receiveThread) {
            receiveThread = Thread(ReceiveRunnable())
            receiveThread!!.start()
        }
    }

    fun stopWork() {
        // Order matters: clearing the flag and the thread fields makes each loop condition false,
        // and interrupt wakes a thread blocked in take so it can re-check the condition and exit.
        isRunning = false
        sendThread?.interrupt()
        sendThread = null
        receiveThread?.interrupt()
        receiveThread = null
        // Messages not yet taken are discarded, not delivered after a later startWork.
        receiveQueue.clear()
        sendQueue.clear()
        mHander.removeCallbacksAndMessages(null)
    }

    inner class SendRunnable : Runnable {
        override fun run() {
            while (isRunning && Thread.currentThread() === sendThread) {
                try {
                    // take blocks; an interrupt from stopWork surfaces as InterruptedException, is
                    // caught below, and the loop condition then ends the thread.
                    val msg = sendQueue.take()
                    msg?.let {
                        // Messages with code 2 are sent without the log line.
                        if (msg.code !=2) {
                            Timber.tag(TAG).e("发送消息: ")
                        }
                        webSocket?.send(it.toJson())
                    }
                } catch (e: Exception) {
                    // Any failure, including a send error, is only logged; the loop then takes the
                    // next message.
                    Timber.tag(TAG).d("run:SendRunnable ${e.localizedMessage}")
                }
            }

        }
    }

    inner class ReceiveRunnable : Runnable {
        override fun run() {
            while (isRunning && Thread.currentThread() === receiveThread) {
                try {
                    val msg = receiveQueue.take()
                    msg?.let {
                        Timber.tag(TAG).e("收到消息: $msg")
                        // Codes other than 1001, 1002 and 1003 are logged above and otherwise
                        // ignored.
                        when (msg.code) {
                            1001 -> receiveIM(msg.data)
                            1002 -> receiveCall(msg.data)
                            1003 -> receiveNotify(msg.data)
                        }
                    }
                } catch (e: Exception) {
                    // A parse or handler exception from one message is logged here and does not
                    // stop the thread.
                    Timber.tag(TAG).d("run:ReceiveRunnable ${e.localizedMessage}")
                }

            }
        }
    }

    private fun receiveNotify(data: SocketMsg.MsgData?) {
        // A message without data is ignored.
        data ?: return
        when (data.sub_code) {
            // Only sub_code 1003001 is acted on; its payload string is parsed into RestLogin.
            1003001L -> {
                Timber.tag(TAG).d("状态重置消息 ")
                getGson().fromJson(data.data, RestLogin::class.java).also {
                    doResetLoginAction(it)
                }
            }
            else -> {
                Timber.tag(TAG).d("receiveNotify: 进入else ${data.data}")
            }
        }
    }

    private fun receiveIM(data: SocketMsg.MsgData?) {
        data ?: return
        // Sub_code 1001002 goes through doGiftMsg and 1001001 through doImMsg; other sub_codes are
        // dropped without a log.
        when (data.sub_code) {
            1001002L -> {
                doGiftMsg(getGson().fromJson(data.data, ImChatContent::class.java))
                Timber.tag(TAG).d("im 礼物消息 ")
            }
            1001001L -> {
                Timber.tag(TAG).d("im 聊天消息 ")
                getGson().fromJson(data.data, ImChatContent::class.java).also {
                    doImMsg(it)
                }
            }
        }
    }


    private fun receiveCall(data: SocketMsg.MsgData?) {
        data?.let { msgData ->
            when (msgData.sub_code) {
                1002001L -> {
                    Timber.tag(TAG).d("发起电话消息 ")
                    getGson().fromJson(data.data, CallUpInfo::class.java).also {
                        doLaunchCall(it)
                    }
                }
                1002004L -> {
                    Timber.tag(TAG).d("挂断消息 ")
                    getGson().fromJson(data.data, CallHandUp::class.java).also {
                        doHandUpCall(it)
                    }
                }
                // Both sub_codes are handled identically, as a CallSuccess payload.
                1002002L, 1002003L -> {
                    Timber.tag(TAG).d("接听电话了: ")
                    getGson().fromJson(data.data, CallSuccess::class.java).also {
                        doAcceptCall(it)
                    }
                }
                1002006L -> {
                    Timber.tag(TAG).d("币值变换了: ")
                    // Coin and free-count payloads are passed on as raw strings and parsed with
                    // JSONObject in their handlers.
                    doUserCoin(data.data)
                }
                1002008L -> {
                    Timber.tag(TAG).d("免费卡变换: ")
                    doUserFreeCount(data.data)
                }
                1002007L -> {
                    Timber.tag(TAG).d("快速匹配 匹配到用户的余额不足: ")
                    getGson().fromJson(data.data, MsgTip::class.java).also {
                        doMsgTip(it)
                    }
                }
                else -> {
                    Timber.tag(TAG).d("receiveCall: 进入else ${data.data}")
                }
            }
        }
    }

    private fun doMsgTip(tip: MsgTip) {
        // Only error_no 20002 produces an event, tagged 9 and carrying the tip text; no user check
        // is made here.
        if (tip.error_no == 20002) {
            EventBus.getDefault().post(ActionMessage(9, tip.msg))
        }
    }


    private fun doResetLoginAction(reset: RestLogin) {
        // Event 1 is posted only when the reset targets the current user and status_reset is 1.
        reset.let { re ->
            if (re.user_id == SessionState.outInfo.id && re.status_reset == 1) {
                EventBus.getDefault().post(ActionMessage(1))
            }
        }
    }

    private fun doAcceptCall(success: CallSuccess) {
        // Handled only when the current user is the caller or the callee; the result is posted
        // sticky, so a subscriber that registers later still receives the latest one.
        success.let { info ->
            if (info.from_user_id == SessionState.outInfo.id || success.to_user_id == SessionState.outInfo.id) {
                // Further accept messages are dropped while SwitchFlags.isThirdFlag() is set.
                if (SwitchFlags.isThirdFlag()) return
                // Example: caller A, callee B, anchor A, current user B gives lanuchCallId A,
                // callingAnchorUser A's user, callIngMeUser B's user and callingToUser A's user.
                val acceptData = CallAcceptData()
                acceptData.lanuchCallId = info.from_user_id
                acceptData.guid = info.guid
                acceptData.streamId = info.stream_id
                acceptData.roomNum = info.home_num
                // The anchor's user object is whichever side's id equals anchor_id, defaulting to
                // toUser when it matches neither.
                if (info.anchor_id == info.from_user_id) {
                    acceptData.callingAnchorUser = info.fromUser
                } else {
                    acceptData.callingAnchorUser = info.toUser
                }
                // If the current user is on both sides, the to_user branch wins.
                if (info.to_user_id == SessionState.outInfo.id) {
                    acceptData.callIngMeUser = info.toUser
                    acceptData.callingToUser = info.fromUser
                } else if (info.from_user_id == SessionState.outInfo.id) {
                    acceptData.callIngMeUser = info.fromUser
                    acceptData.callingToUser = info.toUser
                }

                //通知界面发起通话成功
                EventBus.getDefault()
                    .postSticky(ActionMessage(4, acceptData))
            }
        }
    }

    private fun doHandUpCall(up: CallHandUp) {
        up.let { info ->
            if (info.from_user_id == SessionState.outInfo.id || info.to_user_id == SessionState.outInfo.id) {
                // Missing users are filled with placeholders whose id and nick are both the raw
                // user id, so the stored record and the event always carry both users.
                if (info.fromUser == null){
                    SoloUser().apply {
                        id = info.from_user_id
                        nick = info.from_user_id
                    }.also {
                        info.fromUser = it
                    }

                }
                if (info.toUser == null){
                    SoloUser().apply {
                        id = info.to_user_id
                        nick = info.to_user_id
                    }.also {
                        info.toUser = it
                    }

                }

                // Outside SwitchFlags.isAnyFlag() the hang-up is ignored entirely: no toast, no
                // stored record, no event.
                if (SwitchFlags.isAnyFlag()) {
                    ToastUtils.showResource(R.string.hand_up_tip)
                    // isHandUpInCalling decides whether the stored text shows the call duration or
                    // the not-connected text.
                    insertImCall(info, info.isHandUpInCalling())
                    EventBus.getDefault().post(
                        ActionMessage(3, info)
                    )
                }
            }
        }
    }

    private fun insertImCall(info: CallHandUp, connected: Boolean) {
        ImChatContent().apply {
            fromIdx = info.from_user_id
            toIdx = info.to_user_id
            fromUser = info.fromUser
            toUser = info.toUser
            // msgType -1 marks this record as a call entry, and createTime is in seconds, matching
            // doImMsg's default.
            msgType = -1
            createTime = System.currentTimeMillis() / 1000
            msg = if (connected) {
                // duration is multiplied by 1000 before formatHms; for example, a duration of 75
                // is passed as 75000.
                SoloConfig.application.getString(R.string.connect_time, TimeUtil.formatHms(info.duration * 1000))
            } else {
                SoloConfig.application.getString(R.string.call_no_connected)
            }
            // The id returned by saveImChatContent is set on the record before the event is
            // posted.
            id = ImSource.saveImChatContent(SoloConfig.application, this)
        }.also {
            // The text event goes out only when ImSource.getCurrentUserId() equals one side of the
            // call; otherwise the record is only stored.
            if (ImSource.getCurrentUserId() == it.fromIdx || ImSource.getCurrentUserId() == it.toIdx) {
                EventBus.getDefault().post(
                    TypedMessage(TypedMessage.getTypeText(), it)
                )
            }
        }
    }

    private fun doLaunchCall(info: CallUpInfo) {
        info.let { callInfo ->
            if (callInfo.from_user_id == SessionState.outInfo.id || callInfo.to_user_id == SessionState.outInfo.id) {
                // Any set SwitchFlags flag drops the incoming call without an event.
                if (SwitchFlags.isAnyFlag()) return
                // Event 5 is posted only when the current user is both anchor and callee and
                // isFirstFlag() holds; every other call involving the user, including outgoing
                // ones, gets event 2.
                if (callInfo.anchor_id == SessionState.outInfo.id && callInfo.to_user_id ==
                        SessionState.outInfo.id && SwitchFlags.isFirstFlag()){
                    EventBus.getDefault().post(ActionMessage(5, callInfo))
                }
                else{
                    EventBus.getDefault()
                        .post(ActionMessage(2, callInfo))
                }

            }
        }
    }



    private fun doGiftMsg(content: ImChatContent) {
        // msgType is forced to 4 before the participant check, so a stored gift record ignores
        // whatever type the payload carried.
        content.msgType = 4
        if (content.fromIdx == SessionState.outInfo.id || content.toIdx == SessionState.outInfo.id) {
            // Missing users get an object with only the id set.
            if (content.fromUser == null) content.fromUser = SoloUser().apply { id = content.fromIdx }
            if (content.toUser == null) content.toUser = SoloUser().apply { id = content.toIdx }
            // With chat_scenario 1, a video-typed event is posted and nothing is filled or stored;
            // otherwise gift info is filled in and the message takes the normal chat path, whose
            // repeated participant check passes.
            if (content.chat_scenario == 1) {
                EventBus.getDefault().post(TypedMessage(TypedMessage.getTypeVideo(), content))
            } else {
                SoloConfig.soloFactory.fillGiftInfo(content)
                doImMsg(content)
            }
        }
    }

    private fun doImMsg(content: ImChatContent) {
        if (content.fromIdx == SessionState.outInfo.id || content.toIdx == SessionState.outInfo.id) {
            if (content.fromUser == null) content.fromUser = SoloUser().apply { id = content.fromIdx }
            if (content.toUser == null) content.toUser = SoloUser().apply { id = content.toIdx }
            // With chat_scenario 1, an image-typed event is posted without storing.
            if (content.chat_scenario == 1) {
                EventBus.getDefault().post(TypedMessage(TypedMessage.getTypeImage(), content))
            } else {
                // A createTime of 0 is replaced with the current time in seconds.
                if (content.createTime == 0L) content.createTime = System.currentTimeMillis() / 1000
                // Incoming messages with msgType 2 are stored already marked as read.
                if (content.msgType == 2 && content.fromIdx != SessionState.outInfo.id) {
                    content.isRead = 1
                }
                ImSource.saveImChatContent(SoloConfig.application, content)
                // If ImSource.getCurrentUserId() matches either side, the text event is posted;
                // otherwise only messages from another user raise a ChatContentHolder event, and
                // the current user's own messages stay silent.
                if (ImSource.getCurrentUserId() == content.fromIdx || ImSource.getCurrentUserId() == content.toIdx) {
                    EventBus.getDefault().post(TypedMessage(TypedMessage.getTypeText(), content))
                } else if (content.fromIdx != SessionState.outInfo.id) {
                    EventBus.getDefault().post(ChatContentHolder(content))
                }
            }

        }
    }

    /**
     * Malformed JSON makes JSONObject throw, which the receive loop catches; missing keys read as
     * an empty string or 0, so a missing balance_not_enough means false.
     */
    private fun doUserCoin(string: String?) {
        string?.let {
            JSONObject(it).let { json ->
                if (json.optString("user_id") == SessionState.outInfo.id) {

                    val coin = json.optString("amount")
                    val noEnough = json.optInt("balance_not_enough") == 1
                    val tip = json.optString("msg")
                    // The event is posted before changeCoint receives the amount, still as a
                    // string.
                    EventBus.getDefault().post(ActionMessage(6, noEnough, tip))
                    SoloConfig.soloFactory.changeCoint(coin)
                }
            }
        }
    }

    private fun doUserFreeCount(string: String?) {
        Timber.tag(TAG).e("免费卡变换: $string")
        string?.let {
            JSONObject(it).let { json ->
                val userId = json.optString("user_id")
                // Missing counters read as 0.
                val count = json.optInt("remaining_num")
                val times = json.optInt("times")
                val lastTimes = json.optInt("use_card")
                if (userId == SessionState.outInfo.id) {

                    // The stored free-call count is updated before event 8 is posted.
                    SessionState.updateFreeCallCount(count)
                    EventBus.getDefault()
                        .post(ActionMessage(8, count, times, lastTimes))

                }
                // Unlike event 8, event 16 is posted for any user id whenever tag is 1, and it
                // carries that id.
                val isQuick = json.optInt("tag")
                if (isQuick == 1) {
                    EventBus.getDefault()
                        .post(ActionMessage(16, count, times, lastTimes,userId))
                }
            }
        }
    }

}
