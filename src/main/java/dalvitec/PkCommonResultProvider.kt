/*
 * Shows one PKConsume entry in a multi-type list: the item view is bound through data binding,
 * then name, avatar, position and level are filled from the entry. Returning 0 from viewType lets
 * the adapter send type-0 items to this provider.
 */
package dalvitec

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.welnetro.ext.loadImage
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.CircleAvatarBinding
import happy.entity.PKConsume

class PkCommonResultProvider : BaseItemProvider<PKConsume, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_pk_result_common
    }

    override fun convert(helper: BaseViewHolder, data: PKConsume?, position: Int) {
        val binding= DataBindingUtil.bind<CircleAvatarBinding>(helper.itemView)
        data?.let {
            binding?.nameText?.text=data.consume
            binding?.itemDalviTecHeader?.loadImage(data.photo)
            // The shown id is the adapter position, not a field of the entry; a null entry leaves
            // every bound view as it was.
            binding?.idText?.text=position.toString()
            binding?.levelText?.text=data.name
        }
    }

    override fun viewType(): Int {
        return 0
    }
}
