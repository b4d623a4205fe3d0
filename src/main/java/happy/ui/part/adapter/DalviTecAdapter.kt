/*
 * Shows a list of PKConsume entries through two registered row providers, with the first entry on
 * view type 1 and every other entry on view type 0.
 */
package happy.ui.part.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import happy.entity.PKConsume
import dalvitec.PkCommonResultProvider
import dalvitec.PkOneResultProvider

class DalviTecAdapter(data: List<PKConsume>?) :
    MultipleItemRvAdapter<PKConsume, BaseViewHolder>(data) {
    // The first entry gets its own layout
    override fun getViewType(t: PKConsume?): Int {
        // indexOf matches by equality, so an entry equal to the first one also gets type 1, and an
        // item not in the list gives -1 and type 0.
        val position = data.indexOf(t)
        return if (position == 0) {
            1
        } else 0
    }

    init {
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(PkOneResultProvider())
        mProviderDelegate.registerProvider(PkCommonResultProvider())
    }
}
