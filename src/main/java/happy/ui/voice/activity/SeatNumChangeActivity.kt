/*
 * Hosts SeatModeFragment in the single container under the room settings title; as a
 * BaseLantaRenActivity it also closes on the shared close events.
 */
package happy.ui.voice.activity

import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.SingleFrameBinding
import happy.ui.part.fragment.SeatModeFragment

class SeatNumChangeActivity : BaseLantaRenActivity<SingleFrameBinding>() {

    override val contentRes: Int
        get() = R.layout.activity_seat_num_change

    override fun initContentView() {
        setTitle(R.string.room_setting)
        supportFragmentManager.beginTransaction().replace(R.id.container,
                SeatModeFragment()).commit()
    }
}
