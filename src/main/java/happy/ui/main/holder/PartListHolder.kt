/*
 * Binds a party/room list item through view binding and picks the layout by PrivateType. Types 0
 * and 10 show the anchor's nick with no room label, remarks or PK badge. Any other type shows the
 * room name, remarks, an optional coloured label and a PK badge. A second switch picks the voice
 * or video icon and decides whether it is shown.
 */
package happy.ui.main.holder

import android.view.View
import androidx.annotation.DrawableRes
import com.welnetro.ext.loadRoundImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewInvisible
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.PartListItemBinding
import happy.entity.LiveInfoBean
import happy.entity.RoomType
import happy.util.showWebpResource

class PartListHolder(view: View) : BaseAnchorViewHolder(view) {

    private val binding = PartListItemBinding.bind(view)

    /**
     * Shows the given icon when visible is true; otherwise the icon is set to GONE and takes no
     * space.
     */
    private fun updatePartType(@DrawableRes icon: Int, visible: Boolean) {
        if (visible) {
            binding.partTypeIcon.showWebpResource(icon, -1)
            binding.partTypeIcon.setViewVisible()
        } else {
            binding.partTypeIcon.setViewGone()
        }
    }

    override fun bindData(liveInfoBean: LiveInfoBean) {
        binding.partCover.loadRoundImage(liveInfoBean.imgCoverUrl)
        binding.partNum.text = liveInfoBean.onlineUserNumber.toString()
        val privateType = liveInfoBean.PrivateType
        when {
            privateType == 10 || privateType == 0 -> {
                binding.partPk.setViewGone()
                // The room label is made invisible rather than gone, so it still reserves its
                // space in the layout.
                binding.partRoom.setViewInvisible()
                binding.partInstr.text = ""
                binding.partName.text = liveInfoBean.nick
            }
            else -> {
                binding.partName.text = liveInfoBean.roomName
                binding.partInstr.text = liveInfoBean.Remarks
                // The label needs both its text and its colour; if either is null or empty, the
                // badge is hidden.
                if (!liveInfoBean.Label.isNullOrEmpty() && !liveInfoBean.LabelColor.isNullOrEmpty()) {
                    binding.partRoom.setRoomType(RoomType(liveInfoBean.Label, liveInfoBean.LabelColor))
                    binding.partRoom.setViewVisible()
                } else {
                    binding.partRoom.setViewInvisible()
                }
                if (liveInfoBean.PK == 1) binding.partPk.setViewVisible() else binding.partPk.setViewGone()
            }
        }

        // Only type 100 uses the voice icon; 0, 10 and 200 use the video icon.
        val micIcon = if (privateType == 100) R.drawable.part_list_voice else R.drawable.part_list_video
        when (privateType) {
            // For 0 and 10 the icon shows while the stream has not ended; for 100 and 200 it shows
            // only when OnMic is 1, so type 200 with OnMic 0 hides it. Other types always hide it.
            0, 10 -> updatePartType(micIcon, !liveInfoBean.isEndliving)
            100, 200 -> updatePartType(micIcon, liveInfoBean.OnMic == 1)
            else -> binding.partTypeIcon.setViewGone()
        }
    }
}
