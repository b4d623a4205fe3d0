/*
 * Lists room users in one of several modes chosen by userListType, builds the list off the main
 * thread from room and seat state, and reacts to row taps by posting EventBus events, sending seat
 * invitations or answering mic applications. loadData rebuilds the list and also records
 * firstNonUpPosition and upMicPosition. The scroll listener and the tryShow methods read those
 * positions to anchor one-time Curtain guide overlays, but only once the target row is laid out.
 * EventBus subscriptions registered in initView trigger reloads and are removed in onDestroyView.
 */
package happy.ui.voice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnetro.ext.toPx
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.DecorInfo
import com.qw.curtain.lib.IGuide
import com.zalveren.crystal.R
import com.qw.curtain.lib.shape.RoundShape
import happy.dialog.ConfirmDialog
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.event.BaseIntEvent
import happy.event.MultiEvent
import happy.event.ObjectsEvent
import happy.event.TypedEvent
import happy.event.ValueArgsEvent
import happy.https.HttpManager
import happy.socket.RoomMessageHandler
import happy.socket.RoomMessageParser
import happy.ui.base.BaseFragment
import happy.ui.part.df.MemberActionDF
import happy.ui.voice.adapter.VoiceUserListNewAdapter
import happy.ui.voice.df.CommonTipDialog
import happy.util.Utility
import happy.util.prefs.ShujingConfigPrefs
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements Curtain.CallBack so each shown guide is remembered in curtain through onShow and
 * onDismiss.
 */
class VoiceUserListFragment : BaseFragment(), Curtain.CallBack {
	private var listView: RecyclerView? = null
	/**
	 * Modes in loadData: 0 and 2 build from room users, 3 is fetched over HTTP, and any other
	 * value (such as 1) lists seated users followed by applicants.
	 */
	private var userListType: Int = 0
	private var seatInfo: VoiceSeatInfo? = null
	private var curtain: IGuide? = null
	/**
	 * Armed by tryShowUpMicGuide and cleared only when the guide really shows, so a scroll that
	 * reaches idle can retry it.
	 */
	private var canShowUpMicGuide: Boolean = false
	private var canShowInviteGuide: Boolean = false

	/**
	 * -1 means there is no row for the invite guide; only modes 0 and 2 set it.
	 */
	private var firstNonUpPosition: Int = -1  // 第一个非Up用户的位置

	//申请上蒙版的位置(在房间的最后)
	private var upMicPosition: Int = -1


	/**
	 * Created on first access, so it takes whatever userListType holds at that moment.
	 */
	private val userAdapter: VoiceUserListNewAdapter by lazy {
		VoiceUserListNewAdapter(userListType).apply {
			// getItem may give null; each handler below returns early on null, except
			// showMemberActionDialog, which passes it on.
			setOnItemChildClickListener { adapter, view, position ->
				when (view.id) {
					R.id.voice_item_manager -> {
						showMemberActionDialog(userAdapter.getItem(position))
					}
					R.id.voice_item_down_mic -> {
						handleAnchorClick(userAdapter.getItem(position))
					}

					R.id.voice_item_invite -> {
						inviteUser(userAdapter.getItem(position))
					}

					R.id.voice_item_upmic_ok -> {
						handleUpMicResponse(userAdapter.getItem(position), 1)
					}

					R.id.voice_item_upmic_dis -> {
						handleUpMicResponse(userAdapter.getItem(position), 0)
					}
				}
			}
			// A row tap posts TypedEvent type 2 with the user id; a null row posts nothing.
			setOnItemClickListener { adapter, view, position ->
				val data = userAdapter.getItem(position)
				if (data != null) {
					EventBus.getDefault().post(TypedEvent(2, data.intID))
				}

			}

		}

	}

	private val layoutManager: LinearLayoutManager by lazy {
		LinearLayoutManager(requireContext())
	}

	/**
	 * Scoped to the activity, so seat data is shared with other users of the same VoiceViewModel.
	 */
	private val voiceModel: VoiceViewModel by lazy {
		ViewModelProvider(requireActivity()).get(VoiceViewModel::class.java)
	}

	private fun showMemberActionDialog(user: UserInfo?) {
		MemberActionDF.newInstance(user).showDialog(childFragmentManager)
	}

	/**
	 * A seated user posts MultiEvent 4097 with that user's seat and closes the parent dialog if
	 * there is one; anyone else gets the accept/refuse dialog.
	 */
	private fun handleAnchorClick(item: UserInfo?) {
		if (item == null) return
		if (item.isUP) {
			EventBus.getDefault().post(
				MultiEvent(
					4097,
					arrayOf<Any?>(VoiceSeatInfo(item.seat, item))
				)
			)
			(parentFragment as? DialogFragment)?.run {
				dismissAllowingStateLoss()
			}
		} else {
			showApplyDialog(item)
		}

	}

	private fun inviteUser(item: UserInfo?) {
		if (item == null) return
		// Without seatInfo in the arguments the position sent is -1.
		voiceModel.sendSeatOrder(item.intID, seatInfo?.postion ?: -1)
	}

	private fun dismissCurtainOnClick(curtain: IGuide, view: View) {
		curtain.dismissGuide()
	}

	/**
	 * status is 1 from the agree button and 0 from the refuse button; removing the user before
	 * loadData keeps the rebuilt list from showing the row again.
	 */
	private fun handleUpMicResponse(item: UserInfo?, status: Int) {
		if (item == null) return
		EventBus.getDefault().post(
			BaseIntEvent(
				100,
				983060,
				item.m_sID,
				item.seat, status
			)
		)
		RoomMessageParser.getInstance().applyList.remove(item)
		loadData()
	}

	private fun showApplyDialog(item: UserInfo) {
		// Refuse posts status 0 and OK posts status 1, each followed by the same removal and
		// reload as handleUpMicResponse.
		object : CommonTipDialog(context, true) {
			override fun onCancelClick(dialog: ConfirmDialog?) {
				super.onCancelClick(dialog)

				EventBus.getDefault().post(
					BaseIntEvent(
						100,
						983060,
						item.m_sID,
						item.seat, 0
					)
				)

				RoomMessageParser.getInstance().applyList.remove(item)
				loadData()
			}

			override fun onOkClick(dialog: ConfirmDialog) {
				super.onOkClick(dialog)
				EventBus.getDefault().post(
					BaseIntEvent(
						100,
						983060,
						item.m_sID,
						item.seat, 1
					)
				)
				RoomMessageParser.getInstance().applyList.remove(item)
				loadData()

			}

			override fun getCancelText(): String {
				return getString(R.string.voice_refuse)
			}

			override fun getConfirmText(): String {
				return getString(R.string.string_app_agree)
			}

			override fun getTitle(): String {
				return String.format(getString(R.string.voice_appling_tip), item.GetName())
			}
		}.show()
	}

	/**
	 * findViewByPosition gives null when the row is not laid out, and then the flag stays set for
	 * a later retry.
	 */
	private fun showUpMicGuide() {
		val viewTarget = layoutManager.findViewByPosition(upMicPosition)
		if (viewTarget != null) {
			canShowUpMicGuide = false
			// Marked as seen before showing, so the guide will not return even if it is skipped.
			ShujingConfigPrefs.getInstance().setApplyShown()
			val agreeView = viewTarget.findViewById<View>(R.id.voice_item_upmic_ok)
			val refuseView = viewTarget.findViewById<View>(R.id.voice_item_upmic_dis)
            // Highlights both buttons with rounded cut-outs, puts one decor above agree and one
            // below refuse, and wires the skip button to dismiss the guide.
            Curtain(requireActivity())
                .with(agreeView).with(refuseView)
                .setCancelBackPressed(true).setNoCurtainAnimation(false)
                .withShape(agreeView, RoundShape(25f.toPx().toFloat()))
                .withShape(refuseView, RoundShape(25f.toPx().toFloat()))
                .setTopView(R.layout.guide_top)
                .withDecor(
                    agreeView,
                    DecorInfo(Gravity.TOP, R.layout.guide_voice_agree_dector)
                )
                .withDecor(
                    refuseView,
                    DecorInfo(Gravity.BOTTOM, R.layout.guide_voice_disagree_dector)
                )
                .addOnTopViewClickListener(R.id.guide_skip, ::dismissUpMicGuide).setCallBack(this).show()


        }
    }


    private fun dismissUpMicGuide(view: View, curtain: IGuide) {
        curtain.dismissGuide()
    }

    private fun showInviteGuide() {
        // Same pattern as showUpMicGuide, anchored on the invite button of the first non-seated
        // row.
        val viewTarget = layoutManager.findViewByPosition(firstNonUpPosition)
        if (viewTarget != null) {
            canShowInviteGuide = false
            ShujingConfigPrefs.getInstance().setInviteShown()
            val inviteView = viewTarget.findViewById<View>(R.id.voice_item_invite)

            Curtain(requireActivity())
                .with(inviteView)
                .setCancelBackPressed(true).setNoCurtainAnimation(false)
                .withShape(inviteView, RoundShape(25f.toPx().toFloat()))
                .setTopView(R.layout.guide_top)
                .withDecor(
                    inviteView,
                    DecorInfo(Gravity.TOP, R.layout.guide_voice_invite_dector)
                )
                .addOnTopViewClickListener(R.id.guide_skip, ::dismissInviteGuide).setCallBack(this).show()


        }
    }


    private fun dismissInviteGuide(view: View, curtain: IGuide) {
        curtain.dismissGuide()
    }

	/**
	 * Mode 3 comes from HttpManager through RxLife on the main thread. Other modes are built on
	 * Dispatchers.Default and collected in lifecycleScope, and the position fields are written
	 * during the build.
	 */
	private fun loadData() {
		lifecycleScope.launch {
			if (userListType == 3) {
				HttpManager.fetchRoomUsers()
					.to(com.rxjava.rxlife.RxLife.toMain(this@VoiceUserListFragment))
					.subscribe {
						userAdapter.setNewData(it)
					}
			} else {
				flow {
					var newDatas: MutableList<UserInfo> = mutableListOf()
					// Resets isUP on the shared UserInfo objects, marks seated ones, then sorts;
					// for example, sorted flags [up, up, down] give firstNonUpPosition 2.
					if (userListType == 0) {
						val sourceList: MutableList<UserInfo> = mutableListOf()
						val roomUsers = RoomMessageHandler
							.getInstance().roomInfo.m_userList
						sourceList.addAll(roomUsers)
						sourceList.forEach {
							it.isUP = false
							voiceModel.findSeatByUserId(it.intID)?.let { seat ->
								it.isUP = true
								it.seat = seat.postion
							}

						}
						newDatas = Utility.sortUsers(sourceList)
						firstNonUpPosition =
							newDatas.indexOfFirst { !it.isUP }.takeIf { it >= 0 } ?: -1
					} else if (userListType == 2) {
						val sourceList: MutableList<UserInfo> = mutableListOf()

						val roomUsers = RoomMessageHandler
							.getInstance().roomInfo.m_userList

						val newUsers = mutableListOf<UserInfo>()
						roomUsers.forEach {
							it.isUP = voiceModel.findSeatByUserId(it.intID) != null
							if (!it.isUP&&  it.intID != UserInformation.getInstance().userId)
								newUsers.add(it)
						}


						sourceList.addAll(newUsers)
						newDatas = sourceList
						firstNonUpPosition = 0

					} else {
						// Seated users follow the order of seatsWithUser; seats whose user is not
						// found in roomInfo are skipped.
						val sourceList: MutableList<UserInfo> = mutableListOf()
						voiceModel.seatsWithUser.forEach {
							val userId = it.userIdx
							val userInfo = RoomMessageHandler.getInstance().getRoomInfo()
								.getUser("$userId")
							if (userInfo != null) {
								userInfo.isUP = true
								userInfo.seat = it.postion
								sourceList.add(userInfo)
							}
						}

						// sortedDatas is the same list as sourceList, not a copy. upMicPosition is
						// taken before applicants are appended, so 2 seated users put the first
						// applicant at index 2.
						val sortedDatas = sourceList
						//申请上蒙版的位置(在房间的最后)
						upMicPosition = sourceList.size


						// Applicants already in voiceModel.userIds are skipped; the rest keep the
						// seat they applied for and stay marked as not up.
						val applyingUsers = RoomMessageParser.getInstance().applyList
						applyingUsers.forEach {
							if (!voiceModel.userIds.contains(it.intID)) {
								val userInfo = RoomMessageHandler.getInstance().getRoomInfo()
									.getUser("${it.intID}")
								if (userInfo != null) {
									userInfo.isUP = false
									userInfo.seat = it.seat
									sortedDatas.add(userInfo)
								}
							}
						}
						newDatas = sortedDatas

					}
					// Emits one complete list per call, which the collector hands to the adapter.
					emit(newDatas)
				}
					.flowOn(Dispatchers.Default)
					.collect {
						userAdapter.setNewData(it)
					}

			}
		}


	}

	/**
	 * A missing userListType falls back to mode 0.
	 */
	override fun getExtraData(arguments: Bundle?) {
		super.getExtraData(arguments)
		if (arguments != null) {
			userListType = arguments.getInt("userListType", 0)
			seatInfo = arguments.getSerializable("seatInfo") as VoiceSeatInfo?
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_voice_user_list, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView(view)

	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Guarded so the fragment is unregistered only while it is registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	protected fun initView(convertView: View) {
		// Registered on every view creation and paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this)
		listView = convertView.findViewById(R.id.voice_users_rl)
		listView?.let {
			it.adapter = userAdapter
			it.layoutManager = layoutManager
			// When scrolling stops, retries a pending guide: the up-mic guide only in mode 1, the
			// invite guide only in modes 0 or 2.
			it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						if (userListType == 1 &&
							canShowUpMicGuide && upMicPosition != -1) {
							showUpMicGuide()
						}else if (canShowInviteGuide && firstNonUpPosition != -1 &&
							(userListType == 0 ||
							 userListType == 2)) {
							showInviteGuide()
						}
					}
				}
			})
		}
		loadData()
	}

	/**
	 * Types 983057 and 983059 reload the list in every mode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: ValueArgsEvent) {
		when (event.type) {
			983057,
			983059 -> {
				loadData()
			}

		}
	}

	/**
	 * Types 1 and 3 always reload; type 2 reloads only in mode 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: ObjectsEvent) {
		when (event.type) {
			1, 3 -> {
				loadData()
			}

			2 -> {
				if (userListType == 1) {
					loadData()
				}
			}
		}

	}

    /**
     * A tap anywhere on the guide's top root dismisses it.
     */
    override fun onShow(curtain: IGuide) {
        this.curtain = curtain
        curtain.findViewByIdInTopView<View>(R.id.guide_top_root)
            .setOnClickListener {
                dismissCurtainOnClick(curtain,it)
            }
    }

    override fun onDismiss(curtain: IGuide?) {
        this.curtain = null
    }

	/**
	 * The flag is armed even while no row is known, so the scroll listener can show the guide
	 * after a later load.
	 */
	fun tryShowInviteGuide() {
		if (userListType != 0&&
			userListType != 2){
			return
		}
		val applyShown = ShujingConfigPrefs.getInstance().isShowInvite
		if (applyShown) {
			return
		}
		canShowInviteGuide = true
		if (firstNonUpPosition == -1) {
			return
		}
		showInviteGuide()
	}

	/**
	 * Shows nothing while applyList is null or empty, though the flag still stays armed.
	 */
	fun tryShowUpMicGuide() {

		if (userListType != 1) {
			return
		}
		val applyShown = ShujingConfigPrefs.getInstance().isShowApply
		if (applyShown) {
			return
		}
		canShowUpMicGuide = true
		val users = RoomMessageParser.getInstance().applyList
		if (users == null || users.isEmpty()) {
			return
		}
		if (upMicPosition == -1) {
			return
		}
		showUpMicGuide()
	}

	companion object {
		/**
		 * Builds a fragment with only the mode; seatInfo stays null, so invitations send position
		 * -1.
		 */
		fun createFragment(type: Int): VoiceUserListFragment {
			return VoiceUserListFragment().apply {
				arguments = Bundle().apply {
					putInt("userListType", type)
				}
			}
		}

		/**
		 * seatInfo travels as a Serializable and supplies the position that inviteUser sends.
		 */
		fun createFragmentWithSeat(type: Int, seatInfo: VoiceSeatInfo?): VoiceUserListFragment {
			return VoiceUserListFragment().apply {
				arguments = Bundle().apply {
					putInt("userListType", type)
					putSerializable("seatInfo", seatInfo)
				}
			}
		}
	}
}
