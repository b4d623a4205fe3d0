/*
 * Runs a one-to-one chat screen with the SoloUser passed through newInstance, whose arguments
 * onCreate reads back into toUser. History is read from ImSource one page at a time and put at the
 * top of the list; lastMsgTime is the paging cursor. Two profile requests are merged into
 * userDetail, which becomes a list header once both the profile and the last history page have
 * arrived. Text, media, voice and failed-call rows are added to the adapter at once, saved locally
 * and handed to ImSend. EventBus events and ImSend callbacks later update those rows in place.
 * initView registers with EventBus and marks this chat as current, and onDestroyView undoes both.
 */
package com.welnetro.solo.ui.fragment

import android.Manifest
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.hjq.http.EasyHttp
import com.welnetro.ext.openAblum
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.picture.singlePreview
import com.welnetro.solo.R
import com.welnetro.solo.adpater.BaseImContentAdapter
import com.welnetro.solo.adpater.addModel
import com.welnetro.solo.adpater.addModelsAt
import com.welnetro.solo.bean.ImReplyInfo
import com.welnetro.solo.bean.RecordAudioInfo
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.bean.UserDetail
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.databinding.ImContentFragmentBinding
import com.welnetro.solo.manager.AudioSinglePlayerManager
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ErrorCodes
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.awaitApiResponse
import com.welnetro.solo.net.im.ImSend
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.dialog.PayChatDF
import com.welnetro.solo.ui.dialog.RecordAudioDialog
import com.welnetro.utils.InsetsHelper
import com.welnetro.utils.InsetsListener
import com.welnetro.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import base.BaseBindingFragment
import callback.GiftCallback
import callback.ResultCallback
import im.message.TipMessage
import im.message.TypedMessage
import com.permissionx.guolindev.PermissionX
import permission.DeniedMessage
import permission.RationaleMessage
import com.drake.brv.utils.linear
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天
 */
class ImContentFragment: BaseBindingFragment<ImContentFragmentBinding>(), GiftCallback,
    ResultCallback<ImChatContent> {

    /**
     * Set once in onCreate from the "chatToUser" argument; when it is null, createChatContent
     * returns null, so no message row is ever built.
     */
    private var toUser: SoloUser? = null

    /**
     * Built on first use, which is setAdapter in initView, after onCreate has set toUser. A head
     * click opens the sender's profile, and a picture or video click previews that row's msg path.
     */
    private val chatAdapter: BaseImContentAdapter by lazy {
        SoloConfig.soloFactory.getImContentAdapter(requireActivity(),toUser).apply {
            voiceClickCallBack = this@ImContentFragment

            onClick(R.id.user_head) {
                val chatContent = getModel<ImChatContent>()
                // fromIdx is always filled by createChatContent, or for incoming rows by whatever
                // posted the TypedMessage.
                SoloConfig.soloFactory.goPersonCenter(requireActivity(),chatContent.fromIdx!!)
            }
            onClick(R.id.item_content_pic,R.id.im_content_video) {
                val chatContent = getModel<ImChatContent>()
                chatContent.msg?.let {
                    PictureSelector.create(requireActivity()).openPreview()
                        .singlePreview(requireContext(),it)
                }
            }
        }
    }

    /**
     * Collects the results of both profile flows in loadUserDetail and is then used as the single
     * header model.
     */
    private val userDetail : UserDetail by lazy {
        UserDetail()
    }
    /**
     * profileLoaded becomes true when the merged profile flows end, and noMoreData when a history
     * page is short; addUserHeader needs both.
     */
    private var profileLoaded = false
    private var noMoreData = false

     /**
      * Shows a toast and returns on empty input. Otherwise the row is shown, saved and scrolled to
      * before it is sent. The input is cleared even when no row could be built.
      */
     private fun onSendClick(view: View){
         if (mDatabind.inputEdit.text.isNullOrEmpty()){
            ToastUtils.showResource(R.string.please_input_content)
            return
         }
         createChatContent()?.apply {
             // Type codes used in this screen: 0 text, 1 image, 2 voice, 3 video, -1 failed call.
             msgType = 0
             msg = mDatabind.inputEdit.text.toString()
             chatAdapter.addModel(this)
             saveMessage(this)
             scrollToBottomDelayed()
             sendImMessage(this)
         }
         mDatabind.inputEdit.setText("")
     }

    private fun onMoreClick(mUser: SoloUser,view: View){
        SoloConfig.soloFactory
            .showImMoreDialog(mUser,childFragmentManager)
    }

    /**
     * Pull-to-refresh fetches the next older page, using the cursor left by the previous load.
     */
    private fun onRefresh(){
        loadHistory()
    }

    companion object{
        /**
         * Stores the user as a Serializable under "chatToUser", the same key onCreate reads.
         */
        fun newInstance(toUser: SoloUser):ImContentFragment{
            val bundle = Bundle()
            bundle.putSerializable("chatToUser",toUser)
            val imContentFragment = ImContentFragment()
            imContentFragment.arguments = bundle
            return imContentFragment
        }
    }

    private val tag = "ImContentFragment"

    /**
     * Returns null without a chat partner. Otherwise it fills both ends: the receiver from toUser
     * and the sender from SessionState. Each new row starts with sendStatus 1.
     */
    private fun createChatContent(): ImChatContent? {
        val mUser = toUser ?: return null
        val chatContent = ImChatContent()
        chatContent.toUser = mUser
        chatContent.toIdx = mUser.id
        chatContent.fromIdx = SessionState.outInfo.id
        val soloUser = SoloUser()
        soloUser.apply {
           id = SessionState.outInfo.id
           nick = SessionState.outInfo.name
           head_img = SessionState.outInfo.head
           gender = SessionState.outInfo.socketSex
        }
        chatContent.fromUser = soloUser

        // Seconds, not milliseconds; integer division drops the rest, e.g. 123456789 ms gives
        // 123456.
        val currentTime = System.currentTimeMillis() / 1000
        chatContent.createTime = currentTime
        chatContent.sendStatus = 1
        // When the first history load found nothing, the first new message sets the paging cursor,
        // so a later refresh only asks for rows older than it.
        if (isFirstMessage){
            lastMsgTime = currentTime
            isFirstMessage = false
        }
        return chatContent
    }

    private fun addItemAndScroll(chatContent:ImChatContent){
        chatAdapter.addModel(chatContent)
        scrollToBottomDelayed()
    }
    /**
     * Paging cursor handed to loadImContentList. It starts at now plus 60000 in milliseconds and
     * is then replaced by the createTime (seconds) of the oldest loaded row or the first new
     * message.
     */
    private var lastMsgTime = System.currentTimeMillis() + 60 * 1000
    /**
     * Only the first history result decides isFirstMessage and triggers the initial scroll to the
     * bottom.
     */
    private var firstLoad = true
    private var isFirstMessage = true

    private fun saveMessage(content: ImChatContent){
        // The empty collect() is what drives the insert flow to completion; being in
        // lifecycleScope, it is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            ImSource.insertImContent(requireContext(),content).collect()
        }
    }

    private fun loadHistory(){
        lifecycleScope.launch {
            // Asks for rows older than lastMsgTime. Element 0 of the result becomes the new
            // cursor, and the rows go in at position 0, so the list is expected oldest first.
            ImSource.loadImContentList(requireContext(),toUser!!.id,lastMsgTime).collect {
                if (it.isNotEmpty()){
                    lastMsgTime = it[0].createTime
                }
                // A short page ends paging: 7 rows sets noMoreData, while exactly 10 leaves it
                // false, so one more refresh is needed before the header can appear.
                if (it.isEmpty() || it.size < 10){
                    noMoreData = true
                    addUserHeader()
                }
                chatAdapter.addModelsAt(0,it)
                // Posted so the first-load scroll runs after the prepended rows are laid out.
                mDatabind.chatList.post {
                    refreshListState(it)
                }
                mDatabind.refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Does nothing after the first call. On the first call, empty history makes isFirstMessage
     * true, so the next sent or received row sets the cursor.
     */
    private fun refreshListState(it: List<ImChatContent>){
        if (firstLoad){
            isFirstMessage = it.isEmpty()
            firstLoad = false
            scrollToBottomDelayed()
        }
    }

    /**
     * 对方资料和全部历史都加载完后，列表顶部加上用户资料头
     */
    private fun addUserHeader(){
        // Called both when history runs out and when the profile finishes, so whichever comes last
        // adds the header; headerCount == 0 keeps it from being added twice.
        if (userDetail.isUser() && noMoreData && profileLoaded && chatAdapter.headerCount == 0){
            chatAdapter.addHeader(userDetail)
        }
    }

    override fun getLayoutRes(): Int {
       return R.layout.fragment_im_content
    }

    /**
     * Both flows run on IO. A failed user request is turned into a null emission, so merge still
     * ends and the header check still runs. Null items match neither branch and are ignored.
     * onCompletion switches to Main because it touches fragment state and the adapter.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loadUserDetail(){
        lifecycleScope.launch(Dispatchers.IO) {
            merge(
                soloUserFlow().catch { emit(null) }, userOutInfoFlow()
            ).flowOn(Dispatchers.IO)
            .onCompletion {
                withContext(Dispatchers.Main){
                    profileLoaded = true
                    addUserHeader()
                }
            }
            .collect{
                if (it is UserOutInfo){
                    userDetail.userOutInfo = it
                    // Copies bigArea onto the chat partner, so rows built later by
                    // createChatContent carry it.
                    toUser?.let { user -> user.bigArea = it.bigArea }
                }else if (it is SoloUser){
                    userDetail.user = it
                }
            }
        }
    }

    /**
     * 这个是聊天的用户 信息
     */
    private fun soloUserFlow():Flow<Any?> = flow {
        // Posts filter_user_id and parses the reply as a SoloUser; any exception is turned into
        // null by the catch in loadUserDetail.
        val request = EasyHttp.post(this@ImContentFragment).api(ApiEndpoints.userInfoPath)
            .addParams("filter_user_id",toUser!!.id)
        emit(request.awaitApiResponse<SoloUser>())
    }

    /**
     * Wraps the one-shot callback in a flow. trySend delivers the single result and close ends the
     * flow. awaitClose keeps the producer suspended until then, as callbackFlow requires; its
     * block is empty because there is nothing to unregister.
     */
    private fun userOutInfoFlow():Flow<Any?> = callbackFlow {
        SoloConfig.soloFactory.loadUserDetail(this@ImContentFragment,
            toUser!!.id,object : ResultCallback<UserOutInfo?> {
                override fun onCall(data: UserOutInfo?) {
                    trySend(data)
                    close()
                }
            })
        awaitClose {
        }
    }

    /**
     * 聊天  更新消息
     */
    private fun updateMessage(content: ImChatContent){
        // Finds the row with indexOf, so the match relies on ImChatContent equality. It replaces
        // the row and notifies with a payload. Positions are shifted by headerCount, e.g. model 4
        // with one header refreshes adapter position 5.
        val models = chatAdapter.models as? MutableList<Any?> ?: return
        val index = models.indexOf(content)
        if (index >= 0){
            models[index] = content
            chatAdapter.notifyItemChanged(index + chatAdapter.headerCount,content)
        }
    }

    private fun markMessagesRead(userId : String){
        // Runs on IO so the local database write stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            ImSource.markChatRead(requireContext(),userId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads toUser back from the "chatToUser" key set by newInstance; if the key is absent,
        // the cast yields null.
        toUser = arguments?.getSerializable("chatToUser") as SoloUser?
    }

    override fun initView() {
        // Needed for both onEvent handlers; onDestroyView unregisters.
        EventBus.getDefault().register(this)

        mDatabind.fragment = this
        toUser?.let { mUser ->
            ImSource.setCurrentUserId(mUser.id)
            mDatabind.titleText.text = mUser.nick
            mDatabind.sendButton.setOnClickListener { onSendClick(it) }
            mDatabind.moreButton.setOnClickListener { onMoreClick(mUser,it) }

            mDatabind.chatList.apply {
                // smoothScrollToPosition calls super and then starts its own scroller at
                // 60/densityDpi ms per pixel. starting a new smooth scroll stops the one already
                // running, so the custom speed wins. At 480 dpi that is 0.125 ms per pixel, about
                // 125 ms for 1000 px.
                layoutManager = object : HoverLinearLayoutManager(this.context,LinearLayoutManager.VERTICAL, false){
                    override fun smoothScrollToPosition(
                        recyclerView: RecyclerView?,
                        state: RecyclerView.State?,
                        position: Int
                    ) {
                        super.smoothScrollToPosition(recyclerView, state, position)
                        val smoothScroller = object : LinearSmoothScroller(this@apply.context){
                            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                                return 60f / displayMetrics.densityDpi
                            }
                        }
                        smoothScroller.targetPosition = position
                        startSmoothScroll(smoothScroller)
                    }
                }
             }.setAdapter(chatAdapter)
            mDatabind.refreshLayout.setOnRefreshListener { onRefresh() }
            // Profile and history load in parallel; addUserHeader only succeeds after both are
            // done.
            loadUserDetail()
            loadHistory()
            markMessagesRead(mUser.id)

            SoloConfig.soloFactory.unReadNumChange()
        }
        // When the keyboard appears, the list is scrolled again so the newest message stays above
        // it.
        InsetsHelper.setOnApplyInsetsListener(mDatabind.root,object :InsetsListener{
            override fun onInsetsChanged(keyboardVisible: Boolean, statusBarHeight: Int) {
               if (keyboardVisible){
                   scrollToBottomDelayed()
               }
            }
        })
        // Set to false while the chat is on screen; onDestroyView sets it back to true.
        ImSend.changeSendInBackGroup(false)
    }

    private fun scrollToBottomDelayed(){
        // The 300 ms delay lets a row that was just added be laid out before scrolling.
        mDatabind.chatList.postDelayed({
           scrollToLast()
        },300L)
    }
    private fun scrollToLast(){
        if (chatAdapter.modelCount > 0){
            // The last adapter position counts the header, e.g. 20 models and 1 header gives
            // position 20.
            mDatabind.chatList.smoothScrollToPosition(chatAdapter.modelCount -1 + chatAdapter.headerCount)
        }
        mDatabind.chatList.layoutManager as LinearLayoutManager
    }

    /**
     * Undoes initView's setup: it clears the current chat id, unregisters from EventBus, releases
     * the factory and audio players, and restores background sending.
     */
    override fun onDestroyView() {
        ImSource.setCurrentUserId(null)
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        SoloConfig.soloFactory.destroy()
        AudioSinglePlayerManager.releaseAll()
        ImSend.changeSendInBackGroup(true)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(typedMessage: TypedMessage) {
        // Incoming text rows are appended, and the first one can set the paging cursor, as in
        // createChatContent. arguments[0] is cast without a check.
        when (typedMessage.action) {
            TypedMessage.getTypeText() -> {
                val content = typedMessage.arguments[0] as ImChatContent
                if (isFirstMessage){
                    lastMsgTime = content.createTime
                    isFirstMessage = false
                }
                chatAdapter.addModel(content)
                scrollToBottomDelayed()
            }
        }
    }

    /**
     * 消息 发送回调
     */
    override fun onSendFail(imChatContent: ImChatContent, succeed: Boolean, replyInfo: ImReplyInfo?) {
       // Callback from the gift flow: the row is always added and scrolled to. The pay dialog
       // appears only when succeed is true and replyInfo is present.
       addItemAndScroll(imChatContent)
        if (succeed){
            replyInfo?.let { showPayDialog(it.needPayPrice) }
        }
    }

    private fun onReply(info: ImReplyInfo?) {
    }

    /**
     * 需要等聊天内容 发送成功后才显示这个View
     */
    private fun showPayDialog(payPrice:Long){
        // Only shown when there is a chat partner. If the dialog reports true, the free-count
        // label shown by FreeCountListener is hidden.
        toUser?.let {
            PayChatDF.newInstance(payPrice,it.id).apply {
                callback = (object : ResultCallback<Boolean> {
                    override fun onCall(data: Boolean) {
                        if (data){
                            setViewGone(this@ImContentFragment.mDatabind.voiceText)
                        }
                    }
                })
            }.showDialog(childFragmentManager)
        }
    }

    override fun onSendSuccess(info: ImReplyInfo) {
        super.onSendSuccess(info)
        onReply(info)
    }

    override fun onKeyboardVisible(isVisible: Boolean, keyboardHeight: Int) {
    }

    fun onPickMedia(view: View){
        // One item of any type, without the camera. Audio is rejected. Video becomes type 3 and
        // anything else type 1. The media duration in milliseconds is stored as seconds, e.g.
        // 15400 gives 15. The upload starts before the local save.
        requireActivity().openAblum(SelectMimeType.ofAll(),1,isDisplayCamera = false,call = object :
            OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                if (result.isNotEmpty()){
                    if (PictureMimeType.isHasAudio(result[0].mimeType)){
                        ToastUtils.showText("不支持音频格式")
                        return
                    }
                    createChatContent()?.apply {
                        msg = result[0].availablePath
                        duration = result[0].duration / 1000
                        msgType  = if (PictureMimeType.isHasVideo(result[0].mimeType)) 3 else 1

                        sendStatus = 1
                        chatAdapter.addModel(this)
                        scrollToBottomDelayed()
                        sendFileToServer(this)
                        saveMessage(this)
                    }
                }
            }
            override fun onCancel() {
            }

        })
    }

    private fun sendImMessage(data: ImChatContent){
        // Text goes through ImSend.sendServiceIm; media and voice rows go through sendMsgHasFile
        // instead.
        ImSend.sendServiceIm(data)
    }

    /**
     * 需要上传文件图片 ，视频
     */
    private fun sendFileToServer(data: ImChatContent){
        ImSend.sendMsgHasFile(data)
    }

    /**
     * ResultCallback entry: the changed row is redrawn in place and stored again locally.
     */
    override fun onCall(data: ImChatContent) {
        updateMessage(data)
        saveMessage(data)
    }

    fun onCallClick(view: View) {
        // Requests a call with call_type 0. On failure a toast is always shown, and only a
        // ServiceError whose code ErrorCodes.hasFailReason accepts also leaves a local row.
        toUser?.let { mUser ->
            EasyHttp.post(this).api(ApiEndpoints.callPath)
                .addParams("to_user_id",mUser.id)
                .addParams("call_type",0)
                .request(object :OnApiResponseListener<Void>{
                    override fun onSuccess(data: Void?) {

                    }
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.showText("拨打电话失败 ${throwable.message}")
                        if (throwable is ServiceError && ErrorCodes.hasFailReason(throwable.code)){
                            //通话失败 需要产生一条聊天消息
                            createChatContent()?.apply {
                                fromIdx = SessionState.outInfo.id
                                toIdx = this@ImContentFragment.toUser?.id
                                fromUser = SessionState.outInfo.toSolorUser()
                                toUser = this@ImContentFragment.toUser
                                // Failed-call row: type -1 and sendStatus 2, with the server
                                // message kept in failReason. The sender comes from toSolorUser
                                // rather than the one built by createChatContent.
                                msgType  = -1
                                createTime = System.currentTimeMillis() / 1000
                                sendStatus = 2
                                failReason = throwable.message
                                msg = getString(R.string.call_no_connected)
                                //和IM一样存本地数据库
                                saveMessage(this)
                                addItemAndScroll(this)
                            }
                        }
                    }
                })
        }
    }

    fun onActionClick(view:View) {
        // Needs toUser set; the fragment itself gets the gift result as GiftCallback.
        SoloConfig.soloFactory.showGiftDialog(null, 2, requireActivity(), childFragmentManager, toUser!!, this)
    }

    fun onVoiceClick(view:View){
        // PermissionX shows the rationale before asking and offers the settings screen after a
        // lasting denial; the outcome goes to onRecordPermission.
        PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).apply {
            explainReasonBeforeRequest().onExplainRequestReason(RationaleMessage(requireContext().getString(R.string.permission_voice),requireContext())).
                onForwardToSettings(DeniedMessage(requireContext().getString(R.string.permission_voice),requireContext())).request { grantedAll, grantedList, deniedList ->
                onRecordPermission(grantedAll, grantedList, deniedList)
            }
        }
    }

    private fun onRecordPermission(grantedAll: Boolean, grantedList: List<String>, deniedList: List<String>){
        // Only full permission opens the recorder. The recorded file becomes a type 2 row, with
        // recordTime as its duration, and is uploaded and then saved.
        if (grantedAll){
            RecordAudioDialog()
                .showWithCallback(childFragmentManager,object : ResultCallback<RecordAudioInfo>{
                    override fun onCall(data: RecordAudioInfo) {
                        createChatContent()?.apply {
                            msg = data.path
                            duration = (data.recordTime).toLong()
                            msgType  = 2
                            sendStatus = 1
                            chatAdapter.addModel(this)
                            scrollToBottomDelayed()
                            sendFileToServer(this)
                            saveMessage(this)
                        }
                    }
                })
        }else{
            ToastUtils.showResource(R.string.permission_voice)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventTag: TipMessage) {
        // CodeBase shows a string resource when arguments[0] is an Int. CodeThird redraws the row
        // and, if a tip is wanted, shows the ServiceError message or a generic failure. CodeFourth
        // opens the pay dialog. CodeSecond clears the input and redraws the row, but only when at
        // least two arguments are present.
        when (eventTag.action) {
            TipMessage.getCodeBase() -> {
                if (eventTag.needTip) {
                    (eventTag.arguments[0] as? Int)?.let {
                        ToastUtils.showResource(it)
                    }
                }
            }

            TipMessage.getCodeThird() -> {
                if (eventTag.arguments.isNotEmpty()) {
                    val eventInfo = eventTag.arguments[0] as ImChatContent
                    updateMessage(eventInfo)
                    if (eventTag.needTip) {
                        (eventTag.arguments[1] as? ServiceError)?.let {
                            ToastUtils.showText(it.message)
                        }?: run {
                            ToastUtils.showResource(R.string.action_fail)
                        }
                    }
                }
            }

            TipMessage.getCodeFourth() -> {
                if (eventTag.arguments.isNotEmpty()) {
                    (eventTag.arguments[0] as? ImReplyInfo)?.let {
                        onReply(it)
                        showPayDialog(it.needPayPrice)
                    }
                }
            }

            TipMessage.getCodeSecond() -> {
                mDatabind.inputEdit.setText("")
                if (eventTag.arguments.size >= 2) {
                    onReply(eventTag.arguments[1] as ImReplyInfo?)
                    (eventTag.arguments[0] as? ImChatContent)?.let {
                        updateMessage(it)
                        scrollToBottomDelayed()
                    }
                }
            }
        }
    }

    /**
     * When the server user object says free chats should show, it makes voiceText visible with
     * that count; it holds the fragment to reach its views.
     */
    private class FreeCountListener(private val fragment: ImContentFragment) : OnApiResponseListener<SoloUser>{
        override fun onSuccess(data: SoloUser?) {
            data?.let {
                if (it.needShowFree()){
                    setViewVisible(fragment.mDatabind.voiceText)
                    fragment.mDatabind.voiceText.text =
                        fragment.getString(R.string.im_free_count, it.getNormalFreeCount())
                }
            }
        }
    }
}
