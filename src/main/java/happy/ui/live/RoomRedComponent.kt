/*
 * Shows a room's red packets in a horizontal list and reacts to red-packet events that EventBus
 * delivers on the main thread. New packets go through showRedInfo, which builds the adapter on
 * first use, and packets with nType 1 get a countdown timer kept in redTimer under the packet
 * index. Rob results update the companion field currentRobRed, which marks that packet as taken
 * and opens a detail dialog. clear tears down the list, the timers and currentRobRed, and destroy
 * also unregisters from EventBus, which stops event delivery to this instance.
 */
package happy.ui.live

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalveren.crystal.R
import happy.dialog.RedDetailDF
import happy.dialog.RedRobDetailDF
import happy.dialog.RedRobListDF
import happy.entity.RedPacketInfo
import happy.entity.RedRobResultInfo
import happy.event.ListEvent
import happy.ui.base.BasePresenter
import happy.util.RedPacketCountDownTimer
import happy.util.ToastUtil
import happy.view.adapter.RedInfoAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomRedComponent(context: FragmentActivity, root: View) : BasePresenter(root, context) {
    private val redRy: RecyclerView by lazy { root.findViewById(R.id.red_rv) }
    private var redAdapter: RedInfoAdapter? = null
    /**
     * Maps packet index to its countdown timer; a later packet with the same index has the old
     * timer cancelled and replaced.
     */
    var redTimer: MutableMap<Int, RedPacketCountDownTimer?> = LinkedHashMap()

    init {
        // Registration happens at construction, so events arrive from then on until destroy
        // unregisters the component.
        EventBus.getDefault().register(this)
    }

    private fun cancelAllTimer() {
        // Each timer is cancelled before the map is emptied, so no countdown keeps running after
        // clear.
        for ((key, timer) in redTimer) {
            timer?.cancel()
            redTimer.put(key, null)
        }
        redTimer.clear()
    }

    private fun doRobRedBack(meRobDetail: RedRobResultInfo) {
        // nRet 1 stores this result on the current packet, marks it taken and shows it in a
        // dialog.
        if (meRobDetail.nRet == 1) {
            meRobDetail.apply {
                currentRobRed?.meRobDetail = this
                currentRobRed?.nGet = 1
                RedRobDetailDF.Factory.newInstance(this).showDialog(mActivity.supportFragmentManager)
            }
        } else if (meRobDetail.nRet == -3) {
            currentRobRed?.let {
                meRobDetail.apply {
                    FromHead = it.sUeadurl
                    FromName = it.sUserName
                    nFromidx = it.sUserIdx
                    nIndex = it.index
                    nRedbagType = it.nType

                    it.meRobDetail = this
                    it.nGet = 1
                    RedRobDetailDF.Factory.newInstance(this).showDialog(mActivity.supportFragmentManager)
                }
            } ?: ToastUtil.showToast("红包抢完了")
        } else {
            var msg = meRobDetail.error
            // A null or empty error falls back to a fixed failure message.
            if (msg?.isEmpty() != false) {
                msg = "抢红包失败"
            }
            ToastUtil.showToast(msg)
        }
    }

    private fun removeRed(index: Int) {
        redAdapter?.let {
            var redInfo: RedPacketInfo? = null
            // Only the first entry whose index matches is removed; if none matches, the adapter is
            // neither changed nor refreshed.
            for (packet in it.data) {
                if (packet.index == index) {
                    redInfo = packet
                    break
                }
            }
            if (redInfo != null) {
                it.data.remove(redInfo)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun showRedInfo(redInfo: RedPacketInfo) {
        // On the first packet the list is made visible and given a reversed horizontal layout
        // stacking from the end, and the new adapter is kept for later calls.
        this.redAdapter = this.redAdapter ?: RedInfoAdapter().also { adapter ->
            redRy.visibility = View.VISIBLE
            redRy.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, true).apply {
                stackFromEnd = true
            }
            redRy.adapter = adapter
            // A packet marked taken but lacking a stored result gets one built from its own
            // fields; then packets with a result open the rob-list dialog and all others open the
            // detail dialog.
            adapter.setOnItemClickListener { _, _, position ->
                val packet = redAdapter!!.data.get(position)
                if (packet.nGet == 1) {
                    if (packet.meRobDetail == null) {
                        val result = RedRobResultInfo()// 没有抢红包事件回传，补充数据
                        result.apply {
                            FromHead = packet.sUeadurl
                            FromName = packet.sUserName
                            nFromidx = packet.sUserIdx
                            nIndex = packet.index
                            nCash = packet.nGetCash
                            nRedbagType = packet.nType
                            packet.meRobDetail = this
                        }
                    }
                }
                packet.meRobDetail?.let {
                    RedRobListDF.Factory.newInstance(it).showDialog(mActivity.supportFragmentManager)
                } ?: kotlin.run {
                    RedDetailDF.Factory.newInstance(packet).showDialog(mActivity.supportFragmentManager)
                }
            }
        }
        // Every incoming packet is appended, including one with an index already in the list.
        this.redAdapter!!.addData(redInfo)
        startRedTimer(redInfo)
    }

    private fun startRedTimer(red: RedPacketInfo) {
        red.let {
            // Only packets with nType 1 get a timer.
            if (it.nType != 1) {
                return
            }
            //先取消之前的定时器
            var timer = redTimer.get(it.index)
            if (timer != null) {
                timer.cancel()
                redTimer[it.index] = null
                redTimer.remove(it.index)
            }
            // nTime is counted in seconds and scaled to milliseconds, so nTime 30 gives a 30000 ms
            // timer; zero or negative leaves the packet without a timer.
            if (it.nTime > 0) {
                //若有发送时间，则启动定时器
                timer = RedPacketCountDownTimer(this, it, it.nTime * 1000)
                redTimer[it.index] = timer
                timer.start()
            }
        }
    }

    override fun resetUI() {
        VideoControllerHelper.attachController(this)
    }

    override fun clear() {
        // Nothing happens when no packet was ever shown, because timers and currentRobRed are
        // reset only inside this adapter block.
        redAdapter?.apply {
            setNewData(null)
            redRy.visibility = View.GONE
            cancelAllTimer()
            redAdapter = null
            currentRobRed = null
        }
    }

    override fun destroy() {
        clear()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ListEvent) {
        // Each event carries its payload in data[0], cast per type: 12288 one packet, 12293 a list
        // of packets, 12294 an index to remove, 12290 a rob result; any other type is ignored.
        when (event.type) {
            12288 -> {
                val red = event.data[0] as RedPacketInfo
                showRedInfo(red)
            }
            12293 -> {
                val reds = event.data[0] as MutableList<RedPacketInfo>
                reds.forEach {
                    showRedInfo(it)
                }
            }
            12294 -> {
                removeRed(event.data[0] as Int)
            }
            12290 -> {
                val meRobDetail = event.data[0] as RedRobResultInfo
                doRobRedBack(meRobDetail)
            }
        }
    }

    /**
     * currentRobRed is shared by all instances, so any instance's clear resets it for every one of
     * them.
     */
    companion object {
        @JvmField
        var currentRobRed: RedPacketInfo? = null

        @JvmStatic
        fun testRob(redDetail: RedRobResultInfo) {
            // Sends a rob result through the same event path as real results, so every registered
            // component handles it.
            EventBus.getDefault().post(ListEvent(12290, redDetail))
        }
    }
}
