/*
 * Shows the contents of a system message as a mixed list, sending each entry with type 2 to
 * ImageContentProvider and every other type to TextContentProvider.
 */
package happy.ui.im.systemcontentadapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

import happy.entity.MessageInfo

class SystemContentItemAdapter(datas: MutableList<MessageInfo.MessageContentBean>) :
    MultipleItemRvAdapter<MessageInfo.MessageContentBean, BaseViewHolder>(datas) {

    init {
        // Hands the providers from registerItemProvider to the library; the numbers getViewType
        // returns must match each provider's viewType().
        finishInitialize()
    }

    override fun getViewType(t: MessageInfo.MessageContentBean): Int {
        return if (t.type == 2) {
            2
        } else {
            1
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TextContentProvider())
        mProviderDelegate.registerProvider(ImageContentProvider())
    }

}
