/*
 * Binds one live-stream entry into a list row: the cover comes from the base class, then flag,
 * nick, room name, a formatted viewer count, an optional tag badge and a PK block. Each optional
 * view is shown or hidden from its source field on every bind, because rows are recycled and would
 * otherwise keep the previous entry's content. The PK views are looked up on each bind and kept in
 * the two lateinit fields.
 */
package happy.ui.main.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.welnetro.ext.loadImage
import com.nostra13.universalimageloader.core.ImageLoader
import com.zalveren.crystal.R
import happy.application.AppStatus
import happy.entity.LiveInfoBean
import happy.util.EmptyUtil
import happy.util.Utility
import happy.view.CircularImage

class AnchorViewHolder(view: View) : BaseAnchorViewHolder(view) {

    override fun bindData(liveInfoBean: LiveInfoBean) {
        loadCover(liveInfoBean)
        if (liveInfoBean.nationalFlag == null || liveInfoBean.nationalFlag.isEmpty()) {
            setGone(R.id.national_flag, true)
        } else {
            getView<ImageView>(R.id.national_flag).loadImage(liveInfoBean.nationalFlag)
            setGone(R.id.national_flag, false)
        }
        setText(R.id.anchor_name, liveInfoBean.nick)
        // These lateinit fields are first assigned here, so reading them before the first bindData
        // throws.
        pkUser = getView(R.id.pk_user_head)
        pkInfo = getView(R.id.pk_info)
        if (EmptyUtil.isEmpty(liveInfoBean.roomName)) {
            setVisible(R.id.family, false)
        } else {
            setVisible(R.id.family, true)
            setText(R.id.family, liveInfoBean.roomName)
        }

        setText(R.id.viewer_number, Utility.formatCount(AppStatus.instance, liveInfoBean.onlineUserNumber.toLong()))

        if (liveInfoBean.tagId > 0 && !EmptyUtil.isEmpty(liveInfoBean.tagName)) {
            setVisible(R.id.anchor_tag, true)
            setText(R.id.anchor_tag, liveInfoBean.tagName)
            // Tag ids are 1-based: tagId 3 picks tagBackgrounds[2], which is tag_3. Ids above 4
            // still show their text but get no background set here.
            if (liveInfoBean.tagId > 0 && liveInfoBean.tagId <= tagBackgrounds.size) {
                setBackgroundRes(R.id.anchor_tag, tagBackgrounds[liveInfoBean.tagId - 1])
            }
        } else {
            setVisible(R.id.anchor_tag, false)
        }
        // The PK block is shown as soon as any one of PkId, PkUserId or PkType is nonzero.
        if (liveInfoBean.PkId == 0 && liveInfoBean.PkUserId == 0 && 0 == liveInfoBean.PkType) {
            pkInfo.visibility = View.GONE
        } else {
            pkInfo.visibility = View.VISIBLE
            // The default head is set first so a recycled row does not show the previous
            // opponent's head while the new image loads or when the URL is empty.
            pkUser.setImageResource(com.welnetro.solo.R.drawable.defaulthead)
            if (!TextUtils.isEmpty(liveInfoBean.PkUserHeadimg)) {
                ImageLoader.getInstance().displayImage(liveInfoBean.PkUserHeadimg, pkUser, imageOptions)
            }
            // Location is only updated while the PK group is visible.
            if (TextUtils.isEmpty(liveInfoBean.location)) {
                setVisible(R.id.location, false)
            } else {
                setVisible(R.id.location, true)
                setText(R.id.location, liveInfoBean.location)
            }
        }
    }

    lateinit var pkUser: CircularImage
    lateinit var pkInfo: Group

    // Tag backgrounds indexed by tag id, starting at 1
    private val tagBackgrounds = intArrayOf(R.drawable.tag_1, R.drawable.tag_2, R.drawable.tag_3, R.drawable.tag_4)
}
