package callback

import com.welnetro.solo.bean.ImReplyInfo
import com.welnetro.solo.dataSource.db.entity.ImChatContent

/**
 * What the gift panel of a 1v1 screen tells its host: the panel shown or hidden, and the outcome
 * of a gift sent from it. Each host overrides the events it uses.
 */
interface GiftCallback {
    fun onGiftDialogShow(isOpen: Boolean, position: Int) {}

    /**
     * The gift message was not delivered; with succeed true the server answered (replyInfo) but
     * refused it.
     */
    fun onSendFail(content: ImChatContent, succeed: Boolean = false, replyInfo: ImReplyInfo? = null) {}

    fun onSendSuccess(info: ImReplyInfo) {}

    fun onKeyboardVisible(isVisible: Boolean, keyboardHeight: Int) {}
}
