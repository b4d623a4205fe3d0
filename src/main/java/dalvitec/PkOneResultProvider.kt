/*
 * Shows one PKConsume entry for items of view type 1: the item view is bound through data binding,
 * then the consume value and avatar are set. A null entry is skipped.
 */
package dalvitec

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.welnetro.ext.loadImage
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.ItemAvatarBaseBinding
import happy.entity.PKConsume

class PkOneResultProvider : BaseItemProvider<PKConsume, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_pk_result_one
    }

    override fun convert(helper: BaseViewHolder, data: PKConsume?, position: Int) {
        val binding = DataBindingUtil.bind<ItemAvatarBaseBinding>(helper.itemView)
        data?.let {
            // The consume value is converted with toString before it is shown.
            binding?.nameText?.text = data.consume.toString()
            binding?.itemDalviTecHeader?.loadImage(data.photo)
        }
    }

    override fun viewType(): Int {
        return 1
    }
}
