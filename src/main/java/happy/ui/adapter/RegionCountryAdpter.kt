/*
 * Lists region countries with a flag and a short name, marking one row as selected.
 * setSelectedPosition rebinds all rows only when the index changes, and convert compares it with
 * each row's layout position.
 */
package happy.ui.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.ext.loadImage
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RegionItemBinding
import happy.entity.RegionContry

class RegionCountryAdpter : BaseQuickAdapter<RegionContry, BaseViewHolder>(R.layout.item_region_contry) {

    private var selectedPosition = 0

    /**
     * Holds only the binding of the most recently bound row, since convert replaces it on every
     * call.
     */
    private var binding:RegionItemBinding?=null

    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) {
            return
        }
        selectedPosition = position
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder, contry: RegionContry?) {
        binding = DataBindingUtil.bind(helper.itemView)
        binding?.let {
            if (contry!=null){
                it.root.isSelected = selectedPosition == helper.layoutPosition
                val flag = it.icon
                flag.loadImage(contry.flag)
                it.name.text = contry.shortname
            }

        }
    }

}
