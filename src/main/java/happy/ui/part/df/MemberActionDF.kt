/*
 * Offers two actions on one room member in a dialog fragment built through newInstance, which
 * passes the member under the "optUser" argument. The first action grants or removes the manager
 * role through voiceModel, but only when the own user's isBigPermission check passes for that
 * member. The second posts a MultiEvent on the default EventBus, with code 4104 for a current
 * voice member and 4105 otherwise. Both labels and colours reflect the member's current state, and
 * every completed action dismisses the dialog.
 */
package happy.ui.part.df

import android.os.Bundle
import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.NamePairBinding
import happy.entity.UserInfo
import happy.event.MultiEvent
import happy.socket.RoomMessageHandler
import happy.ui.voice.df.BaseVoiceDF
import happy.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class MemberActionDF : BaseVoiceDF<NamePairBinding>() {
    private var user: UserInfo? = null

    /**
     * Lazy, so resources are read only when initView first uses the colours, after the fragment is
     * attached; a plain initializer would run before attachment.
     */
    private val textColorLazy = lazy {
        resources.getColor(R.color.color_ff333333)
    }
    private val highlightColorLazy = lazy {
        resources.getColor(R.color.color_ffff845c)
    }
    private val textColor: Int
        get() {
            return textColorLazy.value
        }
    private val highlightColor: Int
        get() {
            return highlightColorLazy.value
        }

    private fun postMemberEvent(member: UserInfo, view: View) {
        if (member.isVoiceMember) {
            EventBus.getDefault().post(MultiEvent(4104, member.intID, member.m_sName))
        } else {
            EventBus.getDefault().post(MultiEvent(4105, member.intID, member.m_sName))
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw once the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    private fun onManagerClick(member: UserInfo, view: View) {
        if (RoomMessageHandler.getInstance().selfInfo.isBigPermission(member)) {
            // 2 takes the manager role away, 1 grants it
            if (member.isVoiceManager) {
                voiceModel.changeVoiceManager(member.intID, 2, member.m_sName)
            } else {
                voiceModel.changeVoiceManager(member.intID, 1, member.m_sName)
            }
            dismissAllowingStateLoss()
        } else {
            ToastUtil.showToast(R.string.no_permission)
        }
    }

    override fun initArgs(bundle: Bundle) {
        super.initArgs(bundle)
        // Null when the argument is absent; a stored value of another type makes the cast throw.
        user = bundle.getSerializable("optUser") as UserInfo?
    }

    override fun initView(view: View?) {
        isBackTrans = false
        // With no member there is nothing to act on; the let below is skipped, so no label text or
        // click listener is set.
        if (user == null) {
            dismissAllowingStateLoss()
        }
        user?.let {
            if (it.isVoiceManager) {
                mBind.firstText.setTextColor(highlightColor)
                mBind.firstText.setText(R.string.voice_cancel_manager)
            } else {
                mBind.firstText.setTextColor(textColor)
                mBind.firstText.setText(R.string.set_manager)
            }
            if (it.isVoiceMember) {
                mBind.secondText.setTextColor(highlightColor)
                mBind.secondText.setText(R.string.remove_member)
            } else {
                mBind.secondText.setTextColor(textColor)
                mBind.secondText.setText(R.string.invite_member_action)
            }
            // Both listeners capture the member read when the view was built, so each click uses
            // that object's flags at click time.
            mBind.secondText.setOnClickListener(View.OnClickListener { view -> postMemberEvent(it, view) })
            mBind.firstText.setOnClickListener { view ->
                onManagerClick(it, view)
            }
        }


    }

    override fun getLayoutResId(): Int {
        return R.layout.df_member_action
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(optUser: UserInfo?): MemberActionDF {
            val bundle = Bundle()
            bundle.putSerializable("optUser", optUser)
            return MemberActionDF().apply {
                arguments = bundle
            }
        }
    }
}
