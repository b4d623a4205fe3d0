/*
 * An action dialog for one room member. setRoomUser must be called before the dialog is shown, or
 * initView throws. textOne closes the dialog, and textThree posts a BaseIntEvent carrying the
 * user's own id and the member's uid.
 */
package happy.ui.voice.df

import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractFourTextBinding
import happy.entity.RoomUserSimpleInfo
import happy.entity.UserInformation
import happy.event.BaseIntEvent
import org.greenrobot.eventbus.EventBus

/**
 * 房间成员操作窗口
 */
class VoiceOptDF: BaseVoiceDF<AbstractFourTextBinding>() {
    /**
     * Stays null until setRoomUser is called. initView throws if it is still null.
     */
    private var roomUser:RoomUserSimpleInfo? = null

    fun setRoomUser(user:RoomUserSimpleInfo?){
            roomUser = user
    }

    override fun initView(view: View?) {
        roomUser?.also { user ->
            mBind.textOne.setOnClickListener {
                dismissAllowingStateLoss()
            }
            mBind.textTwo.setOnClickListener {
            }
            mBind.textThree.setOnClickListener {
                // Posting the event does not close the dialog.
                EventBus.getDefault().post(BaseIntEvent(100,983078,
                    UserInformation.getInstance().userId,user.uid,1))
            }
            // textTwo is hidden when voiceModel finds a seat held by this member, and shown
            // otherwise.
            if(voiceModel.findSeatByUserId(user.uid) != null){
                mBind.textTwo.visibility = View.GONE
            }else{
                mBind.textTwo.visibility = View.VISIBLE
            }
        } ?: throw Exception("调用方式不对请先设置user")
    }

    override fun getLayoutResId(): Int = R.layout.voice_df_opt
}
