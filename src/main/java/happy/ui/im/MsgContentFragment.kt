/*
 * Shows a live conversation with one user: the user comes from the Serializable argument that
 * newInstance stores, and the list starts empty and grows with each ChatMessage posted on EventBus
 * that involves that user. Opening the view clears that user's unread count and records the user's
 * id in AppStatus as the pending room; destroying the view unregisters from EventBus and sets that
 * id back to 0.
 */
package happy.ui.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalveren.crystal.R
import happy.application.AppStatus
import happy.db.ChatMessageDao
import happy.entity.ChatContent
import happy.entity.ChatUser
import happy.socket.ChatMessage
import happy.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Private chat with one user (chatType other than 1): shows the messages exchanged with that user
 * while the conversation is open, in MsgContentAdapter.
 */
class MsgContentFragment : BaseFragment() {
    private var chatUser: ChatUser? = null
    /**
     * Backing list shared with MsgContentAdapter; onEvent appends to it and reports the insertion
     * by index, so every change here needs a matching adapter notification.
     */
    private val contents = mutableListOf<ChatContent>()
    private lateinit var adapter: MsgContentAdapter
    private lateinit var listView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msg_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or non-ChatUser argument leaves chatUser null: the title is blank, nothing is
        // marked read and onEvent drops every message.
        chatUser = arguments?.getSerializable("toChatUser") as? ChatUser
        view.findViewById<TextView>(R.id.iv_title).text = chatUser?.fromname ?: ""
        listView = view.findViewById(R.id.msg_content_list)
        listView.layoutManager = LinearLayoutManager(context)
        adapter = MsgContentAdapter(contents)
        listView.adapter = adapter
        chatUser?.let {
            // Opening the conversation marks its messages read, as SystemContentFragment does.
            ChatMessageDao.getInstance(requireContext()).clearUnreadByFromId(it.fromUserId)
            AppStatus.setPendingRoomId(it.fromUserId)
        }
        // Registered last, after adapter and listView are set, since onEvent uses both lateinit
        // fields.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: ChatMessage) {
        val user = chatUser ?: return
        // Only messages from or to the open conversation's user are shown.
        if (message.colorFromUser != user.fromUserId && message.colorToUser != user.fromUserId) {
            return
        }
        contents.add(ChatContent(message))
        // The position is the new last index, e.g. the third message is inserted at 2, and the
        // list then scrolls to it.
        adapter.notifyItemInserted(contents.size - 1)
        listView.scrollToPosition(contents.size - 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        AppStatus.setPendingRoomId(0)
    }

    companion object {
        @JvmStatic
        fun newInstance(chatUser: ChatUser?): MsgContentFragment {
            val bundle = Bundle()
            bundle.putSerializable("toChatUser", chatUser)
            val fragment = MsgContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
