/*
 * Fetches the available payment methods from the pay switch endpoint, lists them, and starts a
 * payment when one is tapped. getExtraData reads the anchor, room, pay item and type values from
 * the arguments. onViewCreated then calls loadPayTypes, which sends app channel, package and
 * version data and passes the parsed "data" list to setupPayList. A tap hands the stored pay item
 * id and the tapped entity to a lazily built PayMethodUtils bound to this fragment's lifecycle.
 */
package happy.ui.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalveren.crystal.R

import happy.application.AppStatus
import happy.entity.PayItemEntity
import happy.https.HttpManager
import happy.ui.base.BaseFragment
import happy.ui.recharge.adapter.PayTypeRoomAdapter
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import happy.view.adapter.PayItemAdapter

class PayTypeFragment : BaseFragment() {


    companion object {
        fun newInstance(args: Bundle): PayTypeFragment {
            return PayTypeFragment().apply {
                arguments = args
            }
        }
    }


    var anchorId = 0
        private set
    var roomId = 0
        private set
    private var payItemId = 0
    private var payType = 0
    /**
     * Built on first tap, so it uses the anchorId and roomId already read by getExtraData.
     * activity!! throws if the fragment is detached at that moment.
     */
    val payMethodUtils by lazy<PayMethodUtils> {
        PayMethodUtils(activity!!, anchorId, roomId, 0).apply {
            bindLifecycle(lifecycle)
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_type, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPayTypes()
    }

    /**
     * Bundle.getInt returns 0 for any missing key, so absent arguments leave the fields at 0.
     */
    override fun getExtraData(bundle: Bundle?) {
        super.getExtraData(bundle)
        bundle?.run {
            anchorId = getInt("anchorid")
            roomId = getInt("roomId")
            payItemId = getInt("piid")
            payType = getInt("type")
        }
    }

    private fun loadPayTypes() {
        val map = mapOf("Channel" to AppStatus.appChannel,
                "isandroid" to 1,
                "packageName" to AppStatus.packageName,
                "Version" to AppStatus.versionCode,
                "ShowHWPAY" to true)
        val url = UrlBuilder2.paySwitchUrl()
        HttpManager.requestJsonMain(url, map).subscribe({
            // Only code 1 counts as success. Any other code shows a toast and leaves the list
            // unset.
            if (it.getInt("code") == 1) {
                val list : List<PayItemEntity> = Gson().fromJson(it.optString("data"),
                        object : TypeToken<List<PayItemEntity>>() {}.type)
                setupPayList(list)
            } else {
                ToastUtil.showToast("暂无支付方式")
            }
        }, {
            ToastUtil.showToast(it.message)
        })
    }

    private fun setupPayList(list: List<PayItemEntity>) {
        val pay_rl = requireView().findViewById<RecyclerView>(R.id.pay_rl)
        pay_rl.layoutManager = LinearLayoutManager(context)
        // payType 1 selects PayTypeRoomAdapter. Any other value, including the default 0, selects
        // PayItemAdapter.
        val adapter = if (payType == 1) PayTypeRoomAdapter(list) else PayItemAdapter(list)
        // position indexes the same list handed to the adapter, so list[position] is the tapped
        // entity.
        adapter.setOnItemClickListener { _, _, position ->
            payMethodUtils.pay(payItemId,list[position])
        }
        pay_rl.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
