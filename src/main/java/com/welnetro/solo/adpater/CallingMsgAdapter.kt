package com.welnetro.solo.adpater

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.drake.brv.BindingAdapter
import com.welnetro.solo.R
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.databinding.ItemCallingMsgBinding

class CallingMsgAdapter : BindingAdapter() {

    private val nameColor = Color.parseColor("#ffffe07b")

    init {

        val itemCallingMsg = R.layout.item_calling_msg
        // If ImChatContent is an interface, the layout is registered in BRV's interfacePool, which
        // matches any implementing model. Otherwise it goes in typePool, keyed by the exact class.
        // Either way, every ImChatContent row inflates item_calling_msg.
        if (ImChatContent::class.java.isInterface) {
            interfacePool[ImChatContent::class] = { _, _ ->

                itemCallingMsg
            }
        } else {
            typePool[ImChatContent::class] = { _, _ -> itemCallingMsg }
        }

        onBind {
            val binding = (getBinding<ItemCallingMsgBinding>())
            val model = getModel<ImChatContent>()
            val builder = SpannableStringBuilder()
            model.fromUser?.let {
                builder.append(it.showName)
                builder.append(": ")
                // The span runs from 0 to the builder's current length, so it colours the name and
                // the ": " separator: for showName "Ann" it covers 0..5. The message is appended
                // afterwards and, because the span is exclusive at both ends, stays uncoloured.
                builder.setSpan(
                    ForegroundColorSpan(nameColor),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (model.msg != null){
                builder.append(model.msg)
            }

            binding.callingMsgContent.text = builder
        }

    }
}
