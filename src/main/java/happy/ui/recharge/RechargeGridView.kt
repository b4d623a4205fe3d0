/*
 * A RecyclerView that builds its own grid layout and CommonRechageAdapter from type. Type 1 gives
 * a two-column grid with the VIP item layout and 16dp side padding; any other value gives three
 * columns, the common item layout and 7dp padding. The adapter is given the mData list itself, so
 * callers add to mData and then notify the adapter.
 */
package happy.ui.recharge

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalveren.crystal.R

import happy.entity.PayItemInfo
import happy.ui.recharge.adapter.CommonRechageAdapter
import happy.util.DensityUtil

class RechargeGridView(context: Context,val type:Int) : RecyclerView(context){

    var mData = mutableListOf<PayItemInfo>()


    init {
        val adapter : CommonRechageAdapter
        if (type==1){
            setPadding(DensityUtil.dp2px(16f),0,
                    DensityUtil.dp2px( 16f),DensityUtil.dp2px( 10f))
            layoutManager = GridLayoutManager(context,2)
            adapter = CommonRechageAdapter(R.layout.item_recharge_vip,mData)
        }else{
            setPadding(DensityUtil.dp2px(7f),0,
                    DensityUtil.dp2px( 7f),DensityUtil.dp2px( 10f))
            layoutManager = GridLayoutManager(context,3)
            adapter = CommonRechageAdapter(R.layout.item_recharge_common,mData)
        }
        setAdapter(adapter)
    }


    /**
     * The cast holds because init always sets a CommonRechageAdapter.
     */
    fun getmAdapter() : CommonRechageAdapter {
        return adapter as CommonRechageAdapter
    }
}
