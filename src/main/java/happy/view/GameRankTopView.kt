/*
 * Shows one game ranking entry: coin total, nickname and avatar, over a background taken from a
 * layout attribute. bindData fills the views and sets a click handler that opens
 * PersonCenterActivity for that user's useridx on AppStatus.platId.
 */
package happy.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.ViewGameRankBinding
import happy.application.AppStatus
import happy.entity.GameRankUser
import happy.ui.PersonCenterActivity
import happy.util.GlideHelper

@SuppressLint("CustomViewStyleable")
class GameRankTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val TAG = "GameRankTopView"
    private val mBind = ViewGameRankBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Reads attributes from the RoomRankTopView styleable, whose name differs from this class,
        // which is what the suppressed lint check reports.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomRankTopView)
        val drawable = typedArray.getDrawable(1)
        Log.e(TAG, "getDrawable: $drawable")
        // When attribute index 1 is not set, the drawable is null and the background is cleared.
        background = drawable
        typedArray.recycle()
    }


    fun bindData(user: GameRankUser?) {
        // A null user leaves the previous texts, avatar and click handler in place.
        user?.let { rank->
            mBind.rankText.text = "${rank.sumcoin}"

            mBind.rankIcon.visibility = View.VISIBLE
            mBind.nickname.text = rank.myname
            GlideHelper.with(this)
                .load(rank.photo_web)
                .into(mBind.avatar)
            // Each bind replaces the click handler, so a click always opens the most recently
            // bound user.
            setOnClickListener {
                context.startActivity(PersonCenterActivity.createIntent(context, rank.useridx, AppStatus.platId))
            }
        }

    }


}
