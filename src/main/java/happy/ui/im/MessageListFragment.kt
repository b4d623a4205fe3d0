/*
 * Shows the message-center list of chats for the current user, with fixed entries for interaction,
 * assistant and contact-us placed above the stored chats, and hosts an ImListFragment below it.
 * loadData reads the chats on an IO thread and fills the MessageCenterView. EventBus events then
 * patch the list in place or trigger a full reload. The fragment registers on the bus in
 * onViewCreated and unregisters in onDestroyView, so handlers that call requireView only run while
 * the view exists. msgType, read from the "showType" argument, decides whether each entry opens as
 * a dialog in the parent fragment manager (1) or as a separate activity.
 */
package happy.ui.im

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.ui.fragment.ImListFragment
import com.zalveren.crystal.R

import happy.application.AppStatus
import happy.db.ChatMessageDao
import happy.entity.ChatUser
import happy.entity.MessageCenterType
import happy.entity.RoomConfig
import happy.event.DataEvent2
import happy.event.RefEvent
import happy.ui.WebViewBannerActivity
import happy.ui.base.BaseFragment
import happy.ui.im.activity.InteractionContentActivity
import happy.ui.im.df.InteractionContentDF
import happy.util.EmptyUtil
import happy.util.UrlBuilder2
import happy.util.prefs.UserPrefs
import happy.view.MessageCenterView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import listener.ItemChildListener

class MessageListFragment : BaseFragment() {
    /**
     * Set from the "showType" argument in onCreate; 0 when no arguments are given.
     */
    private var msgType = 0

    private fun deleteChatUser(user: ChatUser, position: Int) {
        // Removes every stored message row for this sender, then removes the row at the clicked
        // adapter position from the list view.
        ChatMessageDao.getInstance(context).deleteChatByUserId(user.fromUserId)
        if (requireView().findViewById<MessageCenterView>(R.id.view_message).isEmpty) {
            setEmptyVisible(false)
        }
        requireView().findViewById<MessageCenterView>(R.id.view_message).removeAt(position)
    }

    /**
     * Returns the assistant entry (fromUserId 100). If none is stored yet, it builds one with an
     * empty avatar and zero unread and saves it, so later loads read it back from the database.
     */
    private fun getAssistantUser(): ChatUser {
        var chatUser = ChatMessageDao.getInstance(AppStatus.instance)
            .getChatUserByFromId(100)
        if (chatUser == null) {
            chatUser = ChatUser().apply {
                fromname = getString(R.string.msg_assistant)
                fromhead = ""
                fromUserId = 100
                recentContent = getString(R.string.msg_none)
                unreadCount = 0
                userId = UserPrefs.getIndexInt()
                chatType = 1
            }
            ChatMessageDao.getInstance(AppStatus.instance).saveChatUser(chatUser)
        }
        return chatUser
    }

    /**
     * Same lookup-or-create pattern as getAssistantUser for the interaction entry (fromUserId -2),
     * but looked up by both sender id and the current user index.
     */
    private fun getHudongUser(): ChatUser {
        var chatUser = ChatMessageDao.getInstance(AppStatus.instance)
            .getChatUser(-2, UserPrefs.getIndexInt())
        if (chatUser == null) {
            chatUser = ChatUser().apply {
                fromname = AppStatus.instance.getString(R.string.hudong_msg)
                fromhead = ""
                recentContent = ""
                fromUserId = -2
                unreadCount = 0
                userId = UserPrefs.getIndexInt()
                chatType = 1
            }
            ChatMessageDao.getInstance(AppStatus.instance).saveChatUser(chatUser)
        }
        return chatUser
    }

    private fun openChat(user: ChatUser) {
        // msgType 1 opens the chat as a dialog over the parent's fragment manager; any other value
        // starts MsgContentActivity with the user as the "toChat" extra.
        if (msgType == 1) {
            MsgContentDf.show(user, parentFragmentManager)
        } else {
            val intent = Intent(context, MsgContentActivity::class.java)
            intent.putExtra("toChat", user)
            startActivity(intent)
        }
    }

    private fun openInteraction() {
        if (msgType == 1) {
            InteractionContentDF()
                .showDialog(parentFragmentManager)
        } else {
            startActivity(Intent(context, InteractionContentActivity::class.java))
        }
    }

    private fun openContactUs() {
        // Opens the web page at UrlBuilder2.customerUrl() under the office title, tagged with type
        // "contact_us"; used for the -1 entry built in loadData.
        val intent = Intent(requireActivity(), WebViewBannerActivity::class.java)
        intent.putExtra("webtitle", getString(R.string.msg_office_name))
        intent.putExtra(
            "weburl",
            UrlBuilder2.customerUrl()
        )
        intent.putExtra("type", "contact_us")
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            msgType = requireArguments().getInt("showType", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mew_message_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setEmptyVisible(hasMessages: Boolean) {
        // true shows the list and hides the no-message layout; false does the reverse.
        requireView().findViewById<RelativeLayout>(R.id.rl_no_message).visibility = if (hasMessages) View.GONE else View.VISIBLE
        requireView().findViewById<MessageCenterView>(R.id.view_message).visibility = if (hasMessages) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: MessageCenterType) {
        // A single incoming center item updates its existing row or inserts a new one; the list is
        // then forced visible.
        requireView().findViewById<MessageCenterView>(R.id.view_message).updateOrInsert(data)
        setEmptyVisible(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefEvent) {
        when (event.type) {
            // Type 1 clears unread counts in the database, clears the chat history, clears the
            // counts in the view and posts to the shared unread LiveData so badges recompute.
            1 -> {
                ChatMessageDao.getInstance(context).clearAllUnread()
                ImSource.clearChatHistory(requireContext())
                requireView().findViewById<MessageCenterView>(R.id.view_message).clearUnreadCounts()
                UnreadCountManager.getInstance().unreadLiveData.postValue(true)
            }
            2 -> loadData()
            // Type 4 with a ChatUser payload patches one row. A chatType 0 user is ignored when
            // msgType is 0. An empty payload falls back to a full reload. Types other than 1, 2
            // and 4 are ignored.
            4 -> {
                if (EmptyUtil.isNotEmpty(event.data[0])) {
                    if ((event.data[0] as ChatUser).chatType == 0 && msgType == 0) {
                        return
                    }
                    requireView().findViewById<MessageCenterView>(R.id.view_message).addOrUpdateUser(event.data[0] as ChatUser)
                    setEmptyVisible(true)
                } else {
                    loadData()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        loadData()
    }

    private fun initView() {
        requireView().findViewById<MessageCenterView>(R.id.view_message)
            .setRecyclerViewItemClickListener(object : ItemChildListener {
                override fun onItemClick(data: Any?, view: View?, position: Int) {
                    val chatUser = data as ChatUser
                    // -1 is the contact-us entry and -2 the interaction entry added in loadData;
                    // every other sender id opens a chat. The unread badge is cleared after
                    // navigating.
                    when (chatUser.fromUserId) {
                        -1 -> openContactUs()
                        -2 -> openInteraction()
                        else -> openChat(chatUser)
                    }
                    requireView().findViewById<MessageCenterView>(R.id.view_message).clearUnreadAt(position)
                }

                override fun onItemDelete(data: Any?, view: View?, position: Int) {
                    val user = data as ChatUser
                    deleteChatUser(user, position)
                    // Deleting a chat changes the unread totals, so the shared LiveData is
                    // signalled. If the deleted chat belongs to the current room's peer, a
                    // DataEvent2 with code 131079 and false is also posted.
                    UnreadCountManager.getInstance().unreadLiveData.postValue(true)
                    if (user.fromUserId == RoomConfig.peerid) {
                        EventBus.getDefault().post(DataEvent2(131079, false))
                    }
                }
            })
        // Fills the solo_im_list container with an ImListFragment created with the same msgType.
        childFragmentManager.beginTransaction()
            .replace(R.id.solo_im_list, ImListFragment.newInstance(msgType))
            .commit()
    }

    // Stored chats with the interaction, assistant and official entries placed at the top
    private fun loadData() {
        // Any exception thrown inside create, whether from the database or from toInt on the user
        // index, goes to onError. onErrorReturnItem turns that into an empty list, which the
        // subscriber shows as the empty state.
        Observable.create<List<ChatUser>> { emitter ->
                val list =
                    ChatMessageDao.getInstance(AppStatus.instance).getChatUsers(1)
                val chatAssistant = getAssistantUser()
                list.add(0, getHudongUser())
                list.add(1, chatAssistant)
                val officeInfo = getString(R.string.msg_office_name) to UserPrefs.getIndex()
                val customerUser = ChatUser.bulidSystemChatUser(
                    -1,
                    officeInfo.first,
                    "",
                    officeInfo.second.toInt()
                )
                // After the two inserts the list holds at least two items, so the contact-us entry
                // always lands at index 2. For example, with no stored chats the size is 2 and the
                // entry is appended at index 2; with five stored chats it is inserted at index 2,
                // ahead of them.
                if (list.size < 3) {
                    list.add(customerUser)
                } else {
                    list.add(2, customerUser)
                }

                emitter.onNext(list)
            }.onErrorReturnItem(ArrayList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe(
                { list ->
                    if (list.isNullOrEmpty()) {
                        setEmptyVisible(false)
                    } else {
                        setEmptyVisible(true)
                        requireView().findViewById<MessageCenterView>(R.id.view_message).setUsers(list)
                    }
                }
            ) {
                // The error callback also shows the empty state.
                setEmptyVisible(false)
            }
    }

    companion object {
        /**
         * The show type travels as the "showType" argument so it survives fragment recreation, and
         * onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(showType: Int): MessageListFragment {
            val fragment = MessageListFragment()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
