/*
 * Extends AnchorAdapter with type 1 to show part-list rows mixed with banner rows.
 * getDefItemViewType tags any item that carries a banner as type 100. onCreateDefViewHolder then
 * builds a HomeBannerHolder for that type and a PartListHolder for every other type, so the two
 * methods must agree on the value 100.
 */
package happy.ui.main.adapter

import android.view.View
import android.view.ViewGroup
import com.zalveren.crystal.R
import happy.ui.main.holder.BaseAnchorViewHolder
import happy.ui.main.holder.HomeBannerHolder
import happy.ui.main.holder.PartListHolder

class PartListAdapter : AnchorAdapter(1) {
    override fun onCreateDefViewHolder(parent: ViewGroup?, itemType: Int): BaseAnchorViewHolder {
        var holder: BaseAnchorViewHolder
        // 100 为 Banner 条目
        holder = if (itemType == 100) {
            val view: View = mLayoutInflater.inflate(R.layout.item_home_banner_recommend, parent, false)
            HomeBannerHolder(view)
        } else {
            val view: View = mLayoutInflater.inflate(R.layout.item_part_list, parent, false)
            PartListHolder(view)
        }
        return holder
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item at the position falls through to the parent's view type.
        return if (item != null && item!!.banner != null) {
            100;
        } else {
            super.getDefItemViewType(position);
        }
    }

}
