/*
 * Bottom-anchored dialog, full width and 315dp tall, that embeds the same chat fragment choice as
 * MsgContentActivity. A user with chatType 1 gets SystemContentFragment, and any other user or a
 * null user gets MsgContentFragment. show stores the user under the toChatUser key before showing,
 * and initView then adds the chosen child fragment to the container.
 */
package happy.ui.im

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.zalveren.crystal.R
import happy.entity.ChatUser
import happy.ui.base.BaseDialogFragment
import happy.ui.base.BaseFragment
import happy.util.PixValue
import kotlin.jvm.JvmStatic

/**
 * Instances should come from show. There the user is put into the
 * arguments that initArgs reads back.
 */
class MsgContentDf : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun show(user: ChatUser?, manager: FragmentManager) {
            val contentDf = MsgContentDf()
            val args = Bundle()
            args.putSerializable("toChatUser", user)
            contentDf.arguments = args
            contentDf.showDialog(manager)
        }
    }

    private var chatUser: ChatUser? = null

    override fun initArgs(bundle: Bundle) {
        // A null or absent value leaves chatUser null. A value of another type makes the cast
        // throw ClassCastException.
        chatUser = bundle.getSerializable("toChatUser") as ChatUser?
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_container
    }

    override fun initView(dialogLayout: View?) {
        gravity = Gravity.BOTTOM
        DFWith = ViewGroup.LayoutParams.MATCH_PARENT
        DFHeight = PixValue.dip.valueOf(315f)
        var fragment: BaseFragment? = null
        if (chatUser != null) {
            if (chatUser!!.chatType == 1) {
                fragment = SystemContentFragment.newInstance(chatUser)
            }
            if (fragment == null) {
                fragment = MsgContentFragment.newInstance(chatUser)
            }

        } else {
            fragment = MsgContentFragment.newInstance(chatUser)
        }
        // Uses childFragmentManager so the embedded chat fragment lives and is destroyed with this
        // dialog.
        childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        requireView().findViewById<ImageView>(R.id.iv_return).setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        dismissAllowingStateLoss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
