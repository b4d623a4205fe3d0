/*
 * Runs a step-by-step gift guide as a dialog that can't be cancelled by a tap outside it or by the
 * back button. Each tap advances one overlay. initView fills the ordered gulideView list and
 * positions the gift button. For RoomConfig.isLantaRen it also sizes the mic guide image from the
 * room type and mic count, then shows the first step. showNextGulide hides the previous overlay,
 * starts the new one's animation through setUIdata and advances curStep. A tap once every step is
 * shown dismisses the dialog, and onDismiss records the guide as shown in prefs.
 */
package happy.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import com.zalveren.crystal.R
import happy.entity.RoomConfig
import happy.entity.UserInformation
import happy.event.ObjectTypedEvent
import happy.ui.base.BaseDialogFragment
import happy.ui.voice.VoiceViewModel
import happy.ui.voice.view.VoiceActionBotton
import happy.util.AppConfigManager
import happy.util.GlideHelper
import happy.util.PixValue
import happy.util.ScreenUtil2
import happy.util.showWebpResource
import happy.util.prefs.ShujingConfigPrefs
import happy.view.CircularImage
import org.greenrobot.eventbus.EventBus

class GulideGiftDf : BaseDialogFragment() {
    /**
     * Shared with the hosting activity; only roomInfo.roomType and roomInfo.mikenum are read here.
     */
    private val model: VoiceViewModel by activityViewModels()

    private var curShowView: View? = null
    /**
     * Number of steps shown so far, which is also the index of the next view in gulideView.
     */
    private var curStep: Int = 0
    /**
     * The default is replaced by gulideView.size in initView before any step is shown.
     */
    private var gulideTotalStep = 2
    private val gulideView = ArrayList<View>()

    override fun initView(view: View) {
        DFHeight = -1

        // With both disabled, the dialog closes only through the tap handler, the gift button or
        // gulide_5's flow, and each of these ends in onDismiss.
        dialog?.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        if (RoomConfig.isLantaRen) {
            // gulide_1 is skipped once the prefs flag is set, so this branch yields four or five
            // steps; the other branch always yields two.
            if (!ShujingConfigPrefs.getInstance().isShowGiftGuilde()) {
                gulideView.add(view.findViewById(R.id.gulide_1))
            }
            gulideView.add(view.findViewById(R.id.gulide_3))
            gulideView.add(view.findViewById(R.id.gulide_4))
            gulideView.add(view.findViewById(R.id.gulide_2))
            gulideView.add(view.findViewById(R.id.gulide_5))

        } else {
            gulideView.add(view.findViewById(R.id.gulide_1))
            gulideView.add(view.findViewById(R.id.gulide_2))
        }
        gulideTotalStep = gulideView.size

        // After the last step curStep equals gulideTotalStep, so the next tap dismisses instead of
        // advancing.
        view.setOnClickListener {
            if (curStep == gulideTotalStep) {
                dismissAllowingStateLoss()
            } else {
                showNextGulide()
            }
        }
        //礼物按钮
        val giftBtn = view.findViewById<Button>(R.id.room_giftBtn)
        val layoutParams = giftBtn.layoutParams as ConstraintLayout.LayoutParams
        if (RoomConfig.isLantaRen) {
            // -1 clears the end constraint so that the button can be re-anchored to the parent's
            // start with a 115dp margin.
            layoutParams.endToEnd = -1
            layoutParams.startToStart = ConstraintSet.PARENT_ID
            layoutParams.marginStart = PixValue.dip.valueOf(115f)
            giftBtn.setBackgroundResource(R.drawable.voice_gift_icon)
        } else {
            // marginEnd becomes 120dp when isShowFirst is true and 80dp when it is false; a null
            // value leaves the layout margin untouched.
            AppConfigManager.getInstances().isShowFirst.value?.run {
                if (this) {
                    layoutParams.marginEnd = PixValue.dip.valueOf(40f) * 3
                } else {
                    layoutParams.marginEnd = PixValue.dip.valueOf(40f) * 2
                }
            }
            // Only outside isLantaRen does a gift tap post event type 11 and close the guide.
            giftBtn.setOnClickListener {
                EventBus.getDefault().post(ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel))
                dismissAllowingStateLoss()
            }
        }
        giftBtn.layoutParams = layoutParams

        if (RoomConfig.isLantaRen) {
            // 麦位引导图
            val micIv = view.findViewById<ImageView>(R.id.gulide_mic_iv)
            val lp = micIv.layoutParams as ConstraintLayout.LayoutParams

            if (model.roomInfo.roomType == 2) {
                micIv.setBackgroundResource(R.drawable.mutilpe_gulide_video)

                var margin = PixValue.dip.valueOf(9f)
                // The grid has 2 columns with a 13dp gap when mikenum is 4, and 3 columns with a
                // 9dp gap otherwise.
                val layoutNum: Int = if (model.roomInfo.mikenum == 4) {
                    margin = PixValue.dip.valueOf(13f)
                    2
                } else {
                    3
                }
                lp.leftMargin = PixValue.dip.valueOf(10f) + margin
                // For example, at 1080px wide and density 3: margin 27, leftMargin 30+27=57, width
                // (1080-114-54)/3 = 304px.
                lp.width = (ScreenUtil2.getScreenWidth(requireContext()) - lp.leftMargin * 2 - (margin * (layoutNum - 1))) / layoutNum

                // Six-mic rooms use taller cells, for example 304*1.375 = 418px; others are
                // square.
                lp.height = if (model.roomInfo.mikenum == 6) {
                    (lp.width * 1.375f).toInt()
                } else {
                    lp.width
                }

                lp.topMargin = PixValue.dip.valueOf(133f) + margin
            } else {
                // Splits the screen into fifths. At 1080px this gives 216, so leftMargin = 216 +
                // (216-144)/2 = 252, which centres a 48dp target inside the second fifth.
                val layoutNum = ScreenUtil2.getScreenWidth(requireContext()) / 5
                lp.leftMargin = layoutNum + (layoutNum - PixValue.dip.valueOf(48f)) / 2
                lp.topMargin = PixValue.dip.valueOf(136f + 15f)
            }
            micIv.layoutParams = lp
            view.findViewById<VoiceActionBotton>(R.id.gulide_mic_all_iv).showJoin()


            //设置头像
            val giftLp = view.findViewById<View>(R.id.voice_gift_user).layoutParams as ConstraintLayout.LayoutParams
            // Modifies the avatar's existing params in place: half the screen width plus 145dp
            // above the bottom.
            giftLp.bottomMargin = ScreenUtil2.getScreenWidth(requireContext()) / 2 + PixValue.dip.valueOf(130f + 15f)

            view.findViewById<CircularImage>(R.id.item_gift_user_iv).apply {
                GlideHelper.with(this).load(UserInformation.getInstance().headImage).into(this)
            }

        }

        // Shows step 0 immediately, leaving curStep at 1.
        showNextGulide()
    }

    private fun showNextGulide() {
        // Also covers an empty list, which dismisses at once.
        if (curStep >= gulideTotalStep) {
            dismissAllowingStateLoss()
            return
        }

        curShowView?.visibility = View.GONE
        curShowView = gulideView[curStep]
        // The animation is started before the overlay becomes visible.
        setUIdata(curShowView!!)
        curShowView?.visibility = View.VISIBLE

        curStep++
    }

    private fun setUIdata(view: View) {
        // Views are looked up from the fragment root, not the step view; nothing happens once the
        // view is gone.
        val rootView = this.view ?: return
        when (view.id) {
            R.id.gulide_1 -> {
                val gulideIv = rootView.findViewById<ImageView>(R.id.gulid_slide)
                gulideIv.showWebpResource(R.drawable.ic_gulide_slide, -1)
            }
            R.id.gulide_2 -> {
                val handIv = rootView.findViewById<ImageView>(R.id.gulide_hand)
                handIv.showWebpResource(R.drawable.ic_gulide_gift, -1)
            }
            R.id.gulide_3 -> {
                val handIv = rootView.findViewById<ImageView>(R.id.gulide_mic_handle)
                handIv.showWebpResource(R.drawable.ic_gulide_gift, -1)
            }
            R.id.gulide_4 -> {
                val handIv = rootView.findViewById<ImageView>(R.id.gulide_mic_all_handle)
                handIv.showWebpResource(R.drawable.ic_gulide_gift, -1)
            }
            R.id.gulide_5 -> {
                // Posts the same event as the gift button each time this step is shown.
                EventBus.getDefault().post(ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel))
                val handIv = rootView.findViewById<ImageView>(R.id.gulide_mic_gift_handle)
                handIv.showWebpResource(R.drawable.ic_gulide_gift, -1)
            }
            else -> {}
        }
    }

    override fun getLayoutResId(): Int = R.layout.view_gift_gudie

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        ScreenUtil2.setupWindow(dialog.window)
        return dialog
    }

    override fun setWindowAttr(windowGravity: Int, windowWidth: Int, windowHeight: Int) {
        super.setWindowAttr(windowGravity, windowWidth, windowHeight)
        // This runs after the base setup, so it replaces any animation the base class set.
        dialog?.window?.setWindowAnimations(-1)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Set before super on every dismissal, whichever path closed the dialog.
        ShujingConfigPrefs.getInstance().setGiftGuildeShown()
        super.onDismiss(dialog)
    }
}
