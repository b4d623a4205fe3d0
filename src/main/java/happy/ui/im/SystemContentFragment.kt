/*
 * Shows the stored message-center contents of one sender, taken from the "toChatUser" argument.
 * Contents are loaded on an IO thread, reloaded by pull-to-refresh, and extended live by
 * MessageInfo events from that sender. While the view exists, the sender's id is published through
 * AppStatus.setPendingRoomId and reset to 0 in onDestroyView. initArgs must run before initView,
 * because initView triggers the first refreshContent, which reads chatUser.
 */
package happy.ui.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalveren.crystal.R

import happy.application.AppStatus
import happy.db.ChatMessageDao
import happy.entity.ChatUser
import happy.entity.MessageCenterContent
import happy.entity.MessageInfo
import happy.entity.UserInformation
import happy.ui.base.BaseFragment
import happy.util.prefs.UserPrefs
import happy.view.MessageCenterContentView

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemContentFragment : BaseFragment() {
    private lateinit var noData: TextView
    private lateinit var titleTv: TextView
    private lateinit var contentRy: MessageCenterContentView
    private lateinit var swipe: SwipeRefreshLayout

    private var chatUser: ChatUser? = null

    /**
     * Lazy, so requireContext is only called on first use, after the fragment is attached.
     */
    private val db by lazy {
        ChatMessageDao.getInstance(requireContext())
    }

    private fun refreshContent() {
        // With a sender present, this sets the title, zeroes that sender's unread count and marks
        // it as the pending room before querying its contents for the current user id.
        val subscribe = chatUser?.let { user ->
            titleTv.text = user.fromname
            db.clearUnreadByFromId(user.fromUserId)
            AppStatus.setPendingRoomId(user.fromUserId)
            Observable.create<List<MessageCenterContent>> { emitter ->
                    emitter.onNext(
                        db.getMessageCenterContents(
                            user.fromUserId,
                            UserInformation.getInstance().getUserId()
                        )
                    )
                }
                .onErrorReturnItem(java.util.ArrayList())
                .subscribeOn(Schedulers.io())
                .to(com.rxjava.rxlife.RxLife.toMain(this))
                .subscribe { messages ->
                    swipe.isRefreshing = false
                    // A query failure arrives here as an empty list through onErrorReturnItem, so
                    // errors and no data both show the no-data text.
                    if (messages.isEmpty()) {
                        noData.visibility = View.VISIBLE
                    } else {
                        noData.visibility = View.GONE
                        contentRy.setMessages(messages)
                    }
                }
        }
        // let returns null only when chatUser is null; the spinner is then stopped and the no-data
        // text shown, since there is nothing to query.
        if (subscribe == null) {
            swipe.isRefreshing = false
            noData.visibility = View.VISIBLE
        }
    }

    private fun initArgs(bundle: Bundle) {
        chatUser = bundle.getSerializable("toChatUser") as? ChatUser
    }

    fun initView(view: View) {
        noData = view.findViewById(R.id.message_no_data)
        titleTv = view.findViewById(R.id.iv_title)
        contentRy = view.findViewById(R.id.view_message)
        swipe = view.findViewById(R.id.swipe)
        swipe.setOnRefreshListener { refreshContent() }
        // Returning true means the child can still scroll up, which blocks the refresh gesture.
        // Children that are not a MessageCenterContentView return false and always allow it.
        swipe.setOnChildScrollUpCallback { _, child ->
            (child as? MessageCenterContentView)?.isScrolled ?: false
        }
        contentRy.setRecyclerViewItemImageViewClickListener(
            ImHolder(
                this
            )
        )

        EventBus.getDefault().register(this)
        refreshContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_system_content, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        AppStatus.setPendingRoomId(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageInfo: MessageInfo) {
        // Events for any other sender, or arriving when no chat user was given, are dropped.
        if (chatUser == null || chatUser!!.fromUserId != messageInfo.idx) {
            return
        }
        val messageCenterContent =
            MessageCenterContent().apply {
                setFrom_id(messageInfo.idx)
                setFrom_name(messageInfo.nickname)
                setFrom_head(messageInfo.photo)
                setUser_id(UserPrefs.getIndex().toInt())
                setContent(messageInfo.contentJson)
                // Date(long) reads the timestamp as milliseconds since the epoch.
                setRecvtime(Date(messageInfo.timestamp))
            }
        contentRy.addMessage(messageCenterContent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chat user must be set before initView calls refreshContent.
        arguments?.let { initArgs(it) }
        initView(view)
    }

    companion object {
        fun newInstance(chatUser: ChatUser?): SystemContentFragment {
            val bundle = Bundle()
            // A null user is stored as is; the fragment then shows only the no-data state.
            bundle.putSerializable("toChatUser", chatUser)
            val fragment = SystemContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
