/*
 * Shows up to three level badges in one horizontal row inflated from a layout: a gift level, a
 * noble level and a spend level. bindLevelInfo feeds each badge its level and grade. A badge with
 * level 0 is hidden; otherwise it gets its text and a background from the grade's configured icon
 * URL, with a fallback drawable.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalveren.crystal.R
import happy.entity.LevelInfo
import happy.util.AppConfigManager
import happy.util.NobleUtil
import happy.util.PixValue
import happy.util.loadBackground

class NewLevelView @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The lazy lookups run on first access, which only happens after init has inflated the layout
     * into this view; NONE skips locking, so access belongs on the main thread.
     */
    private val levelVipTv: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.level_vip_tv)
    }

    private val levelGetGiftTv: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.level_anchor_tv)
    }

    private val levelSpendTv: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.level_spend_tv)
    }

    private val levelSpec: Int by lazy(LazyThreadSafetyMode.NONE) { View.MeasureSpec.makeMeasureSpec(0, 0) }

    private val levelIconSize: Int = PixValue.dip.valueOf(38f)

    private val levelSpacing: Int = PixValue.dip.valueOf(3f)

    init {
        orientation = HORIZONTAL

        inflate(context, R.layout.view_level, this)

        showDividers = SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER_VERTICAL

        // A click calls bindLevelInfo(null), which only makes this view visible and leaves every
        // badge as it was.
        setOnClickListener{
            bindLevelInfo(null)
        }
    }


    private fun updateGiftLevel(level: Int, bigLevel: Int) {
        val giftLevelView = levelGetGiftTv
        // Text and background are set inside the else branch before VISIBLE is returned. For
        // example, level 5 with grade 2 shows "5" on grade 2's icon, while level 0 is GONE but
        // keeps its old text.
        giftLevelView.visibility = if (level == 0) {
            View.GONE
        } else {
            giftLevelView.text = level.toString()
            giftLevelView.loadBackground(AppConfigManager.getInstances().getGiftLevelGradle(bigLevel)?.iconUrl, R.drawable.bg_level_vip)
            View.VISIBLE
        }
    }

    private fun updateSpendLevel(level: Int, bigLevel: Int) {
        val spendLevelView = levelSpendTv
        spendLevelView.visibility = if (level == 0) {
            View.GONE
        } else {
            spendLevelView.text = level.toString()
            spendLevelView.loadBackground(AppConfigManager.getInstances().getSpendLevelGradle(bigLevel)?.iconUrl, R.drawable.bg_level_vip)
            View.VISIBLE
        }
    }

    private fun updateVipLevel(level: Int, bigLevel: Int) {
        val vipLevelView = levelVipTv
        vipLevelView.visibility = if (level == 0) {
            View.GONE
        } else {
            // Unlike the other badges, the text is the noble name of the grade, not the level
            // number.
            vipLevelView.text = NobleUtil.getNobleLevelName(context, bigLevel)
            vipLevelView.loadBackground(AppConfigManager.getInstances().getVipLevelGradle(bigLevel)?.iconUrl, R.drawable.bg_level_vip)
            View.VISIBLE
        }
    }

    fun bindLevelInfo(levelInfo: LevelInfo?, showLevel: Boolean = true) {
        if (levelInfo != null) {
            visibility = VISIBLE

            if (showLevel) {
                updateGiftLevel(levelInfo.livelevel, levelInfo.livebiglevel)
            } else {
                levelGetGiftTv.visibility = GONE
            }

            updateVipLevel(levelInfo.noblelevel, levelInfo.noblebiglevel)
            updateSpendLevel(levelInfo.consumelevel, levelInfo.consumebiglevel)
        } else {
            visibility = View.VISIBLE
        }
    }

}
