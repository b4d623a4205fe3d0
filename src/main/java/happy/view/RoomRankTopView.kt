/*
 * Shows a single ranked user, with a rank icon and head frame taken from XML attributes. bindRank
 * fills the score, nickname, level and avatar from a RankUser, and makes the whole view open that
 * user's profile. A null user is ignored, so the previous content and click listener stay in
 * place.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RoomRankTopBinding
import happy.application.AppStatus
import happy.entity.RankUser
import happy.ui.PersonCenterActivity
import happy.util.GlideHelper

class RoomRankTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val tag = "RoomRankTopView"
    private val binding: RoomRankTopBinding = RoomRankTopBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Only styleable indices 1 (rank icon) and 2 (head frame) are read; index 0 is not used
        // here.
        context.obtainStyledAttributes(attrs, R.styleable.RoomRankTopView).apply {
            val drawable = getDrawable(1)
            Log.e(tag, "getDrawable: $drawable")
            binding.rankIcon.setImageDrawable(drawable)
            binding.headFrame.setImageDrawable(getDrawable(2))
            recycle()
        }
    }

    fun bindRank(rankUser: RankUser?) {
        if (rankUser == null) return

        // The view named nickname shows the loveliness value; the user's name goes in marqueeText.
        binding.nickname.text = "${rankUser.loveliness}"
        binding.nickname.visibility = View.VISIBLE
        binding.marqueeText.text = rankUser.nickname
        binding.levelView.bindLevelInfo(rankUser.levelInfo, false)
        GlideHelper.with(this).load(rankUser.headimg).into(binding.headImage)
        // Each bind replaces the click listener, which captures this rankUser's id.
        setOnClickListener {
            context.startActivity(PersonCenterActivity.createIntent(context, rankUser.useridx, AppStatus.platId))
        }
    }

}
