/*
 * Shows a user's profile fields and, when the user has a room, a room card whose tap enters that
 * room through a LiveRoomEnterer. The user is kept in a field set by setUserInfo. Binding runs
 * from initview once the view exists, or at once in setUserInfo if the view is already there, so
 * either call order fills the screen. The launcher is built in initview before binding, so the
 * click handlers can use it.
 */
package happy.ui.personcenter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractLantaRenInfoBinding
import happy.application.AppStatus
import happy.entity.LiveInfoBean
import happy.entity.RoomConfig
import happy.entity.RoomUserSimpleInfo
import happy.ui.base.BindingFragment
import happy.ui.live.LiveRoomEnterer
import happy.util.ToastUtil
import happy.util.showWebpResource

class PersonCenterInfoFragment : BindingFragment<AbstractLantaRenInfoBinding>() {

    override fun getLayoutResId(): Int = R.layout.fragment_person_center_info

    override fun initview(view: View) {
        // Sends the room intent through this fragment's own startActivity.
        liveLauncher = object : LiveRoomEnterer(requireContext()) {

            override fun startRoomActivity(intent: Intent) {
                startActivity(intent)
            }
        }
        bindUserInfo()
    }

    /**
     * Null until setUserInfo supplies a user; while it is null, bindUserInfo leaves every view
     * unchanged.
     */
    private var userInfo: RoomUserSimpleInfo? = null

    private lateinit var liveLauncher: LiveRoomEnterer

    @SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        userInfo?.apply {
            // A null or empty sign falls back to the no_sign string.
            mBind.textEight.text = if (signName.isNullOrEmpty()) getString(com.welnetro.solo.R.string.no_sign) else signName
            mBind.textSix.text = "$uid"
            mBind.textFour.text = "${myheight}cm"
            mBind.textTen.text = "${myweight}kg"
            mBind.textOne.text = userborn

            // Copies the uid as plain text under the label crystal, then shows a confirmation
            // toast.
            mBind.textThree.setOnClickListener {
                val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("crystal", "$uid"))
                ToastUtil.showToast(R.string.id_copy)
            }

            // Zero hides the whole room group; any other value shows it and fills the name, cover
            // and viewer count.
            if (Existsroom == 0) {
                mBind.group.setViewGone()
            } else {
                mBind.group.setViewVisible()
                mBind.textTwelve.text = voiceRoomname
                mBind.roundImage.loadImage(voiceRoomcover)
                mBind.textThirteen.text = "$SeeNum"
                // Only 1 plays the animated webp; any other value sets the transparent drawable,
                // which replaces an earlier animation.
                if (voiceIsLive == 1) {
                    mBind.livingImage.showWebpResource(R.drawable.percenter_voice_living, -1)
                } else {
                    mBind.livingImage.setImageResource(R.drawable.transparent)
                }
                // Builds the room entry from this user's fields at click time, and takes the
                // secret flag from RoomConfig.
                mBind.rootLayout.setOnClickListener {
                    val liveInfo = LiveInfoBean()
                    liveInfo.PrivateType = 100
                    liveInfo.roomID = Audioroomid
                    liveInfo.userID = uid
                    liveInfo.imgHeadUrl = headurl
                    liveInfo.platId = AppStatus.platformId
                    liveInfo.BigArea = BigArea
                    liveLauncher.enterRoom(liveInfo, RoomConfig.isSecret, null)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setUserInfo(userInfo: RoomUserSimpleInfo?) {
        this.userInfo = userInfo
        // Without a view the bindings cannot be used yet, so binding waits for initview.
        if (view != null) bindUserInfo()
    }
}
