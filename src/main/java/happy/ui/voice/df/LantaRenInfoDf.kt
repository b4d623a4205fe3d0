/*
 * A dialog that shows the current room's cover, title, ID, notice, a short member preview, a
 * follow toggle for the room's peer and a join or leave control. initView fills the fields from
 * voiceModel's room info, loads the member list, and asks the server whether the peer is followed.
 * That check is skipped when the peer is the current user. The follow button stays disabled until
 * the check answers. After that, taps alternate between requestFollow and requestUnfollow, based
 * on the shared following flag. The update methods let callers refresh single fields later, from
 * voiceModel.getRoomInfo().
 */
package happy.ui.voice.df

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.rxjava.rxlife.lifeOnMain
import com.rxjava.rxlife.RxLife
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.ProfileBaseBinding
import happy.application.AppStatus
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.event.MultiEvent
import happy.event.SimpleEvent
import happy.event.TypedEvent
import happy.https.HttpManager
import happy.socket.RoomMessageHandler
import happy.ui.voice.adapter.LantaRenInfoUserAdapter
import happy.util.GlideHelper
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.RxHttp

/**
 * 房间信息 - 简介+ 成员列表
 */
class LantaRenInfoDf :
    BaseVoiceDF<ProfileBaseBinding>(),
    View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Computed once when the dialog is built: 1 when RoomConfig.platid equals AppStatus.platId,
     * otherwise 2. The same value goes to the status, follow and unfollow URLs, so all three
     * requests use one relation type.
     */
    private val relationType:Int = if(RoomConfig.platid == AppStatus.platId) 1 else 2

    /**
     * Written only by setFollowState. The click handler reads it to choose between the follow and
     * unfollow request.
     */
    private var following = false // 本地是否关注
    override fun initView(view: View?) {
        isBackTrans = false
        // Kept disabled until the follow-status request returns, with success or error, so a tap
        // can't act on the default false. When the peer is the user, no request is sent and the
        // button stays disabled.
        mBind.backgroundImage.isEnabled = false
        mBind.backgroundImage.setOnClickListener {
            if (following) {
                requestUnfollow()
            } else {
                requestFollow()
            }
        }
        mBind.badgeImage.setOnClickListener(this)
        mBind.vipIcon.setOnClickListener(this)
        //房间基本情况
        mBind.followText.setOnClickListener {
            // 修改房间简介
            happy.ui.voice.df.VoiceNoticeDF().showDialog(parentFragmentManager)
        }
        // The first fill uses ensureRoomInfo, while the later update methods read getRoomInfo.
        GlideHelper.with(this).asDrawable().load(voiceModel.ensureRoomInfo().coverimgurl).into(
            mBind.avatarImage)
        mBind.fansText.text = voiceModel.ensureRoomInfo().title
        mBind.nameText.text = "ID:" + RoomConfig.peerid
        mBind.followText.text = voiceModel.ensureRoomInfo().notice
        mBind.subtitleText.setText(R.string.creat_my_room_intr)
        // Shows 0 until the member list arrives.
        mBind.levelText.text = getString(R.string.voice_member, 0)

        bindJoinButton()
        HttpManager.fetchRoomUsers().lifeOnMain(this)
            .subscribe(Consumer { list: List<UserInfo?> ->
                val adpater: BaseQuickAdapter<UserInfo, BaseViewHolder> = LantaRenInfoUserAdapter()
                adpater.onItemClickListener = this@LantaRenInfoDf
                // Only the first five members are listed. With 8 users, 5 rows appear, but the
                // label still shows 8.
                if (list.size > 5) {
                    adpater.setNewData(list.subList(0, 5))
                } else {
                    adpater.setNewData(list)
                }
                mBind.levelText.text = getString(R.string.voice_member, list.size)
                mBind.giftList.adapter = adpater
            })
        //关注
        if (RoomConfig.peerid
            != UserInformation.getInstance().userId
        ) {
            // Runs only when the peer is someone other than the logged-in user.
            RxHttp.get(UrlBuilder2.isFollowMbAnchorUrl(RoomConfig.peerid,relationType))
                .asJSONObject()
                .to(RxLife.toMain(this))
                .subscribe(Consumer { response: JSONObject ->
                    mBind.backgroundImage.isEnabled = true
                    // The status check treats code 100 as success, while follow and unfollow treat
                    // code 1. Any other code enables the button but leaves following at false.
                    if (response.getInt("code") == 100) {
                        val data = response.optInt("data")
                        // optInt gives 0 for a missing key, so only an explicit 1 counts as
                        // followed.
                        setFollowState(data == 1)
                    }
                }, Consumer {
                        // On a network error the button is still enabled, and following keeps its
                        // current value.
                        e: Throwable? ->
                    mBind.backgroundImage.isEnabled = true
                })
        }
    }

    /**
     * Each of these three methods re-reads one field from voiceModel.getRoomInfo() and writes it
     * into the bound view.
     */
    fun updateCover() {
        mBind.avatarImage.loadImage(voiceModel.getRoomInfo().coverimgurl)
    }

    fun updateNotice() {
        mBind.followText.text = voiceModel.getRoomInfo().notice
    }

    fun updateTitle() {
        mBind.fansText.text = voiceModel.getRoomInfo().title
    }

    /**
     * 加入麦上麦下操作.
     */
    fun bindJoinButton() {
        // Four states. The owner has the button hidden. A member value of -1 shows the pending
        // label. A viewer who isn't on a seat (clientRole false) gets the join action. Otherwise
        // the cancel action is offered.
        if (voiceModel.isSelfRoomOwner()) {
            //主播
            setViewGone(mBind.titleText)
        } else {
            if (RoomMessageHandler.getInstance().selfInfo.member == -1) {
                // 已发送麦上请求
                mBind.titleText.text =getString(R.string.applying)
                // In this branch only the text and the grey background are set, and no click
                // listener is attached.
                mBind.titleText.setBackgroundResource(R.drawable.bg_d8d8d8_r12)
            } else if (!voiceModel.clientRole) {
                // 麦下- 点击上麦
                mBind.titleText.text = getString(R.string.join)
                mBind.titleText.setBackgroundResource(R.drawable.bg_947fff_r12)
                mBind.titleText.setOnClickListener {
                    // 是否 开通VIP
                    happy.ui.voice.df.BecomeMemberDF().showDialog(parentFragmentManager)
                    // The info dialog closes so the member dialog replaces it.
                    dismissAllowingStateLoss()
                }
            } else {
                // 麦上
                mBind.titleText.text = getString(R.string.voice_cancel_join)
                mBind.titleText.setBackgroundResource(R.drawable.bg_d8d8d8_r12)
                // Posts MultiEvent(4104) with the user's own id and nickname. The dialog stays
                // open.
                mBind.titleText.setOnClickListener {
                    // 取消上麦事件
                    EventBus.getDefault().post(MultiEvent(
                        4104,
                        UserInformation.getInstance().userId,
                        UserInformation.getInstance().nickName
                    ))
                }
            }
            setViewVisible(mBind.titleText)
        }
    }


    /**
     * The only place that keeps following, the enabled state and the icon in step with one
     * another.
     */
    private fun setFollowState(isFollowed: Boolean) {
        following = isFollowed
        mBind.backgroundImage.isEnabled = true
        if (isFollowed) {
            mBind.backgroundImage.setImageResource(R.drawable.voice_follow_remove_big)
        } else {
            mBind.backgroundImage.setImageResource(R.drawable.voice_follow_add_big)
        }
    }

    /**
     * On code 1, the cached follow count goes up by one, the icon switches and SimpleEvent(4096)
     * is posted. Any other code or error shows a failure toast and changes no state.
     */
    private fun requestFollow() {
        RxHttp.get(UrlBuilder2.followOneUrl(RoomConfig.peerid,relationType))
            .asJSONObject().to(RxLife.toMain(this))
            .subscribe(Consumer { response: JSONObject ->
                val code = response.getInt("code")
                if (code == 1) {
                    // The local counter is adjusted directly rather than fetched again.
                    UserInformation.getInstance().follow = UserInformation.getInstance().follow + 1
                    setFollowState(true)
                    // 关注通知
                    EventBus.getDefault().post(SimpleEvent(4096))
                } else {
                    ToastUtil.showToast(R.string.other_person_attention_fail)
                }
            }, Consumer { throwable: Throwable? ->
                ToastUtil.showToast(R.string.other_person_attention_fail)
            })
    }

    /**
     * Mirrors requestFollow. On code 1, the follow count drops by one, the flag is cleared and
     * SimpleEvent(4097) is posted. Failures only show a toast.
     */
    private fun requestUnfollow() {
        RxHttp.get(UrlBuilder2.deleteFollowUrl(RoomConfig.peerid,relationType))
            .asJSONObject().subscribeOn(Schedulers.io()).to(RxLife.toMain(this))
            .subscribe(Consumer { response: JSONObject ->
                val code = response.getInt("code")
                if (code == 1) {
                    UserInformation.getInstance().follow = UserInformation.getInstance().follow - 1
                    setFollowState(false)
                    EventBus.getDefault().post(SimpleEvent(4097))
                } else {
                    ToastUtil.showToast(R.string.other_person_release_attention_fail)
                }
            }, Consumer { throwable: Throwable? ->
                ToastUtil.showToast(R.string.other_person_release_attention_fail)
            })
    }


    override fun getLayoutResId(): Int = R.layout.voice_df_room_info


    /**
     * Dispatches on the clicked view's id. Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.voice_room_copy -> {
                // 复制房间号
                val clipboardManager = requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the peer id as plain text under the label "crystal".
                val clipData = ClipData.newPlainText("crystal",
                    RoomConfig.peerid.toString() + "")
                clipboardManager.setPrimaryClip(clipData)
                ToastUtil.showToast(R.string.copy_success)
            }
            R.id.voice_room_member_go -> {
                // 跳转到房间成员
                LantaRenMemberDF().showDialog(parentFragmentManager)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The safe cast skips items that aren't UserInfo. Otherwise the dialog posts TypedEvent(2, the
     * user's int id) and closes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? UserInfo)?.also {
            EventBus.getDefault().post(TypedEvent(2, it.getIntID()))
            dismissAllowingStateLoss()
        }
    }
}
