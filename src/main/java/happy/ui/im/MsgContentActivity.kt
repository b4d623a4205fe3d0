/*
 * Hosts one conversation fragment picked from the toChat extra. A chat with chatType 1 uses
 * SystemContentFragment, while other chats and a missing user use MsgContentFragment. The return
 * icon finishes the activity.
 */
package happy.ui.im

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zalveren.crystal.R
import happy.entity.ChatUser
import happy.ui.base.BaseActivity
import happy.ui.base.BaseFragment

class MsgContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_content)
        val intent = intent
        if (intent != null) {
            val toChat = intent.getSerializableExtra("toChat")
            val chatUser: ChatUser?
            chatUser = if (toChat is ChatUser) {
                toChat
            } else {
                null
            }
            var fragment: BaseFragment? = null
            if (chatUser != null) {
                // Only chatType 1 selects the system view. Other values fall through to the
                // regular message fragment below.
                if (chatUser.chatType == 1) {
                    fragment = SystemContentFragment.newInstance(chatUser)
                }
                if (fragment == null) {
                    fragment = MsgContentFragment.newInstance(chatUser)
                }

            } else {
                fragment = MsgContentFragment.newInstance(chatUser)
            }
            supportFragmentManager.beginTransaction().add(R.id.root, fragment).commit()
        }
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(::closeActivity)
    }

    private fun closeActivity(view: View) {
        finish()
    }
}
