/*
 * Shows a three-column grid of seat-count choices and asks for confirmation before the room's seat
 * layout is switched. The video variant offers one six-seat option of room type 3, and the voice
 * variant offers 9, 10 and 15 seats of room type 1. The starting selection comes from the shared
 * room info. A tap on a different seat count or room type opens a CommonDF dialog with this
 * fragment as its OkListener. ok() then applies the choice to the adapter, sends it through
 * voiceModel.sendPkRequest and notifies the outer listener.
 */
package happy.ui.part.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RecyclerBinding
import happy.dialog.CommonDF
import happy.dialog.OkListener
import happy.entity.MutipleRoomInfo
import happy.entity.VoiceSeatNum
import happy.ui.base.BindingFragment
import happy.ui.voice.VoiceViewModel
import happy.ui.voice.adapter.SeatNumAdapter

class SeatNumChangeFragment(private var isVideo: Boolean = false) : BindingFragment<RecyclerBinding>(), OkListener {

    private var listener: OkListener? = null

    private var seatNums: MutableList<VoiceSeatNum> = mutableListOf()
    private lateinit var seatAdapter: SeatNumAdapter
    /**
     * Fetched once at construction; the tap check compares against this object's mikenum and
     * roomType.
     */
    private var roomInfo: MutipleRoomInfo = VoiceViewModel.getSharedRoomInfo()

    private var selectedSeatNum = 0
    private var selectedRoomType = 0

    override fun getLayoutResId(): Int = R.layout.fragment_seat_num_change

    override fun initview(view: View) {
        if (isVideo) seatNums.add(VoiceSeatNum(6, R.drawable.seat_video_6, 3))
        else {
            seatNums.add(VoiceSeatNum(9, R.drawable.seat_num_9, 1))
            seatNums.add(VoiceSeatNum(10, R.drawable.seat_num_10, 1))
            seatNums.add(VoiceSeatNum(15, R.drawable.seat_num_15, 1))
        }

        val recyclerView = mBind.recyclerView
        selectedSeatNum = roomInfo.mikenum
        selectedRoomType = roomInfo.roomType
        seatAdapter = SeatNumAdapter(selectedSeatNum, selectedRoomType)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        seatAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            selectedSeatNum = seatNums[position].seatNum
            selectedRoomType = seatNums[position].roomType
            // Tapping the option already in use does nothing; e.g. 9 seats of type 1 when mikenum
            // is 9 and roomType is 1 opens no dialog.
            if (selectedRoomType != roomInfo.roomType || selectedSeatNum != roomInfo.mikenum) {
                showChangeTip()
            }
        }
        recyclerView.adapter = seatAdapter
        seatAdapter.setNewData(seatNums)
    }

    private fun showChangeTip() {
        val commonDF = CommonDF(R.string.change_seat_num_tip, true, this)
        commonDF.showDialog(parentFragmentManager)
    }


    override fun ok() {
        seatAdapter.updateSeat(selectedSeatNum, selectedRoomType)
        voiceModel.sendPkRequest(selectedSeatNum, selectedRoomType)
        listener?.ok()
    }

    fun setListener(listener: OkListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isVideo is restored here because a recreated fragment is built through the no-argument
        // default, which yields false.
        savedInstanceState?.let {
            isVideo = it.getBoolean("isVideo", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isVideo", isVideo)
    }
}
