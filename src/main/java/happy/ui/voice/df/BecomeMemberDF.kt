/*
 * Shows one button that lets the current user ask to join the room as a member, cancel membership,
 * or see that a request is pending. initView registers for EventBus events and draws the button
 * through refreshJoinButton. A successful join request marks the user's own info with member -1
 * and switches the button to its pending look. An ObjectsEvent of type 3 carrying the user's own
 * id redraws the button later. The EventBus registration lasts until onDestroy.
 */
package happy.ui.voice.df

import android.view.View
import com.welnetro.ext.toPx
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.SingleTextBaseBinding
import happy.entity.RoomConfig
import happy.entity.UserInformation
import happy.event.MultiEvent
import happy.event.ObjectsEvent
import happy.socket.RoomMessageHandler
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

class BecomeMemberDF : BaseVoiceDF<SingleTextBaseBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.df_become_member
    }

    override fun initView(v: View?) {
        DFHeight = 345.67.toPx()

        // Registration is what lets onEvent receive ObjectsEvent at all. It is undone only in
        // onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this)

        refreshJoinButton()
    }




    private fun applyForMember() {
        // The request carries the room's peerid, the value 1 and the user's own id. lifeOnMain
        // binds the subscription to this fragment's lifecycle and delivers the results on the main
        // thread.
        RxHttp.get(
                UrlBuilder2.notifyJoinMemberUrl(
                    RoomConfig.peerid,
                    1,
                    UserInformation.getInstance().userId
                )
            ).asResponse(String::class.java).lifeOnMain(this)
            .subscribe(
                { s: String? ->
                    RoomMessageHandler.getInstance().selfInfo.member = -1
                    // This sets by hand the same pending state that refreshJoinButton draws for
                    // member -1, so no refresh is needed. Removing the click listener stops a
                    // second request from being sent.
                    mBind.label.text = getString(R.string.applying)
                    mBind.label.setBackgroundResource(R.drawable.bg_d8d8d8_r12)
                    mBind.label.setOnClickListener(null)
                    ToastUtil.showToast(getString(R.string.wait_manager_agree))
                }
            ) { throwable: Throwable? ->
                ToastUtil.showToast(
                    getString(R.string.apply_member_fail)
                )
            }
    }

    /**
     * Picks one of three button states. If member is -1, the button shows pending and does nothing
     * on click. If voiceModel.isMember is true, it shows cancel. Otherwise it shows join and calls
     * applyForMember. The -1 check comes first, so a pending request wins over isMember.
     */
    private fun refreshJoinButton() {
        if (RoomMessageHandler.getInstance().selfInfo.member == -1) {
            //申请中
            mBind.label.text = getString(R.string.applying)
            mBind.label.setOnClickListener(null)
            mBind.label.setBackgroundResource(R.drawable.bg_d8d8d8_r12)
        } else {
            if (voiceModel.isMember) {
                mBind.label.setBackgroundResource(R.drawable.bg_d8d8d8_r12)
                mBind.label.text = getString(R.string.voice_cancel_join)
                mBind.label.setOnClickListener {
                    // Cancel is not done here. This posts a MultiEvent with code 4104 and the
                    // user's own id and nickname, and any subscriber handles it.
                    EventBus.getDefault().post(
                        MultiEvent(
                            4104,
                            UserInformation.getInstance().userId,
                            UserInformation.getInstance().nickName
                        )
                    )
                }
            } else {
                mBind.label.setBackgroundResource(R.drawable.bg_947fff_r12)
                mBind.label.text = getString(R.string.join)
                mBind.label.setOnClickListener { applyForMember() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN thread mode lets refreshJoinButton touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ObjectsEvent) {
        // Only type 3 events whose first data item equals the user's own id cause a redraw. Events
        // about other users are ignored.
        if (event.type == 3) {
            if (event.data[0] == UserInformation.getInstance().userId) {
                refreshJoinButton()
            }
        }


    }


}
