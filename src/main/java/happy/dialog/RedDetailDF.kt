/*
 * Shows one red packet, passed in through the fragment arguments, and lets the user act on it.
 * newInstance stores the info and initArgs reads it back. initView then picks one of two buttons
 * by nType: type 1 gets a rob button gated by a seconds countdown, and any other type gets a
 * button that shows the tip. Each click posts an EventBus event with the packet data and closes
 * the dialog. The CountDownTimer field is the state shared by startCountdown, onRobClick and
 * onDestroy, which cancels it.
 */
package happy.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zalveren.crystal.R
import happy.entity.RedPacketInfo
import happy.event.BaseIntEvent
import happy.event.DataEvent2
import happy.ui.base.BaseDialogFragment
import happy.ui.live.RoomRedComponent
import happy.util.PixValue
import happy.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class RedDetailDF : BaseDialogFragment() {

    private var packetInfo: RedPacketInfo? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Each of these getters runs findViewById on every access, so they work only while the
     * fragment's view exists.
     */
    private val red_sq_open_tv: TextView get() = requireView().findViewById(R.id.red_sq_open_tv)
    private val red_sq_btn: View get() = requireView().findViewById(R.id.red_sq_btn)
    private val red_kl_btn: TextView get() = requireView().findViewById(R.id.red_kl_btn)
    private val red_detail_info: TextView get() = requireView().findViewById(R.id.red_detail_info)

    companion object Factory {

        fun newInstance(redPacketInfo: RedPacketInfo): RedDetailDF {

            val bundle = Bundle()
            bundle.putSerializable("redInfo", redPacketInfo)
            return RedDetailDF().apply { arguments = bundle }

        }
    }

    private fun startCountdown(time: Long) {
        // A zero or negative time skips the timer and unlocks the button at once.
        if (time <= 0) {
            resetOpenView()
            return
        }

        // An existing timer is reused as is, so a second call keeps its first duration. For time
        // 10, a new timer runs 10000 ms and ticks every 1000 ms, and a tick with 9500 ms left
        // shows "9s" because of whole-second division.
        countDownTimer = countDownTimer ?: object : CountDownTimer(time * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                red_sq_open_tv.text = (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Clearing the field here lets onRobClick treat the countdown as over.
                countDownTimer = null
                resetOpenView()
            }
        }

        countDownTimer!!.start()
    }

    /**
     * Clears the seconds label, enables the rob button and sets its background, both for a
     * non-positive time and when the timer ends.
     */
    private fun resetOpenView() {
        red_sq_open_tv.text = ""
        red_sq_btn.isEnabled = true
        red_sq_open_tv.setBackgroundResource(R.drawable.layer_chou)
    }

    fun cancelCountdown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun initArgs(arguments: Bundle) {
        // A missing key yields null, which makes initView stop right after sizing the dialog.
        packetInfo = arguments.getSerializable("redInfo") as RedPacketInfo?
    }

    override fun initView(view: View?) {

        DFHeight = PixValue.dip.valueOf(405f)
        DFWith = PixValue.dip.valueOf(290f)
        gravity = Gravity.TOP

        val info = packetInfo ?: return
        // Publishes the shown packet through a static field of RoomRedComponent before any button
        // is wired.
        RoomRedComponent.currentRobRed = info

        if (info.nType == 1) {
            red_sq_btn.visibility = View.VISIBLE
            red_kl_btn.visibility = View.GONE
            red_sq_btn.setOnClickListener { onRobClick(info) }
            startCountdown(info.nTime)
        } else {
            red_sq_btn.visibility = View.GONE
            red_kl_btn.visibility = View.VISIBLE
            red_kl_btn.setOnClickListener { onExchangeClick(info) }
            red_kl_btn.text = getString(R.string.red_new_tip, info.nTip)
        }
        red_detail_info.text = getString(R.string.red_new_info, info.sUserName)
    }

    private fun onRobClick(info: RedPacketInfo) {

        // Blocks only while a timer is live; once onFinish clears it, or when nTime is 0, the
        // click posts the event.
        if (info.nTime > 0 && countDownTimer != null) {
            ToastUtil.showToast(getString(R.string.red_rob_time))
        } else {
            EventBus.getDefault().post(BaseIntEvent(100, 34669328,info.index,info.nType,info.nTip))
            dismissAllowingStateLoss()
        }
    }

    private fun onExchangeClick(info: RedPacketInfo) {
        EventBus.getDefault().post(DataEvent2(131075, info))
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Stops the timer so no later tick or finish callback reaches this fragment.
        cancelCountdown()
        super.onDestroy()
    }

    override fun setWindowAttr(gravity: Int, width: Int, height: Int) {
        super.setWindowAttr(gravity, width, height)
        // verticalMargin is a fraction of the container height, so with top gravity the dialog
        // sits 3% below the top, and reassigning attributes makes the window apply it.
        dialog?.window?.attributes?.run {
            verticalMargin = 0.03f
            dialog?.window?.attributes = this
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_red_detail
    }
    override fun onDestroyView() {

        super.onDestroyView()

    }
}
