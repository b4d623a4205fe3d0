/*
 * Drives a voice room's top bar: the online count, a horizontal strip of at most ten user avatars,
 * a notice icon and a room-info action that offers either follow or become-member. init finds the
 * views and must run before initListener and before any callback that touches them.
 * updateFollowState stores the follow result in loaded, and the room-info tap then either opens
 * the member dialog or sends a follow request. onAfterEvent and updateFollowState both set the
 * action's visibility and icon, so whichever runs last decides what shows. The view model comes
 * from the hosting activity and answers the membership and owner checks.
 */
package lantaren

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import happy.entity.RoomChatImageOnlyBean
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.event.ParamsEvent
import happy.event.TypedEvent
import happy.socket.RoomMessageHandler
import happy.ui.live.controller.BaseRoomToolsController
import happy.ui.voice.VoiceViewModel
import happy.ui.voice.adapter.LantaRenUserAdapter
import happy.ui.voice.df.BecomeMemberDF
import happy.ui.voice.df.VoiceUserDF

class LantaRenTopController(mContext: FragmentActivity, mParentView: View) :
    BaseRoomToolsController(mContext, mParentView) {
    override fun loadData() {
    }

    private val logTag = "LantaRenTopController"
    private lateinit var liveNumber: TextView
    private lateinit var peerImage: ImageView
    private lateinit var noticeIv: ImageView
    private lateinit var userRy: RecyclerView
    private lateinit var mUserHeaderAdapter: LantaRenUserAdapter
    private lateinit var mRoomInfoAction : ImageView

    /**
     * Scoped to the activity, so other components of the same activity get this same
     * VoiceViewModel instance.
     */
    private val viewModel: VoiceViewModel = ViewModelProvider(mContext).get(
        VoiceViewModel::class.java
    )

    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mUserHeaderAdapter.getItem(position)
        // Entries whose intID is 0 open no profile.
        if (item != null && item.intID != 0){
            showPersonInfo(item.intID)
        }
    }


    private fun onLiveNumberClick(view: View) {
        VoiceUserDF().showDialog(activity.supportFragmentManager)
    }


    private fun onRoomInfoClick(view: View) {
        // loaded holds the follow state set in updateFollowState: a follower gets the member
        // dialog, anyone else sends a follow request for the current room's peer.
        if (loaded) {
            BecomeMemberDF().showDialog(activity.supportFragmentManager)
        }else{
            requestFollow(RoomConfig.peerid, null)
        }
    }

    override fun onRoomReset() {
        super.onRoomReset()
        Log.e(logTag, "updateUsersData: ")
        // The list is read and passed to the adapter while holding lock.
        synchronized(lock){
            getUserList()
            // The list handed over is the capped list from the getUserList override below.
            mUserHeaderAdapter.setNewData(getUserList())
        }
    }

    /**
     * Caps the list at ten entries: with 15 users only indices 0 to 9 are returned. The capped
     * result is a subList view backed by the base list, so changes to either show in the other.
     */
    override fun getUserList(): MutableList<UserInfo> {
        val users = super.getUserList()
        return if (users.size > 10){
            users.subList(0,10)
        } else{
            users
        }
    }

    /**
     * An admin gets the management icon instead of the notice icon. Once the user follows, the
     * member action is hidden for members and for the room owner.
     */
    override fun onAfterEvent() {
        super.onAfterEvent()
        val isAdmin = RoomMessageHandler
            .getInstance()
            .selfInfo
            .isMultipeRoomPower
        if (isAdmin){
            noticeIv.setImageResource(R.drawable.voice_manger_more)
        }else{
            noticeIv.setImageResource(R.drawable.voice_notice)
        }
        if (loaded){
            if (viewModel.isMember() || viewModel.isSelfRoomOwner()){
                mRoomInfoAction.setViewGone()
            }else{
                mRoomInfoAction.setViewVisible()
                mRoomInfoAction.setImageResource(R.drawable.voice_member)
            }
        }
    }

    override fun handleMessageEvent(paramsEvent: ParamsEvent?) {

    }

    /**
     * The views must be looked up before initListener, which attaches the adapter and click
     * handlers to them.
     */
    override fun init() {
        super.init()
        liveNumber = rootView.findViewById(R.id.tv_user_number)
        peerImage = rootView.findViewById(R.id.peerimage)
        noticeIv = rootView.findViewById(R.id.mul_notice_iv)
        userRy = rootView.findViewById(R.id.user_list_ry)
        mRoomInfoAction = rootView.findViewById(R.id.room_info_action)

        initListener()
    }

    /**
     * 初始化点击监听
     */
    private fun initListener() {
        mUserHeaderAdapter = LantaRenUserAdapter()
        mUserHeaderAdapter.setOnItemClickListener { adapter, view, position -> onUserItemClick(adapter, view, position) }
        userRy.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        userRy.adapter = mUserHeaderAdapter
        liveNumber.setOnClickListener {onLiveNumberClick(it)  }
        mRoomInfoAction.setOnClickListener { onRoomInfoClick(it) }
    }

    /**
     * The room owner never sees the action. A follower who is already a member sees nothing. A
     * follower who isn't a member sees the member icon, and a non-follower sees the follow icon.
     */
    override fun updateFollowState(following: Boolean) {
        loaded = following
        if (UserInformation.getInstance().userId == RoomConfig.peerid){
            mRoomInfoAction.setViewGone()
        }else{
            if (following){
                if (viewModel.isMember()){
                    mRoomInfoAction.setViewGone()
                }else{
                    mRoomInfoAction.setViewVisible()
                    mRoomInfoAction.setImageResource(R.drawable.voice_member)
                }
            }else{
                mRoomInfoAction.setViewVisible()
                mRoomInfoAction.setImageResource(R.drawable.voice_follow)
            }
        }

    }

    override fun handleBaseEvent(event: TypedEvent?) {
    }

    override fun onChatImageClick(bean: RoomChatImageOnlyBean) {
    }

    /**
     * A null count leaves the shown number unchanged.
     */
    override fun onUserAction(onlineNum: Int?) {
        onlineNum?.let {
            liveNumber.text = it.toString()
        }
    }

    override fun onClick(v: View) {
    }

    override fun clear() {
    }

    override fun destroy() {
    }
}
