/*
 * Counts down one red packet, writing the remaining whole seconds into redInfo.nTime on each
 * one-second tick; on finish it sets nTime to 0 and removes this timer from the component's
 * redTimer map by the packet's index.
 */
package happy.util

import android.os.CountDownTimer

import happy.entity.RedPacketInfo
import happy.ui.live.RoomRedComponent

class RedPacketCountDownTimer(private val component: RoomRedComponent, private val redInfo: RedPacketInfo, time: Long) :
    CountDownTimer(time, 1000) {
    override fun onFinish() {
        redInfo.nTime = 0
        component.redTimer.put(redInfo.index, null)
        component.redTimer.remove(redInfo.index)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors, so 4,999 ms left gives 4.
        redInfo.nTime = millisUntilFinished / 1000
    }
}
