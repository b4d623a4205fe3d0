/*
 * Sends chat messages over HTTP on an IO coroutine scope, uploading an attachment first when
 * needed, then writes each outcome to the chat database and posts a TipMessage on EventBus. Every
 * request callback registers itself in callBackManager until its request ends, so
 * cancelRequestAndCallBack, changeSendInBackGroup and release can silence or cancel pending work
 * per user. Coroutine jobs are kept per user id in jobs. Background resends block on
 * countDownLatch, which changeSendingTimeOut opens after marking stale sending rows, so that
 * update runs before any resend.
 */
package com.welnetro.solo.net.im

import android.util.Log
import com.hjq.http.EasyHttp
import com.hjq.http.exception.CancelException
import com.welnetro.solo.R
import com.welnetro.solo.bean.ImReplyInfo
import com.welnetro.solo.bean.UploadSuccess
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.AppDataBase
import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.ErrorCodes
import com.welnetro.solo.net.api.UploadApi
import com.welnetro.solo.net.getFile
import im.message.TipMessage
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object ImSend : CoroutineScope {

    private const val limitTime = 300
    private const val TAG = "ImSend"
    /**
     * Live callbacks for in-flight requests, filled by ImResponseCallBack's init and emptied by
     * onHttpEnd or by a cancel with no current user.
     */
    val callBackManager = mutableListOf<ImResponseCallBack<*>>()

    // Released once the sending timeout has been written; background sends wait for it
    internal val countDownLatch: CountDownLatch = CountDownLatch(1)

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the IO dispatcher
     * suits the database and network work done here.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    /**
     * Coroutine jobs keyed by user id; a key maps to null after that user's jobs are cancelled,
     * and addJob then starts a fresh list.
     */
    val jobs = mutableMapOf<String, MutableList<CoroutineContext?>?>()


    fun changeSendingTimeOut() {
        // The latch opens only once, so later calls still update the database but no longer affect
        // waiters.
        launch {
            val dao = AppDataBase.getInstance(SoloConfig.application).getChatDao()
            dao.markStaleSending(SessionState.outInfo.id,System.currentTimeMillis()/100)
            countDownLatch.countDown()
        }
    }

    internal fun cancelRequestAndCallBack() {
        // With a current user, only that user's callbacks and jobs are affected and the callbacks
        // stay in the list; with no user, every callback and job is dropped and
        // ImChatDao.cancelAll is called.
        val userId = ImSource.getCurrentUserId()
        if (userId != null) {
            callBackManager.forEach {
                if (it.userId == userId) {
                    // Marking instead of removing lets the callback still store its result while
                    // skipping the EventBus post.
                    it.notCallBack = true
                }
            }
            jobs.get(userId)?.forEach {
                it?.cancel()
            }
            jobs[userId] = null
            ImChatDao.cancelUser(userId)
        } else {
            callBackManager.forEach {
                it.notCallBack = true
            }
            callBackManager.clear()
            jobs.forEach {
                it.value?.forEach {
                    it?.cancel()
                }
            }
            jobs.clear()
            ImChatDao.cancelAll()
        }
    }

    /**
     * Jobs launched while no user is current are not recorded, so cancelRequestAndCallBack cannot
     * reach them.
     */
    private fun addJob(job:Job){
        val userId = ImSource.getCurrentUserId()
        if (userId!=null){
            var list = jobs[userId]
            if (list==null){
                list = mutableListOf()
                jobs[userId] = list
            }
            list.add(job)
        }
    }

    /**
     * Only callbacks already registered change; requests started later take needTip from their
     * caller.
     */
    fun changeSendInBackGroup(inBackGroup: Boolean) {
        callBackManager.forEach {
            it.notCallBack = inBackGroup
            it.needTip = !inBackGroup
        }

    }


    /**
     * With needPay, rows are only re-marked; otherwise the current user's pending work is
     * cancelled first, then each row with sendStatus 1 sent from the local user is resent.
     */
    fun sendSendingInBack(datas: List<ImChatContent>?, needPay: Boolean = false) {
        addJob(launch {
            // Blocks an IO thread until changeSendingTimeOut has counted down, so stale rows are
            // marked before anything is resent.
            countDownLatch.await()
            if (needPay) {
                AppDataBase.getInstance(SoloConfig.application).getChatDao()
                    .markStaleSending(SessionState.outInfo.id,System.currentTimeMillis()/100)
            } else {
                //-- cancel all call_back/ request
                cancelRequestAndCallBack()

                datas?.filter {
                    it.sendStatus == 1 && it.fromIdx == SessionState.outInfo.id
                }?.forEach {
                    // A row needing a file whose uploadFile is null or empty goes through the
                    // upload first; otherwise it is sent directly with its existing uploadFile.
                    if (it.isNeedUploadFile()) {
                        val file = it.uploadFile
                        if (file == null || file.isEmpty()) {
                            sendMsgHasFile(it, false)
                            return@forEach
                        }
                    }
                    sendServiceIm(it, false)
                }

            }
        })

    }

    /**
     * Cancelling the scope itself means later launch calls on this object start no work.
     */
    fun release(){
        cancelRequestAndCallBack()
        cancel()
    }


    fun sendMsgHasFile(imChatContent: ImChatContent, needTip: Boolean = true) {

        // Tagging with the user id groups the request per user; msg must be non-null or the !!
        // throws.
        val tag = ImSource.getCurrentUserId()
        EasyHttp.post().tag(tag).server(ImChatDao()).api(
            UploadApi(
                "im", imChatContent.msg!!.getFile(SoloConfig.application)
            )
        )
            .request(object :
                ImResponseCallBack<UploadSuccess>(
                    needTip
                ) {
                override fun onSuccess(data: UploadSuccess?) {
                    data?.let {
                        // msg and uploadFile take the server's url and file, so sendServiceIm then
                        // sends uploadFile for msgType 1 or 2.
                        imChatContent.msg = it.url
                        imChatContent.uploadFile = it.file
                    }
                    sendServiceIm(imChatContent, needTip)
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // A cancelled upload leaves the row untouched; any other failure stores it
                    // with sendStatus 2 and, unless silenced, posts a third-code tip carrying the
                    // error.
                    if (throwable is CancelException) {
                        return
                    }
                    imChatContent.sendStatus = 2
                    inserDb(imChatContent)
                    if (notCallBack) {
                        return
                    }
                    EventBus.getDefault().post(
                        TipMessage(
                            this.needTip,
                            TipMessage.getCodeThird(),
                            imChatContent,
                            throwable
                        )
                    )
                }

            })


    }

    /**
     * The insert runs on the IO scope and callers do not wait for it.
     */
    fun inserDb(content: ImChatContent) {
        launch {
            ImSource.insertChat(SoloConfig.application, content).collect()

        }
    }


    fun sendServiceIm(contentUse: ImChatContent?, needTip: Boolean = true) {
        // A null message only posts a base-code tip with the user-error string; nothing is sent or
        // stored.
        if (contentUse == null) {
            EventBus.getDefault()
                .post(TipMessage(needTip, TipMessage.getCodeBase(), R.string.im_user_error))
            return
        }
        // For msgType 1 or 2 the msg parameter is uploadFile, as set by sendMsgHasFile; every
        // other type sends the msg text as it is.
        val request = EasyHttp.post()
            .api(ApiEndpoints.sendChatPath)
            .tag(ImSource.getCurrentUserId())
            .server(ImChatDao())
            .addParams("from_type", 0)
            .addParams("msg_type", contentUse.msgType)
            .addParams(
                "msg",
                if (contentUse.msgType == 1 || contentUse.msgType == 2) contentUse.uploadFile else contentUse.msg
            )
            .addParams("duration", contentUse.duration)
            .addParams("to_user_id", contentUse.toIdx)
            .addParams(
                "chat_scenario",
                2
            )
            .request(object : ImResponseCallBack<ImReplyInfo>(
                needTip
            ) {
                override fun onSuccess(data: ImReplyInfo?) {
                    Log.e("EasyHttp", "onSuccess: $contentUse")
                    data?.run {
                        // sendSuccess picks the outcome: true stores sendStatus 0 and posts the
                        // second code with the reply; false stores 2, posts a tip-less third code
                        // and, when needTip holds, a separate fourth-code tip with the reply.
                        if (this.sendSuccess) {
                            contentUse.sendStatus = 0
                            inserDb(contentUse)
                            if (notCallBack) {
                                return
                            }
                            EventBus.getDefault()
                                .post(
                                    TipMessage(
                                        needTip, TipMessage.getCodeSecond(), contentUse,
                                        this
                                    )
                                )

                        } else {
                            contentUse.sendStatus = 2
                            inserDb(contentUse)
                            if (notCallBack) {
                                return
                            }
                            EventBus.getDefault()
                                .post(TipMessage(false, TipMessage.getCodeThird(), contentUse, null))
                            if (needTip) {
                                EventBus.getDefault().post(TipMessage(true, TipMessage.getCodeFourth(), this))
                            }
                        }

                    }
                        ?: run {
                            // A null reply body counts as a failure and is stored with sendStatus
                            // 2.
                            contentUse.sendStatus = 2
                            inserDb(contentUse)
                            if (notCallBack) {
                                return
                            }
                            EventBus.getDefault()
                                .post(
                                    TipMessage(
                                        needTip, TipMessage.getCodeThird(), contentUse,
                                        null
                                    )
                                )

                        }
                }

                override fun onHttpFail(throwable: Throwable) {
                    if (throwable is CancelException) {
                        return
                    }
                    Log.e("EasyHttp", "onHttpFail: $contentUse")
                    contentUse.sendStatus = 2
                    // failReason is kept only for ServiceError codes accepted by
                    // ErrorCodes.hasFailReason; other errors save the row without one.
                    if (throwable is ServiceError) {
                        if (ErrorCodes.hasFailReason(throwable.code)) {
                            contentUse.failReason = throwable.message
                        }
                    }
                    inserDb(contentUse)
                    if (notCallBack) {
                        return
                    }
                    EventBus.getDefault()
                        .post(
                            TipMessage(
                                needTip,
                                TipMessage.getCodeThird(),
                                contentUse,
                                throwable
                            )
                        )
                }

            })

    }
}
